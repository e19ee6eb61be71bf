/*
 * Room join entity linking a setlist to a song at a position.
 */
package model;

import androidx.room.Entity;
import androidx.room.Index;
import androidx.room.PrimaryKey;

import java.io.Serializable;

/** One song at one position of a setlist; a song may appear more than once. */
@Entity(indices = {@Index("setlistId"), @Index("songId")})
public class SetlistRow implements Serializable {
    @PrimaryKey(autoGenerate = true)
    public int id;
    public int setlistId;
    public int songId;
    // DialogButtonListener adds new rows after the highest existing position.
    public int position;
}
