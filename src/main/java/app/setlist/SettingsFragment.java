/*
 * Builds the settings screen from an XML preference resource, attaches a handler object to each
 * preference, and runs backup or restore on a file the user picks. The two launchers are field
 * initializers, so they are registered before the fragment is created. Both send their results to
 * BackupRestoreCallback, with mode 0 for backup and 1 for restore. runFileTask locks the
 * orientation, posts the first status message to the main looper and starts a plain thread for
 * BackupRestoreTask. Status updates reach the host through listener, which onAttach takes from the
 * context.
 */
package app.setlist;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.SwitchPreferenceCompat;

import com.dalvavo.gobbo2.BillingActivity;
import com.dalvavo.gobbo2.R;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import app.backup.PrefsUtil;

/**
 * SettingsFragment is the settings screen hosted by PreferenzeActivity: it wires each preference
 * to its handler and runs the backup or restore on the file picked through the document pickers.
 */
public final class SettingsFragment extends PreferenceFragmentCompat {
    /** The host activity, which shows the backup/restore status. */
    public SettingsListener listener;
    /** The backup preference; its summary shows the last backup date. */
    public Preference preference;
    /** Create-document picker: the chosen file receives the backup zip. */
    public final ActivityResultLauncher<Intent> backupLauncher =
            registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new BackupRestoreCallback(this, 0));
    /** Open-document picker: the chosen zip is restored. */
    public final ActivityResultLauncher<Intent> restoreLauncher =
            registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new BackupRestoreCallback(this, 1));
    /**
     * Bound to the main looper, so runnables posted from the background task run on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException when the host activity does not implement
        // SettingsListener, so every host of this fragment must implement it.
        listener = (SettingsListener) context;
    }

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        // The preferences must be inflated first; before that, the findPreference calls below
        // would find nothing.
        setPreferencesFromResource(R.xml.preferenze, rootKey);
        Context context = requireContext();
        SharedPreferences preferences = PrefsUtil.getPreferences(context);
        // Backup and restore need premium; without it both show the upgrade dialog.
        boolean premium = PrefsUtil.isDefaultRetryUntil(context);

        // Each handler class takes a mode index when it is built, so one class serves several
        // preferences, told apart by that number.
        findPreference("PREFERENZE_IS_TEMA_SCURO").setOnPreferenceChangeListener(new PreferenceSettingsHandler(this, 0));
        findPreference("PREFERENZE_VIEW_USA_TAP").setOnPreferenceChangeListener(new PreferenceSettingsHandler(this, 1));
        findPreference("PREFERENZE_USA_CATEGORIE").setOnPreferenceChangeListener(new PreferenceActionHandler(this, 0));
        // The handler stores the inverse into PREFERENZE_SWIPE_HORIZONTAL, so this switch has a key
        // of its own and is shown from the stored value.
        SwitchPreferenceCompat swipe = findPreference("PREFERENZE_SWIPE_VERTICAL");
        // The stored default is true, so on a fresh install this switch shows as unchecked.
        swipe.setChecked(!preferences.getBoolean("PREFERENZE_SWIPE_HORIZONTAL", true));
        swipe.setOnPreferenceChangeListener(new PreferenceActionHandler(this, 1));
        // The viewer's dark mode is stored by the switch itself, shown as the viewer reads it.
        SwitchPreferenceCompat pdfDark = findPreference("PREFERENZE_PDF_VIEW_MODALITA_SCURA");
        pdfDark.setChecked(PrefsUtil.isDarkModeEnabled(context));

        findPreference("valuta").setOnPreferenceClickListener(new PreferenceActionHandler(this, 0));
        findPreference("condividi").setOnPreferenceClickListener(new PreferenceActionHandler(this, 1));
        findPreference("premium").setOnPreferenceClickListener(new PreferenceActionHandler(this, 2));
        findPreference("contatti").setOnPreferenceClickListener(new PreferenceSettingsHandler(this, 1));
        findPreference("privacy").setOnPreferenceClickListener(new PreferenceSettingsHandler(this, 0));

        // Kept in a field, unlike the restore preference, so code outside this method can reach
        // it.
        preference = findPreference("backup");
        preference.setOnPreferenceClickListener(new BackupFilePickerHandler(this, premium, 0));
        // With a null default, the summary stays empty until a backup date has been stored.
        preference.setSummary(preferences.getString("date_last_backup", null));
        Preference restore = findPreference("ripristino");
        restore.setOnPreferenceClickListener(new BackupFilePickerHandler(this, premium, 1));
        restore.setSummary(preferences.getString("date_last_restore", null));
    }

    /**
     * Runs the backup or restore on the picked file in the background, with the status overlay
     * shown and the orientation locked until BackupRestoreTask posts ActivityRestartTask(1).
     */
    public void runFileTask(Intent data, int stringId, BackupRestoreCallback handler) {
        // The lock stops a rotation from recreating the activity while the background thread still
        // refers to this fragment.
        requireActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LOCKED);
        // Posted instead of called directly, so it runs after the current click handling; mode 0
        // with the given string id starts the status display.
        postToUi(new PreferenceMessageTask(this, stringId, 0));
        // The context is read here on the UI thread while the fragment is attached; requireContext
        // throws once the fragment is detached.
        new Thread(new BackupRestoreTask(this, data, requireContext(), handler, stringId)).start();
    }

    public void postToUi(Runnable runnable) {
        // Posted runnables run on the main thread in the order they were posted.
        handler.post(runnable);
    }

    public void showToast(int resId, int duration) {
        // Must run on the main thread while the fragment is attached, because requireContext
        // throws otherwise; background code goes through postToUi.
        Toast.makeText(requireContext(), resId, duration).show();
    }

    /**
     * Offers the premium upgrade (BillingActivity) for a feature that needs it.
     */
    public static void showUpgradeDialog(SettingsFragment settings) {
        Context context = settings.requireContext();
        // The cancel button has a null listener, so it only dismisses the dialog; only the
        // positive button starts BillingActivity.
        new MaterialAlertDialogBuilder(context)
                .setTitle(R.string.upgrade_dialog_title)
                .setMessage(R.string.upgrade_dialog_message)
                .setPositiveButton(R.string.upgrade_dialog_button, (dialog, which) -> context.startActivity(new Intent(context, BillingActivity.class)))
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }
}
