/*
 * Runs a deferred action against a settings fragment, chosen by mode. Mode 0, which is posted
 * after a successful restore, relaunches MainActivity and finishes the current activity. Any other
 * mode releases a locked screen orientation. Both paths do nothing once the fragment is detached.
 */
package app.setlist;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;

import com.dalvavo.gobbo2.MainActivity;

/**
 * ActivityRestartTask restarts the app on MainActivity, or unlocks the screen orientation.
 */
public final class ActivityRestartTask implements Runnable {
    private final SettingsFragment settings;
    private final int mode;

    public ActivityRestartTask(SettingsFragment settings, int mode) {
        this.settings = settings;
        this.mode = mode;
    }

    @Override
    public void run() {
        switch(mode){
            case 0:
            if (settings.isAdded()) {
                Context context = settings.isAdded() ? settings.getContext() : null;
                Intent intent = new Intent(context, MainActivity.class);
                // CLEAR_TOP removes any activities above an existing MainActivity in the task; the
                // context is then finished, so it must be an Activity for the cast below.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                ((Activity) context).finish();
            }
            break;
        default:
            // A detached fragment's screen is gone, and its orientation with it.
            if (!settings.isAdded()) break;
            settings.requireActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
            break;
        }
    }
}
