package repository;

import android.app.Application;

import com.dalvavo.gobbo2.db.Gobbo2Database;

import dao.CategoryDao;

public class CategoryRepository {
    public final CategoryDao dao;

    public CategoryRepository(Application application) {
        dao = Gobbo2Database.getDatabase(application).categoryDao();
    }
}
