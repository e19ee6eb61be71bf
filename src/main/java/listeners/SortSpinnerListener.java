/*
 * Spinner listener that stores the picked position as the owner's sortField and, when the owner
 * already has its list, re-sorts it and passes it to the adapter. The owner object must match the
 * kind; the songs of both song screens go through sortSongs.
 */
package listeners;

import android.view.View;
import android.widget.AdapterView;

import com.dalvavo.gobbo2.SongsForSetlistActivity;

import app.setlist.CategoryListFragment;
import app.setlist.SetlistFragment;
import app.setlist.SongListFragment;

/**
 * Sort spinner of the lists. The chosen position is the owner's sort field; the list is sorted
 * again with the owner's own sort method and handed to its adapter. Kinds: 3 CategoryListFragment,
 * 4 SetlistFragment, 5 SongsForSetlistActivity (its song fragment), 6 SongListFragment.
 */
public final class SortSpinnerListener implements AdapterView.OnItemSelectedListener {
    public final int kind;
    public final Object owner;

    public SortSpinnerListener(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        switch (kind) {
            case 3: {
                CategoryListFragment f = (CategoryListFragment) owner;
                // sortField is set before the null check, so a choice made before the data arrives
                // is still kept in the field.
                f.sortField = position;
                // The list is null until the first query result arrives.
                if (f.filteredCategories == null) return;
                f.applySort();
                f.adapter.setItems(f.filteredCategories);
                break;
            }
            case 4: {
                SetlistFragment f = (SetlistFragment) owner;
                f.sortField = position;
                if (f.visibleSetlists == null) return;
                f.sortSetlists();
                f.adapter.setItems(f.visibleSetlists);
                break;
            }
            case 5:
                sortSongs(((SongsForSetlistActivity) owner).songsFragment, position);
                break;
            default:
                sortSongs((SongListFragment) owner, position);
                break;
        }
    }

    /**
     * Here the adapter may also still be null, and then only the field changes.
     */
    private static void sortSongs(SongListFragment f, int position) {
        f.sortField = position;
        if (f.filteredSongs == null || f.adapter == null) return;
        f.sortSongs();
        f.adapter.setSongs(f.filteredSongs);
    }

    /**
     * Nothing to do: the previous sortField stays.
     */
    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
