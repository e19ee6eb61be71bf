/*
 * Exercises the setlists tab of MainActivity under Robolectric, against a database seeded through
 * AppTest helpers: row contents, search, sort, the intents from tap, edit and the new button,
 * duplicate and delete, and the lock past the free limit. Each test seeds setlists first and then
 * calls openTab, which picks the drawer item and polls until the fragment has loaded. The helper
 * menu long-presses a row and hands the chosen context item to the activity. Rows show newest
 * first by default, so row 0 is the last setlist seeded. setlists() yields name:flag strings whose
 * flag follows the lock badge, and rows(id) yields songId@position strings.
 */
package app.setlist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.Window;

import androidx.recyclerview.widget.RecyclerView;

import com.dalvavo.gobbo2.AppTest;
import com.dalvavo.gobbo2.BillingActivity;
import com.dalvavo.gobbo2.MainActivity;
import com.dalvavo.gobbo2.R;
import com.dalvavo.gobbo2.SetlistActivity;
import com.android.billingclient.api.BillingClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SetlistFragmentTest extends AppTest {
    MainActivity main;

    /** MainActivity with the setlists tab chosen in its drawer. */
    SetlistFragment openTab() {
        // Stored in the field because list() and menu() read it, so every test calls openTab
        // before using either.
        main = launch(MainActivity.class).get();
        choose(main, R.id.nav_setlists);
        // The drawer choice does not place the fragment under the tag scalette at once, so the
        // lookup is polled before the cast.
        waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("scalette") != null);
        SetlistFragment fragment = (SetlistFragment) main.getSupportFragmentManager().findFragmentByTag("scalette");
        // allSetlists and rows start null and are set later, so reading the list before both exist
        // would find no rows.
        waitFor(() -> fragment.allSetlists != null && fragment.rows != null);
        return fragment;
    }

    RecyclerView list() {
        return main.findViewById(R.id.setlist_recycler_view);
    }

    /** Long-presses a row, then picks an item of its context menu. */
    void menu(int row, int itemId) {
        // The names returned here are discarded; the call only runs before getChildAt reaches into
        // the rows.
        texts(list(), R.id.setlist_name);
        list().getChildAt(row).performLongClick();
        // The item is delivered straight to the activity with the context-menu feature id, the
        // path the framework uses for a context menu choice.
        main.onMenuItemSelected(Window.FEATURE_CONTEXT_MENU, new RoboMenuItem(itemId));
    }

    @Test
    public void rowsShowNameTotalDurationAndLock() {
        int a = song("A", "3:30"), b = song("B", "2:00");
        // Arguments are the name, the notes, then songId and position pairs.
        setlist("First", "club", a, 1, b, 2);
        setlist("Second", null, b, 1);
        setlist("Third", null);
        openTab();
        // Third is the third setlist, so it is the one given lock flag 1; the test waits until
        // that flag is written.
        waitFor(() -> setlists().contains("Third:1"));
        // Durations are summed per setlist, in newest-first order: Third has no songs (00:00:00),
        // Second has B (2:00), First has A plus B, 3:30 + 2:00 = 00:05:30.
        waitFor(() -> texts(list(), R.id.setlist_details).equals(Arrays.asList("00:00:00", "00:02:00", "00:05:30")));
        assertEquals(Arrays.asList("Third", "Second", "First"), texts(list(), R.id.setlist_name));
        List<Integer> badges = new ArrayList<>();
        for (int i = 0; i < 3; i++) badges.add(list().getChildAt(i).findViewById(R.id.badgeLayout).getVisibility());
        // Only the locked Third shows its badge.
        assertEquals(Arrays.asList(View.VISIBLE, View.GONE, View.GONE), badges);
    }

    @Test
    public void searchKeepsTheSetlistsWhoseNameOrNotesMatch() {
        setlist("Friday LIVE", null);
        setlist("Wedding", "live band");
        setlist("Rehearsal", null);
        SetlistFragment fragment = openTab();
        fragment.searchView.setQuery("Live", false);
        // "Live" matches Friday LIVE by its name regardless of case and Wedding by its notes;
        // Rehearsal is dropped, and the newest-first order puts Wedding ahead.
        assertEquals(Arrays.asList("Wedding", "Friday LIVE"), texts(list(), R.id.setlist_name));
    }

    @Test
    public void sortOrdersByDateOrNameInEitherDirection() {
        setlist("b", null);
        setlist("C", null);
        setlist("a", null);
        SetlistFragment fragment = openTab();
        assertEquals("Date added", main.sortSpinner.getItemAtPosition(0));
        // The default is Date added, descending, so b, C, a seeded in that order show as a, C, b.
        assertEquals(Arrays.asList("a", "C", "b"), texts(list(), R.id.setlist_name));
        main.ascendingButton.performClick();
        assertEquals(Arrays.asList("b", "C", "a"), texts(list(), R.id.setlist_name));
        main.sortSpinner.setSelection(1);
        assertEquals("Name", main.sortSpinner.getSelectedItem());
        // The Name field keeps the ascending direction and ignores case, giving a, b, C rather
        // than C, a, b.
        assertEquals(Arrays.asList("a", "b", "C"), texts(list(), R.id.setlist_name));
        main.descendingButton.performClick();
        assertEquals(Arrays.asList("C", "b", "a"), texts(list(), R.id.setlist_name));
        // Stored as field index then direction: Name is field 1, and descending is recorded as 0.
        assertEquals("1;0", fragment.sortPreference);
    }

    @Test
    public void theNewButtonOpensANewSetlistInEditModeWhoseSaveJoinsTheList() {
        openTab();
        main.findViewById(R.id.new_setlist_fab).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(SetlistActivity.class.getName(), intent.getComponent().getClassName());
        // An id of 0 stands for a new setlist, and the EXTRA_SETLIST_MODIFICA flag opens it in
        // edit mode.
        assertEquals(0, intent.getIntExtra("EXTRA_SETLIST_ID", -1));
        assertTrue(intent.getBooleanExtra("EXTRA_SETLIST_MODIFICA", false));
        SetlistActivity setlist = launch(SetlistActivity.class, intent).get();
        assertEquals(View.VISIBLE, setlist.editPanel.getVisibility());
        setlist.nameInput.setText("Saturday gig");
        shadowOf(setlist).clickMenuItem(R.id.menu_scaletta_save);
        // The save in the second activity reaches the list in main, where it becomes the only row.
        waitFor(() -> texts(list(), R.id.setlist_name).equals(Arrays.asList("Saturday gig")));
    }

    @Test
    public void tapOpensTheSetlist() {
        int id = setlist("Friday", null);
        openTab();
        texts(list(), R.id.setlist_name);
        list().getChildAt(0).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(SetlistActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(id, intent.getIntExtra("EXTRA_SETLIST_ID", -1));
    }

    @Test
    public void editOpensTheSetlistInEditMode() {
        int id = setlist("Friday", null);
        openTab();
        menu(0, R.id.action_edit_setlist);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(SetlistActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(id, intent.getIntExtra("EXTRA_SETLIST_ID", -1));
        assertTrue(intent.getBooleanExtra("EXTRA_SETLIST_MODIFICA", false));
    }

    @Test
    public void duplicateCopiesTheSetlistWithItsRows() {
        int a = song("A", "1:00"), b = song("B", "1:00");
        int id = setlist("Friday", "club", b, 1, a, 2);
        openTab();
        menu(0, R.id.action_duplicate_setlist);
        // Duplicating waits for the dialog's confirmation.
        press(DialogInterface.BUTTON_POSITIVE);
        // the copy, made on its own thread, ends with a toast
        waitFor(() -> main.getString(R.string.done).equals(ShadowToast.getTextOfLatestToast()));
        // The copy takes the next id, id + 1, and carries both of the song rows.
        waitFor(() -> setlists().size() == 2 && rows(id + 1).size() == 2);
        // Both keep the name, and neither is locked with only two setlists.
        assertEquals(Arrays.asList("Friday:0", "Friday:0"), setlists());
        assertEquals(rows(id), rows(id + 1));
    }

    @Test
    public void deleteRemovesTheSetlistAndItsRowsAfterConfirmation() {
        int a = song("A", "1:00");
        int keep = setlist("Keep", null, a, 1);
        int gone = setlist("Gone", null, a, 1, a, 2);
        openTab();
        menu(0, R.id.action_delete_setlist);
        // Nothing is deleted before the positive button; row 0 is Gone, the newest.
        assertEquals(2, setlists().size());
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals(Arrays.asList("Keep:0"), setlists());
        assertEquals(Arrays.asList(), rows(gone));
        // The rows of Keep are untouched, and only the rows of Gone are removed.
        assertEquals(Arrays.asList(a + "@1"), rows(keep));
    }

    @Test
    public void aLockedSetlistOpensBillingInsteadOfTheSetlist() {
        setlist("First", null);
        setlist("Second", null);
        setlist("Third", null);
        openTab();
        // The lock flag and the badge are written at separate times, so the test waits for both
        // before tapping.
        waitFor(() -> setlists().contains("Third:1") && list().getChildAt(0).findViewById(R.id.badgeLayout).getVisibility() == View.VISIBLE);
        list().getChildAt(0).performClick();
        assertEquals(BillingActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        menu(0, R.id.action_edit_setlist);
        // Both a tap and the edit action divert to BillingActivity while the setlist is locked.
        assertEquals(BillingActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theFreeLimitLocksTheSetlistsPastItAsTheyComeAndGo() {
        setlist("First", null);
        setlist("Second", null);
        openTab();
        menu(0, R.id.action_duplicate_setlist);
        press(DialogInterface.BUTTON_POSITIVE);
        waitFor(() -> main.getString(R.string.done).equals(ShadowToast.getTextOfLatestToast()));
        waitFor(() -> setlists().size() == 3);
        // The copy is the third setlist, so it is the one locked.
        assertEquals(Arrays.asList("First:0", "Second:0", "Second:1"), setlists());
        waitFor(() -> texts(list(), R.id.setlist_name).size() == 3);
        // Row 2 is First, the oldest. Deleting it leaves two setlists, so the copy loses its lock.
        menu(2, R.id.action_delete_setlist);
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals(Arrays.asList("Second:0", "Second:0"), setlists());
    }

    @Test
    public void premiumUnlocksEverySetlist() throws Exception {
        setlist("First", null);
        setlist("Second", null);
        setlist("Third", null);
        // The locks are applied beforehand so that Third starts locked; opening the tab with the
        // purchase in place must then clear every flag.
        onDb(() -> db().setlistDao().applyLocks());
        BillingClient.setPurchasesForTesting(app(), Collections.singletonList(purchase("t", 0)));
        openTab();
        assertEquals(Arrays.asList("First:0", "Second:0", "Third:0"), setlists());
    }
}
