/*
 * Removes one row from the setlist shown in SetlistActivity. Renumbering happens on the calling
 * thread, on the in-memory row objects. The delete and the update of the remaining rows then go
 * together, as one task, to the database executor.
 */
package app.dialog;

import android.content.DialogInterface;

import com.dalvavo.gobbo2.SetlistActivity;
import com.dalvavo.gobbo2.db.Gobbo2Database;

import java.util.ArrayList;
import java.util.List;

import model.SetlistRowWithSong;
import model.SetlistRow;
import repository.SetlistRepository;

/**
 * Positive button of SetlistActivity's "remove this song" dialog: deletes the row from the
 * setlist and numbers the other rows from 1 in their order, as a drag does.
 */
public final class RemoveSongClickListener implements DialogInterface.OnClickListener {
    public final SetlistActivity activity;
    public final SetlistRowWithSong row;

    public RemoveSongClickListener(SetlistActivity activity, SetlistRowWithSong row) {
        this.activity = activity;
        this.row = row;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        SetlistRepository repository = this.activity.rowsViewModel.repository;
        List<SetlistRow> rest = new ArrayList<>();
        for (SetlistRowWithSong holder : this.activity.setlistData.rows) {
            // Identity check: the row handed to the dialog must be the very object held in
            // setlistData.rows.
            if (holder == this.row) continue;
            // The position is set before add, so the first kept row gets 1; removing the second of
            // three rows gives the other two positions 1 and 2.
            holder.entry.position = rest.size() + 1;
            rest.add(holder.entry);
        }
        // Both writes run in one executor task, delete first, then the renumbered rows.
        Gobbo2Database.databaseExecutor.execute(() -> {
            repository.rowDao.delete(this.row.entry);
            repository.rowDao.update(rest);
        });
    }
}
