package repository;

import android.app.Application;

import com.dalvavo.gobbo2.db.Gobbo2Database;

import dao.PreferenzeDao;

public class PreferenzeRepository {
    public final PreferenzeDao dao;

    public PreferenzeRepository(Application application) {
        dao = Gobbo2Database.getDatabase(application).preferenzeDao();
    }
}
