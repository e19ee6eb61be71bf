/*
 * One listener class serves both buttons of the unsaved-changes dialog, told apart by mode.
 */
package editing;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import com.dalvavo.gobbo2.EditSetlistActivity;

/**
 * Buttons of EditSetlistActivity's unsaved-changes dialog: mode 0 saves (returns the edited
 * setlist as EXTRA_SETLIST with RESULT_OK, as the save menu item does) unless the title is blank;
 * any other mode leaves without saving.
 */
public final class SetlistDialogListener implements DialogInterface.OnClickListener {
    public final int mode;
    public final EditSetlistActivity activity;

    public SetlistDialogListener(EditSetlistActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        if (this.mode != 0) {
            EditSetlistActivity.exitFromDialog(this.activity);
            return;
        }
        // A blank title stops here: no result is set and the activity stays open.
        if (!this.activity.validateTitle()) {
            return;
        }
        Intent data = new Intent();
        data.putExtra("EXTRA_SETLIST", this.activity.currentSetlist.setlist);
        // The result is set before exitFromDialog so it is in place when the activity finishes;
        // the discard path sets none here.
        this.activity.setResult(Activity.RESULT_OK, data);
        EditSetlistActivity.exitFromDialog(this.activity);
    }
}
