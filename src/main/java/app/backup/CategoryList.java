/*
 * Serializable holder for a list of category items.
 */
package app.backup;

import java.io.Serializable;
import java.util.ArrayList;

public final class CategoryList implements Serializable {
    public ArrayList items;

    public CategoryList() {
        this.items = new ArrayList();
    }

    public CategoryList(ArrayList arrayList) {
        if (arrayList != null) {
            // Copies the given list, so later changes to it do not reach items; null gives an
            // empty list.
            this.items = new ArrayList(arrayList);
        } else {
            this.items = new ArrayList();
        }
    }
}
