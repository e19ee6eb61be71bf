package app.viewmodel;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

/**
 * Selection state of the song list's action mode: text is the count of selected songs, shown as
 * the mode's title.
 */
public class SelectionViewModel extends ViewModel {
    public final Text text = new Text();

    /** The count's LiveData; j is setValue under the name the adapter and the action mode use. */
    public static final class Text extends MutableLiveData<String> {
        public void j(String value) { setValue(value); }
    }
}
