/*
 * ViewModel holding a SongRepository in the field callback, whose dao is the SongDao.
 */
package viewmodel;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;

import repository.SongRepository;

public class SongsViewModel extends AndroidViewModel {
    public final SongRepository callback;

    public SongsViewModel(Application application) {
        super(application);
        callback = new SongRepository(application);
    }
}
