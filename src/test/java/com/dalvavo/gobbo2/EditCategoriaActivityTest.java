/*
 * Tests EditCategoriaActivity. editor opens it for a category id (0 for a new one) and waits until
 * the activity has loaded both its category holder and the list of categories. After that, the
 * tests edit the fields and use the toolbar menu, dialogs and back. They check the stored rows
 * through storedCategory, which drains the write executor before reading.
 */
package com.dalvavo.gobbo2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.chip.Chip;
import com.larswerkman.holocolorpicker.ColorPicker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.setlist2.ColorPickerDialogFragment;
import model.Category;

/** The category editor: create, edit, colour dialog, delete, leaving with changes, name rules. */
@RunWith(RobolectricTestRunner.class)
public class EditCategoriaActivityTest extends AppTest {
    private static int category(String name, boolean locked, int songs) {
        // Every category here gets the same colour, so the colour test knows what the dialog
        // should start from.
        return category(name, null, 0xFF112233, locked, songs);
    }

    private static EditCategoriaActivity editor(int id) {
        Intent intent = new Intent(app(), EditCategoriaActivity.class).putExtra("EXTRA_CATEGORIA_ID", id);
        EditCategoriaActivity a = launch(EditCategoriaActivity.class, intent).get();
        // Both values arrive from the database through the main looper; using the form before then
        // would act on an empty editor.
        waitFor(() -> a.categoryHolder != null && a.categories != null);
        return a;
    }

    @Test
    public void createsCategoryWithNameAndNote() {
        EditCategoriaActivity a = editor(0);
        // Id 0 opens an empty editor titled for a new category.
        assertEquals(a.getString(R.string.new_category), ((MaterialToolbar) a.findViewById(R.id.toolbar_edit_categoria)).getTitle());
        a.nameInput.setText("Rock");
        a.descriptionInput.setText("loud");
        shadowOf(a).clickMenuItem(R.id.action_save);
        Category c = storedCategory("Rock");
        assertEquals("loud", c.description);
        // A category saved without picking a colour gets the app's default category colour.
        assertEquals(a.getColor(R.color.default_category_color), c.color);
        assertTrue(a.isFinishing());
    }

    @Test
    public void editsStoredCategoryKeepingItsLock() {
        int id = category("Rock", true, 0);
        EditCategoriaActivity a = editor(id);
        assertEquals("Rock", a.nameInput.getText().toString());
        a.nameInput.setText("Hard rock");
        shadowOf(a).clickMenuItem(R.id.action_save);
        Category c = storedCategory("Hard rock");
        assertEquals(id, c.id);
        assertTrue(c.locked);
        // Saving renames the same row: the id stays, the lock is kept, and no row remains under
        // the old name.
        assertNull(storedCategory("Rock"));
    }

    @Test
    public void endIconOpensColourDialogWhosePreviewFollowsAndOkHandsTheColourBack() {
        int id = category("Rock", false, 0);
        EditCategoriaActivity a = editor(id);
        // The end icon of the name field opens the colour dialog, which starts from the category's
        // current colour.
        a.nameInputLayout.findViewById(com.google.android.material.R.id.text_input_end_icon).performClick();
        idle();
        ColorPickerDialogFragment f = (ColorPickerDialogFragment) a.getSupportFragmentManager().findFragmentByTag("ColorPickerDialog");
        assertEquals(0xFF112233, f.backgroundTint);
        AlertDialog dialog = (AlertDialog) f.getDialog();
        ColorPicker picker = dialog.findViewById(R.id.picker);
        picker.setColor(0xFF00C000);
        // The chip is compared with the colour the picker reports after setColor, not with the
        // requested value.
        int picked = picker.getColor();
        Chip chip = dialog.findViewById(R.id.cpd_chip_body);
        assertEquals(picked, chip.getChipBackgroundColor().getDefaultColor());
        press(dialog, DialogInterface.BUTTON_POSITIVE);
        // OK only hands the colour to the editor's holder; the database changes at the save below.
        assertEquals(picked, a.categoryHolder.category.color);
        shadowOf(a).clickMenuItem(R.id.action_save);
        assertEquals(picked, storedCategory("Rock").color);
    }

    /** The message counts the songs; they stay, with no category, and the category goes. */
    @Test
    public void deleteAsksThenRemovesCategoryAndFreesItsSongs() {
        int id = category("Rock", false, 2);
        int other = category("Jazz", false, 1);
        EditCategoriaActivity a = editor(id);
        shadowOf(a).clickMenuItem(R.id.action_delete);
        AlertDialog dialog = (AlertDialog) latestDialog();
        // The delete message is formatted with the number of the category's songs, here 2.
        assertEquals(a.getString(R.string.delete_category_message, 2),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        press(dialog, DialogInterface.BUTTON_POSITIVE);
        assertNull(storedCategory("Rock"));
        // Songs counted by categoryId: 0 means no category. The other category's song must keep
        // its own.
        int free = 0, jazz = 0;
        for (model.SongItem s : value(db().songDao().getAllSongItems())) {
            if (s.song.categoryId == 0) free++;
            if (s.song.categoryId == other) jazz++;
        }
        assertEquals(2, free);
        assertEquals(1, jazz);
        assertTrue(a.isFinishing());
    }

    @Test
    public void leavingWithUnsavedChangesAsksFirst() {
        int id = category("Rock", false, 0);
        EditCategoriaActivity a = editor(id);
        a.getOnBackPressedDispatcher().onBackPressed();
        // With nothing changed, back finishes at once without a dialog.
        assertTrue(a.isFinishing());  // nothing changed: closes at once

        a = editor(id);
        a.descriptionInput.setText("loud");
        a.getOnBackPressedDispatcher().onBackPressed();
        assertFalse(a.isFinishing());
        press(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(a.isFinishing());
        // The negative button closes without saving, so the description stays null.
        assertNull(storedCategory("Rock").description);

        a = editor(id);
        a.descriptionInput.setText("loud");
        a.getOnBackPressedDispatcher().onBackPressed();
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals("loud", storedCategory("Rock").description);
    }

    /** A name is required; a new category may not take an existing name, in any case. */
    @Test
    public void saveRefusesEmptyNameAndNewDuplicateName() {
        category("Rock", false, 0);
        EditCategoriaActivity a = editor(0);
        shadowOf(a).clickMenuItem(R.id.action_save);
        // An empty name shows the required-field error and saves nothing.
        assertEquals(a.getString(R.string.field_required), a.nameInput.getError().toString());
        // "ROCK" differs from the stored "Rock" only in case, and is refused as a duplicate.
        a.nameInput.setText("ROCK");
        shadowOf(a).clickMenuItem(R.id.action_save);
        assertEquals(a.getString(R.string.unique_name_required), a.nameInput.getError().toString());
        assertFalse(a.isFinishing());
        assertEquals(1, value(db().categoryDao().getAll()).size());
        assertNotNull(storedCategory("Rock"));
    }
}
