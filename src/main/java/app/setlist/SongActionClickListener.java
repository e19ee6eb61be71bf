/*
 * Runs the PDF actions of the song edit screen, with one listener instance for each button and the
 * action fixed by mode. Removing a PDF goes through a confirmation dialog whose positive button
 * runs RemovePdfListener. Picking a PDF launches a content chooser through the activity's
 * pdfPicker, and viewing starts PdfViewerActivity for this song alone. The picker and the viewer
 * each show a toast instead when the song's state does not allow the action.
 */
package app.setlist;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import com.dalvavo.gobbo2.EditSongActivity;
import com.dalvavo.gobbo2.PdfViewerActivity;

import java.util.ArrayList;

public final class SongActionClickListener implements View.OnClickListener {
    /**
     * Only 2 and 1 are matched, so every other value opens the viewer.
     */
    public final int mode;
    public final EditSongActivity activity;

    public SongActionClickListener(EditSongActivity editSongActivity, int mode) {
        this.mode = mode;
        this.activity = editSongActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // Mode 2 asks for confirmation, mode 1 picks a PDF, and any other mode opens the viewer.
        switch (this.mode) {
            case 2:
                MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(activity);
                builder.setTitle(activity.getResources().getString(2131820603));
                builder.setMessage(activity.getResources().getString(2131820602));
                // The positive button runs RemovePdfListener built with this listener. The second button gets no
                // listener.
                builder.setPositiveButton(2131820923, new RemovePdfListener(this));
                builder.setNegativeButton(2131820839, null);
                builder.show();
                return;
            case 1:
                // Only a song id above 0 may get a PDF. With id 0 or less, a long toast is shown
                // and no picker is launched.
                if (activity.songHolder.song.id > 0) {
                    Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                    intent.setType("application/pdf");
                    // Lets the activity read the returned content.
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    // The chosen document comes back through the launcher's result callback, which
                    // lives in EditSongActivity.
                    activity.pdfPicker.launch(intent);
                    return;
                }
                Toast.makeText(activity, activity.getString(2131820759), Toast.LENGTH_LONG).show();
                return;
            default:
                // The viewer opens only when pdfStatus is exactly 1. Status 0 or any other value
                // shows a short toast.
                if (activity.songHolder.song.pdfStatus == 1) {
                    Intent viewerIntent = new Intent(activity, PdfViewerActivity.class);
                    // Position 0 indexes the one-entry id list built below, so the viewer starts
                    // on this song.
                    viewerIntent.putExtra("EXTRA_POSITION", 0);
                    ArrayList songIds = new ArrayList();
                    songIds.add(Integer.valueOf(activity.songHolder.song.id));
                    // No ArrayList overload of putExtra exists, so this resolves to the
                    // Serializable one. The viewer must read it back as a Serializable list of
                    // Integer.
                    viewerIntent.putExtra("EXTRA_SONG_IDS", songIds);
                    activity.startActivity(viewerIntent);
                    return;
                }
                Toast.makeText(activity, activity.getString(2131820872), Toast.LENGTH_SHORT).show();
                return;
        }
    }
}
