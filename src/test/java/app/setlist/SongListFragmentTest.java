/*
 * Exercises the Songs tab of MainActivity under Robolectric: how rows show each field, search,
 * sorting by every spinner field, the category filter and its saved state, the selection action
 * mode, the new-song button and PDF import with its progress, stop button and free limit. Songs,
 * categories and setlists are seeded through AppTest helpers before startMain, which waits until
 * the list has loaded. shown reads the adapter's order, while row and card lay the RecyclerView
 * out so that real item views can be clicked. act long-presses a song to start the action mode and
 * runs one of its items, and importPdfs walks through the category dialog and a stubbed document
 * picker.
 */
package app.setlist;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipData;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalvavo.gobbo2.AppTest;
import com.dalvavo.gobbo2.EditSongActivity;
import com.dalvavo.gobbo2.MainActivity;
import com.dalvavo.gobbo2.R;
import com.google.android.material.chip.Chip;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import app.backup.CategoryList;
import app.backup.PrefsUtil;
import app.setlist2.SearchFilterDialogFragment;
import app.setlist2.SetlistPickerDialog;
import app.setlist2.CategoryPickerDialog;
import model.SetlistRow;
import model.Song;
import model.SongItem;

/** The Songs tab of MainActivity: the list, search, sort, category filter, selection and import. */
@RunWith(RobolectricTestRunner.class)
public class SongListFragmentTest extends AppTest {
    private static MainActivity startMain() {
        MainActivity main = launch(MainActivity.class).get();
        // Until the songs arrive the list is empty and the empty view hidden.
        waitFor(() -> songs(main).emptyView.getVisibility() == View.VISIBLE || !songs(main).adapter.songs.isEmpty());
        return main;
    }

    private static SongListFragment songs(MainActivity main) {
        return (SongListFragment) main.getSupportFragmentManager().findFragmentByTag("canzoni");
    }

    /** Titles in the order the list's adapter shows them. */
    private static List<String> shown(MainActivity main) {
        List<String> titles = new ArrayList<>();
        for (SongItem item : songs(main).adapter.songs) titles.add(item.song.title);
        return titles;
    }

    /** Waits until the list shows the given number of songs. */
    private static void waitShown(MainActivity main, int count) {
        waitFor(() -> songs(main).adapter.songs != null && songs(main).adapter.songs.size() == count);
    }

    /** The row of the list that shows the given title, laid out on a phone-sized screen. */
    private static View row(MainActivity main, String title) {
        RecyclerView list = songs(main).requireView().findViewById(R.id.song_recycler_view);
        // The list is measured and laid out at a fixed 1080 by 1920 size so that RecyclerView
        // creates view holders; without a layout pass findViewHolderForAdapterPosition returns
        // null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        // A title that is not shown gives index -1 and no holder, so the itemView access throws.
        return list.findViewHolderForAdapterPosition(shown(main).indexOf(title)).itemView;
    }

    private static View card(MainActivity main, String title) {
        return row(main, title).findViewById(R.id.container_is_selected);
    }

    /** Long-presses the song's row and taps the action mode's item. */
    private static void act(MainActivity main, String title, int action) {
        // The long-press starts the action mode with this song selected. idle then runs the work
        // that the action posts.
        card(main, title).performLongClick();
        main.actionMode.getMenu().performIdentifierAction(action, 0);
        idle();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void listShowsEachSongsFieldsAndTheEmptyViewWithoutSongs() {
        MainActivity main = startMain();
        assertEquals(View.VISIBLE, songs(main).emptyView.getVisibility());

        int rock = category("Rock", 0xFF336699);
        Song song = song("Volare", "Modugno", "C", "120", "3:10", rock);
        // Set before saving so that the row draws the yellow circle and the lock icon.
        song.pdfStatus = 1;
        song.locked = true;
        save(song);
        waitShown(main, 1);
        assertEquals(View.GONE, songs(main).emptyView.getVisibility());

        View row = row(main, "Volare");
        assertEquals("Volare", text(row, R.id.item_title));
        assertEquals("Modugno", text(row, R.id.text_artist));
        assertEquals("C", text(row, R.id.keysdetail));
        // The categoria view shows the bpm and txt_warning shows the duration.
        assertEquals("120", text(row, R.id.categoria));
        assertEquals("3:10", text(row, R.id.txt_warning));
        assertEquals("Rock", text(row, R.id.category_name));
        assertEquals(R.drawable.circle_yellow, shadowOf(row.findViewById(R.id.background_container).getBackground()).getCreatedFromResId());
        assertEquals(View.VISIBLE, row.findViewById(R.id.container_is_locked).getVisibility());
    }

    private static Song noted(Song song, String note) {
        song.notes = note;
        save(song);
        return song;
    }

    @Test
    public void searchFiltersAsTheUserTypesAndRestoresTheListWhenClosed() {
        song("Volare", "Modugno", "C", "120", "3:10", 0);
        noted(song("Azzurro", "Celentano", "G", "100", "2:50", 0), "estate");
        MainActivity main = startMain();
        waitShown(main, 2);
        MenuItem search = main.toolbar.getMenu().findItem(R.id.action_search);
        search.expandActionView();
        // "celen" matches only the author Celentano.
        songs(main).searchView.setQuery("celen", false);
        assertEquals(Arrays.asList("Azzurro"), shown(main));
        search.collapseActionView();
        assertEquals(2, shown(main).size());
    }

    /** Title, author or note, whatever the case, alone or within the chosen categories (or none). */
    @Test
    public void searchMatchesTitleAuthorOrNoteIgnoringCase() {
        int rock = category("Rock", 0xFF336699);
        song("Volare", "Modugno", "C", "120", "3:10", rock);
        noted(song("Azzurro", "Celentano", "G", "100", "2:50", 0), "Estate al mare");
        song("Caruso", "Dalla", "D", "90", "4:00", rock);
        MainActivity main = startMain();
        waitShown(main, 3);
        main.toolbar.getMenu().findItem(R.id.action_search).expandActionView();
        songs(main).searchView.setQuery("VOLA", false);
        assertEquals(Arrays.asList("Volare"), shown(main));
        songs(main).searchView.setQuery("dAlLa", false);
        assertEquals(Arrays.asList("Caruso"), shown(main));
        songs(main).searchView.setQuery("MARE", false);
        assertEquals(Arrays.asList("Azzurro"), shown(main));
        songs(main).searchView.setQuery("zzz", false);
        assertEquals(View.VISIBLE, songs(main).emptyView.getVisibility());
        // Choosing categories narrows the list together with the search query.
        main.onElementsChosen(new CategoryList(new ArrayList<>(Arrays.asList(rock))));
        songs(main).searchView.setQuery("CAR", false);
        assertEquals(Arrays.asList("Caruso"), shown(main));
        // "No category" (0) chosen: the songs without one.
        songs(main).searchView.setQuery("", false);
        // Category 0 selects the songs with no category, and only Azzurro has none.
        main.onElementsChosen(new CategoryList(new ArrayList<>(Arrays.asList(0))));
        assertEquals(Arrays.asList("Azzurro"), shown(main));
    }

    /**
     * Each field of the spinner, both ways, through the spinner and the direction button; the
     * fields are 0 date added, 1 author, 2 title, 3 bpm (as a number), 4 key, 5 duration (as time),
     * 6 category.
     */
    @Test
    public void sortOrdersByEachFieldOfTheSpinnerInBothDirections() {
        int x = category("X", 1), y = category("Y", 2), z = category("Z", 3);
        song("delta", "Bob", "c", "100", "2:30", z);
        song("Alpha", "dave", "D", "9", "10:00", 0);
        song("charlie", "Carl", "a", "80", "0:45", x);
        song("Bravo", "anna", "B", "120", "4:00", y);
        MainActivity main = startMain();
        waitShown(main, 4);
        // The expected ascending orders. The values compared: author anna, Bob, Carl, dave (case
        // ignored); bpm 9, 80, 100, 120 as numbers rather than text; duration 0:45, 2:30, 4:00,
        // 10:00 as times, so 10:00 comes last; category with none first, then X, Y, Z.
        String[][] ascending = {
                {"delta", "Alpha", "charlie", "Bravo"},
                {"Bravo", "delta", "charlie", "Alpha"},
                {"Alpha", "Bravo", "charlie", "delta"},
                {"Alpha", "charlie", "delta", "Bravo"},
                {"charlie", "Bravo", "delta", "Alpha"},
                {"charlie", "delta", "Bravo", "Alpha"},
                {"Alpha", "charlie", "Bravo", "delta"}};
        // The saved default is field 0, descending: newest first.
        assertEquals(reversed(ascending[0]), shown(main));
        // Each pass starts descending. The first flip gives ascending, the second gives descending
        // again, and the next field keeps that direction.
        for (int field = 0; field < ascending.length; field++) {
            main.sortSpinner.setSelection(field);
            idle();
            flip(main);
            assertEquals("field " + field, Arrays.asList(ascending[field]), shown(main));
            flip(main);
            assertEquals("field " + field, reversed(ascending[field]), shown(main));
        }
    }

    /** Clicks whichever direction button shows. */
    private static void flip(MainActivity main) {
        (main.ascendingButton.getVisibility() == View.VISIBLE ? main.ascendingButton : main.descendingButton).performClick();
    }

    private static List<String> reversed(String[] titles) {
        List<String> list = new ArrayList<>(Arrays.asList(titles));
        Collections.reverse(list);
        return list;
    }

    /** A song without bpm counts as 0; a duration that does not read as m:ss counts as shortest. */
    @Test
    public void sortCountsMissingBpmAsZeroAndUnreadableDurationsAsShortest() {
        song("Long", "A", "C", "5", "1:00", 0);
        song("Colon", "B", "C", null, "5:", 0);
        song("Words", "C", "C", "1", "abc", 0);
        MainActivity main = startMain();
        waitShown(main, 3);
        main.sortSpinner.setSelection(3);
        flip(main);
        // The list sorts ascending by bpm after the flip: Colon's missing bpm counts as 0, ahead
        // of 1 and 5.
        assertEquals(Arrays.asList("Colon", "Words", "Long"), shown(main));
        main.sortSpinner.setSelection(5);
        idle();
        // The direction stays ascending. Long, at 1:00, comes last because "5:" and "abc" both
        // count as shortest; their order between themselves is left unchecked.
        assertEquals("Long", shown(main).get(2));
    }

    /**
     * The filter dialog of the search menu restricts the list to the chosen categories, shows them
     * as chips in the filter bar, is saved and comes back at the next start; a chip's close icon
     * drops its category.
     */
    @Test
    public void categoryFilterRestrictsTheListAndIsSavedForTheNextStart() {
        int rock = category("Rock", 0xFF336699);
        category("Jazz", 0xFF993366);
        song("Volare", "Modugno", "C", "120", "3:10", rock);
        song("Azzurro", "Celentano", "G", "100", "2:50", 0);
        MainActivity main = startMain();
        waitShown(main, 2);
        shadowOf(main).clickMenuItem(R.id.action_filter);
        idle();
        SearchFilterDialogFragment dialog = dialog(main, "SearchFilterDialog");
        // The dialog fills its chips later, so the test waits until all three exist, though only
        // two categories are seeded.
        waitFor(() -> dialog.chipGroup.getChildCount() == 3);
        dialog.chipGroup.findViewWithTag(rock).performClick();
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals(Arrays.asList("Volare"), shown(main));
        assertEquals(View.VISIBLE, main.searchLayout.getVisibility());
        assertEquals(1, main.chipGroup.getChildCount());

        // A fresh activity must read the filter back from saved preferences.
        MainActivity again = startMain();
        waitShown(again, 1);
        assertEquals(Arrays.asList("Volare"), shown(again));
        Chip chip = (Chip) again.chipGroup.getChildAt(0);
        // The chip shows the category name and its song count.
        assertEquals("Rock (1)", chip.getText().toString());
        chip.performCloseIconClick();
        assertEquals(2, shown(again).size());
        // Dropping the last chip also empties the saved list of categories.
        assertEquals(Collections.emptyList(), PrefsUtil.getSavedCategories(again));
    }

    @Test
    public void selectionActionModeWritesEachActionToTheDatabase() {
        int rock = category("Rock", 0xFF336699);
        Song volare = song("Volare", "Modugno", "C", "120", "3:10", 0);
        Song azzurro = song("Azzurro", "Celentano", "G", "100", "2:50", rock);
        Song caruso = song("Caruso", "Dalla", "D", "90", "4:00", 0);
        int gigId = setlist("Gig", null, caruso.id, 4);
        MainActivity main = startMain();
        waitShown(main, 3);

        // Add to setlist: the two selected songs follow the setlist's last position (4).
        card(main, "Volare").performLongClick();
        card(main, "Azzurro").performClick();
        // The title counts the selected songs.
        assertEquals("2", main.actionMode.getTitle().toString());
        main.actionMode.getMenu().performIdentifierAction(R.id.action_plus_setlist, 0);
        SetlistPickerDialog picker = dialog(main, "SceltaSetlistDialog");
        waitFor(() -> picker.rows != null && picker.chipGroup.getChildCount() == 1);
        picker.chipGroup.findViewWithTag(gigId).performClick();
        press(DialogInterface.BUTTON_POSITIVE);
        List<SetlistRow> rows = value(db().setlistDao().getAllRows());
        assertEquals(3, rows.size());
        // Row 0 is Caruso at position 4, so the two added songs get positions 5 and 6, in
        // selection order.
        assertEquals(Arrays.asList(volare.id, 5, azzurro.id, 6), Arrays.asList(rows.get(1).songId, rows.get(1).position, rows.get(2).songId, rows.get(2).position));

        // Assign a category, then remove it (confirmed).
        act(main, "Caruso", R.id.action_add_to_category);
        CategoryPickerDialog categories = dialog(main, "SceltaCategoriaDialog");
        waitFor(() -> categories.chipGroup.getChildCount() == 1);
        // Rock is the only category, so it is the only chip.
        categories.chipGroup.getChildAt(0).performClick();
        press(DialogInterface.BUTTON_POSITIVE);
        waitFor(() -> stored(caruso.id).categoryId == rock);
        act(main, "Azzurro", R.id.action_remove_from_category);
        press(DialogInterface.BUTTON_POSITIVE);
        // Removing the category, once confirmed, resets the song's categoryId to 0.
        waitFor(() -> stored(azzurro.id).categoryId == 0);

        // Select all, then edit the one selected song.
        act(main, "Volare", R.id.action_select_all);
        assertEquals("3", main.actionMode.getTitle().toString());
        // Ending the mode clears the selection, so the edit that follows acts on Caruso alone.
        main.actionMode.finish();
        act(main, "Caruso", R.id.edit);
        Intent edit = shadowOf(main).getNextStartedActivity();
        assertEquals(EditSongActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals(caruso.id, edit.getIntExtra("EXTRA_SONG_ID", -1));

        // Delete (confirmed): the song and its setlist row go.
        act(main, "Volare", R.id.action_delete_songs);
        press(DialogInterface.BUTTON_POSITIVE);
        waitShown(main, 2);
        // Volare's setlist row goes with the song, leaving two of the three rows.
        assertEquals(2, value(db().setlistDao().getAllRows()).size());
    }

    @Test
    public void extendedButtonOpensTheEditorForANewSong() {
        MainActivity main = startMain();
        songs(main).requireView().findViewById(R.id.extended_fab).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(EditSongActivity.class.getName(), next.getComponent().getClassName());
        // An id of 0 asks the editor for a new song.
        assertEquals(0, next.getIntExtra("EXTRA_SONG_ID", -1));
    }

    /**
     * Import PDFs: the category, then the picker; a song is made of each file, in that category,
     * with the file as its PDF, while the overlay shows the progress; its stop button ends the
     * import after the file being copied.
     */
    @Test
    public void pdfImportMakesASongOfEachFileShowingProgressUntilStopped() throws Exception {
        int rock = category("Rock", 0xFF336699);
        MainActivity main = startMain();
        // copying opens once the second file starts being read; release holds that read until the
        // test has checked the overlay and pressed stop.
        CountDownLatch copying = new CountDownLatch(1);
        CountDownLatch release = new CountDownLatch(1);
        Uri one = pdf("Uno.pdf", new ByteArrayInputStream(new byte[]{1}));
        Uri two = pdf("Due.pdf", new ByteArrayInputStream(new byte[]{2}) {
            @Override
            public synchronized int read(byte[] b, int off, int len) {
                // The stream signals that its read began, then blocks until release, so the import
                // sits partway through the second file.
                copying.countDown();
                try {
                    release.await();
                } catch (InterruptedException e) {
                    throw new AssertionError(e);
                }
                return super.read(b, off, len);
            }
        });
        Uri three = pdf("Tre.pdf", new ByteArrayInputStream(new byte[]{3}));
        importPdfs(main, one, two, three);

        // The wait is bounded at ten seconds, so a stalled import fails the test instead of
        // hanging it.
        assertEquals(true, copying.await(10, TimeUnit.SECONDS));
        idle();
        assertEquals(View.VISIBLE, main.loadingLayout.getVisibility());
        // The progress shows the title without its extension and its place in the batch: second of
        // three.
        assertEquals("Due (2/3)", main.progressText.getText().toString());
        main.findViewById(R.id.stop_import_button).performClick();
        // The stream is released only after stop, so the import ends once Due is copied and Tre is
        // never started.
        release.countDown();
        waitFor(() -> main.loadingLayout.getVisibility() == View.GONE);

        List<SongItem> made = value(db().songDao().getAllSongItems());
        assertEquals(2, made.size());
        for (SongItem item : made) {
            assertEquals(rock, item.song.categoryId);
            assertEquals(1, item.song.pdfStatus);
            assertEquals(true, new File(app().getFilesDir(), item.song.id + ".pdf").exists());
        }
        // Songs are made in picker order, and Tre is absent.
        assertEquals(Arrays.asList("Uno", "Due"), Arrays.asList(made.get(0).song.title, made.get(1).song.title));
    }

    /** Imported songs are locked only past the free limit of 16, and only for a new user. */
    @Test
    public void pdfImportLocksOnlyPastTheFreeLimitOfANewUser() {
        category("Rock", 0xFF336699);
        // Fifteen songs take ids 1 to 15, which the queries below rely on.
        for (int i = 1; i <= 15; i++) song("S" + i, null);
        MainActivity main = startMain();
        importPdfs(main, pdf("Uno.pdf", new ByteArrayInputStream(new byte[]{1})), pdf("Due.pdf", new ByteArrayInputStream(new byte[]{2})));
        // Uno is the 16th song and stays within the free limit; Due, the 17th, is locked.
        waitFor(() -> query("SELECT title || ':' || isLocked FROM Song WHERE songId > 15").equals(Arrays.asList("Uno:0", "Due:1")));

        // A user whose database predates PREFERENZE_NEW_USER has no limit.
        PrefsUtil.getPreferences(app()).edit().remove("PREFERENZE_NEW_USER").commit();
        importPdfs(main, pdf("Tre.pdf", new ByteArrayInputStream(new byte[]{3})));
        // Tre, id 18, stays unlocked even though it is past the limit.
        waitFor(() -> query("SELECT title || ':' || isLocked FROM Song WHERE songId > 17").equals(Arrays.asList("Tre:0")));
    }

    /** Import PDFs with the first category: its chip, then the picker hands back the files. */
    private static void importPdfs(MainActivity main, Uri... files) {
        Intent open = new Intent(Intent.ACTION_OPEN_DOCUMENT);
        open.addCategory(Intent.CATEGORY_OPENABLE);
        open.setType("application/pdf");
        ResolveInfo picker = new ResolveInfo();
        picker.activityInfo = new ActivityInfo();
        picker.activityInfo.packageName = "files";
        picker.activityInfo.name = "files.Picker";
        // Registers an activity for the open-document intent, so the package manager resolves it
        // to a picker.
        shadowOf(main.getPackageManager()).addResolveInfoForIntent(open, picker);

        shadowOf(main).clickMenuItem(R.id.action_import_pdf);
        CategoryPickerDialog category = dialog(main, "SceltaCategoriaDialog");
        waitFor(() -> category.chipGroup.getChildCount() == 1);
        // The first chip is the seeded category Rock, which the imported songs take.
        category.chipGroup.getChildAt(0).performClick();
        press(DialogInterface.BUTTON_POSITIVE);
        // Captures the picker request so that the result can be sent back against the same intent.
        ShadowActivity.IntentForResult pick = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, pick.intent.getAction());

        Intent picked = new Intent();
        // The ClipData is built from the first URI and then extended with an item for each
        // remaining file.
        ClipData clip = ClipData.newRawUri("pdf", files[0]);
        for (int i = 1; i < files.length; i++) clip.addItem(new ClipData.Item(files[i]));
        picked.setClipData(clip);
        // Returns the files as a RESULT_OK result, as the picker would.
        shadowOf(main).receiveResult(pick.intent, Activity.RESULT_OK, picked);
    }

    private static Uri pdf(String name, InputStream content) {
        // The file name, minus its .pdf extension, becomes the song's title: Uno.pdf gives Uno.
        Uri uri = Uri.parse("content://files/" + name);
        shadowOf(app().getContentResolver()).registerInputStream(uri, content);
        return uri;
    }
}
