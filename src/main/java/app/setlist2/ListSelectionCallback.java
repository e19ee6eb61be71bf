package app.setlist2;

import java.util.List;

public interface ListSelectionCallback {
    /**
     * Receives the number of checked items along with the item list.
     */
    void onSelectionChanged(int checkedCount, List items);
    void onItemRemoved(int removedItem);
}
