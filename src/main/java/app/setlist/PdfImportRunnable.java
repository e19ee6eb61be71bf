/*
 * Import worker on a plain thread. It gathers the picked URIs, then for each one derives a title,
 * inserts a song and copies the file, posting progress to the main looper. After the loop it
 * applies the free limit once if needed and hides the overlay.
 */
package app.setlist;

import tasks.LimitTask;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import com.dalvavo.gobbo2.R;

import app.backup.PrefsUtil;
import dao.SongDao;
import model.Song;

/**
 * Makes one song of each picked PDF, named after the file, in the category chosen before the
 * pick (the fragment's importCategoryId), and copies the file to "<songId>.pdf" in the app's files.
 * Progress goes to the host through ImportProgressUpdate; the host's stop button sets the
 * fragment's stopped flag, which ends the import after the current file.
 */
public final class PdfImportRunnable implements Runnable {
    public final PdfImportCallback callback;
    public final Intent intent;
    public final Context context;

    public PdfImportRunnable(PdfImportCallback callback, Intent intent) {
        this.callback = callback;
        this.intent = intent;
        this.context = callback.fragment.requireContext().getApplicationContext();
    }

    @Override
    public void run() {
        SongListFragment fragment = callback.fragment;
        List<Uri> uris = new ArrayList<>();
        // Several chosen files arrive in ClipData, while a single pick may arrive only in getData.
        // An intent with neither gives an empty list, so the loop is skipped.
        ClipData clipData = intent.getClipData();
        if (clipData != null) {
            for (int i = 0; i < clipData.getItemCount(); i++) {
                uris.add(clipData.getItemAt(i).getUri());
            }
        } else if (intent.getData() != null) {
            uris.add(intent.getData());
        }
        // Views must change on the main thread, so the progress updates and the final hide are
        // posted through this handler.
        Handler handler = new Handler(Looper.getMainLooper());
        SongDao dao = fragment.songsViewModel.callback.dao;
        boolean premium = PrefsUtil.isDefaultRetryUntil(context);
        // The free limit as SongListFragment applies it when created: for a user who is not
        // premium and has PREFERENZE_NEW_USER. Anyone else's songs are stored unlocked.
        boolean limited = !premium && PrefsUtil.getPreferences(context).contains("PREFERENZE_NEW_USER");
        String folder = context.getFilesDir().toString();
        // stopped is checked before each file, so a file already started is finished, copy
        // included.
        for (int i = 0; i < uris.size() && !fragment.stopped; i++) {
            Uri uri = uris.get(i);
            String name = SongListFragment.getDisplayName(fragment, uri);
            if (name == null) name = uri.getLastPathSegment();
            // The check ignores case, so "Song.PDF" becomes "Song".
            if (name.toLowerCase(Locale.ROOT).endsWith(".pdf")) name = name.substring(0, name.length() - 4);
            // The percentage counts the files already done: the third of four files shows 50 with
            // "(3/4)".
            handler.post(new ImportProgressUpdate(this, i * 100 / uris.size(), name + " (" + (i + 1) + "/" + uris.size() + ")"));
            Song song = new Song();
            song.title = name;
            // The author the editor shows for a song without one.
            song.artist = context.getString(R.string.author_placeholder);
            song.pdfStatus = 1;
            song.categoryId = fragment.importCategoryId;
            // Where the limit applies, locked until it runs after the inserts.
            song.locked = limited;
            // The id returned by the insert names the PDF file, so the insert must happen before
            // the copy.
            song.id = (int) dao.insert(song);
            try {
                PdfFiles.copy(uri, "/" + song.id + ".pdf", folder, context);
            } catch (IOException e) {
                // The song stays, without its PDF.
                song.pdfStatus = 0;
                // A failed copy is written back with pdfStatus 0, and the loop goes on with the
                // next file.
                dao.update(song);
            }
        }
        // Runs once after all the inserts, so the limit covers every imported song.
        if (limited) {
            new LimitTask(fragment.songsViewModel.callback, fragment.freeLimit, 1).run();
        }
        handler.post(() -> {
            // Checked because the fragment may have left its activity while the import ran.
            if (fragment.isAdded()) fragment.listener.setProgressVisibility(View.GONE);
        });
    }
}
