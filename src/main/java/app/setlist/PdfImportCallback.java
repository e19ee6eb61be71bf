package app.setlist;

import android.content.Intent;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

/**
 * Result of the Songs tab's PDF picker (several PDFs may be chosen): shows the host's progress
 * overlay and imports the files on a new thread.
 */
public final class PdfImportCallback implements ActivityResultCallback<ActivityResult> {
    public final Object value;

    public PdfImportCallback(SongListFragment fragment) {
        this.value = fragment;
    }

    @Override
    public void onActivityResult(ActivityResult fragmentResult) {
        // A result code of -1 is Activity.RESULT_OK.
        SongListFragment songListFragment = (SongListFragment) this.value;
        Intent intent = fragmentResult.getData();
        int resultCode = fragmentResult.getResultCode();
        if (resultCode == -1 && intent != null) {
            songListFragment.listener.setProgressVisibility(0);
            // A stop of an earlier import must not stop this one.
            songListFragment.stopped = false;
            // The import runs on a new thread, so the result callback returns at once.
            Thread thread = new Thread(new PdfImportRunnable(this, intent));
            thread.start();
        }
    }
}
