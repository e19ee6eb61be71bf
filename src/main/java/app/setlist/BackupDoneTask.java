/*
 * Takes a ready-made summary string, so run only has to update views and does no work of its own.
 */
package app.setlist;

import android.view.View;
import android.widget.Toast;

/**
 * BackupDoneTask runs on the UI thread after a backup: it shows the backup date on the backup
 * preference, a toast, and hides the status overlay.
 */
public final class BackupDoneTask implements Runnable {
    private final SettingsFragment settings;
    private final String summary;

    public BackupDoneTask(SettingsFragment settings, String summary) {
        this.settings = settings;
        this.summary = summary;
    }

    @Override
    public void run() {
        // Nothing happens unless the fragment is still added.
        if (settings.isAdded()) {
            settings.preference.setSummary(summary);
            settings.showToast(2131820931, Toast.LENGTH_SHORT);
            // The string is looked up only after the isAdded check, since Fragment.getString needs
            // the fragment attached to a context.
            String status = settings.getString(2131820584);
            // View.GONE hides the overlay, and the status string is passed along as its text.
            settings.listener.showStatus(View.GONE, status);
        }
    }
}
