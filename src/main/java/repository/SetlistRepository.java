package repository;

import android.app.Application;

import com.dalvavo.gobbo2.db.Gobbo2Database;

import dao.SetlistDao;
import dao.SetlistRowDao;

/** Setlists and their rows. */
public class SetlistRepository {
    public final Gobbo2Database database;
    public final SetlistDao dao;
    public final SetlistRowDao rowDao;

    public SetlistRepository(Application application) {
        database = Gobbo2Database.getDatabase(application);
        dao = database.setlistDao();
        rowDao = database.setlistRowDao();
    }
}
