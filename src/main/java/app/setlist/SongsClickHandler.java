/*
 * Handles clicks for SongListFragment. Mode 0 either returns the built setlist rows to the caller
 * or opens the song editor, depending on the host activity. Other modes treat the view as a filter
 * Chip whose id is removed from the selected filters. The removal is saved, the list is rebuilt,
 * and any MainActivity action mode is ended.
 */
package app.setlist;

import android.app.Activity;
import android.content.Intent;
import android.view.ActionMode;
import android.view.View;
import android.widget.Toast;

import app.backup.PrefsUtil;

import com.google.android.material.chip.Chip;
import com.dalvavo.gobbo2.EditSongActivity;
import com.dalvavo.gobbo2.MainActivity;
import com.dalvavo.gobbo2.SongsForSetlistActivity;

import java.util.ArrayList;

/**
 * Mode 0 confirms the song picker. Any other mode removes the tapped filter chip.
 * In the library, mode 0 opens the editor for a new song instead.
 */
public final class SongsClickHandler
        implements View.OnClickListener {
    public final int mode;
    public final SongListFragment fragment;

    public SongsClickHandler(SongListFragment songlistfragment, int mode) {
        this.mode = mode;
        fragment = songlistfragment;
    }

    @Override
    public final void onClick(View view) {
        SongListFragment songlistfragment;
        switch (this.mode) {
            case 0:
                // Hosted by SongsForSetlistActivity it returns the selection. Elsewhere it opens
                // the editor for a new song (id 0).
                if (!(this.fragment.requireActivity() instanceof SongsForSetlistActivity)) {
                    Intent newSongIntent = new Intent(this.fragment.requireContext(), EditSongActivity.class);
                    newSongIntent.putExtra("EXTRA_SONG_ID", 0);
                    this.fragment.startActivity(newSongIntent);
                    break;
                }
                ArrayList setlistRows = this.fragment.buildSetlistRows();
                // An empty selection shows a toast and leaves the picker open.
                if (setlistRows.isEmpty()) {
                    Toast.makeText(this.fragment.requireContext(), this.fragment.getString(2131820914), Toast.LENGTH_SHORT).show();
                    break;
                }
                Intent intent = new Intent();
                intent.putExtra("EXTRA_SETLIST_ROW_LIST", setlistRows);
                // The rows travel in the EXTRA_SETLIST_ROW_LIST extra.
                this.fragment.requireActivity().setResult(Activity.RESULT_OK, intent);
                // setResult runs before finish, so the caller receives RESULT_OK together with the
                // rows.
                this.fragment.requireActivity().finish();
                break;
            default:
                Chip chip = (Chip) view;
                songlistfragment = this.fragment;
                // Boxing the id makes remove(Object) drop the value instead of an index. For
                // example, chip id 5 removes the entry 5, not the element at position 5.
                songlistfragment.selectedFilters.items.remove(Integer.valueOf(chip.getId()));
                // The reduced filter set is saved at once, so it persists across restarts.
                PrefsUtil.saveCategories(this.fragment.requireContext(), this.fragment.selectedFilters.items);
                // Filtering and sorting run in the same order SongsLiveDataObserver uses. The
                // chips are then rebuilt before the adapter receives filteredSongs.
                this.fragment.applyFilters();
                this.fragment.sortSongs();
                this.fragment.refreshChips();
                this.fragment.adapter.setSongs(this.fragment.filteredSongs);
                androidx.fragment.app.FragmentActivity activity = this.fragment.requireActivity();
                // Only a MainActivity host with an open action mode has that mode finished;
                // otherwise nothing more happens.
                if (!(activity instanceof MainActivity)) break;
                ActionMode actionMode = ((MainActivity) activity).actionMode;
                if (actionMode == null) break;
                actionMode.finish();
                break;
        }
    }
}
