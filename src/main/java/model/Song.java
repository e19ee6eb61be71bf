/*
 * Room entity for a song; its categoriaId column links it to a Category, and its songId links it
 * to SetlistRow entries.
 */
package model;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

import java.io.Serializable;

/** A song of the library; its score is stored as {@code <id>.pdf} in the app's files. */
@Entity
public class Song implements Serializable {
    /**
     * The id also names the score file, so it must not change once a PDF is stored.
     */
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "songId")
    public int id;
    public String title;
    @ColumnInfo(name = "author")
    public String artist;
    /** 1 when the song has a PDF in the app's files, 0 otherwise. */
    @ColumnInfo(name = "pdfStatus")
    public int pdfStatus;
    /** The musical key. */
    @ColumnInfo(name = "keyMusic")
    public String musicalKey;
    /** "m:ss". */
    public String duration;
    /** Beats per minute. */
    @ColumnInfo(name = "bpm")
    public String tempo;
    @ColumnInfo(name = "isLocked")
    public boolean locked;
    @ColumnInfo(name = "note")
    public String notes;
    /**
     * Matched against Category.id through the shared categoriaId column name.
     */
    @ColumnInfo(name = "categoriaId")
    public int categoryId;

    /** Selection state in the song list; not stored. */
    @Ignore
    public boolean selected;
}
