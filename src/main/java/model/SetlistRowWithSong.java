/*
 * Room result that loads a row's song by songId; entity = Song.class is needed because
 * SongWithCategory is not itself an entity.
 */
package model;

import androidx.room.Embedded;
import androidx.room.Relation;

import entity.SongWithCategory;

/** A setlist row with its song and the song's category. */
public class SetlistRowWithSong {
    @Embedded
    public SetlistRow entry;
    @Relation(parentColumn = "songId", entityColumn = "songId", entity = Song.class)
    public SongWithCategory songData;
}
