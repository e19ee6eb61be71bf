/*
 * Setlist rows: the same setlist query loaded into two relation shapes, SetlistWithSongs and
 * SetlistWithSongsEntry, plus list writes of SetlistRow.
 */
package dao;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Transaction;
import androidx.room.Update;

import java.util.List;

import app.model.SetlistWithSongsEntry;
import app.entity.SetlistWithSongs;
import model.SetlistRow;

@Dao
public interface SetlistRowDao {
    @Transaction
    @Query("SELECT * from Setlist WHERE setlistId = :setlistId")
    LiveData<SetlistWithSongs> getSetlistWithSongs(int setlistId);

    @Transaction
    @Query("SELECT * from Setlist WHERE setlistId = :setlistId")
    LiveData<SetlistWithSongsEntry> getSetlistWithRows(int setlistId);

    /**
     * The list is inserted in one transaction, so a row that conflicts makes the call throw and
     * rolls back the whole list.
     */
    @Insert
    void insert(List<SetlistRow> rows);

    @Update
    void update(List<SetlistRow> rows);

    @Delete
    void delete(SetlistRow row);
}
