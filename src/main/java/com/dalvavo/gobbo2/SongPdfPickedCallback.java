/*
 * Handles the PDF picker result in the song editor. On success the file is copied under the app's
 * files directory, pdfStatus becomes 1 and the buttons switch to the PDF state. On a failed copy
 * the status goes back to 0 and the editor finishes with skipUnsavedCheck set.
 */
package com.dalvavo.gobbo2;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.Log;
import android.view.View;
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
    public final EditSongActivity activity;

    public SongPdfPickedCallback(EditSongActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onActivityResult(ActivityResult activityResult) {
        Intent data = activityResult.getData();
        // A cancelled pick or missing data leaves the screen unchanged.
        if (activityResult.getResultCode() == Activity.RESULT_OK && data != null) {
            Uri selectedUri = data.getData();
            // The file name carries its own leading "/": song id 12 gives "/12.pdf".
            String filesDir = activity.getApplicationContext().getFilesDir().toString();
            try {
                // Set before the copy so the song already counts as having a PDF; if the copy
                // throws, the catch sets it back to 0.
                activity.songHolder.song.pdfStatus = 1;
                PdfFiles.copy(selectedUri, "/" + activity.songHolder.song.id + ".pdf", filesDir, activity.getApplicationContext());
                // The save button is hidden and the PDF and delete buttons shown only after the
                // copy returns, so a failed copy never shows them.
                activity.saveButton.setVisibility(View.GONE);
                activity.pdfButton.setVisibility(View.VISIBLE);
                activity.deleteButton.setVisibility(View.VISIBLE);
                Drawable background = AppCompatResources.getDrawable(activity, 2131165492);
                activity.progressContainer.setBackground(background);
                Toast.makeText(activity, activity.getString(2131820931), Toast.LENGTH_SHORT).show();
            } catch (Exception e) {
                // The song has no PDF after all; the editor closes with a message.
                Log.e("EditSongActivity", "PDF copy failed", e);
                activity.songHolder.song.pdfStatus = 0;
                Toast.makeText(activity, activity.getString(R.string.pdf_copy_error), Toast.LENGTH_LONG).show();
                activity.skipUnsavedCheck = true;
                activity.finish();
            }
        }
    }
}
