/*
 * Lists songs from the database either as the library (setlistId 0, hosted by MainActivity) or as
 * a picker that adds songs to a setlist (hosted by SongsForSetlistActivity). Songs and categories
 * arrive through LiveData observers registered in onCreateView. applyFilters narrows allSongs to
 * filteredSongs using the host's category filter and the search query, sortSongs reorders
 * filteredSongs in place, and refreshChips rebuilds one chip per active filter with counts taken
 * from filteredSongs, so these calls must run in that order. Sort state is kept in shared
 * preferences as "field;direction". The fragment also launches a multi-select PDF picker and
 * assigns categories through tasks queued on the database executor.
 */
package app.setlist;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.database.Cursor;
import android.net.Uri;
import android.os.BaseBundle;
import android.os.Bundle;
import android.provider.OpenableColumns;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;
import com.dalvavo.gobbo2.MainActivity;
import com.dalvavo.gobbo2.R;
import com.dalvavo.gobbo2.SongsForSetlistActivity;
import com.dalvavo.gobbo2.db.Gobbo2Database;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import app.backup.CategoryList;
import app.backup.PrefsUtil;
import app.setlist.ui.SongListAdapter;
import androidx.fragment.app.FragmentActivity;
import androidx.activity.result.contract.ActivityResultContracts;
import dao.CategoryDao;
import dao.SongDao;
import database.DaoTask;
import database.ListTask;
import listeners.SortSpinnerListener;
import androidx.activity.result.ActivityResultLauncher;
import prefs.PreferenceNames;
import androidx.lifecycle.ViewModelProvider;
import model.CategoryItem;
import model.SetlistRow;
import model.Song;
import model.SongItem;
import tasks.LimitTask;
import viewmodel.SetlistRowsViewModel;
import viewmodel.CategoryListViewModel;
import viewmodel.SongsViewModel;

public class SongListFragment extends SearchableListFragment {

    /**
     * 0 when shown as the library; any other value is the setlist being filled, which switches
     * host activity, adapter mode and buildSetlistRows.
     */
    public int setlistId;
    /**
     * Unfiltered songs; it starts empty, so applyFilters can run before the first query result.
     */
    public List allSongs;
    /**
     * Working list shown by the adapter: rebuilt by applyFilters, reordered by sortSongs and
     * counted by countInCategory; it is null until applyFilters first runs.
     */
    public ArrayList filteredSongs;
    public SongsViewModel songsViewModel;
    public SetlistRowsViewModel rowsViewModel;
    public SongListAdapter adapter;
    public ImportProgressListener listener;
    public boolean useCategories;
    public ChipGroup chipGroup;
    public List categories;
    public boolean isLimited;
    /**
     * Set once the view is destroyed; in this class only the constructor clears it.
     */
    public boolean stopped;
    /**
     * Read in onCreate with a default of 16 and passed to the adapter.
     */
    public int freeLimit;
    /**
     * Registered in the constructor because activity result launchers must be registered before
     * the fragment is created.
     */
    public final ActivityResultLauncher<Intent> pdfPicker;
    /**
     * The same CategoryList object that the host SongSortActivity holds, until onFilterChanged
     * replaces the reference.
     */
    public CategoryList selectedFilters;

    public SongListFragment() {
        stopped = false;
        allSongs = new ArrayList<>();
        ActivityResultContracts.StartActivityForResult contract = new ActivityResultContracts.StartActivityForResult();
        pdfPicker = registerForActivityResult(contract, new PdfImportCallback(this));
    }

    /**
     * Category given to the songs of the next PDF import, 0 for none. The host sets it from the
     * category dialog before the picker opens.
     */
    public int importCategoryId = 0;

    /**
     * Passes setlistId through the arguments bundle so it survives fragment recreation; onCreate
     * reads it back.
     */
    public static SongListFragment newInstance(int setlistId) {
        SongListFragment fragment = new SongListFragment();
        Bundle args = new Bundle();
        args.putInt("setlistId", setlistId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        // Hosts that do not implement ImportProgressListener are allowed. The failed cast is swallowed and
        // listener stays null, so callers must check it.
        try {
            listener = (ImportProgressListener) context;
        } catch (Exception e) {
            // the host does not have to implement ImportProgressListener
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, setlistId keeps its default of 0, which is library mode.
        BaseBundle args = getArguments();
        if (args != null) {
            setlistId = args.getInt("setlistId");
        }

        // CARICAMENTO DELLE PREFERENZE
        Context context = requireContext();
        // Mode 0 is Context.MODE_PRIVATE, and this is the same file the sort methods write to.
        SharedPreferences preferences = context.getSharedPreferences(PreferenceNames.defaultName(context), 0);

        // CARICAMENTO DEL'ORDINE IN CUI VENGONO VISUALIZZATI I BRANI
        String ordinamento_songs = preferences.getString("PREFERENZE_ORDINAMENTO_SONG_2", "0;0");
        // Example: "2;1" restores sortField 2 (title) with sortDirection 1, which in this fragment
        // shows the ascending button and sorts with SortComparator(19).
        String[] split = ordinamento_songs.split(";");
        sortField = Integer.parseInt(split[0]);
        sortDirection = Integer.parseInt(split[1]);

        useCategories = preferences.getBoolean("PREFERENZE_USA_CATEGORIE", true);
        isLimited = PrefsUtil.isDefaultRetryUntil(requireContext());
        // The view models are created here because onCreateView reads songsViewModel.callback, and
        // so do the tasks queued below.
        rowsViewModel = new ViewModelProvider(this).get(SetlistRowsViewModel.class);
        songsViewModel = new ViewModelProvider(this).get(SongsViewModel.class);

        freeLimit = preferences.getInt("PREFERENZE_SONG_FREE_LIMIT", 16);

        // At most one task is queued: DaoTask(4) when limited, otherwise LimitTask with freeLimit,
        // but only if the new-user key exists at all, whatever its value.
        if (isLimited) {
            Gobbo2Database.databaseExecutor.execute(new DaoTask(4, songsViewModel.callback));
        } else if (preferences.contains("PREFERENZE_NEW_USER")) {
            Gobbo2Database.databaseExecutor.execute(new LimitTask(songsViewModel.callback, freeLimit, 1));
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_list_of_songs, container, false);

        LinearLayoutManager layoutManager = new LinearLayoutManager(requireContext());
        RecyclerView recyclerView = root.findViewById(R.id.song_recycler_view);

        emptyView = root.findViewById(R.id.empty_view);
        ExtendedFloatingActionButton addButton = root.findViewById(R.id.extended_fab);

        emptyView.setVisibility(View.GONE);

        adapter = new SongListAdapter(requireContext(), setlistId != 0, freeLimit, addButton);

        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        // Casts the host to SongSortActivity, so every host of this fragment must extend it; the
        // filter state is shared by reference with the host.
        selectedFilters = ((SongSortActivity) requireActivity()).filterState;

        SongDao songDao = (SongDao) songsViewModel.callback.dao;
        // Both observers use the view lifecycle owner and differ only in their second argument: 0
        // for the song query and 1 for the category query.
        songDao.getAllSongItems()
                .observe(getViewLifecycleOwner(), new SongsLiveDataObserver(this, 0));

        // RECUPERO LE CATEGORIE
        CategoryDao categoryDao = new ViewModelProvider(this).get(CategoryListViewModel.class).repository.dao;
        categoryDao.getAllItems()
                .observe(getViewLifecycleOwner(), new SongsLiveDataObserver(this, 1));

        // Inside a setlist the button adds the selected songs; in the library it adds a new song.
        if (setlistId != 0) {
            addButton.setVisibility(View.VISIBLE);
        } else {
            addButton.setVisibility(View.VISIBLE);
        }

        addButton.setOnClickListener(new SongsClickHandler(this, 0));
        return root;
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        stopped = true;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        // The provider is built with argument 3 and is removed automatically with the view
        // lifecycle.
        menuProvider = new SearchMenuProvider(3, this);
        requireActivity().addMenuProvider(menuProvider, getViewLifecycleOwner());

        // The host type follows setlistId: library hosts are MainActivity and setlist hosts are
        // SongsForSetlistActivity, and a mismatch fails the cast.
        if (setlistId == 0) {
            // ORDINAMENTO SONGS IN BASE ALLE SPINNER
            Spinner sortSpinner = ((MainActivity) requireActivity()).sortSpinner;
            MaterialButton ascendingButton = ((MainActivity) requireActivity()).ascendingButton;
            MaterialButton descendingButton = ((MainActivity) requireActivity()).descendingButton;

            setupSortSpinner(sortSpinner, ascendingButton, descendingButton);
            this.chipGroup = ((MainActivity) requireActivity()).chipGroup;
        } else {
            // ORDINAMENTO SONGS IN BASE ALLE SPINNER
            Spinner sortSpinner = ((SongsForSetlistActivity) requireActivity()).sortSpinner;
            MaterialButton ascendingButton = ((SongsForSetlistActivity) requireActivity()).ascendingButton;
            MaterialButton descendingButton = ((SongsForSetlistActivity) requireActivity()).descendingButton;

            setupSortSpinner(sortSpinner, ascendingButton, descendingButton);
            this.chipGroup = ((SongsForSetlistActivity) requireActivity()).filterChips;
        }

        // The listener is attached after setupSortSpinner has set the adapter and the selection,
        // using the same host choice as above.
        Spinner sortSpinner = (setlistId == 0) ? ((MainActivity) requireActivity()).sortSpinner : ((SongsForSetlistActivity) requireActivity()).sortSpinner;
        sortSpinner.setOnItemSelectedListener(new SortSpinnerListener(6, this));
    }

    // ORDINAMENTO SONGS IN BASE ALLE SPINNER
    @Override
    public final void onDescendingSelected(View clicked, View used) {
        // In this fragment descending is direction 0 and ascending is 1, the reverse of the
        // category list; sortSongs returns early while filteredSongs is null.
        clicked.setVisibility(View.GONE);
        used.setVisibility(View.VISIBLE);
        sortDirection = 0;
        sortSongs();
        adapter.setSongs(filteredSongs);
    }

    // ORDINAMENTO SONGS IN BASE ALLE SPINNER
    @Override
    public final void onAscendingSelected(View clicked, View used) {
        clicked.setVisibility(View.GONE);
        used.setVisibility(View.VISIBLE);
        sortDirection = 1;
        sortSongs();
        adapter.setSongs(filteredSongs);
    }

    /**
     * With category filters, songs are collected filter by filter, so results group in filter
     * order. Without filters, an empty query copies every song. Matching checks title, artist or
     * notes in lowercase, and the query is lowercased in place. Example: filters [3, 0] with query
     * "Ro" give category-3 songs containing "ro", followed by category-0 songs containing "ro".
     */
    public final void applyFilters() {
        filteredSongs = new ArrayList<>();
        if (!selectedFilters.items.isEmpty()) {
            // Check for each category filter
            for (Object filterId : selectedFilters.items) {
                int categoryId = (Integer) filterId;
                for (SongItem showSong : (List<SongItem>) allSongs) {
                    if (showSong.song.categoryId == categoryId) {
                        // TextUtils.isEmpty covers both null and "", so every song of the category
                        // is kept.
                        if (TextUtils.isEmpty(searchQuery)) {
                            filteredSongs.add(showSong);
                        } else {
                            if (searchQuery != null) {
                                searchQuery = searchQuery.toLowerCase(Locale.getDefault());
                                if (showSong.song.title.toLowerCase().contains(searchQuery) ||
                                        showSong.song.artist.toLowerCase(Locale.getDefault()).contains(searchQuery) ||
                                        (showSong.song.notes != null && showSong.song.notes.toLowerCase(Locale.getDefault()).contains(searchQuery))) {
                                    filteredSongs.add(showSong);
                                }
                            } else {
                                filteredSongs.add(showSong);
                            }
                        }
                    }
                }
            }
        } else if (TextUtils.isEmpty(searchQuery)) {
            filteredSongs = new ArrayList<>(allSongs);
        } else {
            searchQuery = searchQuery.toLowerCase(Locale.getDefault());
            for (SongItem showSong : (List<SongItem>) allSongs) {
                // Without category filters, a null song, or a song whose title or artist is null,
                // is skipped; notes may be null.
                if (showSong != null) {
                    if (showSong.song != null) {
                        if (showSong.song.title != null && showSong.song.artist != null) {
                            if (showSong.song.title.toLowerCase().contains(searchQuery) ||
                                    showSong.song.artist.toLowerCase().contains(searchQuery) ||
                                    (showSong.song.notes != null && showSong.song.notes.toLowerCase().contains(searchQuery))) {
                                filteredSongs.add(showSong);
                            }
                        }
                    }
                }
            }
        }

        emptyView.setVisibility(filteredSongs.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /**
     * Counts in filteredSongs, not allSongs, so chip counts also reflect the search query;
     * filteredSongs must be non-null.
     */
    public final int countInCategory(int categoryId) {
        int sum = 0;
        for (SongItem item : (List<SongItem>) filteredSongs) {
            if (item.song.categoryId == categoryId) sum++;
        }
        return sum;
    }

    /**
     * Returns an empty list outside a setlist or when nothing is selected. It reverses the
     * adapter's selectedSongs list in place, so a second call sees the original order again.
     * Example: selected A, B, C become C, B, A with positions 0, -1, -2.
     */
    public final ArrayList buildSetlistRows() {
        if (setlistId == 0) return new ArrayList<>();
        int i;
        List<SetlistRow> output = new ArrayList<>();
        List<SongItem> selectedSongs = adapter.selectedSongs;
        if (selectedSongs.isEmpty()) return new ArrayList<>();
        Collections.reverse(selectedSongs);
        for (i = 0; i < selectedSongs.size(); i++) {
            Song song = selectedSongs.get(i).song;
            SetlistRow row = new SetlistRow();
            // positions are stored as zero or negative values
            row.position = i * -1;
            row.setlistId = setlistId;
            row.songId = song.id;

            output.add(row);
        }
        return (ArrayList) output;
    }

    public final void onFilterChanged(CategoryList newFilterState) {
        this.selectedFilters = newFilterState;

        // Filters are saved before the list is rebuilt; refreshChips comes after applyFilters
        // because it counts from the newly built filteredSongs.
        PrefsUtil.saveCategories(requireContext(), newFilterState.items);

        applyFilters();
        sortSongs();
        refreshChips();

        adapter.setSongs(filteredSongs);

        FragmentActivity act = requireActivity();

        // Only the library host has searchLayout; it is shown while at least one category filter
        // is active.
        if (act instanceof MainActivity) {
            if (!newFilterState.items.isEmpty()) {
                ((MainActivity) act).searchLayout.setVisibility(View.VISIBLE);
            } else {
                ((MainActivity) act).searchLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Only content URIs are queried; other schemes, a null or empty cursor, or any exception while
     * reading return null, and try-with-resources closes the cursor.
     */
    public static String getDisplayName(SongListFragment f, Uri uri) {
        String result = null;
        if (Objects.equals(uri.getScheme(), "content")) {
            try (Cursor cursor = f.requireContext().getContentResolver().query(uri, null, null, null, null)) {
                if (cursor != null && cursor.moveToFirst()) {
                    result = cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME));
                }
            } catch (Exception ignored) {
            }
        }
        return result;
    }

    public final void assignCategory(int selectedId, List songs) {
        // -1 means no category was chosen, so nothing changes.
        if (selectedId == -1) return;
        try {
            // Songs are changed in memory first, then ListTask with argument 8 is queued with the
            // same list; the success toast follows the hand-off to the executor.
            for (Song song : (List<Song>) songs) song.categoryId = selectedId;
            Gobbo2Database.databaseExecutor.execute(new ListTask(songsViewModel.callback, 8, songs));

            if (requireActivity() instanceof MainActivity && ((MainActivity) requireActivity()).actionMode != null) {
                ((MainActivity) requireActivity()).actionMode.finish();
            }
            Toast.makeText(requireContext(), getString(R.string.correctly_assigned_category), Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            Toast.makeText(requireContext(), getString(R.string.category_error), Toast.LENGTH_SHORT).show();
        }
    }

    public final void sortSongs() {
        // Returns before saving while filteredSongs is null, so the preference is written only
        // once a list exists.
        if (filteredSongs == null) return;

        // Each (sortField, sortDirection) pair maps to one comparator. Field 5 sorts by duration
        // through SongDurationComparator, and field 6 is the category option, offered only when
        // categories are on; unmatched pairs keep the current order.
        if (sortField == 0 && sortDirection == 1) {
            Collections.sort(filteredSongs, new SortComparator(27));
        } else if (sortField == 0 && sortDirection == 0) {
            Collections.sort(filteredSongs, new SortComparator(28));
        } else if (sortField == 1 && sortDirection == 1) {
            Collections.sort(filteredSongs, new SortComparator(29));
        } else if (sortField == 1 && sortDirection == 0) {
            Collections.sort(filteredSongs, new SortComparator(18));
        } else if (sortField == 2 && sortDirection == 1) {
            Collections.sort(filteredSongs, new SortComparator(19));
        } else if (sortField == 2 && sortDirection == 0) {
            Collections.sort(filteredSongs, new SortComparator(20));
        } else if (sortField == 6 && sortDirection == 1) {
            Collections.sort(filteredSongs, new SortComparator(21));
        } else if (sortField == 6 && sortDirection == 0) {
            Collections.sort(filteredSongs, new SortComparator(22));
        } else if (sortField == 3 && sortDirection == 1) {
            Collections.sort(filteredSongs, new SortComparator(23));
        } else if (sortField == 3 && sortDirection == 0) {
            Collections.sort(filteredSongs, new SortComparator(24));
        } else if (sortField == 4 && sortDirection == 1) {
            Collections.sort(filteredSongs, new SortComparator(25));
        } else if (sortField == 4 && sortDirection == 0) {
            Collections.sort(filteredSongs, new SortComparator(26));
        } else if (sortField == 5 && sortDirection == 1) {
            Collections.sort(filteredSongs, new SongDurationComparator(this, 0));
        } else if (sortField == 5 && sortDirection == 0) {
            Collections.sort(filteredSongs, new SongDurationComparator(this, 1));
        }

        // SALVATAGGIO DELLE PREFERENZE
        Context context = requireContext();
        SharedPreferences preferences = context.getSharedPreferences(PreferenceNames.defaultName(context), Context.MODE_PRIVATE);
        // Saved even when no comparator matched.
        String sortName = sortField + ";" + sortDirection;

        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("PREFERENZE_ORDINAMENTO_SONG_2", sortName);
        editor.apply();
    }

    /**
     * Needs both the category list and the host chip group, and returns quietly until both exist;
     * all chips are rebuilt from scratch on each call.
     */
    public final void refreshChips() {
        if (categories == null) return;
        if (chipGroup == null) return;

        chipGroup.removeAllViews();

        int outline = PrefsUtil.resolveThemeData(requireContext(), R.attr.colorOutline);

        for (Object filterId : selectedFilters.items) {
            int id = (Integer) filterId;
            // Inflated without a parent; a chip whose id is not found in categories is never
            // added.
            Chip ch = (Chip) LayoutInflater.from(requireContext())
                    .inflate(R.layout.category_chip, null);

            // badge speciale “Nessuna categoria”
            if (id == 0) {
                ch.setId(id);
                // Id 0 is the no-category filter, labelled from R.string.no_category plus its
                // count in brackets.
                ch.setText(getString(R.string.no_category) + " (" + countInCategory(id) + ")");
                ch.setCheckable(false);
                ch.setCheckable(false);
                ch.setOnCloseIconClickListener(new SongsClickHandler(this, 1));
                chipGroup.addView(ch);
                continue;
            }

            // categoria reale
            for (CategoryItem cat : (List<CategoryItem>) categories) {
                if (cat.category.id == id) {
                    ch.setId(cat.category.id);
                    ch.setText(cat.category.name + " (" + countInCategory(id) + ")");
                    // The category colour fills the background, stroke and ripple, while text and
                    // icons use the theme's colorOutline.
                    int fill = cat.category.color;
                    ColorStateList sl = ColorStateList.valueOf(fill);

                    ch.setRippleColor(sl);
                    ch.setChipStrokeColor(sl);
                    ch.setChipBackgroundColor(sl);
                    ch.setTextColor(outline);
                    ch.setCheckedIconTint(ColorStateList.valueOf(outline));
                    ch.setCloseIconTint(ColorStateList.valueOf(outline));
                    ch.setCheckable(false);

                    // Close icons get SongsClickHandler with argument 1 on the no-category chip
                    // and 2 on real categories.
                    ch.setOnCloseIconClickListener(new SongsClickHandler(this, 2));
                    chipGroup.addView(ch);
                }
            }
        }
    }

    /**
     * Tries ACTION_OPEN_DOCUMENT first, then ACTION_GET_CONTENT, both allowing several PDFs, with
     * results going to pdfPicker's callback; if neither intent resolves, a long toast is shown.
     */
    public final void pickPdf() {
        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("application/pdf");
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);

        if (intent.resolveActivity(requireContext().getPackageManager()) != null) {
            pdfPicker.launch(intent);
        } else {
            Intent alt = new Intent(Intent.ACTION_GET_CONTENT);
            alt.setType("application/pdf");
            alt.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
            alt.addCategory(Intent.CATEGORY_OPENABLE);

            if (alt.resolveActivity(requireContext().getPackageManager()) != null) {
                pdfPicker.launch(alt);
            } else {
                Toast.makeText(
                        requireContext(),
                        getString(R.string.pdf_picker_unavailable),
                        Toast.LENGTH_LONG
                ).show();
            }
        }
    }

    /**
     * Parses "m:ss" into seconds, e.g. "3:25" gives 3*60+25 = 205. A null value, no colon,
     * non-numeric parts or a missing seconds part such as "3:" return -1; parts after the second
     * are ignored, so "1:02:03" gives 62.
     */
    public static int parseDuration(SongListFragment fragment, String duration) {
        if (duration != null && duration.contains(":")) {
            int min;
            int sec;
            try {
                String[] split = duration.split(":");
                min = Integer.parseInt(split[0]);
                sec = Integer.parseInt(split[1]);
            } catch (NumberFormatException | ArrayIndexOutOfBoundsException e) {
                return -1;
            }
            return (min * 60) + sec;
        }
        return -1;
    }

    /**
     * With categories on there are seven options (indices 0 to 6, category last); otherwise six (0
     * to 5).
     */
    public final void setupSortSpinner(Spinner sortSpinner, MaterialButton ascendingButton, MaterialButton descendingButton) {
        String[] options;
        if (useCategories) {
            options = new String[]{getString(R.string.sort_date_added), getString(R.string.sort_author), getString(R.string.sort_title),
                    getString(R.string.sort_bpm), getString(R.string.sort_key),
                    getString(R.string.sort_by_duration), getString(R.string.sort_category)};
        } else {
            options = new String[]{getString(R.string.sort_date_added), getString(R.string.sort_author), getString(R.string.sort_title),
                    getString(R.string.sort_bpm), getString(R.string.sort_key),
                    getString(R.string.sort_by_duration)};
        }

        ArrayAdapter<String> sortAdapter = new ArrayAdapter<>(requireContext(), R.layout.spinner_item, options);
        sortAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        sortSpinner.setAdapter(sortAdapter);
        // A saved index past the current options is reset to 0 and saved, while the direction is
        // kept. Example: field 6 (category) is saved, then categories are turned off, leaving 6
        // options; 6 <= 6, so the field falls back to 0.
        if (options.length <= sortField) {
            sortField = 0;
            String sortName = sortField + ";" + sortDirection;

            Context context = requireContext();
            SharedPreferences preferences = context.getSharedPreferences(PreferenceNames.defaultName(context), Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString("PREFERENZE_ORDINAMENTO_SONG_2", sortName);
            editor.apply();
        }
        sortSpinner.setSelection(sortField);

        // The button shown is the current direction; a tap on it turns to the other one.
        if (sortDirection == 1) {
            descendingButton.setVisibility(View.GONE);
            ascendingButton.setVisibility(View.VISIBLE);
        } else {
            descendingButton.setVisibility(View.VISIBLE);
            ascendingButton.setVisibility(View.GONE);
        }
    }
}
