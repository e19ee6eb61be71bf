package repository;

import android.app.Application;

import com.dalvavo.gobbo2.db.Gobbo2Database;

import dao.SongDao;

public class SongRepository {
    public final SongDao dao;

    public SongRepository(Application application) {
        dao = Gobbo2Database.getDatabase(application).songDao();
    }
}
