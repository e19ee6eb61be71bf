/*
 * Callback through which a host receives a chosen CategoryList.
 */
package app.setlist2;

import app.backup.CategoryList;

public interface ElementSelectionListener {
    void onElementsChosen(CategoryList categoryList);
}
