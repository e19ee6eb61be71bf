/*
 * ViewModel that only creates and exposes a PreferenzeRepository; callers reach the premium-flag
 * table through repository.dao.
 */
package viewmodel;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;

import repository.PreferenzeRepository;

public class ReviewViewModel extends AndroidViewModel {
    public final PreferenzeRepository repository;

    public ReviewViewModel(Application application) {
        super(application);
        repository = new PreferenzeRepository(application);
    }
}
