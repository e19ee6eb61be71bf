/*
 * ViewModel that builds a SetlistRepository and passes setlist ids straight to its rowDao.
 */
package viewmodels;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import app.model.SetlistWithSongsEntry;
import repository.SetlistRepository;

/** The setlist that EditSetlistActivity edits. */
public class EditSetlistViewModel extends AndroidViewModel {
    public final SetlistRepository repository;

    public EditSetlistViewModel(Application application) {
        super(application);
        repository = new SetlistRepository(application);
    }

    /**
     * The id goes unchanged to getSetlistWithRows, and each call asks rowDao anew for the
     * setlist's LiveData.
     */
    public LiveData<SetlistWithSongsEntry> getSetlist(int setlistId) {
        return repository.rowDao.getSetlistWithRows(setlistId);
    }
}
