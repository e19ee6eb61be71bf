/*
 * Supplies delete and update SQL for the Categoria, Setlist, SetlistRow and Song tables, chosen by
 * kind, and fills a statement from an entity in the order of that SQL's ? marks. b() returns the
 * SQL, and a() passes each field with the index of its mark. Deletes pass only the key. Updates
 * pass every column, then the key again for the WHERE clause. Kinds 0, 2, 3, 5 and 7 delete; kinds
 * 1, 4, 6 and the default update.
 */
package app.data;

import A0.d_2;
import I0.c_2;
import app.model.Category;
import app.model.Setlist;
import app.model.SetlistRow;
import app.model.Song;

public final class DeleteUpdateAdapter extends d_2 {
    /**
     * a() and b() both read this value. The entity given to a() must be the class this kind casts
     * to, or ClassCastException is thrown.
     */
    public final int kind;

    public DeleteUpdateAdapter(int i) {
        this.kind = i;
    }

    @Override
    public final void a(c_2 statement, Object entity) {
        switch (kind) {
            case 0:
                statement.a(((Category) entity).categoriaId, 1);
                return;
            case 1:
                Category category = (Category) entity;
                // Indices 1 to 5 follow the SET list and index 6 is the WHERE key. For a category
                // with categoriaId 4, both index 1 and index 6 get 4, so the row keeps its id.
                statement.a(category.categoriaId, 1);
                String str = category.nome;
                if (str == null) {
                    // A null string goes through c() at the same index instead of l(). Every
                    // nullable text column in this class follows this pattern.
                    statement.c(2);
                } else {
                    statement.l(2, str);
                }
                // The boolean is written as 1 or 0 to fit the INTEGER NOT NULL isLocked column.
                statement.a(category.isLocked ? 1 : 0, 3);
                String str2 = category.note;
                if (str2 == null) {
                    statement.c(4);
                } else {
                    statement.l(4, str2);
                }
                statement.a(category.colore, 5);
                statement.a(category.categoriaId, 6);
                return;
            case 2:
                statement.a(((Setlist) entity).setlistId, 1);
                return;
            case 3:
                statement.a(((SetlistRow) entity).id, 1);
                return;
            case 4:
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
                // The Setlist update has four SET columns, so its WHERE key takes index 5.
                statement.a(setlist.setlistId, 5);
                return;
            case 5:
                statement.a(((SetlistRow) entity).id, 1);
                return;
            case 6:
                SetlistRow setlistRow = (SetlistRow) entity;
                statement.a(setlistRow.id, 1);
                statement.a(setlistRow.setlistId, 2);
                statement.a(setlistRow.songId, 3);
                statement.a(setlistRow.position, 4);
                // id is passed twice: as the first SET value and as the WHERE key at index 5.
                statement.a(setlistRow.id, 5);
                return;
            case 7:
                statement.a(((Song) entity).songId, 1);
                return;
            default:
                // Song update: ten SET values in the column order of b()'s SQL, which puts
                // pdfStatus fourth, unlike the table's creation order.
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
                // Index 11 is the WHERE songId.
                statement.a(song.songId, 11);
                return;
        }
    }

    @Override
    public final String b() {
        switch (kind) {
            case 0:
                return "DELETE FROM `Categoria` WHERE `categoriaId` = ?";
            case 1:
                // On a constraint failure, OR ABORT undoes only this statement. One example is
                // setting categoriaId to an id another row already has.
                return "UPDATE OR ABORT `Categoria` SET `categoriaId` = ?,`nome` = ?,`isLocked` = ?,`note` = ?,`colore` = ? WHERE `categoriaId` = ?";
            case 2:
                return "DELETE FROM `Setlist` WHERE `setlistId` = ?";
            case 3:
                return "DELETE FROM `SetlistRow` WHERE `id` = ?";
            case 4:
                return "UPDATE OR ABORT `Setlist` SET `setlistId` = ?,`name` = ?,`isLocked` = ?,`note` = ? WHERE `setlistId` = ?";
            case 5:
                return "DELETE FROM `SetlistRow` WHERE `id` = ?";
            case 6:
                return "UPDATE OR ABORT `SetlistRow` SET `id` = ?,`setlistId` = ?,`songId` = ?,`position` = ? WHERE `id` = ?";
            case 7:
                return "DELETE FROM `Song` WHERE `songId` = ?";
            default:
                return "UPDATE OR ABORT `Song` SET `songId` = ?,`title` = ?,`author` = ?,`pdfStatus` = ?,`keyMusic` = ?,`duration` = ?,`bpm` = ?,`isLocked` = ?,`note` = ?,`categoriaId` = ? WHERE `songId` = ?";
        }
    }
}
