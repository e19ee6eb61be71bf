package app.setlist2;

import android.content.DialogInterface;

/**
 * OK of the category filter dialog: the host gets the chosen categories.
 */
public final class FilterOkListener implements DialogInterface.OnClickListener {
    public final SearchFilterDialogFragment fragment;

    public FilterOkListener(SearchFilterDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (fragment.listener != null) {
            fragment.listener.onElementsChosen(fragment.selection);
        }
    }
}
