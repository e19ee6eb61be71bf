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
    /**
     * Mode 0 clicks open the consent form, other clicks the contact email. Value change mode 1
     * stores the tap setting, others the dark theme.
     */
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
                NoOpCallback callback = new NoOpCallback();
                UserMessagingPlatform.showPrivacyOptionsForm(activity, callback);
                return false;
            default:
                // ACTION_SENDTO with mailto: targets email apps. The activity starts only if one
                // resolves, otherwise the click does nothing.
                String addrs[] = { "contact@mail.example" };
                android.content.Intent je_ne_suis_pas_sur_si_faisceque_appcompatactivity = new android.content.Intent(android.content.Intent.ACTION_SENDTO);
                je_ne_suis_pas_sur_si_faisceque_appcompatactivity.setData(android.net.Uri.parse("mailto:"));
                je_ne_suis_pas_sur_si_faisceque_appcompatactivity.putExtra(android.content.Intent.EXTRA_EMAIL, addrs);
                if (je_ne_suis_pas_sur_si_faisceque_appcompatactivity.resolveActivity(this.settings.requireContext().getPackageManager()) != null) {
                    this.settings.startActivity(je_ne_suis_pas_sur_si_faisceque_appcompatactivity);
                }
                break;
        }
        return false;
    }


    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue){
        onValueChanged(newValue);
        return true;
    }

    public void onValueChanged(Object newValue){
        switch (mode) {
            case 1:
                Context context = (Context)this.settings.requireContext();
                // Stored as given. A null newValue would throw on unboxing at putBoolean.
                Boolean usaTap = (Boolean)newValue;
                SharedPreferences.Editor editor = context.getSharedPreferences(PreferenceNames.getDefaultName(context), Context.MODE_PRIVATE).edit();
                editor.putBoolean("PREFERENZE_VIEW_USA_TAP", usaTap);
                editor.apply();
                break;
            default:
                Context context1 = (Context)this.settings.requireContext();
                Boolean temaScuro = (Boolean)newValue;
                SharedPreferences.Editor editor1 = context1.getSharedPreferences(PreferenceNames.getDefaultName(context1), Context.MODE_PRIVATE).edit();
                editor1.putBoolean("PREFERENZE_IS_TEMA_SCURO", (boolean)temaScuro);
                editor1.apply();
                // 2 and 1 are AppCompatDelegate's MODE_NIGHT_YES and MODE_NIGHT_NO, applied right
                // after the value is saved.
                if ((boolean)temaScuro) {
                    AppCompatDelegate.setDefaultNightMode(2);
                    return;
                }else{
                    AppCompatDelegate.setDefaultNightMode(1);
                    return;
                }
        }
    }
}
