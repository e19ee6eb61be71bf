/*
 * Room result for the song lists: a song with its category and every SetlistRow holding its id, so
 * a song can be in several setlists or twice in one.
 */
package model;

import androidx.room.Embedded;
import androidx.room.Relation;

import java.util.ArrayList;
import java.util.List;

import java.io.Serializable;

/** A song with its category and the setlist rows it stands in. */
public class SongItem implements Serializable {
    @Embedded
    public Song song = new Song();
    @Relation(parentColumn = "categoriaId", entityColumn = "categoriaId")
    public Category category;
    /**
     * Starts empty rather than null, also for a SongItem built by hand.
     */
    @Relation(parentColumn = "songId", entityColumn = "songId")
    public List<SetlistRow> setlists = new ArrayList<>();
}
