/*
 * Supplies INSERT SQL for the Categoria, Preferenze, Setlist, SetlistRow and Song tables, chosen
 * by kind, and fills a statement from an entity in the order of that SQL's ? marks. Kinds 0 to 3
 * map to those tables in that order, and any other kind maps to Song. Every insert except
 * Preferenze uses INSERT OR ABORT with nullif(?, 0) on the key.
 */
package app.data;

import A0.d_2;
import I0.c_2;
import app.model.Category;
import app.model.Preferenze;
import app.model.Setlist;
import app.model.SetlistRow;
import app.model.Song;

public final class InsertionAdapter extends d_2 {
    /**
     * Must match the entity class passed to a(), or the cast there throws ClassCastException.
     */
    public final int kind;

    public InsertionAdapter(int i) {
        this.kind = i;
    }

    @Override
    public final void a(c_2 statement, Object entity) {
        switch (kind) {
            case 0:
                Category category = (Category) entity;
                // A categoriaId of 0 becomes nullif(0, 0), which is NULL, so SQLite assigns the
                // next AUTOINCREMENT id. A non-zero id is inserted as given, and the insert aborts
                // if that id is taken.
                statement.a(category.categoriaId, 1);
                String str = category.nome;
                if (str == null) {
                    statement.c(2);
                } else {
                    statement.l(2, str);
                }
                statement.a(category.isLocked ? 1 : 0, 3);
                String str2 = category.note;
                if (str2 == null) {
                    statement.c(4);
                } else {
                    statement.l(4, str2);
                }
                statement.a(category.colore, 5);
                return;
            case 1:
                Preferenze preferenze = (Preferenze) entity;
                // Preferenze has no nullif on its key, so id 0 is stored as 0. A later insert with
                // the same id replaces the row.
                statement.a(preferenze.id, 1);
                statement.a(preferenze.isPremium ? 1 : 0, 2);
                return;
            case 2:
                Setlist setlist = (Setlist) entity;
                statement.a(setlist.setlistId, 1);
                String str3 = setlist.name;
                if (str3 == null) {
                    statement.c(2);
                } else {
                    statement.l(2, str3);
                }
                statement.a(setlist.isLocked ? 1 : 0, 3);
                String str4 = setlist.note;
                if (str4 == null) {
                    statement.c(4);
                } else {
                    statement.l(4, str4);
                }
                return;
            case 3:
                SetlistRow setlistRow = (SetlistRow) entity;
                statement.a(setlistRow.id, 1);
                statement.a(setlistRow.setlistId, 2);
                statement.a(setlistRow.songId, 3);
                statement.a(setlistRow.position, 4);
                return;
            default:
                // Song insert: ten values with pdfStatus fourth, following the column list in b()
                // rather than the table's creation order.
                Song song = (Song) entity;
                statement.a(song.songId, 1);
                String str5 = song.title;
                if (str5 == null) {
                    statement.c(2);
                } else {
                    statement.l(2, str5);
                }
                String str6 = song.author;
                if (str6 == null) {
                    statement.c(3);
                } else {
                    statement.l(3, str6);
                }
                statement.a(song.pdfStatus, 4);
                String str7 = song.keyMusic;
                if (str7 == null) {
                    statement.c(5);
                } else {
                    statement.l(5, str7);
                }
                String str8 = song.duration;
                if (str8 == null) {
                    statement.c(6);
                } else {
                    statement.l(6, str8);
                }
                String str9 = song.bpm;
                if (str9 == null) {
                    statement.c(7);
                } else {
                    statement.l(7, str9);
                }
                statement.a(song.isLocked ? 1 : 0, 8);
                String str10 = song.note;
                if (str10 == null) {
                    statement.c(9);
                } else {
                    statement.l(9, str10);
                }
                statement.a(song.categoriaId, 10);
                return;
        }
    }

    @Override
    public final String b() {
        switch (kind) {
            case 0:
                // OR ABORT undoes only this statement when a constraint fails, for example when an
                // explicit categoriaId already exists.
                return "INSERT OR ABORT INTO `Categoria` (`categoriaId`,`nome`,`isLocked`,`note`,`colore`) VALUES (nullif(?, 0),?,?,?,?)";
            case 1:
                // OR REPLACE deletes any row with the same id before inserting, so there is never
                // more than one row per id.
                return "INSERT OR REPLACE INTO `Preferenze` (`id`,`isPremium`) VALUES (?,?)";
            case 2:
                return "INSERT OR ABORT INTO `Setlist` (`setlistId`,`name`,`isLocked`,`note`) VALUES (nullif(?, 0),?,?,?)";
            case 3:
                return "INSERT OR ABORT INTO `SetlistRow` (`id`,`setlistId`,`songId`,`position`) VALUES (nullif(?, 0),?,?,?)";
            default:
                return "INSERT OR ABORT INTO `Song` (`songId`,`title`,`author`,`pdfStatus`,`keyMusic`,`duration`,`bpm`,`isLocked`,`note`,`categoriaId`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?)";
        }
    }
}
