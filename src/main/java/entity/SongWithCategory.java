/*
 * Room result that pairs a song with the category whose categoriaId equals the song's; with no
 * match, category is left null.
 */
package entity;

import androidx.room.Embedded;
import androidx.room.Relation;

import model.Category;
import model.Song;

public class SongWithCategory {
    @Embedded
    public Song song;
    @Relation(parentColumn = "categoriaId", entityColumn = "categoriaId")
    public Category category;
}
