/*
 * Repository whose dao is the CategoryDao of the database Gobbo2Database.getDatabase returns for
 * the application.
 */
package repository;

import android.app.Application;

import com.dalvavo.gobbo2.db.Gobbo2Database;

import dao.CategoryDao;

public class CategoryRepository extends Callback<CategoryDao> {
    public CategoryRepository(Application application) {
        super(Gobbo2Database.getDatabase(application).categoryDao());
    }
}
