/*
 * Preference listeners whose behaviour is fixed by the mode given at construction. On click, mode
 * 0 opens the app's store page, mode 2 shows the upgrade dialog and any other mode opens a share
 * chooser. On change, mode 1 saves the swipe direction and any other mode saves the categories
 * switch. Each saved value goes to the settings preferences file named by PreferenceNames.
 */
package app.setlist;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.SharedPreferences;

import androidx.preference.Preference;

import com.dalvavo.gobbo2.PreferenzeActivity;
import com.dalvavo.gobbo2.R;

import app.backup.PrefsUtil;
import androidx.preference.Preference.OnPreferenceClickListener;
import prefs.PreferenceNames;
import androidx.preference.Preference.OnPreferenceChangeListener;

import java.util.ArrayList;

/**
 * PreferenceActionHandler handles the rate app, share app and upgrade preference clicks,
 * and the swipe direction and categories preference changes.
 */
public final class PreferenceActionHandler implements OnPreferenceClickListener, OnPreferenceChangeListener {
    private final int mode;
    private final SettingsFragment settings;

    public PreferenceActionHandler(SettingsFragment settings, int mode) {
        this.mode = mode;
        this.settings = settings;
    }

    @Override
    public boolean onPreferenceClick(Preference p){
        switch (mode) {
            case 0:
                // Tries the market scheme first; when no app handles it, the
                // ActivityNotFoundException triggers a fallback to the web store address.
                Context ctx = settings.requireContext();
                try {
                    ctx.startActivity(PrefsUtil.buildStoreIntent(ctx, "market://details"));
                } catch (ActivityNotFoundException anfe) {
                    ctx.startActivity(PrefsUtil.buildStoreIntent(ctx, "https://play.google.com/store/apps/details"));
                }
                return false;
            case 2:
                SettingsFragment.showUpgradeDialog(settings);
                break;
            default:
                android.content.Intent shareIntent = new android.content.Intent();
                shareIntent.setAction(android.content.Intent.ACTION_SEND);
                shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, settings.getResources().getString(R.string.if_you_hate));
                shareIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, settings.getResources().getString(R.string.please_give_feedback));
                shareIntent.setType("text/plain");
                // A null title leaves the chooser's heading to the system.
                settings.startActivity(android.content.Intent.createChooser(shareIntent, null));

                break;
        }
        return false;
    }
    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        onValueChanged(newValue);
        return true;
    }

    public void onValueChanged(Object newValue) {
        switch (mode) {
            case 1:
                Context context = settings.requireContext();
                // The stored flag is the inverse of the switch: checked (true) saves
                // PREFERENZE_SWIPE_HORIZONTAL as false, and unchecked saves true.
                boolean isChecked = !(Boolean) newValue;
                SharedPreferences.Editor editor = context.getSharedPreferences(PreferenceNames.getDefaultName(context), Context.MODE_PRIVATE).edit();
                editor.putBoolean("PREFERENZE_SWIPE_HORIZONTAL", isChecked);
                editor.apply();
                break;
            default:
                Context ctx = settings.requireContext();
                Boolean usa_catgs = (Boolean) newValue;
                SharedPreferences.Editor editor2 = ctx.getSharedPreferences(PreferenceNames.getDefaultName(ctx), Context.MODE_PRIVATE).edit();
                editor2.putBoolean("PREFERENZE_USA_CATEGORIE", usa_catgs);
                editor2.apply();
                // Changing the switch either way clears the saved category list. restartRequired
                // is then set when the new value differs from the host's usesCategories, and the
                // host must be a PreferenzeActivity for the casts. For example, usesCategories
                // true and a new value of false give true.
                PrefsUtil.saveCategories(settings.requireContext(), new ArrayList<>());
                ((PreferenzeActivity) settings.listener).restartRequired = ((PreferenzeActivity) settings.listener).usesCategories != (boolean) usa_catgs;
                break;
        }
    }
    
}
