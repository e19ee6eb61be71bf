/*
 * Preference listeners whose action is picked by the mode given at construction. On click, mode 0
 * opens the User Messaging Platform privacy options form and any other mode starts an email to a
 * fixed contact address. On change, mode 1 stores the tap setting and any other mode stores the
 * dark theme flag and applies it. Values are written to the settings file named by
 * PreferenceNames.
 */
package app.setlist;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.preference.Preference;

import com.google.android.ump.UserMessagingPlatform;

import java.util.concurrent.Executor;

import androidx.preference.Preference.OnPreferenceClickListener;
import prefs.PreferenceNames;
import androidx.preference.Preference.OnPreferenceChangeListener;

/**
 * PreferenceSettingsHandler handles the consent form and contact preference clicks,
 * and the tap and dark theme preference changes.
 */
public final class PreferenceSettingsHandler implements OnPreferenceClickListener, OnPreferenceChangeListener {
    private final SettingsFragment settings;
    private final int mode;

    public PreferenceSettingsHandler(SettingsFragment settings, int mode) {
        this.mode = mode;
        this.settings = settings;
    }

    @Override
    public boolean onPreferenceClick(Preference preference){
        switch (mode) {
            case 0:
                Activity activity = this.settings.requireActivity();
                // The form's dismissal needs no follow-up, so a callback that does nothing is
                // supplied.
                NoOpCallback callback = new NoOpCallback();
                UserMessagingPlatform.showPrivacyOptionsForm(activity, callback);
                return false;
            default:
                String addrs[] = { "contact@mail.example" };
                android.content.Intent emailIntent = new android.content.Intent(android.content.Intent.ACTION_SENDTO);
                // The mailto: data with ACTION_SENDTO limits the choice to email apps; the
                // recipient travels in EXTRA_EMAIL.
                emailIntent.setData(android.net.Uri.parse("mailto:"));
                emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, addrs);
                // Starts the email app only if one can handle the intent; otherwise the click
                // silently does nothing.
                if (emailIntent.resolveActivity(this.settings.requireContext().getPackageManager()) != null) {
                    this.settings.startActivity(emailIntent);
                }
                break;
        }
        return false;
    }


    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue){
        onValueChanged(newValue);
        // Returning true lets the preference store the new value as well.
        return true;
    }

    public void onValueChanged(Object newValue){
        switch (mode) {
            case 1:
                Context context = this.settings.requireContext();
                // newValue is expected to be a Boolean from a two-state preference; it is saved
                // unchanged, unlike the inverted swipe flag.
                Boolean usaTap = (Boolean)newValue;
                SharedPreferences.Editor editor = context.getSharedPreferences(PreferenceNames.getDefaultName(context), Context.MODE_PRIVATE).edit();
                editor.putBoolean("PREFERENZE_VIEW_USA_TAP", usaTap);
                editor.apply();
                break;
            default:
                Context context1 = this.settings.requireContext();
                Boolean temaScuro = (Boolean)newValue;
                SharedPreferences.Editor editor1 = context1.getSharedPreferences(PreferenceNames.getDefaultName(context1), Context.MODE_PRIVATE).edit();
                editor1.putBoolean("PREFERENZE_IS_TEMA_SCURO", temaScuro);
                editor1.apply();
                // The night mode is applied right after the value is saved.
                if (temaScuro) {
                    // setDefaultNightMode applies to the whole app, so AppCompat recreates open
                    // activities in the new theme.
                    AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
                    return;
                }else{
                    AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
                    return;
                }
        }
    }
}
