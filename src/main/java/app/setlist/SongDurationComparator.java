/*
 * Comparator for SongItem lists: it turns each song's duration string into a number with
 * SongListFragment.parseDuration and compares the numbers.
 */
package app.setlist;

import model.SongItem;

import java.util.Comparator;

/**
 * Orders songs by parsed duration: mode 0 shortest first, any other mode longest first.
 */
public final class SongDurationComparator
        implements Comparator {
    public final int mode;
    public final SongListFragment fragment;

    /**
     * The fragment is passed to parseDuration on every comparison, so it must stay set for as long
     * as sorting runs.
     */
    public SongDurationComparator(SongListFragment songlistfragment, int mode) {
        this.mode = mode;
        fragment = songlistfragment;
    }

    @Override
    public final int compare(Object obj, Object obj2) {
        switch (this.mode) {
            case 0:
                SongItem first = (SongItem) obj;
                SongItem second = (SongItem) obj2;
                String duration = first.song.duration;
                // Both strings are parsed again on every comparison, so sorting n songs parses
                // about n log n times. Songs with equal durations keep their order under a stable
                // sort such as List.sort.
                return Integer.compare(SongListFragment.parseDuration(fragment, duration), SongListFragment.parseDuration(fragment, second.song.duration));
            default:
                break;
        }
        SongItem first = (SongItem) obj;
        SongItem second = (SongItem) obj2;
        int firstSeconds = SongListFragment.parseDuration(fragment, first.song.duration);
        // Descending order comes from swapping the arguments. With parsed values 90 and 240, mode
        // 0 returns -1 and other modes return 1.
        return Integer.compare(SongListFragment.parseDuration(fragment, second.song.duration), firstSeconds);
    }
}
