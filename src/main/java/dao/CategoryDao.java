/*
 * Room access to the Categoria table: LiveData queries for the screens, plus plain insert, update
 * and delete calls that must run off the main thread, for example on Gobbo2Database's executor.
 */
package dao;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Transaction;
import androidx.room.Update;

import java.util.List;

import model.Category;
import model.CategoryItem;

@Dao
public interface CategoryDao {
    @Transaction
    @Query("SELECT * from Categoria WHERE categoriaId = :categoriaId LIMIT 1")
    LiveData<CategoryItem> getCategoryItem(int categoriaId);

    @Query("SELECT * from Categoria ORDER BY nome")
    LiveData<List<Category>> getAll();

    @Transaction
    @Query("SELECT * from Categoria")
    LiveData<List<CategoryItem>> getAllItems();

    @Insert
    void insert(Category category);

    @Update
    void update(Category category);

    @Delete
    void delete(Category category);
}
