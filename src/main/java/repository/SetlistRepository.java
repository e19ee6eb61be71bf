/*
 * Repository whose dao is the SetlistDao; it also exposes the database and its SetlistRowDao for
 * the work on rows.
 */
package repository;

import android.app.Application;

import com.dalvavo.gobbo2.db.Gobbo2Database;

import app.data.SetlistDao;
import dao.SetlistRowDao;

/** Setlists and their rows. */
public class SetlistRepository extends Callback<SetlistDao> {
    public final Gobbo2Database database;
    public final SetlistRowDao rowDao;

    public SetlistRepository(Application application) {
        // super must be the first statement, so the database is fetched again for the other two
        // fields.
        super(Gobbo2Database.getDatabase(application).setlistDao());
        database = Gobbo2Database.getDatabase(application);
        rowDao = database.setlistRowDao();
    }
}
