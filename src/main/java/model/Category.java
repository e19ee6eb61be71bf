/*
 * Room entity for a category, stored in table Categoria with Italian column names; queries and the
 * categoriaId relations in Song, SongItem and CategoryItem use the column names, not the field
 * names.
 */
package model;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import java.io.Serializable;

@Entity(tableName = "Categoria")
public class Category implements Serializable {
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "categoriaId")
    public int id;
    @ColumnInfo(name = "nome")
    public String name;
    @ColumnInfo(name = "isLocked")
    public boolean locked;
    @ColumnInfo(name = "note")
    public String description;
    @ColumnInfo(name = "colore")
    public int color;
}
