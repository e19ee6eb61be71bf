/*
 * Room result type that loads each setlist with its songs through the SetlistRow junction: a row's
 * setlistId matches the setlist, and its songId matches the song.
 */
package app.entity;

import androidx.room.Embedded;
import androidx.room.Junction;
import androidx.room.Relation;

import java.util.List;

import model.Setlist;
import model.SetlistRow;
import model.Song;

/** A setlist with its songs, through its rows. */
public class SetlistWithSongs {
    @Embedded
    public Setlist setlist;
    @Relation(parentColumn = "setlistId", entityColumn = "songId",
            associateBy = @Junction(value = SetlistRow.class, parentColumn = "setlistId", entityColumn = "songId"))
    public List<Song> songs;
}
