/*
 * Shows the category list in a RecyclerView, with a text filter and a two-option sort whose state
 * survives restarts in shared preferences. onCreate restores sortField and sortDirection from a
 * "field;direction" string. onCreateView wires the adapter and observes every category from the
 * DAO, and onViewCreated binds the host MainActivity's sort spinner and direction buttons.
 * filterCategories rebuilds filteredCategories from allCategories and the search query, and
 * applySort reorders that same list and writes the sort state back, so filtering has to run before
 * sorting for the saved order to show.
 */
package app.setlist;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalvavo.gobbo2.EditCategoriaActivity;
import com.dalvavo.gobbo2.MainActivity;
import com.dalvavo.gobbo2.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import app.setlist.ui.CategoryAdapter;
import dao.CategoryDao;
import listeners.SortSpinnerListener;
import model.CategoryItem;
import prefs.PreferenceNames;
import androidx.lifecycle.ViewModelProvider;
import viewmodel.CategoryListViewModel;

public class CategoryListFragment extends SearchableListFragment {

    /**
     * Working list given to the adapter: rebuilt by filterCategories and reordered in place by
     * applySort.
     */
    public ArrayList filteredCategories;
    public CategoryAdapter adapter;
    /**
     * Persisted sort state as "field;direction", e.g. "1;0" for the second spinner option in
     * ascending order.
     */
    public String sortSetting;
    /**
     * Unfiltered source list that filterCategories copies from; it must be set before that method
     * runs.
     */
    public List allCategories;

    public CategoryListFragment() {
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // CARICAMENTO DELLE PREFERENZE
        Context context = requireContext();
        SharedPreferences preferences = context.getSharedPreferences(PreferenceNames.defaultName(context), Context.MODE_PRIVATE);

        // CARICAMENTO DELL'ORDINE IN CUI VENGONO VISUALIZZATE LE CATEGORIE
        sortSetting = preferences.getString("PREFERENZE_ORDINAMENTO_CATEGORIE", "0;0");
        // Example: the default "0;0" gives sortField 0 (the first spinner option, name) and
        // sortDirection 0, which shows the ascending button and sorts with SortComparator(13).
        String[] split = sortSetting.split(";");
        sortField = Integer.parseInt(split[0]);
        sortDirection = Integer.parseInt(split[1]);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_list_of_categories, container, false);
        RecyclerView recyclerView = root.findViewById(R.id.categoryrecycle);

        emptyView = root.findViewById(R.id.empty_view);
        emptyView.setVisibility(View.GONE);

        LinearLayoutManager layoutManager = new LinearLayoutManager(requireContext());

        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new CategoryAdapter(requireContext());
        recyclerView.setAdapter(adapter);

        // Observing with the view's lifecycle owner ties updates to this view, so callbacks stop
        // when the view is destroyed and a recreated view registers afresh.
        CategoryDao categoryDao = new ViewModelProvider(this).get(CategoryListViewModel.class).repository.dao;
        categoryDao.getAllItems()
                .observe(getViewLifecycleOwner(), new CategoryListObserver(this));

        // Id 0 opens the editor on a new category.
        root.findViewById(R.id.new_category_fab).setOnClickListener(button -> {
            Intent intent = new Intent(requireContext(), EditCategoriaActivity.class);
            intent.putExtra("EXTRA_CATEGORIA_ID", 0);
            requireContext().startActivity(intent);
        });

        return root;

    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        // Registering with the view lifecycle owner removes the provider when the view goes, so
        // recreated views do not stack duplicate menu entries.
        menuProvider = new SearchMenuProvider(1, this);
        requireActivity().addMenuProvider(menuProvider, getViewLifecycleOwner());

        // ORDINAMENTO CATEGORIE IN BASE ALLE SPINNER
        Spinner sortSpinner = ((MainActivity) requireActivity()).sortSpinner;
        View ascendingButton = ((MainActivity) requireActivity()).ascendingButton;
        View descendingButton = ((MainActivity) requireActivity()).descendingButton;

        // The option index equals sortField: 0 sorts by name and 1 by number of songs, and
        // setSelection restores the saved index.
        String[] options = {getString(R.string.name), getString(R.string.number_of_songs)};

        ArrayAdapter<String> sortAdapter = new ArrayAdapter<>(requireContext(), R.layout.spinner_item, options);
        sortAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        sortSpinner.setAdapter(sortAdapter);
        sortSpinner.setSelection(sortField);

        // MOSTRO L'ASCENDING O IL DISCENDING
        if (sortDirection == 0) {
            descendingButton.setVisibility(View.GONE);
            ascendingButton.setVisibility(View.VISIBLE);
        } else {
            descendingButton.setVisibility(View.VISIBLE);
            ascendingButton.setVisibility(View.GONE);
        }

        // ORDINAMENTO CATEGORIE IN BASE ALLE SPINNER
        ((MainActivity) requireActivity()).sortSpinner.setOnItemSelectedListener(new SortSpinnerListener(3, this));
    }

    /**
     * Hides the tapped button, shows its counterpart and applies direction 1; relies on
     * filteredCategories having been built by filterCategories.
     */
    @Override
    public final void onDescendingSelected(View hiddenView, View shownView) {
        hiddenView.setVisibility(View.GONE);
        shownView.setVisibility(View.VISIBLE);
        sortDirection = 1;
        applySort();
        adapter.setItems(filteredCategories);
    }

    /**
     * Mirror of onDescendingSelected, with direction 0.
     */
    @Override
    public final void onAscendingSelected(View hiddenView, View shownView) {
        hiddenView.setVisibility(View.GONE);
        shownView.setVisibility(View.VISIBLE);
        sortDirection = 0;
        applySort();
        adapter.setItems(filteredCategories);
    }

    /**
     * Picks one of four comparators from the (sortField, sortDirection) pair; any other pair
     * leaves the order unchanged but is still saved. The sort runs in place on filteredCategories,
     * and apply() writes the preference asynchronously.
     */
    public final void applySort() {
        if (sortField == 0 && sortDirection == 1) {
            Collections.sort(filteredCategories, new SortComparator(12));
        } else if (sortField == 0 && sortDirection == 0) {
            Collections.sort(filteredCategories, new SortComparator(13));
        } else if (sortField == 1 && sortDirection == 1) {
            Collections.sort(filteredCategories, new SortComparator(10));
        } else if (sortField == 1 && sortDirection == 0) {
            Collections.sort(filteredCategories, new SortComparator(11));
        }
        sortSetting = sortField + ";" + sortDirection;

        Context context = requireContext();
        SharedPreferences preferences = context.getSharedPreferences(PreferenceNames.defaultName(context), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("PREFERENZE_ORDINAMENTO_CATEGORIE", sortSetting);
        editor.apply();
    }

    /**
     * A null or empty query copies every category. Otherwise a category is kept when its name, or
     * its description if present, contains the query, compared in lowercase in the default locale;
     * the lowercased query is stored back into searchQuery. The result is unsorted, so applySort
     * must follow. Example: query "Ro" becomes "ro" and keeps a category named "Rock".
     */
    public static void filterCategories(CategoryListFragment f) {
        f.filteredCategories = new ArrayList<>();
        if (f.searchQuery == null) {
            f.filteredCategories.addAll(f.allCategories);
            f.emptyView.setVisibility(f.filteredCategories.isEmpty() ? View.VISIBLE : View.GONE);
            return;
        }

        f.searchQuery = f.searchQuery.toLowerCase(Locale.getDefault());
        if (f.searchQuery.isEmpty()) {
            f.filteredCategories.addAll(f.allCategories);
        } else {
            for (CategoryItem showCategory : (List<CategoryItem>) f.allCategories) {
                if (showCategory.category.name.toLowerCase().contains(f.searchQuery) ||
                        (showCategory.category.description != null && showCategory.category.description.toLowerCase(Locale.getDefault()).contains(f.searchQuery))) {
                    f.filteredCategories.add(showCategory);
                }
            }
        }
        // The empty view appears only when nothing matched, which includes an empty allCategories.
        int visibility = f.filteredCategories.isEmpty() ? View.VISIBLE : View.GONE;
        f.emptyView.setVisibility(visibility);
    }
}
