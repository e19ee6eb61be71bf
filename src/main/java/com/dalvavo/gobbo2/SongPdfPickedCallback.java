package com.dalvavo.gobbo2;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.Log;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.appcompat.content.res.AppCompatResources;

import app.setlist.PdfFiles;

/**
 * Result of the song editor's PDF picker: the PDF is copied into the app's files as
 * "<songId>.pdf" and the song is marked as having one (saved with the song).
 */
public final class SongPdfPickedCallback implements ActivityResultCallback<ActivityResult> {
    public final EditSongActivity target;

    public SongPdfPickedCallback(EditSongActivity activity) {
        this.target = activity;
    }

    @Override
    public void onActivityResult(ActivityResult activityResult) {
        EditSongActivity activity = this.target;
        Intent data = activityResult.getData();
        // -1 is Activity.RESULT_OK. A cancelled pick or missing data leaves the screen unchanged.
        if (activityResult.getResultCode() == -1 && data != null) {
            Uri selectedUri = data.getData();
            String externalFolder = activity.getApplicationContext().getFilesDir().toString();
            try {
                activity.songHolder.song.pdfStatus = 1;
                PdfFiles.copy(selectedUri, "/" + activity.songHolder.song.id + ".pdf", externalFolder, activity.getApplicationContext());
                // 8 and 0 are View.GONE and View.VISIBLE.
                activity.saveButton.setVisibility(8);
                activity.pdfButton.setVisibility(0);
                activity.deleteButton.setVisibility(0);
                Drawable background = AppCompatResources.getDrawable(activity, 2131165492);
                activity.progressContainer.setBackground(background);
                Toast.makeText(activity, activity.getString(2131820931), Toast.LENGTH_SHORT).show();
            } catch (Exception ioException) {
                // The song has no PDF after all; the editor closes with a message.
                Log.e("EditSongActivity", "PDF copy failed", ioException);
                activity.songHolder.song.pdfStatus = 0;
                Toast.makeText(activity, activity.getString(R.string.pdf_copy_error), Toast.LENGTH_LONG).show();
                activity.isSaving = true;
                activity.finish();
            }
        }
    }
}
