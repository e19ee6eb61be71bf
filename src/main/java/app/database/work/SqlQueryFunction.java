/*
 * Acts as a one-argument function whose queryId picks a case: cases 0 and 1 step an already
 * prepared statement, case 2 logs a DataStore corruption and returns j4.h_2.b, and case 3 narrows
 * its input to o5.r_2. Cases 4 to 12 prepare fixed SQL on the given connection, then either read
 * rows into entity objects or step an update once, and close the statement in finally. Any
 * Throwable, checked ones included, leaves through rethrow unchanged, so callers see the original
 * exception even though f declares none.
 */
package app.database.work;

import android.util.Log;

import entity.Category;
import entity.Preferenze;
import entity.Setlist;
import entity.SetlistRow;

import java.util.ArrayList;

// Single-argument function whose behaviour, mostly database queries, is selected by queryId.
public final class SqlQueryFunction implements f5.l_2 {
    /**
     * 0 to 11 have their own cases; any other value runs the default update, which locks every
     * song.
     */
    public final int queryId;

    public SqlQueryFunction(int queryId) {
        this.queryId = queryId;
    }

    @Override
    public final Object f(Object input) {
        try {
            switch (this.queryId) {
                case 0:
                    {
                        I0.c_2 statement = (I0.c_2) input;
                        g5.h_2.e("it", statement);
                        // Returns the boolean from one B() step, boxed; the statement is not
                        // closed here.
                        return statement.B();
                    }
                case 1:
                    {
                        I0.c_2 statement = (I0.c_2) input;
                        g5.h_2.e("statement", statement);
                        T4.i_2 ids = new T4.i_2();
                        // Collects column 0 of every row, cut from long to int, into a T4.i_2 and
                        // passes it to b3.b_2.a.
                        while (statement.B()) {
                            ids.add((int) statement.getLong(0));
                        }
                        return b3.b_2.a(ids);
                    }
                case 2:
                    {
                        a0.c_2 exception = (a0.c_2) input;
                        g5.h_2.e("ex", exception);
                        Log.w("FirebaseSessions", "CorruptionException in session configs DataStore", exception);
                        // After logging, the fixed value j4.h_2.b is returned in place of the
                        // unreadable data.
                        return j4.h_2.b;
                    }
                case 3:
                    {
                        V4.g value = (V4.g) input;
                        // Any input that is not an o5.r_2, null included, gives null.
                        return value instanceof o5.r_2 ? (o5.r_2) value : null;
                    }
                case 4:
                    {
                        I0.c_2 statement = ((I0.a_2) input).E("SELECT * from Categoria ORDER BY nome");
                        ArrayList list;
                        try {
                            // Column positions are looked up by name once before the loop, so
                            // reads do not depend on the table's column order.
                            int idIndex = a.a_2.l(statement, "categoriaId");
                            int nomeIndex = a.a_2.l(statement, "nome");
                            int lockedIndex = a.a_2.l(statement, "isLocked");
                            int noteIndex = a.a_2.l(statement, "note");
                            int coloreIndex = a.a_2.l(statement, "colore");
                            list = new ArrayList<>();
                            while (statement.B()) {
                                Category category = new Category();
                                category.categoriaId = (int) statement.getLong(idIndex);
                                // isNull is checked first so a SQL NULL becomes a Java null.
                                if (statement.isNull(nomeIndex)) {
                                    category.nome = null;
                                } else {
                                    category.nome = statement.v(nomeIndex);
                                }
                                // The long is cut to int before the test, so only its low 32 bits
                                // count: 2 reads as true, 4294967296 as false.
                                category.isLocked = (int) statement.getLong(lockedIndex) != 0;
                                if (statement.isNull(noteIndex)) {
                                    category.note = null;
                                } else {
                                    category.note = statement.v(noteIndex);
                                }
                                category.colore = (int) statement.getLong(coloreIndex);
                                list.add(category);
                            }
                        } finally {
                            // Closes the statement even when a getter or the lookup throws part
                            // way.
                            statement.close();
                        }
                        return list;
                    }
                case 5:
                    {
                        // Reads at most one row; an empty table returns null rather than a default
                        // Preferenze.
                        I0.c_2 statement = ((I0.a_2) input).E("SELECT * FROM Preferenze LIMIT 1");
                        Preferenze preferenze;
                        try {
                            int idIndex = a.a_2.l(statement, "id");
                            int isPremiumIndex = a.a_2.l(statement, "isPremium");
                            // Only the first row is read; with no row nothing is built.
                            if (statement.B()) {
                                preferenze = new Preferenze();
                                preferenze.id = (int) statement.getLong(idIndex);
                                preferenze.isPremium = (int) statement.getLong(isPremiumIndex) != 0;
                            } else {
                                preferenze = null;
                            }
                        } finally {
                            statement.close();
                        }
                        return preferenze;
                    }
                case 6:
                    {
                        I0.c_2 statement = ((I0.a_2) input).E("SELECT * from SetlistRow");
                        ArrayList list;
                        try {
                            int idIndex = a.a_2.l(statement, "id");
                            int setlistIdIndex = a.a_2.l(statement, "setlistId");
                            int songIdIndex = a.a_2.l(statement, "songId");
                            int positionIndex = a.a_2.l(statement, "position");
                            list = new ArrayList<>();
                            while (statement.B()) {
                                SetlistRow row = new SetlistRow();
                                row.id = (int) statement.getLong(idIndex);
                                row.setlistId = (int) statement.getLong(setlistIdIndex);
                                row.songId = (int) statement.getLong(songIdIndex);
                                row.position = (int) statement.getLong(positionIndex);
                                list.add(row);
                            }
                        } finally {
                            statement.close();
                        }
                        return list;
                    }
                case 7:
                    {
                        // Each update case steps the statement once to execute it, closes it, and
                        // returns null.
                        I0.c_2 statement = ((I0.a_2) input).E("UPDATE Setlist SET isLocked = 1");
                        try {
                            statement.B();
                        } finally {
                            statement.close();
                        }
                        return null;
                    }
                case 8:
                    {
                        I0.c_2 statement = ((I0.a_2) input).E("UPDATE Setlist SET isLocked = 0");
                        try {
                            statement.B();
                        } finally {
                            statement.close();
                        }
                        return null;
                    }
                case 9:
                    {
                        I0.c_2 statement = ((I0.a_2) input).E("SELECT * from Setlist");
                        ArrayList list;
                        try {
                            int setlistIdIndex = a.a_2.l(statement, "setlistId");
                            int nameIndex = a.a_2.l(statement, "name");
                            int isLockedIndex = a.a_2.l(statement, "isLocked");
                            int noteIndex = a.a_2.l(statement, "note");
                            list = new ArrayList<>();
                            while (statement.B()) {
                                Setlist setlist = new Setlist();
                                setlist.setlistId = (int) statement.getLong(setlistIdIndex);
                                if (statement.isNull(nameIndex)) {
                                    setlist.name = null;
                                } else {
                                    setlist.name = statement.v(nameIndex);
                                }
                                setlist.isLocked = (int) statement.getLong(isLockedIndex) != 0;
                                if (statement.isNull(noteIndex)) {
                                    setlist.note = null;
                                } else {
                                    setlist.note = statement.v(noteIndex);
                                }
                                list.add(setlist);
                            }
                        } finally {
                            statement.close();
                        }
                        return list;
                    }
                case 10:
                    {
                        // Each author appears once, in ascending order; a NULL author is added as
                        // null and, under SQLite ordering, comes first.
                        I0.c_2 statement = ((I0.a_2) input).E("SELECT DISTINCT author FROM Song ORDER BY author");
                        ArrayList list;
                        try {
                            list = new ArrayList<>();
                            while (statement.B()) {
                                list.add(statement.isNull(0) ? null : statement.v(0));
                            }
                        } finally {
                            statement.close();
                        }
                        return list;
                    }
                case 11:
                    {
                        I0.c_2 statement = ((I0.a_2) input).E("UPDATE Song SET isLocked = 0");
                        try {
                            statement.B();
                        } finally {
                            statement.close();
                        }
                        return null;
                    }
                default:
                    {
                        I0.c_2 statement = ((I0.a_2) input).E("UPDATE Song SET isLocked = 1");
                        try {
                            statement.B();
                        } finally {
                            statement.close();
                        }
                        return null;
                    }
            }
        } catch (Throwable throwable) {
            // The call site infers RuntimeException for T, so checked exceptions pass without
            // being wrapped.
            throw rethrow(throwable);
        }
    }

    /**
     * Throwing via an unchecked cast to T lets any Throwable leave a method that declares none;
     * the RuntimeException return type only lets callers write throw rethrow(...), and that value
     * is never returned.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
