/*
 * Background job for a backup or a restore. It builds a BackupManager on the picked URI and lets
 * the callback decide which of the two operations runs. Every UI change goes back through
 * settings.postToUi, never touching views from this thread.
 */
package app.setlist;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import app.backup.BackupManager;

/**
 * BackupRestoreTask runs a backup or restore on the URI picked by the user
 * and reports the outcome.
 */
public final class BackupRestoreTask implements Runnable {
    private final SettingsFragment settings;
    private final Intent intent;
    private final Context context;
    private final BackupRestoreCallback callback;
    private final int messageId;

    public BackupRestoreTask(SettingsFragment settings, Intent intent, Context context, BackupRestoreCallback callback, int messageId) {
        this.settings = settings;
        this.intent = intent;
        this.context = context;
        this.callback = callback;
        this.messageId = messageId;
    }

    /**
     * A message is posted only on failure: mode 1 when the run returns false, mode 2 when it
     * throws.
     */
    @Override
    public void run() {
        Uri uri = intent.getData();
        BackupManager manager = new BackupManager(context, uri, settings);
        try {
            // A false return is a handled failure and shows message mode 1. A thrown exception
            // gets mode 2, and its stack trace is also printed.
            if (!callback.runBackupOrRestore(manager)) {
                // messaggio di errore
                settings.postToUi(new PreferenceMessageTask(settings, messageId, 1));
            }
        } catch (Exception e) {
            settings.postToUi(new PreferenceMessageTask(settings, messageId, 2));
            e.printStackTrace();
        } finally {
            // Posted on success, failure and exception alike, so the orientation is always reset.
            settings.postToUi(new ActivityRestartTask(settings, 1));
        }
    }
}
