package viewmodel;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;

import repository.SongRepository;

public class SongsViewModel extends AndroidViewModel {
    public final SongRepository repository;

    public SongsViewModel(Application application) {
        super(application);
        repository = new SongRepository(application);
    }
}
