package providers;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStoreOwner;

/** Looks up the view models of a screen, kept by its owner (a ViewModelProvider over it). */
public final class ViewModelLookup {
    private final ViewModelProvider provider;

    public ViewModelLookup(ViewModelStoreOwner owner) {
        this.provider = new ViewModelProvider(owner);
    }

    public final <T extends ViewModel> T get(Class<T> type) {
        return provider.get(type);
    }
}
