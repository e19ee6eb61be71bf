/*
 * Repository whose dao is the SongDao; LimitTask casts it back to that type.
 */
package repository;

import android.app.Application;

import com.dalvavo.gobbo2.db.Gobbo2Database;

import dao.SongDao;

public class SongRepository extends Callback<SongDao> {
    public SongRepository(Application application) {
        super(Gobbo2Database.getDatabase(application).songDao());
    }
}
