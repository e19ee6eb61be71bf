/*
 * Robolectric tests of the Room database Gobbo2Database. They pin the schema identity and version
 * 8, migrate a hand-built version 1 file while keeping its rows, and check the relation queries
 * behind the category, setlist and song screens. The migration test closes the shared instance and
 * replaces the file before getDatabase reopens it, so that call runs every migration from 1.
 */
package com.dalvavo.gobbo2.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dalvavo.gobbo2.AppTest;
import com.dalvavo.gobbo2.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.model.SetlistWithSongsEntry;
import model.CategoryItem;
import model.Song;

@RunWith(RobolectricTestRunner.class)
public class DatabaseTest extends AppTest {
    private final Context context = app();

    @Test
    public void newDatabaseCarriesTheSchemaIdentity() {
        Gobbo2Database db = Gobbo2Database.getDatabase(context);
        // Room stores the schema's identity hash in room_master_table when it creates the file.
        // Comparing it to a fixed value fails as soon as the entity definitions change.
        try (Cursor c = db.query("SELECT identity_hash FROM room_master_table", null)) {
            c.moveToFirst();
            assertEquals("7ff3d5cb8e30266ed9b2f8d1e97a575a", c.getString(0));
        }
        assertEquals(8, db.getOpenHelper().getReadableDatabase().getVersion());
    }

    /** A database of version 1, built from the SQL the migrations start from, opens at 8 with its rows. */
    @Test
    public void versionOneDatabaseMigratesKeepingItsRows() {
        // in place of the database the test started with
        closeDatabase();
        // The shared instance is closed first so the deleted file is not still held open when it
        // is recreated.
        context.deleteDatabase("gobbo2_database");
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(context.getDatabasePath("gobbo2_database"), null);
        old.execSQL("CREATE TABLE Song (id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, title TEXT, author TEXT, keyMusic TEXT, duration TEXT, bpm TEXT, pdfStatus INTEGER NOT NULL)");
        old.execSQL("CREATE TABLE Setlist (id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, name TEXT NOT NULL)");
        old.execSQL("CREATE TABLE SetlistSong (setlistId INTEGER NOT NULL, songId INTEGER NOT NULL, position INTEGER NOT NULL)");
        // A table and a view in the layout that the migrations expect at version 1.
        old.execSQL("CREATE VIEW SetlistSongWithSongs AS SELECT * FROM SetlistSong");
        old.execSQL("INSERT INTO Song VALUES (5, 'Volare', 'Modugno', 'C', '3:10', '120', 1)");
        // The blank author " " is the case migration 5→6 rewrites.
        old.execSQL("INSERT INTO Song VALUES (6, 'Senza autore', ' ', 'G', '2:00', '90', 0)");
        old.execSQL("INSERT INTO Setlist VALUES (3, 'Sabato')");
        old.execSQL("INSERT INTO SetlistSong VALUES (3, 5, 1)");
        old.execSQL("INSERT INTO SetlistSong VALUES (3, 6, 2)");
        // Marking the file as version 1 makes Room run each migration up to 8 when it opens it.
        old.setVersion(1);
        old.close();

        Gobbo2Database db = Gobbo2Database.getDatabase(context);
        SetlistWithSongsEntry entry = value(db.setlistRowDao().getSetlistWithRows(3));
        assertEquals("Sabato", entry.setlist.name);
        assertEquals(2, entry.rows.size());
        Song first = entry.rows.get(0).songData.song;
        assertEquals("Volare", first.title);
        assertEquals("3:10", first.duration);
        assertEquals(1, first.pdfStatus);
        // categoryId did not exist at version 1, so the migrated row gets 0.
        assertEquals(0, first.categoryId);
        // migration 5->6 puts the placeholder where the author was blank
        assertEquals(context.getString(R.string.author_placeholder), entry.rows.get(1).songData.song.artist);
        assertEquals(8, db.getOpenHelper().getReadableDatabase().getVersion());
    }

    @Test
    public void queriesReturnTheRowsTheScreensShow() {
        Gobbo2Database db = Gobbo2Database.getDatabase(context);
        int rockId = category("Rock", 0);
        int a = song("A", "X", null, null, null, rockId).id;
        int b = song("B", "X", null, null, null, 0).id;
        int c = song("C", "X", null, null, null, rockId).id;

        // Only categories are listed: Rock holds A and C, while B, with category 0, belongs to
        // none.
        List<CategoryItem> items = value(db.categoryDao().getAllItems());
        assertEquals(1, items.size());
        assertEquals(2, items.get(0).songs.size());
        assertEquals(Arrays.asList("A", "C"), titles(items.get(0).songs));

        // Song C appears twice in one setlist, at positions 1 and 3.
        int setlistId = setlist("Gig", null, c, 1, a, 2, c, 3);
        SetlistWithSongsEntry entry = value(db.setlistRowDao().getSetlistWithRows(setlistId));
        assertEquals(3, entry.rows.size());
        assertEquals("C", entry.rows.get(0).songData.song.title);
        assertEquals("Rock", entry.rows.get(0).songData.category.name);
        assertNull(value(db.songDao().getSongItem(b)).category);
        // Both rows of C count, so its setlist list has two entries even though they are the same
        // setlist.
        assertEquals(2, value(db.songDao().getSongItem(c)).setlists.size());
        assertEquals(3, value(db.setlistDao().getAllRows()).size());
    }

    private static List<String> titles(List<Song> songs) {
        List<String> out = new ArrayList<>();
        for (Song s : songs) out.add(s.title);
        return out;
    }
}
