/*
 * Inserts one default Preferenze row with the given id. The database is reached through the
 * context held in Gobbo2Database.holder.
 */
package app.startup;

import com.dalvavo.gobbo2.db.Gobbo2Database;

import entity.Preferenze;

/**
 * First-run work queued when the database is created: stores the Preferenze row that
 * MainActivity later updates with the premium flag (row 1), starting without premium.
 */
public final class StartupTask implements Runnable {
    public final int rowId;

    public StartupTask(int rowId) {
        this.rowId = rowId;
    }

    @Override
    public void run() {
        // Only id is set; every other field keeps the value Preferenze starts with.
        Preferenze preferenze = new Preferenze();
        preferenze.id = rowId;
        Gobbo2Database.getDatabase(Gobbo2Database.holder.context).preferenzeDao().insert(preferenze);
    }
}
