/*
 * Song table access: LiveData reads, a sorted list of distinct authors, writes matched by primary
 * key, and bulk updates of isLocked.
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

import model.Song;
import model.SongItem;

@Dao
public interface SongDao {
    @Transaction
    @Query("SELECT * from Song WHERE songId = :songId LIMIT 1")
    LiveData<SongItem> getSongItem(int songId);

    @Transaction
    @Query("SELECT * from Song")
    LiveData<List<SongItem>> getAllSongItems();

    @Query("SELECT DISTINCT author FROM Song ORDER BY author")
    LiveData<List<String>> getAuthors();

    /**
     * Returns the new row id, so a caller learns the id of a song it has just created.
     */
    @Insert
    long insert(Song song);

    @Update
    void update(Song song);

    @Update
    void update(List<Song> songs);

    @Delete
    void delete(List<Song> songs);

    @Query("UPDATE Song SET isLocked = 1")
    void lockAll();

    @Query("UPDATE Song SET isLocked = 0")
    void unlockAll();

    /**
     * Unlocks the songs with the limit lowest songIds and leaves the others as they are. With ids
     * 1 to 10 and limit 5, songs 1 to 5 are unlocked; after lockAll, exactly those five stay
     * unlocked.
     */
    @Query("UPDATE Song SET isLocked = 0 WHERE songId IN (SELECT songId FROM Song ORDER BY songId LIMIT :limit)")
    void unlockFirst(int limit);
}
