/*
 * Room entity with a hand-set id (no autoGenerate) and one boolean kept in the isPremium column.
 */
package entity;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/** The premium flag; the app keeps it in row 1. */
@Entity
public class Preferenze {
    @PrimaryKey
    public int id;
    @ColumnInfo(name = "isPremium")
    public boolean value;
}
