/*
 * Deletes the songs selected in the list adapter once the user confirms. It gathers each song and
 * its setlist rows on the UI thread, deletes them and their PDF files on the database executor,
 * and ends the main activity's action mode.
 */
package app.setlist.ui;

import android.content.Context;
import android.content.DialogInterface;

import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStoreOwner;

import com.dalvavo.gobbo2.MainActivity;
import com.dalvavo.gobbo2.db.Gobbo2Database;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import model.SetlistRow;
import model.Song;
import model.SongItem;
import app.viewmodel.SetlistViewModel;
import viewmodel.SongsViewModel;

/**
 * Confirmation of "delete" in the song action mode: the selected songs, their rows in the
 * setlists and their PDF files are deleted, and the mode ends.
 */
public final class DeleteSongsListener implements DialogInterface.OnClickListener {
    public final SongActionCallback callback;

    public DeleteSongsListener(SongActionCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        SongListAdapter adapter = callback.listener.adapter;
        Context context = adapter.context;
        // New lists are built so the background task reads copies and not selectedSongs, which the
        // UI thread may change.
        List<Song> songs = new ArrayList<>();
        List<SetlistRow> rows = new ArrayList<>();
        for (SongItem item : adapter.selectedSongs) {
            songs.add(item.song);
            rows.addAll(item.setlists);
        }
        // The context is cast to ViewModelStoreOwner here and to MainActivity below, so this
        // dialog only works from MainActivity.
        ViewModelProvider provider = new ViewModelProvider((ViewModelStoreOwner) context);
        SongsViewModel songsViewModel = provider.get(SongsViewModel.class);
        SetlistViewModel setlistViewModel = provider.get(SetlistViewModel.class);
        String folder = context.getApplicationContext().getFilesDir().toString();
        Gobbo2Database.databaseExecutor.execute(() -> {
            // Rows are deleted first, so no setlist entry is left pointing at a deleted song.
            setlistViewModel.repository.dao.deleteRows(rows);
            songsViewModel.callback.dao.delete(songs);
            for (Song song : songs) {
                // The result of File.delete is ignored, so a missing PDF goes unreported.
                new File(folder + "/" + song.id + ".pdf").delete();
            }
        });
        // The mode ends right away on the UI thread, without waiting for the deletions to finish.
        if (((MainActivity) context).actionMode != null) {
            ((MainActivity) context).actionMode.finish();
        }
    }
}
