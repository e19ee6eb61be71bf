/*
 * Room result joining a category with every Song whose categoriaId matches it.
 */
package model;

import androidx.room.Embedded;
import androidx.room.Relation;

import java.util.List;

/** A category with its songs. */
public class CategoryItem {
    @Embedded
    public Category category = new Category();
    /**
     * A category with no songs gets an empty list.
     */
    @Relation(parentColumn = "categoriaId", entityColumn = "categoriaId")
    public List<Song> songs;
}
