package com.dalvavo.gobbo2.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;

import androidx.lifecycle.LiveData;
import org.robolectric.RuntimeEnvironment;

import com.dalvavo.gobbo2.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import app.model.SetlistWithSongsEntry;
import model.Category;
import model.CategoryItem;
import model.SetlistRow;
import model.Song;

@RunWith(RobolectricTestRunner.class)
public class DatabaseTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @After
    public void close() {
        if (Gobbo2Database.instance != null) Gobbo2Database.instance.close();
        Gobbo2Database.instance = null;
    }

    @Test
    public void newDatabaseCarriesTheSchemaIdentity() {
        Gobbo2Database db = Gobbo2Database.getDatabase(context);
        try (Cursor c = db.query("SELECT identity_hash FROM room_master_table", null)) {
            c.moveToFirst();
            assertEquals("7ff3d5cb8e30266ed9b2f8d1e97a575a", c.getString(0));
        }
        assertEquals(8, db.getOpenHelper().getReadableDatabase().getVersion());
    }

    /** A database of version 1, built from the SQL the migrations start from, opens at 8 with its rows. */
    @Test
    public void versionOneDatabaseMigratesKeepingItsRows() {
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(context.getDatabasePath("gobbo2_database"), null);
        old.execSQL("CREATE TABLE Song (id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, title TEXT, author TEXT, keyMusic TEXT, duration TEXT, bpm TEXT, pdfStatus INTEGER NOT NULL)");
        old.execSQL("CREATE TABLE Setlist (id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, name TEXT NOT NULL)");
        old.execSQL("CREATE TABLE SetlistSong (setlistId INTEGER NOT NULL, songId INTEGER NOT NULL, position INTEGER NOT NULL)");
        old.execSQL("CREATE VIEW SetlistSongWithSongs AS SELECT * FROM SetlistSong");
        old.execSQL("INSERT INTO Song VALUES (5, 'Volare', 'Modugno', 'C', '3:10', '120', 1)");
        old.execSQL("INSERT INTO Song VALUES (6, 'Senza autore', ' ', 'G', '2:00', '90', 0)");
        old.execSQL("INSERT INTO Setlist VALUES (3, 'Sabato')");
        old.execSQL("INSERT INTO SetlistSong VALUES (3, 5, 1)");
        old.execSQL("INSERT INTO SetlistSong VALUES (3, 6, 2)");
        old.setVersion(1);
        old.close();

        Gobbo2Database db = Gobbo2Database.getDatabase(context);
        SetlistWithSongsEntry entry = value(db.setlistRowDao().getSetlistWithRows(3));
        assertEquals("Sabato", entry.setlist.name);
        assertEquals(2, entry.rows.size());
        Song first = entry.rows.get(0).songData.song;
        assertEquals("Volare", first.title);
        assertEquals("3:10", first.duration);
        assertEquals(1, first.type);
        assertEquals(0, first.categoryId);
        // migration 5->6 puts the placeholder where the author was blank
        assertEquals(context.getString(R.string.author_placeholder), entry.rows.get(1).songData.song.author);
        assertEquals(8, db.getOpenHelper().getReadableDatabase().getVersion());
    }

    @Test
    public void queriesReturnTheRowsTheScreensShow() {
        Gobbo2Database db = Gobbo2Database.getDatabase(context);
        Category rock = new Category();
        rock.name = "Rock";
        offMain(() -> db.categoryDao().insert(rock));
        int rockId = value(db.categoryDao().getAll()).get(0).id;
        long a = offMain(() -> db.songDao().insert(song("A", rockId)));
        long b = offMain(() -> db.songDao().insert(song("B", 0)));
        long c = offMain(() -> db.songDao().insert(song("C", rockId)));

        List<CategoryItem> items = value(db.categoryDao().getAllItems());
        assertEquals(1, items.size());
        assertEquals(2, items.get(0).songs.size());
        assertEquals(Arrays.asList("A", "C"), titles(items.get(0).songs));

        model.Setlist setlist = new model.Setlist();
        setlist.name = "Gig";
        int setlistId = (int) (long) offMain(() -> db.setlistDao().insert(setlist));
        offMain(() -> db.setlistRowDao().insert(Arrays.asList(row(setlistId, (int) c, 1), row(setlistId, (int) a, 2), row(setlistId, (int) c, 3))));
        SetlistWithSongsEntry entry = value(db.setlistRowDao().getSetlistWithRows(setlistId));
        assertEquals(3, entry.rows.size());
        assertEquals("C", entry.rows.get(0).songData.song.title);
        assertEquals("Rock", entry.rows.get(0).songData.category.name);
        assertNull(value(db.songDao().getSongItem((int) b)).category);
        assertEquals(2, value(db.songDao().getSongItem((int) c)).setlists.size());
        assertEquals(3, value(db.setlistDao().getAllRows()).size());
    }

    private static Song song(String title, int categoryId) {
        Song s = new Song();
        s.title = title;
        s.author = "X";
        s.categoryId = categoryId;
        return s;
    }

    private static SetlistRow row(int setlistId, int songId, int position) {
        SetlistRow r = new SetlistRow();
        r.setlistId = setlistId;
        r.songId = songId;
        r.position = position;
        return r;
    }

    private static List<String> titles(List<Song> songs) {
        List<String> out = new ArrayList<>();
        for (Song s : songs) out.add(s.title);
        return out;
    }

    /** Runs a DAO write on the app's database executor, as the app does, and waits for it. */
    public static <T> T offMain(Callable<T> write) {
        try {
            return Gobbo2Database.databaseExecutor.submit(write).get();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    public static void offMain(Runnable write) {
        offMain(() -> {
            write.run();
            return null;
        });
    }

    /** Observes a LiveData until Room delivers a value from its background thread. */
    public static <T> T value(LiveData<T> liveData) {
        Object[] box = {null};
        boolean[] got = {false};
        liveData.observeForever(v -> { box[0] = v; got[0] = true; });
        long end = System.currentTimeMillis() + 5000;
        while (!got[0] && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.yield();
        }
        @SuppressWarnings("unchecked") T v = (T) box[0];
        return v;
    }
}
