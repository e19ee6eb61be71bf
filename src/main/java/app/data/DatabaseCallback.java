/*
 * Hooks into Room's database lifecycle. When the database file is first created, it stores a true
 * PREFERENZE_NEW_USER flag in the app preferences and runs a StartupTask on a new single-thread
 * executor. Opening an existing database does nothing.
 */
package app.data;

import android.content.SharedPreferences;

import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteDatabase;

import app.backup.PrefsUtil;
import app.startup.StartupTask;

import com.dalvavo.gobbo2.db.Gobbo2Database;

import java.util.concurrent.Executors;

public final class DatabaseCallback extends RoomDatabase.Callback {
    @Override
    public final void onCreate(SupportSQLiteDatabase db) {
        SharedPreferences.Editor editor = PrefsUtil.getPreferences(Gobbo2Database.holder.context).edit();
        editor.putBoolean("PREFERENZE_NEW_USER", true);
        editor.apply();
        Executors.newSingleThreadScheduledExecutor().execute(new StartupTask(1));
    }

    @Override
    public final void onOpen(SupportSQLiteDatabase db) {
    }
}
