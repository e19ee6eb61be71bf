package app.setlist;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.LiveData;

import com.dalvavo.gobbo2.MainActivity;
import com.dalvavo.gobbo2.db.Gobbo2Database;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.function.BooleanSupplier;

import model.Category;
import model.Song;
import model.SongItem;

/** Shared steps of the songs tests: the database, the Songs tab, waiting for Room and dialogs. */
public final class SongsFixture {
    private SongsFixture() {
    }

    public static Context ctx() {
        return RuntimeEnvironment.getApplication();
    }

    public static Gobbo2Database db() {
        return Gobbo2Database.getDatabase(ctx());
    }

    /**
     * Opens this test's database at once: callbacks of an earlier test's activity that still arrive
     * would otherwise open that test's database, in its folder, for the whole app.
     */
    public static void freshDb() {
        closeDb();
        db();
    }

    public static void closeDb() {
        if (Gobbo2Database.instance != null) Gobbo2Database.instance.close();
        Gobbo2Database.instance = null;
    }

    /** Runs main-looper work until cond holds (Room delivers from its own threads), at most 10 s. */
    public static void waitFor(BooleanSupplier cond) {
        long end = System.currentTimeMillis() + 10000;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            if (cond.getAsBoolean()) return;
            Thread.yield();
        } while (System.currentTimeMillis() < end);
        throw new AssertionError("timed out");
    }

    /** Runs a DAO call on the app's database executor and waits for it. */
    public static <T> T offMain(Callable<T> call) {
        try {
            return Gobbo2Database.databaseExecutor.submit(call).get();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    public static <T> T value(LiveData<T> liveData) {
        Object[] box = {null, null};
        liveData.observeForever(v -> { box[0] = v; box[1] = true; });
        waitFor(() -> box[1] != null);
        @SuppressWarnings("unchecked") T v = (T) box[0];
        return v;
    }

    /** Inserts a song and returns it with its new id. */
    public static Song song(String title, String author, String key, String bpm, String duration, int categoryId) {
        Song s = new Song();
        s.title = title;
        s.author = author;
        s.keyMusic = key;
        s.bpm = bpm;
        s.duration = duration;
        s.categoryId = categoryId;
        s.id = (int) (long) offMain(() -> db().songDao().insert(s));
        return s;
    }

    public static void save(Song s) {
        offMain(() -> { db().songDao().update(s); return null; });
    }

    public static int category(String name, int color) {
        Category c = new Category();
        c.name = name;
        c.color = color;
        offMain(() -> { db().categoryDao().insert(c); return null; });
        for (Category k : value(db().categoryDao().getAll())) if (k.name.equals(name)) return k.id;
        throw new AssertionError(name);
    }

    public static Song stored(int id) {
        return value(db().songDao().getSongItem(id)).song;
    }

    public static MainActivity startMain() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Until the songs arrive the list is empty and the empty view hidden.
        waitFor(() -> songs(main).emptyView.getVisibility() == android.view.View.VISIBLE || !songs(main).adapter.songs.isEmpty());
        return main;
    }

    public static SongListFragment songs(MainActivity main) {
        return (SongListFragment) main.getSupportFragmentManager().findFragmentByTag("canzoni");
    }

    /** Titles in the order the list's adapter shows them. */
    public static List<String> shown(MainActivity main) {
        List<String> titles = new ArrayList<>();
        for (SongItem item : songs(main).adapter.songs) titles.add(item.song.title);
        return titles;
    }

    /** Waits until the list shows the given number of songs. */
    public static void waitShown(MainActivity main, int count) {
        waitFor(() -> songs(main).adapter.songs != null && songs(main).adapter.songs.size() == count);
    }

    /** The dialog fragment shown under the tag, once its transaction has run. */
    @SuppressWarnings("unchecked")
    public static <T> T dialog(androidx.fragment.app.FragmentActivity activity, String tag) {
        shadowOf(Looper.getMainLooper()).idle();
        return (T) activity.getSupportFragmentManager().findFragmentByTag(tag);
    }

    /** Presses the button (e.g. DialogInterface.BUTTON_POSITIVE) of the latest dialog shown. */
    public static void press(int which) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((AlertDialog) dialog).getButton(which).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
