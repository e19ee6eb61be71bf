/*
 * Tests EditSongActivity. edit opens it for a song id (0 for a new song) and waits until the draft
 * and the category list are loaded. save presses the save item and requires the editor to finish.
 * Writes land on the database asynchronously, so checks wait with waitFor on stored, or read
 * through query after draining. PDF tests pick a file through the shadowed content resolver and
 * deliver the pick's result to the editor.
 */
package com.dalvavo.gobbo2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

import model.Song;

/** The song editor: fields, insert and update, unsaved changes, and the song's PDF. */
@RunWith(RobolectricTestRunner.class)
public class EditSongActivityTest extends AppTest {
    private static EditSongActivity edit(int songId) {
        Intent intent = new Intent(app(), EditSongActivity.class).putExtra("EXTRA_SONG_ID", songId);
        EditSongActivity editor = launch(EditSongActivity.class, intent).get();
        waitFor(() -> editor.songDraft != null && editor.categories != null);
        return editor;
    }

    private static void save(EditSongActivity editor) {
        shadowOf(editor).clickMenuItem(R.id.action_save_song);
        assertTrue(editor.isFinishing());
    }

    private static java.util.List<model.SongItem> all() {
        return value(db().songDao().getAllSongItems());
    }

    @Test
    public void editorInsertsANewSongUpdatesItAndAsksBeforeDroppingChanges() {
        int rock = category("Rock", 0xFF336699);
        EditSongActivity editor = edit(0);
        editor.titleInput.setText("Volare");
        editor.authorInput.setText("Modugno");
        editor.keyInput.setText("C");
        editor.tempoInput.setText("120");
        // The duration field reformats as it is typed: "310" reads "3:10", and that text is what
        // gets stored.
        editor.durationInput.setText("310");
        assertEquals("3:10", editor.durationInput.getText().toString());
        editor.notesInput.setText("bis");
        // The category is chosen by its name in the dropdown and stored as the category's id.
        editor.categorySpinner.setText("Rock");
        save(editor);
        // The save runs on the write executor after the editor finishes, so the test waits for the
        // row.
        waitFor(() -> all().size() == 1);
        Song song = all().get(0).song;
        assertEquals(Arrays.asList("Volare", "Modugno", "C", "120", "3:10", "bis"),
                Arrays.asList(song.title, song.artist, song.musicalKey, song.tempo, song.duration, song.notes));
        assertEquals(rock, song.categoryId);

        editor = edit(song.id);
        assertEquals("3:10", editor.durationInput.getText().toString());
        editor.titleInput.setText("Volare!");
        save(editor);
        waitFor(() -> "Volare!".equals(stored(song.id).title));
        // Editing an existing song updates its row; it does not add a second one.
        assertEquals(1, all().size());

        // Back with a change asks first: discard keeps the stored song, save writes it.
        editor = edit(song.id);
        editor.tempoInput.setText("90");
        editor.getOnBackPressedDispatcher().onBackPressed();
        assertFalse(editor.isFinishing());
        press(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(editor.isFinishing());
        editor = edit(song.id);
        // After discarding, the reopened editor still shows the stored tempo 120.
        assertEquals("120", editor.tempoInput.getText().toString());
        editor.tempoInput.setText("90");
        editor.getOnBackPressedDispatcher().onBackPressed();
        press(DialogInterface.BUTTON_POSITIVE);
        waitFor(() -> "90".equals(stored(song.id).tempo));
        // Without a change back just closes.
        editor = edit(song.id);
        editor.getOnBackPressedDispatcher().onBackPressed();
        assertTrue(editor.isFinishing());
    }

    /** "title:isLocked" of every song, by id, once the writes queued so far have run. */
    private static java.util.List<String> locks() {
        // Song rows read as "title:isLocked" in id order, so index 15 is the sixteenth song.
        return query("SELECT title || ':' || isLocked FROM Song ORDER BY songId");
    }

    private static void saveNew(String title) {
        EditSongActivity editor = edit(0);
        editor.titleInput.setText(title);
        editor.authorInput.setText("Io");
        save(editor);
    }

    /**
     * A free user's new song is unlocked right after the save while under the free limit of 16,
     * locked past it; a user without PREFERENZE_NEW_USER (set when the database is made) has no limit.
     */
    @Test
    public void aNewSongIsLockedOnlyPastTheFreeLimitOfANewUser() {
        // Fifteen songs go in through the helper, so the first song saved in the editor is the
        // sixteenth and still unlocked. The seventeenth is locked, leaving 16 unlocked in all.
        for (int i = 1; i <= 15; i++) song("S" + i, null);
        saveNew("Nuova");
        assertEquals("Nuova:0", locks().get(15));
        saveNew("Troppo");
        assertEquals("Troppo:1", locks().get(16));
        assertEquals(Arrays.asList("16"), query("SELECT COUNT(*) FROM Song WHERE isLocked = 0"));

        // With PREFERENZE_NEW_USER gone from the default preferences, the eighteenth song is saved
        // unlocked.
        android.preference.PreferenceManager.getDefaultSharedPreferences(app()).edit().remove("PREFERENZE_NEW_USER").commit();
        saveNew("Vecchio");
        assertEquals("Vecchio:0", locks().get(17));
    }

    /** A picked PDF that cannot be copied leaves the song without one, and the editor says so. */
    @Test
    public void aPdfThatCannotBeCopiedIsReported() {
        Song song = song("Volare", "Modugno", "C", "120", "3:10", 0);
        EditSongActivity editor = edit(song.id);
        // The saveButton field here is the button that starts the PDF pick; the started intent is
        // captured so its result can be delivered.
        editor.saveButton.performClick();
        Intent pick = shadowOf(editor).getNextStartedActivityForResult().intent;
        Uri picked = Uri.parse("content://files/broken.pdf");
        // A stream whose first read throws, so copying the picked file fails.
        shadowOf(app().getContentResolver()).registerInputStream(picked, new InputStream() {
            @Override
            public int read() throws IOException {
                throw new IOException("unreadable");
            }
        });
        shadowOf(editor).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
        assertEquals(editor.getString(R.string.pdf_copy_error), ShadowToast.getTextOfLatestToast());
        // After the failure the song has no PDF (pdfStatus 0), a toast reports it, and the editor
        // finishes.
        assertEquals(0, editor.songHolder.song.pdfStatus);
        assertTrue(editor.isFinishing());
    }

    @Test
    public void editorAttachesViewsAndRemovesTheSongsPdf() {
        Song song = song("Volare", "Modugno", "C", "120", "3:10", 0);
        // The copy goes to the app's files folder, named after the song id with ".pdf".
        File pdf = new File(app().getFilesDir(), song.id + ".pdf");
        EditSongActivity editor = edit(song.id);
        assertEquals(View.VISIBLE, editor.saveButton.getVisibility());
        editor.saveButton.performClick();
        Intent pick = shadowOf(editor).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        Uri picked = Uri.parse("content://files/score.pdf");
        // The picked file holds four bytes; a length of 4 afterwards shows they were all copied.
        shadowOf(app().getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(new byte[]{37, 80, 68, 70}));
        shadowOf(editor).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
        assertEquals(4, pdf.length());
        assertEquals(View.VISIBLE, editor.pdfButton.getVisibility());

        editor.pdfButton.performClick();
        Intent viewer = shadowOf(editor).getNextStartedActivity();
        assertEquals(PdfViewerActivity.class.getName(), viewer.getComponent().getClassName());
        // The PDF button opens the viewer with a list that holds only this song's id.
        assertEquals(Arrays.asList(song.id), viewer.getSerializableExtra("EXTRA_SONG_IDS"));
        save(editor);
        // pdfStatus becomes 1 only after the editor saves.
        waitFor(() -> stored(song.id).pdfStatus == 1);

        editor = edit(song.id);
        editor.deleteButton.performClick();
        // Removing asks first. After confirming, the pick button shows again, and saving sets
        // pdfStatus 0 and deletes the file.
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals(View.VISIBLE, editor.saveButton.getVisibility());
        save(editor);
        waitFor(() -> stored(song.id).pdfStatus == 0);
        assertFalse(pdf.exists());
    }
}
