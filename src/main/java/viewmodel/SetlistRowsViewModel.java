/*
 * ViewModel holding one SetlistRepository per instance; the ViewModel survives configuration
 * changes, so the repository is not rebuilt on rotation.
 */
package viewmodel;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;

import repository.SetlistRepository;

/** The setlist rows (a setlist's songs) for the screens that show or change them, read through rowDao. */
public class SetlistRowsViewModel extends AndroidViewModel {
    public final SetlistRepository repository;

    public SetlistRowsViewModel(Application application) {
        super(application);
        repository = new SetlistRepository(application);
    }
}
