/*
 * Rebuilds SetlistActivity's screen on each emission of the setlist with its rows. It also stores
 * the entry as setlistData, which other handlers, such as RemoveSongClickListener, read and
 * change.
 */
package app.setlist;

import android.view.View;

import androidx.lifecycle.Observer;

import app.model.SetlistWithSongsEntry;

import com.dalvavo.gobbo2.SetlistActivity;

import java.util.Collections;
import java.util.Comparator;

import model.SetlistRowWithSong;

/**
 * Kind 0: the setlist of SetlistActivity with its rows. A setlist not saved yet (or gone) becomes
 * a new empty one. The rows are shown in position order, the name and notes fill the edit fields,
 * and the header is rebuilt.
 */
public final class RowsObserver
        implements Observer {
    public final int kind;
    public final SetlistActivity activity;

    public RowsObserver(int kind, SetlistActivity activity) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onChanged(Object obj) {
        SetlistWithSongsEntry entry = (SetlistWithSongsEntry) obj;
        if (entry == null) {
            entry = new SetlistWithSongsEntry();
        }
        // The rows are sorted in place by position before the activity or the adapter sees them:
        // positions 3, 1, 2 are shown as 1, 2, 3.
        Collections.sort(entry.rows, Comparator.comparingInt((SetlistRowWithSong row) -> row.entry.position));
        activity.setlistData = entry;
        // The title is set only for a stored setlist, so a new one keeps the activity's current
        // title.
        if (entry.setlist.id != 0) {
            activity.setTitle(entry.setlist.name);
        }
        activity.nameInput.setText(entry.setlist.name);
        activity.notesInput.setText(entry.setlist.notes);
        activity.subtitleView.setText(entry.setlist.notes);
        // The adapter shares the same list object, so position changes made elsewhere to these
        // rows also show in it.
        activity.adapter.items = entry.rows;
        activity.adapter.notifyDataSetChanged();
        activity.emptyView.setVisibility(entry.rows.isEmpty() ? View.VISIBLE : View.GONE);
        activity.updateHeader();
    }
}
