/*
 * Gathers the files a backup is made from and inspects a backup zip chosen by Uri. listBackupFiles
 * returns the database files first, then the numbered PDFs from the app's files directory.
 * hasDatabaseEntry and getZipUncompressedSize each stream the zip through the content resolver and
 * read the Uri passed to them. The size the latter returns is the total that publishProgress
 * divides by to report a percentage on the activity's UI thread.
 */
package app.backup;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import app.setlist.SettingsFragment;

import com.dalvavo.gobbo2.PreferenzeActivity;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public final class BackupManager {
    /**
     * Matches whole names made of digits plus .pdf, such as 12.pdf; a12.pdf or 12.pdf.bak fail
     * because matches() needs the full name to fit.
     */
    public static final Pattern PDF_NAME_PATTERN = Pattern.compile("\\d+\\.pdf");

    public final Context context;
    public final String databaseDir;
    public final SettingsFragment settingsFragment;
    public final String filesDir;
    public final Uri uri;

    public BackupManager(Context context, Uri uri, SettingsFragment settingsFragment) {
        this.context = context;
        this.uri = uri;
        this.settingsFragment = settingsFragment;
        // Parent directory of the database file, so the files beside it can be listed too.
        this.databaseDir = context.getDatabasePath("gobbo2_database").getParent();
        this.filesDir = context.getFilesDir().getPath();
    }

    public final ArrayList listBackupFiles() {
        ArrayList backupFiles = new ArrayList();
        // Any name containing the database name matches, so files with a suffix after it are
        // included as well; listFiles gives null for a missing or unreadable directory, which is
        // then skipped.
        File[] databaseFiles = new File(databaseDir).listFiles();
        if (databaseFiles != null) {
            for (File file : databaseFiles) {
                if (file.getName().contains("gobbo2_database")) {
                    backupFiles.add(file);
                }
            }
        }
        File[] storedFiles = new File(filesDir).listFiles();
        if (storedFiles != null) {
            for (File file : storedFiles) {
                if (PDF_NAME_PATTERN.matcher(file.getName()).matches()) {
                    backupFiles.add(file);
                }
            }
        }
        return backupFiles;
    }

    /**
     * True when the zip at uri holds the database file, as every backup does. A file that is no zip
     * holds no entries, and one that cannot be read counts as none.
     */
    public final boolean hasDatabaseEntry(Uri uri) {
        try (InputStream inputStream = context.getContentResolver().openInputStream(uri);
             ZipInputStream zipInputStream = new ZipInputStream(inputStream)) {
            for (ZipEntry entry = zipInputStream.getNextEntry(); entry != null; entry = zipInputStream.getNextEntry()) {
                // Only the last path segment is compared, so an entry stored as
                // folder/gobbo2_database also counts.
                if (!entry.isDirectory() && new File(entry.getName()).getName().equals("gobbo2_database")) return true;
            }
        } catch (IOException e) {
            Log.e("BackupManage", "Unable to read the zip", e);
        }
        return false;
    }

    public final long getZipUncompressedSize(Uri uri) {
        long totalSize = 0;
        try (InputStream inputStream = context.getContentResolver().openInputStream(uri);
             ZipInputStream zipInputStream = new ZipInputStream(inputStream)) {
            byte[] buffer = new byte[8192];
            while (true) {
                ZipEntry nextEntry = zipInputStream.getNextEntry();
                if (nextEntry == null) {
                    break;
                }
                if (!nextEntry.isDirectory()) {
                    // Bytes are counted by reading each entry to its end rather than from the
                    // entry header, because ZipEntry.getSize can be -1 for a streamed entry.
                    while (true) {
                        int read = zipInputStream.read(buffer);
                        if (read == -1) {
                            break;
                        }
                        totalSize += read;
                    }
                }
                zipInputStream.closeEntry();
            }
        } catch (IOException e) {
            // On a read error the bytes counted so far are kept.
            Log.e("BackupManage", "Unable to get total file size in zip", e);
        }
        // Never below 1, so publishProgress can divide by it; an empty or unreadable zip gives 1.
        return totalSize <= 0 ? 1L : totalSize;
    }

    public final void publishProgress(long processed, long total) {
        // Multiplying before dividing keeps whole percents, e.g. 512 of 2048 gives 51200 / 2048 =
        // 25.
        int percent = (int) (processed * 100 / total);
        // settingsFragment.listener must be a PreferenzeActivity, otherwise this throws
        // ClassCastException.
        PreferenzeActivity preferenzeActivity = (PreferenzeActivity) settingsFragment.listener;
        // runOnUiThread lets callers on any thread update the dialog.
        preferenzeActivity.runOnUiThread(() -> preferenzeActivity.setDialogProgress(percent));
        Log.d("BackupManage", "Progress: " + percent + "%");
    }

}
