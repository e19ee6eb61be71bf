package app.setlist;

import android.content.DialogInterface;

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
        activity.songHolder.song.pdfStatus = 0;
        // 0 and 8 are View.VISIBLE and View.GONE, as in SongDataObserver for a song without PDF.
        activity.saveButton.setVisibility(0);
        activity.pdfButton.setVisibility(8);
        activity.deleteButton.setVisibility(8);
        activity.progressContainer.setBackground(AppCompatResources.getDrawable(activity, 2131165493));
    }
}
