package app.data;

import A0.B_2;

import android.content.SharedPreferences;

import app.backup.PrefsUtil;
import app.startup.StartupTask;

import com.dalvavo.gobbo2.db.Gobbo2Database;

import java.util.concurrent.Executors;

public final class DatabaseCallback extends B_2 {
    /**
     * Marks the user as new in preferences, then runs StartupTask(1) on its own single-thread
     * executor off the calling thread. apply() writes the flag asynchronously.
     */
    @Override
    public final void a(J0.a_2 db) {
        SharedPreferences.Editor editor = PrefsUtil.getPreferences(Gobbo2Database.holder.context).edit();
        editor.putBoolean("PREFERENZE_NEW_USER", true);
        editor.apply();
        Executors.newSingleThreadScheduledExecutor().execute(new StartupTask(1));
    }

    @Override
    public final void b(J0.a_2 db) {
    }
}
