/*
 * Keeps the action-mode title in a ViewModel so it survives configuration changes. It holds no
 * value until something sets it.
 */
package app.viewmodel;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

/**
 * Selection state of the song list's action mode: text is the count of selected songs, shown as
 * the mode's title.
 */
public class SelectionViewModel extends ViewModel {
    public final MutableLiveData<String> text = new MutableLiveData<>();
}
