/*
 * Only the in-memory song and the editor's views change here. No file or database work happens, so
 * the removal takes effect only through the later save.
 */
package app.setlist;

import android.content.DialogInterface;
import android.view.View;

import androidx.appcompat.content.res.AppCompatResources;

import com.dalvavo.gobbo2.EditSongActivity;

/**
 * Confirmation of "remove PDF" in the song editor: the song is marked as having no PDF and the
 * attach button comes back; saving the song then deletes the file.
 */
public final class RemovePdfListener implements DialogInterface.OnClickListener {
    public final SongActionClickListener listener;

    public RemovePdfListener(SongActionClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        EditSongActivity activity = listener.activity;
        // 0 is the status of a song without a PDF, the same value the import sets after a failed
        // copy.
        activity.songHolder.song.pdfStatus = 0;
        // As SongDataObserver shows a song without PDF.
        activity.saveButton.setVisibility(View.VISIBLE);
        activity.pdfButton.setVisibility(View.GONE);
        activity.deleteButton.setVisibility(View.GONE);
        activity.progressContainer.setBackground(AppCompatResources.getDrawable(activity, 2131165493));
    }
}
