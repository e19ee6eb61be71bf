/*
 * ViewModel that builds a SetlistRepository and exposes the SetlistDao's LiveData of all setlists;
 * StoredSetlistObserver picks the edited setlist from such a list by id.
 */
package viewmodels;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import java.util.List;

import model.Setlist;
import repository.SetlistRepository;

/** The stored setlists, as EditSetlistActivity compares its edit with them. */
public class SetlistDataViewModel extends AndroidViewModel {
    public final SetlistRepository repository;

    public SetlistDataViewModel(Application application) {
        super(application);
        repository = new SetlistRepository(application);
    }

    public LiveData<List<Setlist>> getData() {
        return repository.dao.getAll();
    }
}
