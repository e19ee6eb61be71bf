package ui.layout;

import library.CategoryItem;
import library.SongItem;
import items.IndexedItem;
import items.ValueItem;
import entries.SizedItem;

import compat.ViewCompat;
import compat.ViewPropertyCompat;

import android.view.View;

import sorting.Comparisons;

import java.util.Comparator;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * kind picks one fixed ordering. Most pairs of kinds use the same key, with the second swapping
 * the operands to sort descending.
 */
public final class SortComparator implements Comparator {
    public final int kind;
    public SortComparator(final int kind) { this.kind = kind; }

    @Override
    public final int compare(Object object1, Object object2) {
        switch (kind) {
            case 0: {
                final WeakHashMap animators = ViewPropertyCompat.animatorMap;
                final float z1 = ViewCompat.getZ((View) object1);
                final float z2 = ViewCompat.getZ((View) object2);
                // Higher elevation first; incomparable values count as equal
                return z1 > z2 ? -1 : z1 < z2 ? 1 : 0;
            }
            case 1:
                return Comparisons.compare((int) ((Map.Entry) object1).getKey(),
                        ((int) ((Map.Entry) object2).getKey()));
            case 2:
                return Comparisons.compare(
                        (int) ((Map.Entry) object1).getKey(), (int) ((Map.Entry) object2).getKey());
            case 3:
                return Comparisons.compare(((IndexedItem) object1).index, ((IndexedItem) object2).index);
            case 4:
                return Comparisons.compare(((ValueItem) object1).value,
                        ((ValueItem) object2).value);
            case 5:
                final int i1 = ((SizedItem) object1).size;
                final int i2 = ((SizedItem) object2).size;
                // Ascending by size.
                return i1 == i2 ? 0 : i1 > i2 ? 1 : -1;
            case 6:
                return ((View) object1).getTop() - ((View) object2).getTop();
            case 7:
                return ((int[]) object1)[0] - ((int[]) object2)[0];
            case 8:
                // Natural order; object2 must be a type object1's compareTo accepts.
                return ((Comparable) object1).compareTo(object2);
            case 9:
                return Long.compare(((Long) object1).longValue(), ((Long) object2).longValue());
        }
    }

    /**
     * Kind 9 orders boxed Long values ascending; neither value may be null.
     */
    public static final SortComparator LONG_ASCENDING = new SortComparator(9);
}
