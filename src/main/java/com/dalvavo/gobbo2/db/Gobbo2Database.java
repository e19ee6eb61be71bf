/*
 * Room database for songs, setlists, rows, categories and preferences, opened once through
 * getDatabase. All callers share the one instance and the single-thread executor, so writes queued
 * from different screens run one after another in the order they were submitted.
 */
package com.dalvavo.gobbo2.db;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.data.DatabaseCallback;
import app.data.DatabaseMigration;
import dao.CategoryDao;
import dao.PreferenzeDao;
import app.data.SetlistDao;
import dao.SetlistRowDao;
import dao.SongDao;
import entity.Preferenze;
import model.Category;
import model.Setlist;
import model.SetlistRow;
import model.Song;

@Database(entities = {Song.class, Setlist.class, SetlistRow.class, Category.class, Preferenze.class}, version = 8,
        exportSchema = false)
public abstract class Gobbo2Database extends RoomDatabase {
    /** The one executor that runs the app's database writes off the main thread, in order. */
    public static final ExecutorService databaseExecutor = Executors.newSingleThreadExecutor();
    /** The application context, for the migrations and the creation callback. */
    public static final Holder holder = new Holder();
    // Volatile so a thread that sees a non-null instance also sees it fully built, which the
    // unlocked first check in getDatabase relies on.
    public static volatile Gobbo2Database instance;

    public abstract SongDao songDao();

    public abstract CategoryDao categoryDao();

    public abstract SetlistDao setlistDao();

    public abstract SetlistRowDao setlistRowDao();

    public abstract PreferenzeDao preferenzeDao();

    // Double-checked locking: the outer null check skips the lock once the database exists, and
    // the inner one stops two threads that both saw null from building two instances. The context
    // argument matters only on the first call.
    public static Gobbo2Database getDatabase(Context context) {
        if (instance == null) {
            synchronized (Gobbo2Database.class) {
                if (instance == null) {
                    // Stored before build so DatabaseCallback and the migrations can reach it; the
                    // application context outlives any activity passed in.
                    holder.context = context.getApplicationContext();
                    // The migrations cover every step from version 1 up to 8, so a database at any
                    // older version is upgraded one version at a time to the schema version
                    // declared above.
                    instance = Room.databaseBuilder(holder.context, Gobbo2Database.class, "gobbo2_database")
                            .addMigrations(new DatabaseMigration(1, 2, 0), new DatabaseMigration(2, 3, 1),
                                    new DatabaseMigration(3, 4, 2), new DatabaseMigration(4, 5, 3),
                                    new DatabaseMigration(5, 6, 4), new DatabaseMigration(6, 7, 5),
                                    new DatabaseMigration(7, 8, 6))
                            .addCallback(new DatabaseCallback())
                            .build();
                }
            }
        }
        return instance;
    }

    public static final class Holder {
        public Context context;
    }
}
