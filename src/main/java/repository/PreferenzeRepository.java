/*
 * Repository over the PreferenzeDao, the table of the premium flag; ReviewViewModel creates one.
 */
package repository;

import android.app.Application;

import com.dalvavo.gobbo2.db.Gobbo2Database;

import dao.PreferenzeDao;

public class PreferenzeRepository extends Callback<PreferenzeDao> {
    public PreferenzeRepository(Application application) {
        super(Gobbo2Database.getDatabase(application).preferenzeDao());
    }
}
