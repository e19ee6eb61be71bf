/*
 * Creates one SetlistRepository per ViewModel from the Application, so the repository lasts as
 * long as the ViewModel rather than as long as an activity.
 */
package app.viewmodel;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;

import repository.SetlistRepository;

public class SetlistViewModel extends AndroidViewModel {
    public final SetlistRepository repository;

    public SetlistViewModel(Application application) {
        super(application);
        repository = new SetlistRepository(application);
    }
}
