/*
 * Room data-access interface for setlists and their rows. Reads come back as LiveData that updates
 * with the tables, and writes are plain calls. The lock queries work as a pair: applyLocks locks
 * every setlist, then applyLimit unlocks the lowest ids.
 */
package app.data;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Transaction;
import androidx.room.Update;

import java.util.List;

import app.entity.SetlistWithSongs;
import model.Setlist;
import model.SetlistRow;

@Dao
public interface SetlistDao {
    /**
     * Transaction keeps the setlist read and the junction-based song load consistent with each
     * other.
     */
    @Transaction
    @Query("SELECT * from Setlist")
    LiveData<List<SetlistWithSongs>> getAllWithSongs();

    @Query("SELECT * from Setlist")
    LiveData<List<Setlist>> getAll();

    @Query("SELECT * from SetlistRow")
    LiveData<List<SetlistRow>> getAllRows();

    @Insert
    long insert(Setlist setlist);

    @Update
    void update(Setlist setlist);

    @Delete
    void delete(Setlist setlist);

    @Delete
    void deleteRows(List<SetlistRow> rows);

    /**
     * Paired with applyLimit: with ids 3, 5 and 9, applyLocks then applyLimit(2) leaves 3 and 5
     * unlocked and 9 locked.
     */
    @Query("UPDATE Setlist SET isLocked = 1")
    void applyLocks();

    @Query("UPDATE Setlist SET isLocked = 0")
    void unlockAll();

    /** Unlocks the first {@code limit} setlists by id: the ones a user without premium keeps. */
    @Query("UPDATE Setlist SET isLocked = 0 WHERE setlistId IN (SELECT setlistId FROM Setlist ORDER BY setlistId LIMIT :limit)")
    void applyLimit(int limit);
}
