package model;

import androidx.room.Embedded;
import androidx.room.Junction;
import androidx.room.Relation;

import java.util.List;

/** A setlist with its songs, through its rows. */
public class FileEntry {
    @Embedded
    public Setlist setlist;
    @Relation(parentColumn = "setlistId", entityColumn = "songId",
            associateBy = @Junction(value = SetlistRow.class, parentColumn = "setlistId", entityColumn = "songId"))
    public List<Song> songs;
}
