/*
 * Closes the song editor from a dialog button and may save first; the mode given at construction
 * decides which button this instance serves.
 */
package app.setlist;

import android.content.DialogInterface;

import com.dalvavo.gobbo2.EditSongActivity;

public final class SongCloseDialogListener implements DialogInterface.OnClickListener {
    public final int mode;
    public final EditSongActivity activity;

    public SongCloseDialogListener(EditSongActivity editSongActivity, int mode) {
        this.mode = mode;
        this.activity = editSongActivity;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int which) {
        // Mode 0 flushes pending changes before closing. Any other mode closes without flushing.
        switch (this.mode) {
            case 0:
                // The save runs before finish, while the activity is still running.
                this.activity.saveSong();
                this.activity.finish();
                return;
            default:
                this.activity.finish();
                return;
        }
    }
}
