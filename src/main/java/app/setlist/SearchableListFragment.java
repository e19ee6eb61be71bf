package app.setlist;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;

/**
 * Abstract base class for fragments that display a sortable, searchable list.
 * <p>
 * Holds the shared UI references and sort state used by the subclasses.
 */
public abstract class SearchableListFragment extends Fragment {

    /** TextView shown when the list is empty. */
    public TextView emptyView;
    /** Search field. */
    public SearchView searchView;
    /** Menu provider added to the host activity. */
    public SearchMenuProvider menuProvider;
    /** Current sort field index. */
    public int sortField;
    /** Current sort direction. */
    public int sortDirection;
    /** Current search query string. */
    public String searchQuery;

    /**
     * Called when the user selects the descending sort option.
     *
     * @param hiddenView the view to hide.
     * @param shownView  the view to show.
     */
    public abstract void onDescendingSelected(View hiddenView, View shownView);

    /**
     * Called when the user selects the ascending sort option.
     *
     * @param hiddenView the view to hide.
     * @param shownView  the view to show.
     */
    public abstract void onAscendingSelected(View hiddenView, View shownView);

}
