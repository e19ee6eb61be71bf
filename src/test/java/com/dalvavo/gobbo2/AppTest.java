/*
 * Base class of the app's Robolectric tests. openDatabase runs before each test and closeAll after
 * it; between them, helpers move work between the main looper (idle, idleFor, waitFor) and the
 * database's write executor (onDb, drain). value and query wait on both sides, so a test reads
 * what was written. The row builders go through the DAOs on that executor, in the order the app
 * would use. Two pieces of state are shared across tests: the static launched list and
 * Gobbo2Database.instance, and both are reset at each end of a test.
 */
package com.dalvavo.gobbo2;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.Purchase;
import com.dalvavo.gobbo2.db.Gobbo2Database;
import com.google.android.material.navigation.NavigationView;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.function.BooleanSupplier;

import app.backup.PrefsUtil;
import model.Category;
import model.Setlist;
import model.SetlistRow;
import model.Song;
import prefs.EncryptedPrefs;

/**
 * What every test shares: its database, its activities, waiting for the app's background work,
 * reading the screen, and the rows the tests start from.
 *
 * <p>Robolectric runs all tests in one JVM with a new Application each, but static state outlives a
 * test:
 * <ul>
 * <li>{@code Gobbo2Database.instance}. {@link #openDatabase()} opens the database of this test's
 * Application and waits for the Preferenze row that its creation's first-run task
 * ({@code app.startup.StartupTask}, on its own thread) stores: run later, that task would overwrite
 * the row or open a closed database again. {@link #closeAll()} runs what is queued on the write
 * executor, closes the database and clears the instance.</li>
 * <li>androidx's AndroidViewModelFactory keeps the first test's Application, so the view models ask
 * {@code getDatabase(firstApp)}: the instance opened here answers them.</li>
 * <li>AppCompatDelegate keeps every activity that was not destroyed and recreates them all when the
 * night mode changes (each Application sets it at start). So activities are started through
 * {@link #launch} and destroyed after the test.</li>
 * </ul>
 */
public abstract class AppTest {
    /** How long to wait for Room and the app's threads. */
    private static final long TIMEOUT_MS = 10_000;

    /**
     * Every controller started through launch, in start order. closeAll closes them in reverse, so
     * a screen goes before the one that opened it. The list is cleared at both ends of each test.
     */
    private static final List<ActivityController<?>> launched = new ArrayList<>();

    @Before
    public final void openDatabase() {
        // An instance still left from an earlier test is drained and closed first, so db() below
        // does not find it.
        if (Gobbo2Database.instance != null) closeDatabase();
        launched.clear();
        db();
        // The check reads through onDb, so it also waits for any write queued on the executor
        // ahead of it. Each round idles the main looper in between.
        waitFor(() -> onDb(() -> db().preferenzeDao().get()) != null);
    }

    @After
    public final void closeAll() {
        // A cleanup step that fails does not stop the others; only the first failure is rethrown
        // at the end, and later ones are dropped.
        List<RuntimeException> failures = new ArrayList<>();
        // what the test's last step posted runs while its screens are still there
        attempt(AppTest::idle, failures);
        for (int i = launched.size() - 1; i >= 0; i--) attempt(launched.get(i)::close, failures);
        launched.clear();
        // This second idle runs what the destroyed activities posted, while the database is still
        // open.
        attempt(AppTest::idle, failures);
        // closeDatabase runs outside attempt, so an exception from it ends the cleanup at once.
        // Its own finally still clears the instance.
        closeDatabase();
        if (!failures.isEmpty()) throw failures.get(0);
    }

    /** Runs one step of the cleanup; a failure is kept for the end, so that the next steps still run. */
    private static void attempt(Runnable step, List<RuntimeException> failures) {
        try {
            step.run();
        } catch (RuntimeException e) {
            failures.add(e);
        }
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    public static Gobbo2Database db() {
        return Gobbo2Database.getDatabase(app());
    }

    /** Runs what is queued on the write executor, then closes the database and clears the instance. */
    public static void closeDatabase() {
        // The finally closes and clears the instance even when draining the queue fails, so the
        // next test always opens a fresh database.
        try {
            drain();
        } finally {
            if (Gobbo2Database.instance != null) Gobbo2Database.instance.close();
            Gobbo2Database.instance = null;
        }
    }

    // ---- activities and the main looper

    /** Starts the activity (create, start, resume, visible); it is destroyed after the test. */
    public static <T extends Activity> ActivityController<T> launch(Class<T> type) {
        return launch(type, null);
    }

    public static <T extends Activity> ActivityController<T> launch(Class<T> type, Intent intent) {
        // The controller is recorded before setup, so an activity whose setup throws is still
        // closed after the test.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent);
        launched.add(controller);
        return controller.setup();
    }

    /** Runs the main-looper tasks that are due. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the given time pass on the main looper, running what falls due (layout frames, delays). */
    public static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Runs the main looper, letting time pass, until the condition holds (Room and the app's
     * threads deliver to it); fails after {@value #TIMEOUT_MS} ms.
     */
    public static void waitFor(BooleanSupplier condition) {
        // The deadline is wall-clock time, because the background threads run in real time. Each
        // round advances the looper's own clock by 10 ms and then checks. A condition that already
        // holds still costs one 10 ms step of looper time.
        long end = System.currentTimeMillis() + TIMEOUT_MS;
        while (true) {
            idleFor(10);
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("condition not reached in " + TIMEOUT_MS + " ms");
            try {
                // The short sleep gives Room's and the app's threads real time to post their
                // results before the next round.
                Thread.sleep(2);
            } catch (InterruptedException e) {
                // An interrupt fails the test instead of letting it go on.
                throw new AssertionError(e);
            }
        }
    }

    // ---- the database

    /** Runs a call on the app's write executor, as the app runs its writes, and waits for it. */
    public static <T> T onDb(Callable<T> call) {
        try {
            // get blocks the test thread until the call has run. Any exception from the call comes
            // back wrapped and fails the test as an AssertionError.
            return Gobbo2Database.databaseExecutor.submit(call).get();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    public static void onDb(Runnable call) {
        // Wraps the Runnable as a Callable that returns null.
        onDb(() -> {
            call.run();
            return null;
        });
    }

    /** Waits until every write queued so far has run: the executor has one thread and keeps their order. */
    public static void drain() {
        // An empty task: tasks run one at a time in submit order, so once it returns, every
        // earlier task has finished.
        onDb(() -> null);
    }

    /** The first value a Room LiveData delivers (from its own thread, through the main looper). */
    public static <T> T value(LiveData<T> liveData) {
        // The box collects every delivery, but only the first is returned. observeForever needs no
        // lifecycle, and the finally removes the observer even on timeout, so the LiveData does
        // not stay observed into later work.
        List<T> box = new ArrayList<>();
        Observer<T> observer = box::add;
        liveData.observeForever(observer);
        try {
            waitFor(() -> !box.isEmpty());
        } finally {
            liveData.removeObserver(observer);
        }
        return box.get(0);
    }

    /** The rows of a query, once the writes queued so far have run; columns joined by ','. */
    public static List<String> query(String sql, Object... args) {
        // Runs on the write executor, so the read comes after the writes queued before it. Every
        // column is read as a string. A NULL column comes out as the text "null", so a row (3,
        // NULL) gives "3,null".
        return onDb(() -> {
            List<String> out = new ArrayList<>();
            try (Cursor c = db().query(sql, args)) {
                while (c.moveToNext()) {
                    StringBuilder row = new StringBuilder();
                    for (int i = 0; i < c.getColumnCount(); i++) row.append(i > 0 ? "," : "").append(c.getString(i));
                    out.add(row.toString());
                }
            }
            return out;
        });
    }

    // ---- rows the tests start from, written as the app writes them

    /** A song with a PDF (pdfStatus 1), by "Band"; returns its id. */
    public static int song(String title, String duration) {
        Song s = new Song();
        s.title = title;
        s.artist = "Band";
        s.duration = duration;
        s.pdfStatus = 1;
        // insert's boxed id is unboxed, then narrowed to int.
        return (int) (long) onDb(() -> db().songDao().insert(s));
    }

    /** Inserts a song and returns it with its new id. */
    public static Song song(String title, String author, String key, String bpm, String duration, int categoryId) {
        Song s = new Song();
        s.title = title;
        s.artist = author;
        s.musicalKey = key;
        s.tempo = bpm;
        s.duration = duration;
        s.categoryId = categoryId;
        // The new id is set on the object, so a later save(s) updates this same row.
        s.id = (int) (long) onDb(() -> db().songDao().insert(s));
        return s;
    }

    public static void save(Song s) {
        onDb(() -> db().songDao().update(s));
    }

    /** The stored song, once the writes queued so far have run. */
    public static Song stored(int songId) {
        // The drain comes first, so the LiveData query runs after the pending writes; the first
        // delivery is the stored song.
        drain();
        return value(db().songDao().getSongItem(songId)).song;
    }

    public static int category(String name, int color) {
        return category(name, null, color, false, 0);
    }

    /** A category holding the given number of songs (named name0, name1...); returns its id. */
    public static int category(String name, String note, int color, boolean locked, int songs) {
        Category c = new Category();
        c.name = name;
        c.description = note;
        c.color = color;
        c.locked = locked;
        onDb(() -> db().categoryDao().insert(c));
        // The id is found again by name rather than taken from insert. If two categories share a
        // name, the first one getAll lists wins.
        int id = storedCategory(name).id;
        // The category's songs are named name0, name1 and so on, with author "X" and no key, tempo
        // or duration.
        for (int i = 0; i < songs; i++) song(name + i, "X", null, null, null, id);
        return id;
    }

    /** The stored category of that name, or null, once the writes queued so far have run. */
    public static Category storedCategory(String name) {
        drain();
        for (Category c : value(db().categoryDao().getAll())) if (c.name.equals(name)) return c;
        return null;
    }

    /** A setlist whose rows hold the given songs at the given positions (song, position, ...); returns its id. */
    public static int setlist(String name, String notes, int... songsAndPositions) {
        Setlist s = new Setlist();
        s.name = name;
        s.notes = notes;
        int id = (int) (long) onDb(() -> db().setlistDao().insert(s));
        List<SetlistRow> rows = new ArrayList<>();
        // Arguments are read in pairs. For example, setlist("F", null, 5, 0, 7, 1) gives rows 5@0
        // and 7@1. An odd count throws on the last index, and no pairs inserts an empty list.
        for (int i = 0; i < songsAndPositions.length; i += 2) rows.add(row(id, songsAndPositions[i], songsAndPositions[i + 1]));
        onDb(() -> db().setlistRowDao().insert(rows));
        return id;
    }

    public static SetlistRow row(int setlistId, int songId, int position) {
        SetlistRow r = new SetlistRow();
        r.setlistId = setlistId;
        r.songId = songId;
        r.position = position;
        return r;
    }

    /** "songId@position" of a setlist's rows, in position order. */
    public static List<String> rows(int setlistId) {
        List<String> out = new ArrayList<>();
        for (String r : query("SELECT songId, position FROM SetlistRow WHERE setlistId = ? ORDER BY position", setlistId)) {
            // The query's comma becomes "@", so "5,0" reads "5@0".
            out.add(r.replace(',', '@'));
        }
        return out;
    }

    /** "name:locked" of every setlist, by id. */
    public static List<String> setlists() {
        List<String> out = new ArrayList<>();
        // The concatenation is done in SQL, so each row reads like "Friday:0".
        for (String r : query("SELECT name || ':' || isLocked FROM Setlist ORDER BY setlistId")) out.add(r);
        return out;
    }

    // ---- premium

    /** The premium flag as BillingActivity stores it after a purchase. */
    public static void storePremiumFlag() {
        EncryptedPrefs prefs = PrefsUtil.getEncryptedPrefs(app());
        prefs.putString("defaultRetryUntil", "1");
        // commit writes synchronously, so a read right after sees the flag.
        prefs.editor.commit();
    }

    /** A purchase as Play Billing hands it (state 0 purchased, 4 pending). */
    public static Purchase purchase(String token, int state) {
        try {
            // Builds the purchase JSON by hand with the given token and state, unacknowledged. The
            // constructor's checked parse exception becomes a test failure.
            return new Purchase("{\"purchaseToken\":\"" + token + "\",\"productId\":\"id_prodotto\",\"purchaseState\":" + state
                    + ",\"acknowledged\":false}", "sig");
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    // ---- the screen

    /** The texts of the shown TextViews under root. */
    public static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        // A view that is not VISIBLE hides its whole subtree, even children that are visible
        // themselves. Texts come in depth-first order.
        if (root.getVisibility() != View.VISIBLE) return out;
        if (root instanceof TextView) out.add(((TextView) root).getText().toString());
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) out.addAll(texts(((ViewGroup) root).getChildAt(i)));
        }
        return out;
    }

    /** The shown TextView under root whose text is text, or null. */
    public static View find(View root, String text) {
        // Returns the first match in depth-first order, skipping hidden subtrees as texts does.
        if (root.getVisibility() != View.VISIBLE) return null;
        if (root instanceof TextView && ((TextView) root).getText().toString().equals(text)) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The text of a view in each row of a list, once the window has laid it out. */
    public static List<String> texts(RecyclerView list, int viewId) {
        // 100 ms of looper time lets the list lay out. Only the rows attached to the window are
        // read, not every item in the adapter.
        idleFor(100);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            out.add(((TextView) list.getChildAt(i).findViewById(viewId)).getText().toString());
        }
        return out;
    }

    /** Picks an item of MainActivity's drawer. */
    public static void choose(MainActivity activity, int itemId) {
        NavigationView nav = activity.findViewById(R.id.nav_view);
        // performIdentifierAction runs the item's handler as a tap would; the idle then runs the
        // screen change it posts.
        nav.getMenu().performIdentifierAction(itemId, 0);
        idle();
    }

    /** The dialog fragment shown under the tag, once its transaction has run. */
    @SuppressWarnings("unchecked")
    public static <T> T dialog(FragmentActivity activity, String tag) {
        // DialogFragment.show commits its transaction later, so the looper runs first. The cast is
        // unchecked: a wrong type only fails where the caller assigns the result.
        idle();
        return (T) activity.getSupportFragmentManager().findFragmentByTag(tag);
    }

    /** The latest dialog shown, once the looper has shown it. */
    public static Dialog latestDialog() {
        idle();
        return ShadowDialog.getLatestDialog();
    }

    /** Presses a button (e.g. DialogInterface.BUTTON_POSITIVE) of the latest dialog shown. */
    public static void press(int which) {
        press(latestDialog(), which);
    }

    /** Presses a button of the dialog; it hands the click to its listener through the looper. */
    public static void press(Dialog dialog, int which) {
        // The two AlertDialog classes each have their own getButton, so the cast depends on which
        // kind the dialog is; any other Dialog type fails the cast.
        Button button = dialog instanceof androidx.appcompat.app.AlertDialog
                ? ((androidx.appcompat.app.AlertDialog) dialog).getButton(which)
                : ((android.app.AlertDialog) dialog).getButton(which);
        button.performClick();
        idle();
    }
}
