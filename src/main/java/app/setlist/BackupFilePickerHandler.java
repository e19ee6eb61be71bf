/*
 * Click listener for the backup preferences. Mode 0 asks the system document picker for a new zip
 * file to write a backup into, and any other mode asks for an existing document to restore from.
 * Both hand the intent to a launcher held by the settings fragment, whose result callback does the
 * actual work. When create is false, no picker opens and the upgrade dialog is shown instead.
 */
package app.setlist;

import android.content.Intent;

import androidx.preference.Preference;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import androidx.preference.Preference.OnPreferenceClickListener;
import util.StringFormatter;

/**
 * BackupFilePickerHandler opens the file picker to create a backup or to choose one to restore;
 * when the feature is not enabled it shows the upgrade dialog instead.
 */
public final class BackupFilePickerHandler implements OnPreferenceClickListener {
    private final SettingsFragment settings;
    private final boolean create;
    private final int mode;

    public BackupFilePickerHandler(SettingsFragment settings, boolean create, int mode) {
        this.mode = mode;
        this.create = create;
        this.settings = settings;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        switch(mode){
            case 0:
                if (create) {
                    SettingsFragment settings = this.settings;
                    // The pattern resolves only to the minute, so two backups made within the same
                    // minute suggest the same name; the month abbreviation follows the device
                    // locale.
                    String currentDateTime = new SimpleDateFormat("_MMM_dd_yyyy_HH_mm", Locale.getDefault()).format(new Date());
                    String fileName = StringFormatter.concat("gobbo_backup", currentDateTime, ".zip");
                    Intent intent = new Intent(Intent.ACTION_CREATE_DOCUMENT);
                    intent.addCategory(Intent.CATEGORY_OPENABLE);
                    intent.setType("application/zip");
                    intent.putExtra(Intent.EXTRA_TITLE, fileName);
                    settings.backupLauncher.launch(intent);
                } else {
                    SettingsFragment.showUpgradeDialog(this.settings);
                }
                return false;
            default:
                // sceglie il backup da ripristinare
                if (create) {
                    SettingsFragment settings = this.settings;
                    Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
                    intent.addCategory(Intent.CATEGORY_OPENABLE);
                    // Any MIME type is accepted here; the picked file is checked for a database
                    // entry only when the restore runs.
                    intent.setType("*/*");
                    settings.restoreLauncher.launch(intent);
                } else {
                    SettingsFragment.showUpgradeDialog(this.settings);
                }
                return false;

        }

    }
}
