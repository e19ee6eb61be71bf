/*
 * Room result type for one setlist with its rows. The field defaults make a fresh instance an
 * empty setlist, which RowsObserver uses when no entry is loaded.
 */
package app.model;

import androidx.room.Embedded;
import androidx.room.Relation;

import java.util.ArrayList;
import java.util.List;

import model.SetlistRowWithSong;
import model.Setlist;
import model.SetlistRow;

/** A setlist with its rows, each with its song and category. */
public class SetlistWithSongsEntry {
    @Embedded
    public Setlist setlist = new Setlist();
    @Relation(parentColumn = "setlistId", entityColumn = "setlistId", entity = SetlistRow.class)
    public List<SetlistRowWithSong> rows = new ArrayList<>();
}
