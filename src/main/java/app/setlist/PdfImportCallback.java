/*
 * Links the picker result to the import. On RESULT_OK with data, it shows the overlay on the main
 * thread, clears the stop flag and only then starts a PdfImportRunnable. A cancelled pick or a
 * missing intent does nothing, and the overlay stays hidden.
 */
package app.setlist;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

/**
 * Result of the Songs tab's PDF picker (several PDFs may be chosen): shows the host's progress
 * overlay and imports the files on a new thread.
 */
public final class PdfImportCallback implements ActivityResultCallback<ActivityResult> {
    public final SongListFragment fragment;

    public PdfImportCallback(SongListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onActivityResult(ActivityResult result) {
        Intent intent = result.getData();
        int resultCode = result.getResultCode();
        if (resultCode == Activity.RESULT_OK && intent != null) {
            fragment.listener.setProgressVisibility(View.VISIBLE);
            // A stop of an earlier import must not stop this one.
            fragment.stopped = false;
            // The import runs on a new thread, so the result callback returns at once.
            Thread thread = new Thread(new PdfImportRunnable(this, intent));
            thread.start();
        }
    }
}
