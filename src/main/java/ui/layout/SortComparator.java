/*
 * Provides one comparator class whose ordering is picked by an integer kind given at construction.
 * Each kind casts both arguments to one element type: views, map entries, int arrays, longs, or
 * the library's category, file, song and indexed items. Passing the wrong type throws
 * ClassCastException. Most descending orders reuse their ascending logic with the operands
 * swapped.
 */
package ui.layout;

import library.CategoryItem;
import library.FileEntry;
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

public final class SortComparator implements Comparator {
    /**
     * Kinds not handled by a case fall through to the default, which sorts songs by display name
     * ascending.
     */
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
                // Kinds 1 and 2 unbox the entry keys as int, so a null key throws
                // NullPointerException.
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
                // Gives an ascending size order with results of -1, 0 or 1; sizes 3 and 7 return
                // -1.
                return i1 == i2 ? 0 : i1 > i2 ? 1 : -1;
            case 6:
                // Orders views by top edge ascending; tops of 10 and 40 give -30, so the higher
                // view comes first.
                return ((View) object1).getTop() - ((View) object2).getTop();
            case 7:
                // Only the first element of each array is compared; an empty array throws
                // ArrayIndexOutOfBoundsException.
                return ((int[]) object1)[0] - ((int[]) object2)[0];
            case 8:
                // Uses the first object's natural ordering.
                return ((Comparable) object1).compareTo(object2);
            case 9:
                return Long.compare(((Long) object1).longValue(), ((Long) object2).longValue());
            case 10:
                return Integer.compare(((CategoryItem) object1).category.position,
                        ((CategoryItem) object2).category.position);
            case 11:
                // Swapping the operands turns kind 10's ascending position order into a descending
                // one.
                return Integer.compare(((CategoryItem) object2).category.position,
                        ((CategoryItem) object1).category.position);
            case 12:
                // Titles compare case-insensitively, so "abc" and "ABC" tie; a null title throws
                // NullPointerException.
                return (((CategoryItem) object1).category.title).compareToIgnoreCase(
                        (((CategoryItem) object2).category.title));
            case 13:
                return (((CategoryItem) object2).category.title).compareToIgnoreCase(
                        (((CategoryItem) object1).category.title));
            case 14:
                return Integer.compare(((FileEntry) object1).file.position,
                        ((FileEntry) object2).file.position);
            case 15:
                return Integer.compare(((FileEntry) object2).file.position,
                        ((FileEntry) object1).file.position);
            case 16:
                return (((FileEntry) object1).file.title).compareToIgnoreCase(
                        (((FileEntry) object2).file.title));
            case 17:
                return (((FileEntry) object2).file.title).compareToIgnoreCase(
                        (((FileEntry) object1).file.title));
            case 18:
                // Orders by display name descending; the ascending form is the default case.
                return ((((SongItem) object2).song).displayName).compareToIgnoreCase(
                        (((SongItem) object1).song.displayName));
            case 19:
                return (((SongItem) object1).song.title).compareToIgnoreCase(
                        (((SongItem) object2).song.title));
            case 20:
                return ((((SongItem) object2).song).title).compareToIgnoreCase(
                        (((SongItem) object1).song.title));
            case 21:
                return Integer.compare(((SongItem) object1).song.albumPosition,
                        ((SongItem) object2).song.albumPosition);
            case 22:
                return Integer.compare(((SongItem) object2).song.albumPosition,
                        ((SongItem) object1).song.albumPosition);
            case 23:
                final String s1 = ((SongItem) object1).song.trackNumber;
                final String s2 = ((SongItem) object2).song.trackNumber;
                // A null track number counts as 0, so "3" against null gives compare(3, 0) = 1. A
                // non-numeric string throws NumberFormatException.
                return Integer.compare(Integer.parseInt(s1 != null ? s1 : "0"),
                        Integer.parseInt(s2 != null ? s2 : "0"));
            case 24:
                final String s3 = ((SongItem) object1).song.trackNumber;
                final int track3 = Integer.parseInt(s3 != null ? s3 : "0");
                final String s4 = ((SongItem) object2).song.trackNumber;
                // The second song's track comes first here, which reverses the order of kind 23.
                return Integer.compare(Integer.parseInt(s4 != null ? s4 : "0"),
                        track3);
            case 25:
                String s5 = ((SongItem) object1).song.albumTitle;
                // Null album titles become empty strings, so ascending they sort before any named
                // album.
                if (s5 == null) s5 = "";
                String s6 = ((SongItem) object2).song.albumTitle;
                if (s6 == null) s6 = "";
                return s5.compareToIgnoreCase(s6);
            case 26:
                String s7 = ((SongItem) object1).song.albumTitle;
                if (s7 == null) s7 = "";
                String s8 = ((SongItem) object2).song.albumTitle;
                if (s8 == null) s8 = "";
                // The operands are swapped, which gives the descending counterpart of kind 25.
                return s8.compareToIgnoreCase(s7);
            case 27:
                return Integer.compare(((SongItem) object1).song.position,
                        ((SongItem) object2).song.position);
            case 28:
                // Positions are swapped for a descending order.
                return Integer.compare(((SongItem) object2).song.position,
                        ((SongItem) object1).song.position);
            default:
                return ((((SongItem) object1).song.displayName).compareToIgnoreCase(
                        (((SongItem) object2).song.displayName)));
        }
    }

    /**
     * Shared comparator for ascending Long values, kind 9.
     */
    public static final SortComparator LONG_ASCENDING = new SortComparator(9);
}
