package app.setlist2;

import android.content.DialogInterface;

/**
 * OK of SongListDialog. Action 0 (PDF import) hands the chosen category to the host, which then
 * opens the PDF picker; any other action assigns it to the songs passed in.
 */
public final class CategoryOkListener implements DialogInterface.OnClickListener {
    public final SongListDialog dialog;

    public CategoryOkListener(SongListDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        if (dialog.action == 0) {
            dialog.listener.onItemRemoved(dialog.initialSelection);
        } else {
            dialog.listener.onSelectionChanged(dialog.initialSelection, dialog.songList);
        }
    }
}
