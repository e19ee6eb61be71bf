/*
 * Clears isLocked on the first rowLimit rows in ascending id order, working on Setlist rows in
 * mode 0 and on Song rows in any other mode. It always returns null, and the prepared statement is
 * closed even when binding or execution throws.
 */
package app.data;

public final class UnlockRowsFunction implements f5.l_2 {
    public final int mode;
    public final int rowLimit;

    public UnlockRowsFunction(int limit, int mode) {
        this.mode = mode;
        this.rowLimit = limit;
    }

    @Override
    public final Object f(Object obj) {
        switch (this.mode) {
            case 0:
                I0.a_2 connection = (I0.a_2) obj;
                I0.c_2 statement = connection.E("UPDATE Setlist SET isLocked = 0 WHERE setlistId IN (SELECT setlistId FROM Setlist ORDER BY setlistId LIMIT ?)");
                try {
                    // Binds rowLimit to the single LIMIT placeholder, so rowLimit 3 unlocks the
                    // three rows with the lowest ids and 0 unlocks none.
                    statement.a(this.rowLimit, 1);
                    statement.B();
                    return null;
                } finally {
                    statement.close();
                }
            default:
                I0.a_2 connection2 = (I0.a_2) obj;
                I0.c_2 statement2 = connection2.E("UPDATE Song SET isLocked = 0 WHERE songId IN (SELECT songId FROM Song ORDER BY songId LIMIT ?)");
                try {
                    statement2.a(this.rowLimit, 1);
                    statement2.B();
                    return null;
                } finally {
                    statement2.close();
                }
        }
    }
}
