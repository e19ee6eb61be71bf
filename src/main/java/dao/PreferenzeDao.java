/*
 * Stores the Preferenze row: insert replaces a row with the same primary key instead of failing,
 * and get returns null while the table is empty.
 */
package dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import entity.Preferenze;

@Dao
public interface PreferenzeDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(Preferenze preferenze);

    @Query("SELECT * FROM Preferenze LIMIT 1")
    Preferenze get();
}
