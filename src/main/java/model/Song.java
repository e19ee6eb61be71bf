package model;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

import java.io.Serializable;

/** A song of the library; its score is stored as {@code <id>.pdf} in the app's files. */
@Entity
public class Song implements Serializable {
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "songId")
    public int id;
    public String title;
    public String author;
    /** 1 when the song has a PDF in the app's files, 0 otherwise. */
    @ColumnInfo(name = "pdfStatus")
    public int type;
    public String keyMusic;
    public String duration;
    public String bpm;
    @ColumnInfo(name = "isLocked")
    public boolean locked;
    public String note;
    @ColumnInfo(name = "categoriaId")
    public int categoryId;

    /** Selection state in the song list; not stored. */
    @Ignore
    public boolean selected;
}
