/*
 * Four static methods that all return the default SharedPreferences file name, which Android
 * builds from the package name plus _preferences; any of them gives the same file.
 */
package prefs;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * The name of the app's default SharedPreferences file (the one PrefsUtil.getPreferences opens),
 * under each of the names the screens call it by.
 */
public final class PreferenceNames {
    public static String getPreferenceFileName(Context context) {
        return PreferenceManager.getDefaultSharedPreferencesName(context);
    }

    public static String getDefaultName(Context context) {
        return PreferenceManager.getDefaultSharedPreferencesName(context);
    }

    public static String defaultName(Context context) {
        return PreferenceManager.getDefaultSharedPreferencesName(context);
    }

    public static String getPreferencesName(Context context) {
        return PreferenceManager.getDefaultSharedPreferencesName(context);
    }
}
