/*
 * ViewModel that builds a CategoryRepository from the application once and hands out the DAO's
 * LiveData of categories; as an AndroidViewModel it needs only the Application and outlives
 * configuration changes.
 */
package viewmodel;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import java.util.List;

import model.Category;

import repository.CategoryRepository;

public class CategoryListViewModel extends AndroidViewModel {
    public final CategoryRepository repository;

    public CategoryListViewModel(Application application) {
        super(application);
        repository = new CategoryRepository(application);
    }

    /** The categories by name. */
    public LiveData<List<Category>> getCategoriesLiveData() {
        return repository.dao.getAll();
    }
}
