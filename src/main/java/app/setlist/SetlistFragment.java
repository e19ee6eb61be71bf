/*
 * Shows the saved setlists in a searchable, sortable list. Two DAO LiveData feeds fill allSetlists
 * and rows. filterSetlists copies matches into visibleSetlists, sortSetlists orders them and saves
 * the sort pair, and the adapter receives the result. onCreate reads the preferences and queues
 * one repository task. onCreateView builds the list and registers the observers. onViewCreated
 * wires MainActivity's sort spinner and direction buttons. Long-press menu actions go through
 * confirmation dialogs whose buttons run SetlistRowDialogListener.
 */
package app.setlist;

import android.preference.PreferenceManager;

import app.backup.PrefsUtil;
import app.data.SetlistDao;
import app.entity.SetlistWithSongs;
import app.setlist.ui.SetlistAdapter;
import repository.SetlistRepository;
import database.DaoTask;
import tasks.LimitTask;
import listeners.SortSpinnerListener;
import app.viewmodel.SetlistViewModel;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalvavo.gobbo2.BillingActivity;
import com.dalvavo.gobbo2.MainActivity;
import com.dalvavo.gobbo2.R;
import com.dalvavo.gobbo2.SetlistActivity;
import com.dalvavo.gobbo2.db.Gobbo2Database;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import androidx.lifecycle.ViewModelProvider;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;

/**
 * allSetlists holds every loaded setlist, and visibleSetlists holds the filtered, sorted subset given to
 * the adapter. rows supplies the SetlistRow entries matched by setlist id.
 */
public class SetlistFragment
        extends SearchableListFragment {
    public List allSetlists;
    public SetlistAdapter adapter;
    /**
     * Read from PREFERENZE_SETLIST_FREE_LIMIT, default 2, and passed to LimitTask here and to
     * SetlistUpdateTask by the dialog listener.
     */
    public int freeLimit;
    /**
     * Set in onCreate from PrefsUtil.isDefaultRetryUntil; it decides which repository task
     * onCreate queues.
     */
    public boolean isPremium;
    /**
     * Field and direction joined by ';', e.g. "1;0" for field 1 ascending. It defaults to "0;0"
     * when nothing is stored.
     */
    public String sortPreference;
    public List rows;
    public ArrayList visibleSetlists;
    /**
     * Scoped to this fragment, so ViewModelProvider(this) in the dialog listener returns this same
     * instance and repository.
     */
    public SetlistViewModel viewModel;

    /**
     * Resolves the long-pressed setlist from adapter.longPressPosition in visibleSetlists. If that
     * lookup throws, for example because the list is null or the position is out of range, it
     * returns false and the menu event is left unhandled. Item 2131230780 asks to confirm listener
     * mode 0, 2131230782 asks to confirm mode 1, and 2131230783 opens the setlist. Any other id
     * returns false.
     */
    @Override
    public final boolean onContextItemSelected(MenuItem menuItem) {
        SetlistWithSongs setlistWithRows;
        try {
            setlistWithRows = (SetlistWithSongs) this.visibleSetlists.get(this.adapter.longPressPosition);
        } catch (Exception exception) {
            return false;
        }
        int i = menuItem.getItemId();
        if (i != 2131230780) {
            if (i != 2131230782) {
                if (i != 2131230783) {
                    return false;
                }
                // A locked setlist opens BillingActivity instead of the editor, and the click
                // still counts as handled.
                if (setlistWithRows.setlist.locked) {
                    Intent intent = new Intent(getContext(), BillingActivity.class);
                    requireContext().startActivity(intent);
                    return true;
                }
                // The id plus EXTRA_SETLIST_MODIFICA true opens the existing setlist in edit mode,
                // matching how the new-setlist button passes id 0.
                Intent intent = new Intent(requireContext(), SetlistActivity.class);
                intent.putExtra("EXTRA_SETLIST_ID", setlistWithRows.setlist.id);
                intent.putExtra("EXTRA_SETLIST_MODIFICA", true);
                requireContext().startActivity(intent);
                return true;
            }
            // The message string resource is a format whose placeholder receives the setlist name.
            String message = String.format(this.getString(2131820654), setlistWithRows.setlist.name);
            MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(this.requireContext());
            String string = this.getResources().getString(2131820653);
            builder.setTitle(string);
            builder.setMessage(message);
            // Confirming runs listener mode 1, which starts DuplicateSetlistTask on a new thread.
            // The negative button has no listener and only closes the dialog.
            builder.setPositiveButton(2131820923, new SetlistRowDialogListener(this, setlistWithRows, 1));
            builder.setNegativeButton(android.R.string.no, null);
            builder.show();
            return true;
        }
        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(this.requireContext());
        builder.setTitle(this.getResources().getString(2131820603));
        builder.setMessage(this.getResources().getString(2131820602));
        // Confirming runs listener mode 0, which queues SetlistUpdateTask and removes this
        // setlist's rows.
        builder.setPositiveButton(2131820923, new SetlistRowDialogListener(this, setlistWithRows, 0));
        builder.setNegativeButton(2131820839, null);
        builder.show();
        return true;
    }

    /**
     * The sort pair is parsed here, before onViewCreated reads sortField to preselect the spinner.
     * For example the default "0;0" gives field 0 and direction 0. The stored value must keep the
     * two-integer form that sortSetlists writes.
     */
    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.isPremium = PrefsUtil.isDefaultRetryUntil(this.requireContext());
        Context context = this.requireContext();
        this.sortPreference = context.getSharedPreferences(PreferenceManager.getDefaultSharedPreferencesName(context), Context.MODE_PRIVATE).getString("PREFERENZE_ORDINAMENTO_SETLIST_2", "0;0");
        String[] parts = this.sortPreference.split(";");
        this.sortField = Integer.parseInt(parts[0]);
        this.sortDirection = Integer.parseInt(parts[1]);
        this.viewModel = new ViewModelProvider(this).get(SetlistViewModel.class);
        Context context1 = this.requireContext();
        this.freeLimit = context1.getSharedPreferences(PreferenceManager.getDefaultSharedPreferencesName(context1), 0).getInt("PREFERENZE_SETLIST_FREE_LIMIT", 2);
        // Premium users queue DaoTask mode 3 and stop here. Everyone else queues LimitTask with
        // freeLimit, but only when PREFERENZE_NEW_USER is present.
        if (this.isPremium) {
            SetlistRepository repository = this.viewModel.repository;
            Gobbo2Database.databaseExecutor.execute(new DaoTask(3, repository));
            return;
        }
        Context context2 = this.requireContext();
        // contains tests only that the key exists; its stored value is never read.
        if (!context2.getSharedPreferences(PreferenceManager.getDefaultSharedPreferencesName(context2), 0).contains("PREFERENZE_NEW_USER")) return;
        int n2 = this.freeLimit;
        SetlistRepository repository = this.viewModel.repository;
        Gobbo2Database.databaseExecutor.execute(new LimitTask(repository, n2, 0));
    }

    /**
     * The adapter starts with an empty list and is refilled later through the observer on
     * getAllWithSongs. Both observers use the view lifecycle owner, so they stop when the view is
     * destroyed and are registered again on the next onCreateView.
     */
    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        View view = layoutInflater.inflate(2131427406, viewGroup, false);
        RecyclerView recyclerView = view.findViewById(2131231218);
        this.emptyView = view.findViewById(2131231353);
        // The empty view stays hidden until filterSetlists produces an empty result.
        this.emptyView.setVisibility(View.GONE);
        this.adapter = new SetlistAdapter(this.requireContext(), new ArrayList());
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));
        recyclerView.setAdapter(this.adapter);
        SetlistDao dao = this.viewModel.repository.dao;
        dao.getAllWithSongs().observe(getViewLifecycleOwner(), new SetlistsObserver(1, this));
        // rows stays null until this first emission. Until then the delete listener's loop over it
        // fails and shows its error toast.
        dao.getAllRows().observe(getViewLifecycleOwner(), list -> this.rows = list);
        // A new setlist (id 0) opens with its edit panel.
        view.findViewById(R.id.new_setlist_fab).setOnClickListener(button -> {
            Intent intent = new Intent(this.requireContext(), SetlistActivity.class);
            intent.putExtra("EXTRA_SETLIST_ID", 0);
            intent.putExtra("EXTRA_SETLIST_MODIFICA", true);
            this.requireContext().startActivity(intent);
        });
        return view;
    }

    /**
     * The spinner and both direction buttons belong to MainActivity, so the host must be
     * MainActivity or the casts throw. The spinner has two labels, so sortField 0 or 1 selects one
     * of them. Direction 0 shows the ascending button and hides the descending one.
     */
    @Override
    public final void onViewCreated(View root, Bundle bundle) {
        // The search menu provider is tied to the view lifecycle, so it is removed together with
        // the view.
        this.menuProvider = new SearchMenuProvider(2, this);
        this.requireActivity().addMenuProvider(this.menuProvider, getViewLifecycleOwner());
        Spinner spinner = ((MainActivity) this.requireActivity()).sortSpinner;
        View ascendingButton = ((MainActivity) this.requireActivity()).ascendingButton;
        View descendingButton = ((MainActivity) this.requireActivity()).descendingButton;
        String[] labels = new String[]{this.getString(2131820645), this.getString(2131820842)};
        ArrayAdapter arrayAdapter = new ArrayAdapter<>(this.requireContext(), 2131427493, labels);
        arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(arrayAdapter);
        spinner.setSelection(this.sortField);
        if (this.sortDirection == 0) {
            descendingButton.setVisibility(View.GONE);
            ascendingButton.setVisibility(View.VISIBLE);
        } else {
            descendingButton.setVisibility(View.VISIBLE);
            ascendingButton.setVisibility(View.GONE);
        }
        ((MainActivity) this.requireActivity()).sortSpinner.setOnItemSelectedListener(new SortSpinnerListener(4, this));
    }

    /**
     * Hides the first view and shows the second, then sorts in direction 0. sortSetlists also saves
     * the choice.
     */
    @Override
    public final void onAscendingSelected(View hiddenView, View shownView) {
        hiddenView.setVisibility(View.GONE);
        shownView.setVisibility(View.VISIBLE);
        this.sortDirection = 0;
        this.sortSetlists();
        this.adapter.setItems(this.visibleSetlists);
    }

    /**
     * Mirrors onAscendingSelected with direction 1. The adapter receives visibleSetlists as last
     * filtered, because neither method filters again.
     */
    @Override
    public final void onDescendingSelected(View hiddenView, View shownView) {
        hiddenView.setVisibility(View.GONE);
        shownView.setVisibility(View.VISIBLE);
        this.sortDirection = 1;
        this.sortSetlists();
        this.adapter.setItems(this.visibleSetlists);
    }

    /**
     * Rebuilds visibleSetlists from allSetlists using searchQuery. It does not sort.
     */
    public final void filterSetlists() {
        // allSetlists stays null until the first query result. Until then visibleSetlists keeps its old
        // contents.
        if (this.allSetlists == null) {
            Toast.makeText(this.requireContext(), this.getString(2131820663), Toast.LENGTH_SHORT).show();
            return;
        }
        this.visibleSetlists = new ArrayList();
        // A null query shows everything.
        if (this.searchQuery == null) {
            this.visibleSetlists.addAll(this.allSetlists);
            this.emptyView.setVisibility(this.visibleSetlists.isEmpty() ? View.VISIBLE : View.GONE);
            return;
        }
        // The lowered query is stored back into searchQuery, so later calls see the lowercase
        // text.
        this.searchQuery = this.searchQuery.toLowerCase(Locale.getDefault());
        // An empty query matches every setlist, just like a null query.
        if (this.searchQuery.isEmpty()) {
            this.visibleSetlists.addAll(this.allSetlists);
        } else {
            Iterator iterator = this.allSetlists.iterator();
            while (iterator.hasNext()) {
                SetlistWithSongs setlistWithRows = (SetlistWithSongs) iterator.next();
                // A setlist matches when its name contains the query, or when it has notes that
                // contain it. For example, query "Rock" becomes "rock". "Rock Night" matches by
                // its name, and "Jazz" with notes "rock covers" matches by its notes. A setlist
                // with null notes can match only by its name.
                if (!setlistWithRows.setlist.name.toLowerCase().contains(this.searchQuery) && (setlistWithRows.setlist.notes == null || !setlistWithRows.setlist.notes.toLowerCase(Locale.getDefault()).contains(this.searchQuery))) continue;
                this.visibleSetlists.add(setlistWithRows);
            }
        }
        int visibility = this.visibleSetlists.isEmpty() ? View.VISIBLE : View.GONE;
        this.emptyView.setVisibility(visibility);
    }

    /**
     * Sorts visibleSetlists in place for the four field/direction pairs. Any other sortField keeps the
     * current order, but the pair is still saved.
     */
    public final void sortSetlists() {
        // The four field/direction pairs map to SortComparator codes: field 0 uses 14 for
        // descending and 15 for ascending, and field 1 uses 16 and 17. Collections.sort is stable,
        // so entries that compare equal keep their filtered order.
        int field = this.sortField;
        if (field == 0 && this.sortDirection == 1) {
            Collections.sort(this.visibleSetlists, new SortComparator(14));
        } else if (field == 0 && this.sortDirection == 0) {
            Collections.sort(this.visibleSetlists, new SortComparator(15));
        } else if (field == 1 && this.sortDirection == 1) {
            Collections.sort(this.visibleSetlists, new SortComparator(16));
        } else if (field == 1 && this.sortDirection == 0) {
            Collections.sort(this.visibleSetlists, new SortComparator(17));
        }
        // Saved in the same form that onCreate parses, e.g. field 1 descending becomes "1;1".
        this.sortPreference = this.sortField + ";" + this.sortDirection;
        Context context = this.requireContext();
        // apply writes the preference asynchronously, and the in-memory sortPreference is already
        // updated before it runs.
        SharedPreferences.Editor editor = context.getSharedPreferences(PreferenceManager.getDefaultSharedPreferencesName(context), Context.MODE_PRIVATE).edit();
        editor.putString("PREFERENZE_ORDINAMENTO_SETLIST_2", this.sortPreference);
        editor.apply();
    }
}
