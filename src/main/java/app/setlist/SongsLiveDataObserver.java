/*
 * LiveData observer for SongListFragment. Kind 0 stores the song list in allSongs, reruns
 * filtering and sorting, and passes filteredSongs to the adapter. Any other kind stores the
 * category list and rebuilds the chips.
 */
package app.setlist;

import androidx.lifecycle.Observer;

import java.util.List;

public final class SongsLiveDataObserver
        implements Observer {
    public final int kind;
    public final SongListFragment fragment;

    public SongsLiveDataObserver(SongListFragment songlistfragment, int kind) {
        this.kind = kind;
        fragment = songlistfragment;
    }

    @Override
    public final void onChanged(Object obj) {
        SongListFragment songlistfragment;
        switch (this.kind) {
            case 0:
                List songs = (List) obj;
                songlistfragment = this.fragment;
                songlistfragment.allSongs = songs;
                // allSongs is assigned before applyFilters runs, because filtering starts from
                // that field.
                songlistfragment.applyFilters();
                this.fragment.sortSongs();
                this.fragment.adapter.setSongs(this.fragment.filteredSongs);
                break;
            default:
                List categories = (List) obj;
                songlistfragment = this.fragment;
                songlistfragment.categories = categories;
                songlistfragment.refreshChips();
                break;
        }
    }
}
