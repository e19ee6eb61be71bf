/*
 * Observes the setlist LiveData for EditSetlistActivity. Each emission fills the title and
 * description inputs and then makes the entry the activity's currentSetlist, which
 * SetlistTextWatcher writes and SetlistDialogListener reads.
 */
package common;

import androidx.lifecycle.Observer;

import app.model.SetlistWithSongsEntry;
import com.dalvavo.gobbo2.EditSetlistActivity;

/**
 * Fills EditSetlistActivity with the setlist to edit; a new setlist (none stored) starts empty.
 * The fields are filled before currentSetlist is set, so the watchers leave it as stored.
 */
public final class SetlistToEditObserver implements Observer<SetlistWithSongsEntry> {
    public final EditSetlistActivity activity;
    public final int kind;

    public SetlistToEditObserver(EditSetlistActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onChanged(SetlistWithSongsEntry entry) {
        // A null emission stands for no stored setlist, so a fresh entry is created and edited
        // instead.
        SetlistWithSongsEntry loaded = entry != null ? entry : new SetlistWithSongsEntry();
        activity.titleInput.setText(loaded.setlist.name);
        activity.descriptionInput.setText(loaded.setlist.notes);
        activity.currentSetlist = loaded;
    }
}
