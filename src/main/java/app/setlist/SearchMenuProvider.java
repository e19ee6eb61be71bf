/*
 * One provider serves all three list tabs, told its fragment's kind at construction. onCreateMenu
 * links the search view back to the fragment and shows the extra items only for kind 3. Item
 * clicks open the import or filter dialogs. Query changes run the fragment's own filter and sort
 * again, then refresh its adapter.
 */
package app.setlist;

import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import androidx.appcompat.widget.SearchView;
import androidx.core.view.MenuProvider;
import androidx.fragment.app.Fragment;

import com.dalvavo.gobbo2.R;

import app.backup.CategoryList;
import app.setlist2.SearchFilterDialogFragment;
import app.setlist2.CategoryPickerDialog;

/**
 * Toolbar menu of the list tabs: the search field, and for the song list the category filter and
 * the PDF import.
 * Kinds: 1 CategoryListFragment, 2 SetlistFragment, 3 SongListFragment.
 */
public final class SearchMenuProvider implements MenuProvider, SearchView.OnQueryTextListener, SearchView.OnCloseListener {
    public final int kind;
    public final Fragment fragment;

    public SearchMenuProvider(int kind, Fragment fragment) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public void onCreateMenu(Menu menu, MenuInflater menuInflater) {
        menuInflater.inflate(R.menu.search_menu, menu);
        SearchView searchView = (SearchView) menu.findItem(R.id.action_search).getActionView();
        ((SearchableListFragment) fragment).searchView = searchView;
        searchView.setOnQueryTextListener(this);
        searchView.setOnCloseListener(this);
        // The category filter belongs to the song list, and only while categories are in use.
        menu.findItem(R.id.action_filter).setVisible(kind == 3 && ((SongListFragment) fragment).useCategories);
        // Shown for kind 3 whether or not categories are in use; without them, the import uses
        // category 0.
        menu.findItem(R.id.action_import_pdf).setVisible(kind == 3);
    }

    @Override
    public boolean onMenuItemSelected(MenuItem menuItem) {
        // The import item is checked first, then the filter item. Any other id returns false.
        if (menuItem.getItemId() == R.id.action_import_pdf) {
            SongListFragment f = (SongListFragment) fragment;
            if (!f.useCategories) {
                // No category to choose: the songs are imported without one.
                f.importCategoryId = 0;
                f.pickPdf();
                return true;
            }
            // The category of the imported songs is chosen first; the host's onImportCategoryChosen then
            // opens the picker.
            CategoryPickerDialog dialog = new CategoryPickerDialog();
            android.os.Bundle args = new android.os.Bundle();
            args.putInt("azione", 0);
            dialog.setArguments(args);
            dialog.show(f.requireActivity().getSupportFragmentManager(), "SceltaCategoriaDialog");
            return true;
        }
        // Returning false tells the menu host that this provider did not handle the item.
        if (menuItem.getItemId() != R.id.action_filter) return false;
        SongListFragment f = (SongListFragment) fragment;
        // The dialog edits a copy; the host gets the choice through onElementsChosen.
        SearchFilterDialogFragment dialog = new SearchFilterDialogFragment();
        android.os.Bundle args = new android.os.Bundle();
        args.putSerializable("elementiDiRicerca", new CategoryList(f.selectedFilters.items));
        dialog.setArguments(args);
        dialog.show(f.requireActivity().getSupportFragmentManager(), "SearchFilterDialog");
        return true;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Returning false leaves submit to the search view's default handling, since filtering
        // already follows every change.
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // Each case stores the query, filters, sorts, then hands the list to the adapter. The
        // adapter gets the list only after it is sorted.
        switch (kind) {
            case 1: {
                CategoryListFragment f = (CategoryListFragment) fragment;
                f.searchQuery = newText;
                CategoryListFragment.filterCategories(f);
                f.applySort();
                f.adapter.setItems(f.filteredCategories);
                break;
            }
            case 2: {
                SetlistFragment f = (SetlistFragment) fragment;
                f.searchQuery = newText;
                f.filterSetlists();
                f.sortSetlists();
                f.adapter.setItems(f.visibleSetlists);
                break;
            }
            // The default covers kind 3 and any other value. The song list also rebuilds its
            // filter chips before the adapter gets the songs.
            default: {
                SongListFragment f = (SongListFragment) fragment;
                f.searchQuery = newText;
                f.applyFilters();
                f.sortSongs();
                f.refreshChips();
                f.adapter.setSongs(f.filteredSongs);
                break;
            }
        }
        // true marks the text change as handled.
        return true;
    }

    @Override
    public boolean onClose() {
        // The query is cleared, so the filter, the sort and the submit see the full list again.
        onQueryTextChange(null);
        // false lets the search view collapse as usual.
        return false;
    }
}
