/*
 * Runs once the remote config task finishes and, only on success, writes two ints through one
 * SharedPreferences editor.
 */
package config;

import android.content.SharedPreferences;

import app.backup.PrefsUtil;

import com.dalvavo.gobbo2.MainActivity;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

/**
 * End of MainActivity's remote config fetch: the free limits in force (fetched, or the defaults of
 * xml/remote_config_defaults) are stored under the settings keys the lists read
 * (PREFERENZE_SONG_FREE_LIMIT, PREFERENZE_SETLIST_FREE_LIMIT). A failed fetch leaves the settings
 * as they are. The constructor's number is not used.
 */
public final class RemoteConfigCallback implements OnCompleteListener<Boolean> {
    public final MainActivity activity;
    public final FirebaseRemoteConfig remoteConfig;

    public RemoteConfigCallback(MainActivity activity, int kind, FirebaseRemoteConfig remoteConfig) {
        this.activity = activity;
        this.remoteConfig = remoteConfig;
    }

    @Override
    public void onComplete(Task<Boolean> task) {
        if (!task.isSuccessful()) {
            return;
        }
        SharedPreferences.Editor editor = PrefsUtil.getPreferences(activity).edit();
        // getLong is narrowed with an int cast because the settings keys hold ints; a remote value
        // must fit in an int to arrive unchanged.
        editor.putInt("PREFERENZE_SONG_FREE_LIMIT", (int) remoteConfig.getLong("PREFERENZE_SONG_FREE_LIMIT"));
        editor.putInt("PREFERENZE_SETLIST_FREE_LIMIT", (int) remoteConfig.getLong("PREFERENZE_SETLIST_FREE_LIMIT"));
        // apply updates both keys in memory together and writes them to disk in the background, so
        // the call returns without waiting.
        editor.apply();
    }
}
