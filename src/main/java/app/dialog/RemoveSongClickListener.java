package app.dialog;

import android.content.DialogInterface;

import com.dalvavo.gobbo2.SetlistActivity;
import com.dalvavo.gobbo2.db.Gobbo2Database;

import model.CategoryHolder;
import repository.SetlistRepository;

/**
 * Positive button of SetlistActivity's "remove this song" dialog: deletes the row from the
 * setlist. The other rows keep their positions.
 */
public final class RemoveSongClickListener implements DialogInterface.OnClickListener {
    public final SetlistActivity activity;
    public final CategoryHolder row;

    public RemoveSongClickListener(SetlistActivity activity, CategoryHolder row) {
        this.activity = activity;
        this.row = row;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        SetlistRepository repository = this.activity.categoryViewModel.repository;
        Gobbo2Database.databaseExecutor.execute(() -> repository.rowDao.delete(this.row.entry));
    }
}
