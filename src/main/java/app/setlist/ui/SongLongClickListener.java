/*
 * Starts the song-selection action mode on a long press, or toggles the pressed row when a mode is
 * already running or the song is locked.
 */
package app.setlist.ui;

import android.app.Activity;
import android.view.ActionMode;
import android.view.View;

import com.dalvavo.gobbo2.MainActivity;

import model.SongItem;

public final class SongLongClickListener implements View.OnLongClickListener {

    public final SongListAdapter adapter;
    public final SongListViewHolder holder;

    public final SongItem song;

    public SongLongClickListener(SongListAdapter adapter, SongListViewHolder holder, SongItem item) {
        this.adapter = adapter;
        this.holder = holder;
        this.song = item;
    }

    @Override
    public boolean onLongClick(View v) {
        // Recorded before either branch, so it is set both when a mode starts and when a row is
        // toggled.
        adapter.selectedPosition = holder.getBindingAdapterPosition();

        // A locked song never starts a mode; it falls through to a toggle, the same as a press
        // made while a mode is active.
        if (!adapter.actionModeActive && !song.song.locked) {
            ActionMode.Callback callback = new SongActionCallback(this);
            ((MainActivity) adapter.context).actionMode = ((Activity) adapter.context).startActionMode(callback);
        } else {
            SongListAdapter.toggleSelection(adapter, holder);
        }

        // Returning true consumes the long press, so no ordinary click follows it.
        return true;
    }
}
