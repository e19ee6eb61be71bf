/*
 * Defines a five-table SQLite schema (Song, Setlist, SetlistRow, Categoria, Preferenze) as
 * callbacks on one connection. a creates the tables and indices and records an identity hash, c
 * drops the tables, s and u hand the connection to other code, and v checks the live schema
 * against expected descriptions. The version and hashes go to the parent constructor, and the
 * first hash is the same string that a writes into room_master_table, so the two must change
 * together. v mirrors the CREATE statements in a column for column, so any schema change has to
 * touch both methods.
 */
package app.data;

import A0.H_2;
import A0.I_2;

import com.google.android.gms.internal.measurement.J1_2;
import com.google.android.gms.internal.measurement.d2_2;
import com.dalvavo.gobbo2.db.Gobbo2Database_Impl;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;

public final class Gobbo2DatabaseCallback extends I_2 {
    public final Gobbo2Database_Impl database;

    public Gobbo2DatabaseCallback(Gobbo2Database_Impl db) {
        // 8 is passed as the schema version, and the two hash strings are passed through
        // unchanged.
        super(8, "7ff3d5cb8e30266ed9b2f8d1e97a575a", "3c7301ff5602d5810018fe64ee8997c2");
        this.database = db;
    }

    @Override
    public void a(I0.a_2 connection) {
        // Each statement uses IF NOT EXISTS, so running a again on a database that already has
        // these tables leaves them and their rows untouched.
        d2_2.g(connection, "CREATE TABLE IF NOT EXISTS `Song` (`songId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `title` TEXT, `author` TEXT, `pdfStatus` INTEGER NOT NULL, `keyMusic` TEXT, `duration` TEXT, `bpm` TEXT, `isLocked` INTEGER NOT NULL, `note` TEXT, `categoriaId` INTEGER NOT NULL)");
        d2_2.g(connection, "CREATE TABLE IF NOT EXISTS `Setlist` (`setlistId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT, `isLocked` INTEGER NOT NULL, `note` TEXT)");
        d2_2.g(connection, "CREATE TABLE IF NOT EXISTS `SetlistRow` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `setlistId` INTEGER NOT NULL, `songId` INTEGER NOT NULL, `position` INTEGER NOT NULL)");
        // Both SetlistRow indices are non-unique, and v expects exactly these names and columns,
        // so renaming one here without changing v breaks validation.
        d2_2.g(connection, "CREATE INDEX IF NOT EXISTS `index_SetlistRow_setlistId` ON `SetlistRow` (`setlistId`)");
        d2_2.g(connection, "CREATE INDEX IF NOT EXISTS `index_SetlistRow_songId` ON `SetlistRow` (`songId`)");
        d2_2.g(connection, "CREATE TABLE IF NOT EXISTS `Categoria` (`categoriaId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `nome` TEXT, `isLocked` INTEGER NOT NULL, `note` TEXT, `colore` INTEGER NOT NULL)");
        d2_2.g(connection, "CREATE TABLE IF NOT EXISTS `Preferenze` (`id` INTEGER NOT NULL, `isPremium` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        d2_2.g(connection, "CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE on the fixed id 42 keeps a single row, overwriting any earlier hash
        // instead of failing on the primary key.
        d2_2.g(connection, "INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '7ff3d5cb8e30266ed9b2f8d1e97a575a')");
    }

    @Override
    public void c(I0.a_2 connection) {
        // Only the five entity tables are dropped and room_master_table stays; SQLite removes the
        // SetlistRow indices together with their table.
        d2_2.g(connection, "DROP TABLE IF EXISTS `Song`");
        d2_2.g(connection, "DROP TABLE IF EXISTS `Setlist`");
        d2_2.g(connection, "DROP TABLE IF EXISTS `SetlistRow`");
        d2_2.g(connection, "DROP TABLE IF EXISTS `Categoria`");
        d2_2.g(connection, "DROP TABLE IF EXISTS `Preferenze`");
    }

    @Override
    public void r(I0.a_2 connection) {
    }

    @Override
    public void s(I0.a_2 connection) {
        // Passes the connection on to the database instance given at construction, which is the
        // only use of that field.
        this.database.p(connection);
    }

    @Override
    public void t(I0.a_2 connection) {
    }

    @Override
    public void u(I0.a_2 connection) {
        h2.f_2.j(connection);
    }

    /**
     * Checks the tables one at a time in the order Song, Setlist, SetlistRow, Categoria,
     * Preferenze and returns at the first mismatch, so later tables are not inspected. The failure
     * message carries both the expected and the found description.
     */
    @Override
    public H_2 v(I0.a_2 connection) {
        HashMap<String, G0.g> columns = new HashMap<>(10);
        // In each column description the first argument is 1 only for the table's primary key, and
        // the last is true exactly for columns declared NOT NULL in a. For example songId is 1 and
        // true, title is 0 and false, and pdfStatus is 0 and true.
        columns.put("songId", new G0.g(1, 1, "songId", "INTEGER", null, true));
        columns.put("title", new G0.g(0, 1, "title", "TEXT", null, false));
        columns.put("author", new G0.g(0, 1, "author", "TEXT", null, false));
        columns.put("pdfStatus", new G0.g(0, 1, "pdfStatus", "INTEGER", null, true));
        columns.put("keyMusic", new G0.g(0, 1, "keyMusic", "TEXT", null, false));
        columns.put("duration", new G0.g(0, 1, "duration", "TEXT", null, false));
        columns.put("bpm", new G0.g(0, 1, "bpm", "TEXT", null, false));
        columns.put("isLocked", new G0.g(0, 1, "isLocked", "INTEGER", null, true));
        columns.put("note", new G0.g(0, 1, "note", "TEXT", null, false));
        columns.put("categoriaId", new G0.g(0, 1, "categoriaId", "INTEGER", null, true));
        // Song is described with empty foreign-key and index sets, matching a, which creates none
        // for it.
        HashSet foreignKeys = new HashSet<>(0);
        HashSet<G0.i_2> indices = new HashSet<>(0);
        G0.j_2 expected = new G0.j_2("Song", columns, foreignKeys, indices);
        G0.j_2 actual = J1_2.r(connection, "Song");
        // J1_2.r builds the found description from the connection, and equals decides whether it
        // matches.
        if (!expected.equals(actual)) {
            return new H_2(false, "Song(com.dalvavo.gobbo2.model.Song).\n Expected:\n" + expected + "\n Found:\n" + actual);
        }
        HashMap<String, G0.g> columns2 = new HashMap<>(4);
        columns2.put("setlistId", new G0.g(1, 1, "setlistId", "INTEGER", null, true));
        columns2.put("name", new G0.g(0, 1, "name", "TEXT", null, false));
        columns2.put("isLocked", new G0.g(0, 1, "isLocked", "INTEGER", null, true));
        columns2.put("note", new G0.g(0, 1, "note", "TEXT", null, false));
        HashSet foreignKeys2 = new HashSet<>(0);
        HashSet<G0.i_2> indices2 = new HashSet<>(0);
        G0.j_2 expected2 = new G0.j_2("Setlist", columns2, foreignKeys2, indices2);
        G0.j_2 actual2 = J1_2.r(connection, "Setlist");
        if (!expected2.equals(actual2)) {
            return new H_2(false, "Setlist(com.dalvavo.gobbo2.model.Setlist).\n Expected:\n" + expected2 + "\n Found:\n" + actual2);
        }
        HashMap<String, G0.g> columns3 = new HashMap<>(4);
        columns3.put("id", new G0.g(1, 1, "id", "INTEGER", null, true));
        columns3.put("setlistId", new G0.g(0, 1, "setlistId", "INTEGER", null, true));
        columns3.put("songId", new G0.g(0, 1, "songId", "INTEGER", null, true));
        columns3.put("position", new G0.g(0, 1, "position", "INTEGER", null, true));
        HashSet foreignKeys3 = new HashSet<>(0);
        HashSet<G0.i_2> indices3 = new HashSet<>(2);
        // false marks the index as not unique, matching the plain CREATE INDEX in a; each index
        // covers one column in ascending order.
        indices3.add(new G0.i_2("index_SetlistRow_setlistId", false, Arrays.asList("setlistId"), Arrays.asList("ASC")));
        indices3.add(new G0.i_2("index_SetlistRow_songId", false, Arrays.asList("songId"), Arrays.asList("ASC")));
        G0.j_2 expected3 = new G0.j_2("SetlistRow", columns3, foreignKeys3, indices3);
        G0.j_2 actual3 = J1_2.r(connection, "SetlistRow");
        if (!expected3.equals(actual3)) {
            return new H_2(false, "SetlistRow(com.dalvavo.gobbo2.model.SetlistRow).\n Expected:\n" + expected3 + "\n Found:\n" + actual3);
        }
        HashMap<String, G0.g> columns4 = new HashMap<>(5);
        columns4.put("categoriaId", new G0.g(1, 1, "categoriaId", "INTEGER", null, true));
        columns4.put("nome", new G0.g(0, 1, "nome", "TEXT", null, false));
        columns4.put("isLocked", new G0.g(0, 1, "isLocked", "INTEGER", null, true));
        columns4.put("note", new G0.g(0, 1, "note", "TEXT", null, false));
        columns4.put("colore", new G0.g(0, 1, "colore", "INTEGER", null, true));
        HashSet foreignKeys4 = new HashSet<>(0);
        HashSet<G0.i_2> indices4 = new HashSet<>(0);
        G0.j_2 expected4 = new G0.j_2("Categoria", columns4, foreignKeys4, indices4);
        G0.j_2 actual4 = J1_2.r(connection, "Categoria");
        if (!expected4.equals(actual4)) {
            return new H_2(false, "Categoria(com.dalvavo.gobbo2.model.Categoria).\n Expected:\n" + expected4 + "\n Found:\n" + actual4);
        }
        HashMap<String, G0.g> columns5 = new HashMap<>(2);
        columns5.put("id", new G0.g(1, 1, "id", "INTEGER", null, true));
        // Preferenze declares id NOT NULL with a separate PRIMARY KEY clause in a, and it is
        // described with the same 1 and true as the auto-increment keys.
        columns5.put("isPremium", new G0.g(0, 1, "isPremium", "INTEGER", null, true));
        HashSet foreignKeys5 = new HashSet<>(0);
        HashSet<G0.i_2> indices5 = new HashSet<>(0);
        G0.j_2 expected5 = new G0.j_2("Preferenze", columns5, foreignKeys5, indices5);
        G0.j_2 actual5 = J1_2.r(connection, "Preferenze");
        if (!expected5.equals(actual5)) {
            return new H_2(false, "Preferenze(com.dalvavo.gobbo2.model.Preferenze).\n Expected:\n" + expected5 + "\n Found:\n" + actual5);
        }
        // Reached only when all five tables match.
        return new H_2(true, null);
    }
}
