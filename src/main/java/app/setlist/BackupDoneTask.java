package app.setlist;

import com.dalvavo.gobbo2.PreferenzeActivity;

/**
 * BackupDoneTask runs on the UI thread after a backup: it shows the backup date on the backup
 * preference, a toast, and hides the status overlay.
 */
public final class BackupDoneTask implements Runnable {
    private final SettingsFragment target;
    private final String payload;

    public BackupDoneTask(SettingsFragment target, String payload) {
        this.target = target;
        this.payload = payload;
    }

    @Override
    public void run() {
        SettingsFragment activity = this.target;
        String value = (String) this.payload;
        // Nothing happens unless the fragment is still added.
        if (activity.isAdded()) {
            activity.preference.setSummary(value);
            activity.showToast(2131820931, 0);
            SettingsListener statusListener = activity.listener;
            String status = activity.getString(2131820584);
            ((PreferenzeActivity) statusListener).showStatus(8, status);
        }
    }
}
