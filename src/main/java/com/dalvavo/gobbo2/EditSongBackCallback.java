/*
 * Handles back in the song editor: it collects the on-screen fields, compares eight song
 * properties with the draft and either closes or asks. The dialog's buttons pass kinds 0 and 1 to
 * SongCloseDialogListener.
 */
package com.dalvavo.gobbo2;

import android.text.TextUtils;

import androidx.activity.OnBackPressedCallback;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import java.util.Objects;

import app.setlist.SongCloseDialogListener;
import model.Song;

/**
 * Back in the song editor: with changes against the loaded song (songDraft) it asks whether to
 * save them (SongCloseDialogListener: 0 saves and closes, 1 closes); otherwise it closes.
 */
public final class EditSongBackCallback extends OnBackPressedCallback {
    private final EditSongActivity activity;

    public EditSongBackCallback(EditSongActivity activity) {
        super(true);
        this.activity = activity;
    }

    @Override
    public void handleOnBackPressed() {
        // Before the song has loaded, or after a failed PDF copy, there is nothing to keep.
        if (activity.skipUnsavedCheck || activity.songHolder == null || activity.songDraft == null) {
            activity.finish();
            return;
        }
        // Runs before songHolder.song is read, so whatever it writes into the song is part of the
        // comparison.
        activity.collectSongFields();
        Song song = activity.songHolder.song;
        Song draft = activity.songDraft.song;
        // A song without author shows the placeholder author, which is no change by itself.
        boolean authorChanged = !Objects.equals(song.artist, draft.artist)
                && !(TextUtils.isEmpty(draft.artist) && activity.getString(2131820917).equals(song.artist));
        // Example: draft.artist is null and song.artist holds the placeholder string, so
        // authorChanged is false; if every other field matches too, the editor closes without a
        // dialog. pdfStatus is compared as well, so picking a PDF counts as an unsaved change.
        boolean changed = !Objects.equals(song.title, draft.title)
                || authorChanged
                || !Objects.equals(song.musicalKey, draft.musicalKey)
                || !Objects.equals(song.duration, draft.duration)
                || !Objects.equals(song.tempo, draft.tempo)
                || !Objects.equals(song.notes, draft.notes)
                || song.categoryId != draft.categoryId
                || song.pdfStatus != draft.pdfStatus;
        if (!changed) {
            activity.finish();
            return;
        }
        new MaterialAlertDialogBuilder(activity)
                .setTitle(R.string.song_unsaved_title)
                .setMessage(R.string.song_unsaved_message)
                .setPositiveButton(R.string.song_save_button, new SongCloseDialogListener(activity, 0))
                .setNegativeButton(R.string.song_discard_button, new SongCloseDialogListener(activity, 1))
                .show();
    }
}
