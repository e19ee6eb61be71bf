/*
 * One comparator class whose integer kind selects both the key and the direction, so a sort choice
 * can be stored as a number and the comparator rebuilt from it. The casts in each branch must
 * match the element type of the list being sorted: a song kind applied to setlists throws
 * ClassCastException.
 */
package app.setlist;

import java.util.Comparator;

import model.CategoryItem;
import app.entity.SetlistWithSongs;
import model.SongItem;

/**
 * kind picks one fixed ordering of a list tab. Most pairs of kinds use the same key, with the
 * second swapping the operands to sort descending. Kinds 10-13 order categories (CategoryItem):
 * 10/11 number of songs, 12/13 name; 14-17 setlists (SetlistWithSongs): 14/15 id, 16/17 name; 18-28 and the default
 * songs (SongItem): 27/28 id (order of adding), 29 (default)/18 author, 19/20 title, 21/22
 * category id, 23/24 bpm, 25/26 key.
 */
public final class SortComparator implements Comparator {
    public final int kind;
    /**
     * kind is fixed at construction, so a different order needs a new comparator.
     */
    public SortComparator(final int kind) { this.kind = kind; }

    @Override
    public final int compare(Object object1, Object object2) {
        switch (kind) {
            case 10:
                // Categories with 3 and 12 songs compare as -1, so the smaller category comes
                // first.
                return Integer.compare(((CategoryItem) object1).songs.size(),
                        ((CategoryItem) object2).songs.size());
            case 11:
                // Same key as kind 10 with the operands swapped, so the category with 12 songs now
                // comes before the one with 3.
                return Integer.compare(((CategoryItem) object2).songs.size(),
                        ((CategoryItem) object1).songs.size());
            case 12:
                // Title comparisons ignore case and need non-null titles.
                return (((CategoryItem) object1).category.name).compareToIgnoreCase(
                        (((CategoryItem) object2).category.name));
            case 13:
                return (((CategoryItem) object2).category.name).compareToIgnoreCase(
                        (((CategoryItem) object1).category.name));
            case 14:
                // Setlist ids compare as numbers, so id 9 sorts before id 10, unlike a string
                // comparison.
                return Integer.compare(((SetlistWithSongs) object1).setlist.id,
                        ((SetlistWithSongs) object2).setlist.id);
            case 15:
                return Integer.compare(((SetlistWithSongs) object2).setlist.id,
                        ((SetlistWithSongs) object1).setlist.id);
            case 16:
                // compareToIgnoreCase folds case one character at a time, so "abba" and "ABBA"
                // compare as equal and keep their relative order under a stable sort.
                return (((SetlistWithSongs) object1).setlist.name).compareToIgnoreCase(
                        (((SetlistWithSongs) object2).setlist.name));
            case 17:
                return (((SetlistWithSongs) object2).setlist.name).compareToIgnoreCase(
                        (((SetlistWithSongs) object1).setlist.name));
            case 18:
                // Descending by author; the default branch gives the ascending order.
                return ((((SongItem) object2).song).artist).compareToIgnoreCase(
                        (((SongItem) object1).song.artist));
            case 19:
                // Ignoring case puts "apple" before "Banana"; plain compareTo would put "Banana"
                // first because uppercase letters have lower code points.
                return (((SongItem) object1).song.title).compareToIgnoreCase(
                        (((SongItem) object2).song.title));
            case 20:
                return ((((SongItem) object2).song).title).compareToIgnoreCase(
                        (((SongItem) object1).song.title));
            case 21:
                // Category ids group songs by category in id order, not by category name.
                return Integer.compare(((SongItem) object1).song.categoryId,
                        ((SongItem) object2).song.categoryId);
            case 22:
                return Integer.compare(((SongItem) object2).song.categoryId,
                        ((SongItem) object1).song.categoryId);
            case 23:
                // BPM values compare as integers, so "3" sorts before "10". A null value
                // counts as 0, and a non-numeric one throws NumberFormatException.
                final String s1 = ((SongItem) object1).song.tempo;
                final String s2 = ((SongItem) object2).song.tempo;
                return Integer.compare(Integer.parseInt(s1 != null ? s1 : "0"),
                        Integer.parseInt(s2 != null ? s2 : "0"));
            case 24:
                final String s3 = ((SongItem) object1).song.tempo;
                // The first value is parsed first so the arguments can be swapped for descending
                // order: tempos "90" and "120" give 1, which puts 120 first.
                final int bpm1 = Integer.parseInt(s3 != null ? s3 : "0");
                final String s4 = ((SongItem) object2).song.tempo;
                return Integer.compare(Integer.parseInt(s4 != null ? s4 : "0"),
                        bpm1);
            case 25:
                String s5 = ((SongItem) object1).song.musicalKey;
                // A null key counts as empty and so sorts before any named key.
                if (s5 == null) s5 = "";
                String s6 = ((SongItem) object2).song.musicalKey;
                if (s6 == null) s6 = "";
                // Musical keys compare as plain text, so "A#m" and "Bb" are never treated as the
                // same pitch.
                return s5.compareToIgnoreCase(s6);
            case 26:
                String s7 = ((SongItem) object1).song.musicalKey;
                if (s7 == null) s7 = "";
                String s8 = ((SongItem) object2).song.musicalKey;
                if (s8 == null) s8 = "";
                // The normalized strings are swapped for descending order, so songs without a key
                // move to the end.
                return s8.compareToIgnoreCase(s7);
            case 27:
                return Integer.compare(((SongItem) object1).song.id,
                        ((SongItem) object2).song.id);
            case 28:
                return Integer.compare(((SongItem) object2).song.id,
                        ((SongItem) object1).song.id);
            // Any kind not listed, including negative ones, sorts ascending by author,
            // ignoring case.
            default:
                // A null artist throws NullPointerException here, as it does in kind 18.
                return ((((SongItem) object1).song.artist).compareToIgnoreCase(
                        (((SongItem) object2).song.artist)));
        }
    }
}
