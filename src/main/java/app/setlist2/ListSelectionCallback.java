package app.setlist2;

import java.util.List;

public interface ListSelectionCallback {
    /**
     * Receives the chosen category id along with the songs to put in it.
     */
    void onCategoryChosen(int categoryId, List songs);
    /**
     * Receives the category chosen for the songs about to be imported from PDF files.
     */
    void onImportCategoryChosen(int categoryId);
}
