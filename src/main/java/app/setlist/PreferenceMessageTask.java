package app.setlist;

import android.view.View;
import android.widget.Toast;

import com.dalvavo.gobbo2.R;

/**
 * PreferenceMessageTask shows a status message for preferences and, when the task
 * did not succeed, also a toast.
 */
public final class PreferenceMessageTask implements Runnable {
    private final SettingsFragment settings;
    private final int stringId;
    /**
     * Mode 0 shows the status overlay only. Modes 1 and 2 hide it and show a long
     * toast. BackupRestoreTask uses 1 for a false result and 2 for an exception.
     */
    private final int mode;

    public PreferenceMessageTask(SettingsFragment settings, int stringId, int mode) {
        this.settings = settings;
        this.stringId = stringId;
        this.mode = mode;
    }

    @Override
    public void run() {
        // Once the user has left the screen there is nothing to show the message on.
        if (!settings.isAdded()) return;
        switch(mode){
            case 0:
                SettingsListener statusHost = settings.listener;
                String stringStatus_message = settings.getString(stringId);
                statusHost.showStatus(View.VISIBLE,stringStatus_message);
                break;
            case 1:
                SettingsListener dialogHost = settings.listener;
                String stringDialog_message = settings.getString(stringId);
                dialogHost.showStatus(View.GONE,stringDialog_message);
                settings.showToast(R.string.elementi, Toast.LENGTH_LONG);
                break;
            default:
                SettingsListener errorHost = settings.listener;
                String stringError_message = settings.getString(stringId);
                errorHost.showStatus(View.GONE,stringError_message);
                settings.showToast(R.string.elementi, Toast.LENGTH_LONG);
                break;
        }
    }
}
