/*
 * Robolectric tests of SetlistActivity, opened by an intent that carries the setlist id and an
 * edit flag (id 0 means a new setlist). The tests cover row order and total duration, the cover
 * image, toolbar taps that arrive before the data, saving in new and edit modes, adding picked
 * songs, drag reordering, confirmed deletion, sharing as text, opening the PDF viewer and the back
 * confirmation. Results are read back from the database through the inherited helpers: rows()
 * gives "songId@position" and setlists() gives "name:locked".
 */
package com.dalvavo.gobbo2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.View;

import androidx.arch.core.executor.ArchTaskExecutor;
import androidx.arch.core.executor.DefaultTaskExecutor;
import androidx.arch.core.executor.TaskExecutor;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import model.SetlistRow;

@RunWith(RobolectricTestRunner.class)
public class SetlistActivityTest extends AppTest {
    /**
     * Waits until both the setlist and its song rows have been delivered, since tests touch views
     * and menu items that need them.
     */
    static SetlistActivity open(int setlistId, boolean editMode) {
        Intent intent = new Intent(app(), SetlistActivity.class)
                .putExtra("EXTRA_SETLIST_ID", setlistId).putExtra("EXTRA_SETLIST_MODIFICA", editMode);
        SetlistActivity activity = launch(SetlistActivity.class, intent).get();
        waitFor(() -> activity.setlistData != null && activity.songRows != null);
        return activity;
    }

    static RecyclerView list(Activity activity) {
        return activity.findViewById(R.id.materialSetlistRecycler);
    }

    @Test
    public void showsTheSongsInPositionOrderWithTheirTotalDuration() {
        // 3:30 + 2:00 + 10:45 sums to 16 minutes 15 seconds, shown as 00:16:15
        // (hours:minutes:seconds).
        int a = song("A", "3:30"), b = song("B", "2:00"), c = song("C", "10:45");
        // Song ids and positions are given as pairs in scrambled order (C at 3, A at 1, B at 2),
        // so the A, B, C list can only come from sorting by position. The second argument, "club",
        // is the subtitle.
        int id = setlist("Friday", "club", c, 3, a, 1, b, 2);
        SetlistActivity activity = open(id, false);
        assertEquals(Arrays.asList("A", "B", "C"), texts(list(activity), R.id.songName));
        assertEquals(Arrays.asList("1", "2", "3"), texts(list(activity), R.id.index));
        assertEquals("00:16:15", ((android.widget.TextView) activity.findViewById(R.id.materialSetlistSongTitle)).getText().toString());
        assertEquals("club", ((android.widget.TextView) activity.findViewById(R.id.materialSetlistSongSubTitle)).getText().toString());
    }

    /** Toolbar items tapped before the row observer has delivered the setlist do nothing that needs it. */
    @Test
    public void toolbarItemsWaitForTheSetlistToArrive() {
        int id = setlist("Friday", null, song("A", "3:30"), 1);
        // Room's queries are held back until the items have been tapped
        List<Runnable> held = Collections.synchronizedList(new ArrayList<>());
        // Main-thread work still goes through a real executor, while disk work is collected in
        // held instead of running.
        DefaultTaskExecutor executor = new DefaultTaskExecutor();
        ArchTaskExecutor.getInstance().setDelegate(new TaskExecutor() {
            @Override
            public void executeOnDiskIO(Runnable runnable) {
                held.add(runnable);
            }

            @Override
            public void postToMainThread(Runnable runnable) {
                executor.postToMainThread(runnable);
            }

            @Override
            public boolean isMainThread() {
                return executor.isMainThread();
            }
        });
        SetlistActivity activity;
        try {
            activity = launch(SetlistActivity.class, new Intent(app(), SetlistActivity.class).putExtra("EXTRA_SETLIST_ID", id)).get();
            // A null setlistData proves the row observer has delivered nothing yet.
            assertNull(activity.setlistData);
            shadowOf(activity).clickMenuItem(R.id.menu_scaletta_share);
            shadowOf(activity).clickMenuItem(R.id.menu_scaletta_save);
            // Neither share nor save started anything while the setlist was missing.
            assertNull(shadowOf(activity).getNextStartedActivity());
        } finally {
            // Restores the default executor even if an assertion failed, so later tests are not
            // left with held queries.
            ArchTaskExecutor.getInstance().setDelegate(null);
        }
        // Runs the held queries on the real disk executor, iterating a copy of the synchronized
        // list.
        for (Runnable runnable : new ArrayList<>(held)) executor.executeOnDiskIO(runnable);
        waitFor(() -> activity.setlistData != null);
        shadowOf(activity).clickMenuItem(R.id.menu_scaletta_share);
        // Once the data is present, share works and starts a chooser.
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void aNewSetlistGetsItsNameAndNotesSaved() {
        setlist("One", null);
        setlist("Two", null);
        // Id 0 with the edit flag opens an unsaved setlist whose edit panel is shown.
        SetlistActivity activity = open(0, true);
        assertEquals(View.VISIBLE, activity.editPanel.getVisibility());
        activity.nameInput.setText("Saturday");
        activity.notesInput.setText("open air");
        shadowOf(activity).clickMenuItem(R.id.menu_scaletta_save);
        // past the free limit of 2, so it is saved locked
        assertEquals(Arrays.asList("One:0", "Two:0", "Saturday:1"), setlists());
        // The new id is set only after the insert finishes, after which the panel closes and the
        // saved notes are readable.
        waitFor(() -> activity.setlistId != 0);
        assertEquals(View.GONE, activity.editPanel.getVisibility());
        assertEquals("open air", activity.setlistData.setlist.notes);
    }

    @Test
    public void editModeSavesTheNameOfAStoredSetlist() {
        int id = setlist("Friday", "club");
        SetlistActivity activity = open(id, true);
        assertEquals("Friday", activity.nameInput.getText().toString());
        // An empty name is refused: nothing is saved and the edit panel stays open.
        activity.nameInput.setText("");
        shadowOf(activity).clickMenuItem(R.id.menu_scaletta_save);
        assertEquals(View.VISIBLE, activity.editPanel.getVisibility());
        activity.nameInput.setText("Friday late ");
        shadowOf(activity).clickMenuItem(R.id.menu_scaletta_save);
        // The trailing space of "Friday late " is trimmed before saving, and the locked flag stays
        // 0 for the only setlist.
        assertEquals(Collections.singletonList("Friday late:0"), setlists());
    }

    @Test
    public void theTotalAddsTheDurationsAndTheCoverFlagsASongWithout() {
        // 75:30 + 0:45 = 76:15. The minutes past 60 carry into the hour, giving 01:16:15.
        int a = song("A", "75:30"), b = song("B", "0:45");
        int id = setlist("Friday", null, a, 1, b, 2);
        SetlistActivity activity = open(id, false);
        assertEquals("01:16:15", ((android.widget.TextView) activity.findViewById(R.id.materialSetlistSongTitle)).getText().toString());
        // Every song has a duration, so the plain cover is shown.
        assertEquals(R.drawable.cover, shadowOf(activity.coverImage.getDrawable()).getCreatedFromResId());

        // A song without a duration adds nothing (the total stays 75:30, shown as 01:15:30) and
        // switches the cover to the star icon.
        id = setlist("Saturday", null, a, 1, song("C", null), 2);
        activity = open(id, false);
        assertEquals("01:15:30", ((android.widget.TextView) activity.findViewById(R.id.materialSetlistSongTitle)).getText().toString());
        assertEquals(R.drawable.ic_stella_medium, shadowOf(activity.coverImage.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void picksSongsAfterTheLastPosition() {
        int a = song("A", "1:00"), b = song("B", "1:00"), c = song("C", "1:00");
        // Positions 1 and 4 leave a gap, showing that new songs go after the highest position
        // rather than after the row count.
        int id = setlist("Friday", null, a, 1, b, 4);
        SetlistActivity activity = open(id, false);
        shadowOf(activity).clickMenuItem(R.id.menu_scaletta_new_song);
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(SongsForSetlistActivity.class.getName(), picker.getComponent().getClassName());
        assertEquals(id, picker.getIntExtra("EXTRA_SETLIST_ID", -1));
        // the picker numbers its rows as SongListFragment.buildSetlistRows does: first pick lowest
        ArrayList<SetlistRow> picked = new ArrayList<>(Arrays.asList(row(id, c, -1), row(id, a, 0)));
        // The picked rows, C at -1 and A at 0, keep that relative order and go after the last
        // position 4. C becomes 5 and A becomes 6, and the existing gap is kept.
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("EXTRA_SETLIST_ROW_LIST", picked));
        assertEquals(Arrays.asList(a + "@1", b + "@4", c + "@5", a + "@6"), rows(id));
    }

    @Test
    @Config(qualifiers = "h1000dp")
    public void reorderModeDragsARowAndSavesThePositions() {
        int a = song("A", "1:00"), b = song("B", "1:00"), c = song("C", "1:00");
        int id = setlist("Friday", null, a, 1, b, 2, c, 3);
        SetlistActivity activity = open(id, false);
        shadowOf(activity).clickMenuItem(R.id.menu_scaletta_edit_row);
        RecyclerView list = list(activity);
        // Reading the texts forces the list to lay out, so getChildAt returns a row.
        texts(list, R.id.songName);
        View first = list.getChildAt(0);
        float x = first.getWidth() / 2f, y = first.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        // Holding past the long-press timeout starts the drag in reorder mode.
        idleFor(ViewConfiguration.getLongPressTimeout() + 50);
        // the long-pressed first row is dragged below the second
        for (int step = 1; step <= 6; step++) {
            // Six moves of a quarter row height each bring the touch to 1.5 rows down, past the
            // middle of the second row.
            list.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, x, y + step * first.getHeight() / 4f, 0));
            idleFor(100);
        }
        list.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y + 1.5f * first.getHeight(), 0));
        // Leaves time for the drop to settle and the new positions to be written.
        idleFor(1000);
        assertEquals(Arrays.asList(b + "@1", a + "@2", c + "@3"), rows(id));
    }

    @Test
    public void removesARowOnlyAfterConfirmation() {
        int a = song("A", "1:00"), b = song("B", "1:00"), c = song("C", "1:00");
        int id = setlist("Friday", null, a, 1, b, 2, c, 3);
        SetlistActivity activity = open(id, false);
        texts(list(activity), R.id.songName);
        // The long press records row 1 (B) as the context-menu target that the delete item then
        // acts on.
        list(activity).getChildAt(1).performLongClick();
        assertTrue(activity.onContextItemSelected(new RoboMenuItem(R.id.menu_scaletta_cancella)));
        // The rows are unchanged while the confirmation dialog is open.
        assertEquals(3, rows(id).size());
        press(DialogInterface.BUTTON_POSITIVE);
        // After deletion the remaining positions are renumbered without a gap, so C moves from 3
        // to 2.
        assertEquals(Arrays.asList(a + "@1", c + "@2"), rows(id));
    }

    @Test
    public void sharesTheSetlistAsText() {
        int a = song("A", "1:00"), b = song("B", "1:00");
        int id = setlist("Friday", null, b, 2, a, 1);
        SetlistActivity activity = open(id, false);
        shadowOf(activity).clickMenuItem(R.id.menu_scaletta_share);
        Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Friday", send.getStringExtra(Intent.EXTRA_SUBJECT));
        // Each song, in position order, becomes its position, title and artist on separate lines,
        // followed by a blank line.
        assertEquals("1\nA\nBand\n\n2\nB\nBand\n\n", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void tappingASongOpensThePdfViewerOnTheSetlist() {
        int a = song("A", "1:00"), b = song("B", "1:00");
        int id = setlist("Friday", null, b, 2, a, 1);
        SetlistActivity activity = open(id, false);
        texts(list(activity), R.id.songName);
        // Row 1 in position order is B. The viewer receives the zero-based index 1 and the song
        // ids in setlist order.
        list(activity).getChildAt(1).performClick();
        Intent viewer = shadowOf(activity).getNextStartedActivity();
        assertEquals(PdfViewerActivity.class.getName(), viewer.getComponent().getClassName());
        assertEquals(1, viewer.getIntExtra("EXTRA_POSITION", -1));
        assertEquals(Arrays.asList(a, b), viewer.getSerializableExtra("EXTRA_SONG_IDS"));
    }

    @Test
    public void backWithUnsavedChangesAsksFirst() {
        int id = setlist("Friday", null);
        SetlistActivity activity = open(id, false);
        // With nothing changed, back finishes at once without a dialog.
        activity.getOnBackPressedDispatcher().onBackPressed();
        assertTrue(activity.isFinishing());

        activity = open(id, true);
        activity.nameInput.setText("Sunday");
        // A changed name makes back ask first. Confirming finishes without saving, so the name
        // stays Friday.
        activity.getOnBackPressedDispatcher().onBackPressed();
        assertFalse(activity.isFinishing());
        press(DialogInterface.BUTTON_POSITIVE);
        assertTrue(activity.isFinishing());
        assertEquals(Collections.singletonList("Friday:0"), setlists());
    }
}
