/*
 * Tests EditSetlistActivity. open launches it with a setlist id and waits until both its current
 * and original setlist are loaded. Save returns the edited setlist to the caller as a result
 * extra; the test checks the returned object, not a database row. Back with changes shows a dialog
 * first.
 */
package com.dalvavo.gobbo2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import model.Setlist;

@RunWith(RobolectricTestRunner.class)
public class EditSetlistActivityTest extends AppTest {
    static EditSetlistActivity open(int id) {
        Intent intent = new Intent(app(), EditSetlistActivity.class).putExtra("EXTRA_SETLIST_ID", id);
        EditSetlistActivity activity = launch(EditSetlistActivity.class, intent).get();
        // Both copies come from the database through the main looper; the editor is not ready
        // until both are there.
        waitFor(() -> activity.currentSetlist != null && activity.originalSetlist != null);
        return activity;
    }

    @Test
    public void showsTheSetlistAndReturnsItEdited() {
        EditSetlistActivity activity = open(setlist("Friday", "club"));
        assertEquals("Friday", activity.titleInput.getText().toString());
        assertEquals("club", activity.descriptionInput.getText().toString());
        // The surrounding spaces are trimmed on save, so the returned name is "Saturday".
        activity.titleInput.setText(" Saturday ");
        shadowOf(activity).clickMenuItem(R.id.salva_scaletta_button);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The result carries the whole Setlist as a serializable extra, and notes are kept as
        // loaded.
        Setlist edited = (Setlist) shadowOf(activity).getResultIntent().getSerializableExtra("EXTRA_SETLIST");
        assertEquals("Saturday", edited.name);
        assertEquals("club", edited.notes);
    }

    @Test
    public void refusesABlankTitle() {
        EditSetlistActivity activity = open(setlist("Friday", null));
        // A title of spaces only counts as blank: the editor stays open with an error.
        activity.titleInput.setText("  ");
        shadowOf(activity).clickMenuItem(R.id.salva_scaletta_button);
        assertFalse(activity.isFinishing());
        assertNotNull(activity.titleInput.getError());
    }

    @Test
    public void asksBeforeLeavingWithChanges() {
        int id = setlist("Friday", null);
        EditSetlistActivity activity = open(id);
        activity.onBackPressed();
        // With no change, back finishes at once.
        assertTrue(activity.isFinishing());

        activity = open(id);
        activity.descriptionInput.setText("late");
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        press(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(activity.isFinishing());
        // Discarding closes with RESULT_CANCELED, so the caller gets no edited setlist.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
    }
}
