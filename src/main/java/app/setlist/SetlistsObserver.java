/*
 * Observer for a LiveData of setlists: each emitted list is stored on the fragment, filtered into
 * visibleSetlists, sorted in place, and passed to the fragment's adapter.
 */
package app.setlist;

import androidx.lifecycle.Observer;

import java.util.List;

/**
 * Kind 1: the setlists of SetlistFragment, each with its songs. They are filtered by the search,
 * sorted, then handed to the adapter.
 */
public final class SetlistsObserver
        implements Observer {
    public final int kind;
    public final SetlistFragment fragment;

    public SetlistsObserver(int kind, SetlistFragment fragment) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final void onChanged(Object obj) {
        // The stored list is replaced on each emission; nothing from the earlier one is kept.
        fragment.allSetlists = (List) obj;
        // Filtering from allSetlists runs before sorting, so the adapter gets the sorted list.
        fragment.filterSetlists();
        fragment.sortSetlists();
        fragment.adapter.setItems(fragment.visibleSetlists);
    }
}
