package com.dalvavo.gobbo2;

import static com.dalvavo.gobbo2.db.DatabaseTest.offMain;
import static com.dalvavo.gobbo2.db.DatabaseTest.value;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.dalvavo.gobbo2.db.Gobbo2Database;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.chip.Chip;
import com.larswerkman.holocolorpicker.ColorPicker;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.CyclicBarrier;
import java.util.concurrent.TimeUnit;

import app.setlist2.ColorPickerDialogFragment;
import model.Category;
import model.Song;

/** The category editor: create, edit, colour dialog, delete, leaving with changes, name rules. */
@RunWith(RobolectricTestRunner.class)
public class EditCategoriaActivityTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private Gobbo2Database db;

    /** Opened here first: the ViewModels' factory keeps the application of the first test. */
    @Before
    public void open() {
        db = Gobbo2Database.getDatabase(context);
    }

    @After
    public void close() {
        Gobbo2Database.instance.close();
        Gobbo2Database.instance = null;
    }

    private int category(String name, boolean locked, int songs) {
        Category c = new Category();
        c.name = name;
        c.locked = locked;
        c.color = 0xFF112233;
        offMain(() -> db.categoryDao().insert(c));
        int id = stored(name).id;
        for (int i = 0; i < songs; i++) {
            Song s = new Song();
            s.title = name + i;
            s.categoryId = id;
            offMain(() -> db.songDao().insert(s));
        }
        return id;
    }

    private EditCategoriaActivity editor(int id) {
        Intent intent = new Intent(context, EditCategoriaActivity.class).putExtra("EXTRA_CATEGORIA_ID", id);
        EditCategoriaActivity a = Robolectric.buildActivity(EditCategoriaActivity.class, intent).setup().get();
        long end = System.currentTimeMillis() + 5000;
        while ((a.categoryHolder == null || a.categories == null) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        return a;
    }

    /** The stored category of that name, once the app's writes queued so far are done. */
    private Category stored(String name) {
        CyclicBarrier all = new CyclicBarrier(5);  // the executor's 4 threads and this one
        for (int i = 0; i < 4; i++) Gobbo2Database.databaseExecutor.execute(() -> await(all));
        await(all);
        for (Category c : value(db.categoryDao().getAll())) if (c.name.equals(name)) return c;
        return null;
    }

    private static void await(CyclicBarrier barrier) {
        try {
            barrier.await(5, TimeUnit.SECONDS);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private static AlertDialog latestDialog() {
        shadowOf(Looper.getMainLooper()).idle();
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /** Clicks a dialog button; the dialog hands the click to its listener through the looper. */
    private static void press(AlertDialog dialog, int which) {
        dialog.getButton(which).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void createsCategoryWithNameAndNote() {
        EditCategoriaActivity a = editor(0);
        assertEquals(a.getString(R.string.new_category), ((MaterialToolbar) a.findViewById(R.id.toolbar_edit_categoria)).getTitle());
        a.nameInput.setText("Rock");
        a.descriptionInput.setText("loud");
        shadowOf(a).clickMenuItem(R.id.action_save);
        Category c = stored("Rock");
        assertEquals("loud", c.description);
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
        Category c = stored("Hard rock");
        assertEquals(id, c.id);
        assertTrue(c.locked);
        assertNull(stored("Rock"));
    }

    @Test
    public void endIconOpensColourDialogWhosePreviewFollowsAndOkHandsTheColourBack() {
        int id = category("Rock", false, 0);
        EditCategoriaActivity a = editor(id);
        a.nameInputLayout.findViewById(com.google.android.material.R.id.text_input_end_icon).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ColorPickerDialogFragment f = (ColorPickerDialogFragment) a.getSupportFragmentManager().findFragmentByTag("ColorPickerDialog");
        assertEquals(0xFF112233, f.backgroundTint);
        AlertDialog dialog = (AlertDialog) f.getDialog();
        ColorPicker picker = dialog.findViewById(R.id.picker);
        picker.setColor(0xFF00C000);
        int picked = picker.getColor();
        Chip chip = dialog.findViewById(R.id.cpd_chip_body);
        assertEquals(picked, chip.getChipBackgroundColor().getDefaultColor());
        press(dialog, DialogInterface.BUTTON_POSITIVE);
        assertEquals(picked, a.categoryHolder.category.color);
        shadowOf(a).clickMenuItem(R.id.action_save);
        assertEquals(picked, stored("Rock").color);
    }

    /** The message counts the songs; they stay, with no category, and the category goes. */
    @Test
    public void deleteAsksThenRemovesCategoryAndFreesItsSongs() {
        int id = category("Rock", false, 2);
        int other = category("Jazz", false, 1);
        EditCategoriaActivity a = editor(id);
        shadowOf(a).clickMenuItem(R.id.action_delete);
        AlertDialog dialog = latestDialog();
        assertEquals(a.getString(R.string.delete_category_message, 2),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        press(dialog, DialogInterface.BUTTON_POSITIVE);
        assertNull(stored("Rock"));
        int free = 0, jazz = 0;
        for (model.SongItem s : value(db.songDao().getAllSongItems())) {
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
        assertTrue(a.isFinishing());  // nothing changed: closes at once

        a = editor(id);
        a.descriptionInput.setText("loud");
        a.getOnBackPressedDispatcher().onBackPressed();
        assertFalse(a.isFinishing());
        press(latestDialog(), DialogInterface.BUTTON_NEGATIVE);
        assertTrue(a.isFinishing());
        assertNull(stored("Rock").description);

        a = editor(id);
        a.descriptionInput.setText("loud");
        a.getOnBackPressedDispatcher().onBackPressed();
        press(latestDialog(), DialogInterface.BUTTON_POSITIVE);
        assertEquals("loud", stored("Rock").description);
    }

    /** A name is required; a new category may not take an existing name, in any case. */
    @Test
    public void saveRefusesEmptyNameAndNewDuplicateName() {
        category("Rock", false, 0);
        EditCategoriaActivity a = editor(0);
        shadowOf(a).clickMenuItem(R.id.action_save);
        assertEquals(a.getString(R.string.field_required), a.nameInput.getError().toString());
        a.nameInput.setText("ROCK");
        shadowOf(a).clickMenuItem(R.id.action_save);
        assertEquals(a.getString(R.string.unique_name_required), a.nameInput.getError().toString());
        assertFalse(a.isFinishing());
        assertEquals(1, value(db.categoryDao().getAll()).size());
        assertNotNull(stored("Rock"));
    }
}
