package com.dalvavo.gobbo2;

import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.dalvavo.gobbo2.db.Gobbo2Database;

import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.function.BooleanSupplier;

import model.Setlist;
import model.SetlistRow;
import model.Song;

/** Songs and setlists written as the app writes them, and waits for the app's background work. */
public final class SetlistTestData {
    /**
     * The test's database. Opened before any screen starts: the view models' factory keeps the
     * first test's Application, and would open that test's database.
     */
    public static Gobbo2Database db() {
        return Gobbo2Database.getDatabase(RuntimeEnvironment.getApplication());
    }

    /**
     * Closes the test's database once the first-run task that its creation queued has stored its
     * row: run later, that task would open the closed test's database again for the next test.
     */
    public static void close() {
        drain();
        if (Gobbo2Database.instance != null) {
            until(() -> {
                try (Cursor c = db().query("SELECT COUNT(*) FROM Preferenze", null)) {
                    return c.moveToFirst() && c.getInt(0) > 0;
                }
            });
            Gobbo2Database.instance.close();
        }
        Gobbo2Database.instance = null;
    }

    public static <T> T write(Callable<T> work) {
        try {
            return Gobbo2Database.databaseExecutor.submit(work).get();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** A song with a PDF (type 1) unless the duration says otherwise; returns its id. */
    public static int song(String title, String duration) {
        Song s = new Song();
        s.title = title;
        s.author = "Band";
        s.duration = duration;
        s.type = 1;
        return (int) (long) write(() -> db().songDao().insert(s));
    }

    /** A setlist whose rows hold the given songs at the given positions (song, position, ...). */
    public static int setlist(String name, String notes, int... songsAndPositions) {
        Setlist s = new Setlist();
        s.name = name;
        s.notes = notes;
        int id = (int) (long) write(() -> db().setlistDao().insert(s));
        List<SetlistRow> rows = new ArrayList<>();
        for (int i = 0; i < songsAndPositions.length; i += 2) {
            SetlistRow r = new SetlistRow();
            r.setlistId = id;
            r.songId = songsAndPositions[i];
            r.position = songsAndPositions[i + 1];
            rows.add(r);
        }
        write(() -> { db().setlistRowDao().insert(rows); return null; });
        return id;
    }

    /** "songId@position" of a setlist's rows, in position order. */
    public static List<String> rows(int setlistId) {
        drain();
        List<String> out = new ArrayList<>();
        try (Cursor c = db().query("SELECT songId, position FROM SetlistRow WHERE setlistId = ? ORDER BY position",
                new Object[]{setlistId})) {
            while (c.moveToNext()) out.add(c.getInt(0) + "@" + c.getInt(1));
        }
        return out;
    }

    /** "name:locked" of every setlist, by id. */
    public static List<String> setlists() {
        drain();
        List<String> out = new ArrayList<>();
        try (Cursor c = db().query("SELECT name, isLocked FROM Setlist ORDER BY setlistId", null)) {
            while (c.moveToNext()) out.add(c.getString(0) + ":" + c.getInt(1));
        }
        return out;
    }

    /** Waits until the app's database executor (one thread, in order) has run what was queued on it. */
    public static void drain() {
        write(() -> null);
    }

    /** Runs the main looper until the condition holds (Room delivers its queries from a background thread). */
    public static void until(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 5000;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            Thread.yield();
        } while (System.currentTimeMillis() < end);
        throw new AssertionError("condition not reached");
    }

    /** The text of a view in each row of a list, once the window has laid it out. */
    public static List<String> texts(RecyclerView list, int viewId) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            out.add(((android.widget.TextView) list.getChildAt(i).findViewById(viewId)).getText().toString());
        }
        return out;
    }
}
