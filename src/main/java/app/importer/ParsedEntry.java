/*
 * Holds six final values set once by the constructor: an id, an EntryCategory, a y1_2 kept as
 * tags, latitude and longitude as doubles, and an int rank.
 */
package app.importer;

import app.entry.EntryCategory;

import com.google.android.gms.internal.ads.y1_2;

public final class ParsedEntry {
    public final long id;
    public final EntryCategory category;
    public final y1_2 tags;
    public final double latitude;
    public final double longitude;
    public final int rank;

    public ParsedEntry(long id, EntryCategory category, y1_2 tags, double latitude, double longitude, int rank) {
        this.id = id;
        this.category = category;
        this.tags = tags;
        this.latitude = latitude;
        this.longitude = longitude;
        this.rank = rank;
    }
}
