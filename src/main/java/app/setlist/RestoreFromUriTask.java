package app.setlist;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import app.backup.BackupManager;

/**
 * RestoreFromUriTask runs a backup or restore on the URI picked by the user
 * and reports the outcome.
 */
public final class RestoreFromUriTask implements Runnable {
    private final SettingsFragment settings;
    private final Intent intent;
    private final Context context;
    private final BackupRestoreCallback handler;
    private final int id;

    public RestoreFromUriTask(SettingsFragment settings, Intent intent, Context context, BackupRestoreCallback handler, int id) {
        this.settings = settings;
        this.intent = intent;
        this.context = context;
        this.handler = handler;
        this.id = id;
    }

    /**
     * A message is posted only on failure: mode 1 when the run returns false, mode 2 when it
     * throws.
     */
    @Override
    public void run() {
        SettingsFragment settings = this.settings;
        BackupRestoreCallback handler = this.handler;
        int id = this.id;
        Uri uri = intent.getData();
        BackupManager manager = new BackupManager(context, uri, settings);
        try {
            if (!handler.runBackupOrRestore(manager)) {
                // messaggio di errore
                settings.postToUi(new PreferenceMessageTask(settings, id, 1));
            }
        } catch (Exception e) {
            settings.postToUi(new PreferenceMessageTask(settings, id, 2));
            e.printStackTrace();
        } finally {
            // Posted on success, failure and exception alike, so the orientation is always reset.
            settings.postToUi(new ActivityRestartTask(settings, 1));
        }
    }
}
