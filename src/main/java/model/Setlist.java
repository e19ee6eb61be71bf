/*
 * Room entity for a setlist; its songs are SetlistRow entries joined by setlistId.
 */
package model;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import java.io.Serializable;

@Entity
public class Setlist implements Serializable {
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "setlistId")
    public int id;
    /**
     * No ColumnInfo, so the column is also called name.
     */
    public String name;
    @ColumnInfo(name = "isLocked")
    public boolean locked;
    @ColumnInfo(name = "note")
    public String notes;
}
