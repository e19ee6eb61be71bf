/*
 * LiveData observer over all stored setlists that picks the one whose id equals the activity's
 * setlistId and stores it as originalSetlist.
 */
package observers;

import androidx.lifecycle.Observer;

import java.util.List;

import com.dalvavo.gobbo2.EditSetlistActivity;
import model.Setlist;

/**
 * Keeps the stored form of the setlist EditSetlistActivity edits (an empty one for a new
 * setlist), for the unsaved-changes check.
 */
public final class StoredSetlistObserver implements Observer<List<Setlist>> {
    public final EditSetlistActivity activity;
    public final int kind;

    public StoredSetlistObserver(EditSetlistActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onChanged(List<Setlist> setlists) {
        // Reset on every emission, so when no setlist has the id (say it was deleted) an empty
        // Setlist stays instead of the old one.
        activity.originalSetlist = new Setlist();
        for (Setlist setlist : setlists) {
            if (setlist.id == activity.setlistId) activity.originalSetlist = setlist;
        }
    }
}
