/*
 * Schema upgrade steps for the Room database, one per kind, each tied to the start and end
 * versions passed to the constructor. Most steps use SQLite's copy-and-swap pattern: create a new
 * table with the target columns, copy the rows across with defaults for the added columns, drop
 * the old table, and rename the new one. The other steps fill in data or add a table.
 */
package app.data;

import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.dalvavo.gobbo2.R;
import com.dalvavo.gobbo2.db.Gobbo2Database;

public final class DatabaseMigration extends Migration {
    /**
     * Picks which body migrate runs. Kinds 0 to 5 are explicit, and any other value creates the
     * Preferenze table.
     */
    public final int kind;

    public DatabaseMigration(int startVersion, int endVersion, int kind) {
        super(startVersion, endVersion);
        this.kind = kind;
    }

    @Override
    public final void migrate(SupportSQLiteDatabase db) {
        switch (this.kind) {
            case 0:
                // The copy-and-swap renames Song's id column to songId and keeps every row's key
                // value, so existing references still match.
                db.execSQL("CREATE TABLE new_Song (songId INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,title TEXT,author TEXT,keyMusic TEXT,duration TEXT,bpm TEXT,pdfStatus INTEGER NOT NULL)");
                db.execSQL("INSERT INTO new_Song (songId, title, author, keyMusic, duration, bpm, pdfStatus) SELECT id, title, author, keyMusic, duration, bpm, pdfStatus FROM Song");
                db.execSQL("DROP TABLE Song");
                db.execSQL("ALTER TABLE new_Song RENAME TO Song");
                db.execSQL("CREATE TABLE new_Setlist (setlistId INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,name TEXT NOT NULL)");
                db.execSQL("INSERT INTO new_Setlist (setlistId, name) SELECT id, name FROM Setlist");
                db.execSQL("DROP TABLE Setlist");
                db.execSQL("ALTER TABLE new_Setlist RENAME TO Setlist");
                // The composite key on setlistId and songId lets a song appear at most once per
                // setlist. A duplicate pair in SetlistSong would make this INSERT fail.
                db.execSQL("CREATE TABLE SetlistRow (setlistId INTEGER NOT NULL,songId INTEGER NOT NULL,position INTEGER NOT NULL, PRIMARY KEY (setlistId,songId))");
                db.execSQL("INSERT INTO SetlistRow (setlistId, songId, position) SELECT setlistId, songId, position FROM SetlistSong");
                db.execSQL("DROP TABLE SetlistSong");
                // DROP VIEW has no IF EXISTS, so this step throws if the view is absent.
                db.execSQL("DROP VIEW SetlistSongWithSongs");
                db.execSQL("CREATE INDEX index_SetlistRow_songId ON SetlistRow (songId)");
                return;
            case 1:
                db.execSQL("CREATE TABLE new_Song (songId INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,title TEXT,author TEXT,keyMusic TEXT,duration TEXT,bpm TEXT,isLocked INTEGER NOT NULL, note TEXT,pdfStatus INTEGER NOT NULL)");
                // Existing songs get isLocked 0 and a null note. The next table also drops the NOT
                // NULL rule on Setlist.name.
                db.execSQL("INSERT INTO new_Song (songId, title, author, keyMusic, duration, bpm, isLocked, note, pdfStatus) SELECT songId, title, author, keyMusic, duration, bpm, 0, null, pdfStatus FROM Song");
                db.execSQL("DROP TABLE Song");
                db.execSQL("ALTER TABLE new_Song RENAME TO Song");
                db.execSQL("CREATE TABLE new_Setlist (setlistId INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,name TEXT,note TEXT)");
                db.execSQL("INSERT INTO new_Setlist (setlistId, name, note) SELECT setlistId, name, null FROM Setlist");
                db.execSQL("DROP TABLE Setlist");
                db.execSQL("ALTER TABLE new_Setlist RENAME TO Setlist");
                return;
            case 2:
                db.execSQL("CREATE TABLE new_Setlist (setlistId INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,name TEXT,isLocked INTEGER NOT NULL, note TEXT)");
                // isLocked is NOT NULL with no column default, so every copied setlist gets 0
                // explicitly.
                db.execSQL("INSERT INTO new_Setlist (setlistId, name, isLocked, note) SELECT setlistId, name, 0, null FROM Setlist");
                db.execSQL("DROP TABLE Setlist");
                db.execSQL("ALTER TABLE new_Setlist RENAME TO Setlist");
                return;
            case 3:
                db.execSQL("CREATE TABLE new_Song (songId INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,title TEXT,author TEXT,keyMusic TEXT,duration TEXT,bpm TEXT,isLocked INTEGER NOT NULL, note TEXT,pdfStatus INTEGER NOT NULL,categoriaId INTEGER NOT NULL)");
                // Every song gets categoriaId 0, and the new Categoria table starts empty.
                db.execSQL("INSERT INTO new_Song (songId, title, author, keyMusic, duration, bpm, isLocked, note, pdfStatus, categoriaId) SELECT songId, title, author, keyMusic, duration, bpm, isLocked, note, pdfStatus, 0 FROM Song");
                db.execSQL("DROP TABLE Song");
                db.execSQL("ALTER TABLE new_Song RENAME TO Song");
                db.execSQL("CREATE TABLE Categoria (categoriaId INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,isLocked INTEGER NOT NULL, colore INTEGER NOT NULL, nome TEXT,note TEXT)");
                return;
            case 4:
                // Writes a localized placeholder into every author that is NULL or only spaces.
                // For example, '  ' trims to '' and is replaced, while a padded non-empty name
                // stays. The one bind value fills :newAuthor.
                db.execSQL("UPDATE song SET author = :newAuthor WHERE author IS NULL OR TRIM(author) = ''", new Object[]{Gobbo2Database.holder.context.getString(R.string.author_placeholder)});
                return;
            case 5:
                // Rebuilds SetlistRow keyed by its own autoincrement id instead of the composite
                // key, so one song may appear several times in a setlist. Copied rows get fresh
                // ids starting at 1.
                db.execSQL("CREATE TABLE IF NOT EXISTS SetlistRow_new (id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, setlistId INTEGER NOT NULL, songId INTEGER NOT NULL, position INTEGER NOT NULL)");
                db.execSQL("INSERT INTO SetlistRow_new (setlistId, songId, position) SELECT setlistId, songId, position FROM SetlistRow");
                db.execSQL("DROP TABLE SetlistRow");
                db.execSQL("ALTER TABLE SetlistRow_new RENAME TO SetlistRow");
                // Dropping the old table also dropped its index, so both indexes are created on
                // the new table. IF NOT EXISTS keeps a repeated run from failing.
                db.execSQL("CREATE INDEX IF NOT EXISTS index_SetlistRow_songId ON SetlistRow(songId)");
                db.execSQL("CREATE INDEX IF NOT EXISTS index_SetlistRow_setlistId ON SetlistRow(setlistId)");
                return;
            default:
                // id has no AUTOINCREMENT, which matches the plain INSERT OR REPLACE of
                // InsertionAdapter kind 1.
                db.execSQL("CREATE TABLE Preferenze (id INTEGER PRIMARY KEY NOT NULL,isPremium INTEGER NOT NULL)");
                return;
        }
    }
}
