/*
 * Receives the document picker results and performs the file work for backup and restore. As a
 * picker callback, mode 0 wraps the chosen document in a new instance with mode 3, and any other
 * mode wraps it in one with mode 2, handing each to settings.runFileTask with a status string.
 * runBackupOrRestore then branches on that mode: 2 restores from the zip, and every other value
 * zips the files the BackupManager lists into the chosen document. On success a timestamped
 * message is saved in preferences and a UI task is posted through the fragment.
 */
package app.setlist;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import app.backup.BackupManager;
import app.backup.PrefsUtil;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.util.Log;

import com.dalvavo.gobbo2.R;
import com.dalvavo.gobbo2.db.Gobbo2Database;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

/**
 * BackupRestoreCallback handles the results of the backup and restore file pickers
 * and runs the backup (zip creation) or the restore (zip extraction).
 */
public final class BackupRestoreCallback implements ActivityResultCallback {
    /**
     * Selects the role. As a picker callback the mode is 0 or other; as a worker, 2 means restore
     * and anything else means backup.
     */
    private final int mode;
    private final SettingsFragment settings;

    public BackupRestoreCallback(SettingsFragment settings, int mode) {
        this.mode = mode;
        this.settings = settings;
    }

    @Override
    public void onActivityResult(Object result) {
        switch(mode){
            case 0:
                ActivityResult res = (ActivityResult) result;
                // Proceeds only while the fragment is attached and the picker returned RESULT_OK
                // with an intent; cancelling the picker does nothing.
                if (settings.isAdded() && res.getResultCode() == Activity.RESULT_OK && res.getData() != null) {
                    settings.runFileTask(res.getData(), R.string.caricamento, new BackupRestoreCallback(settings,3));
                }
                break;
            default:

                ActivityResult result1 = (ActivityResult) result;
                if (settings.isAdded() && result1.getResultCode() == Activity.RESULT_OK && result1.getData() != null) {
                    settings.runFileTask(result1.getData(), R.string.salvataggio, new BackupRestoreCallback(settings, 2));
                }
                break;
        }
    }

    /**
     * Does blocking stream I/O and returns whether the job finished. The manager supplies the
     * context, target uri, files directory and progress reporting. IOExceptions are logged, not
     * thrown.
     */
    public boolean runBackupOrRestore(BackupManager manager) {
        switch(mode){
            default:
                boolean success = false;
                try {
                    ArrayList<File> files = manager.listBackupFiles();
                    long totalSize = 0;
                    for (File f : files) {
                        if (f.exists()) totalSize += f.length();
                    }
                    // Keeps the total passed to publishProgress at least 1; for example, a list
                    // with no existing files gives 1 instead of 0.
                    if (totalSize <= 0) totalSize = 1;

                    OutputStream os = manager.context.getContentResolver().openOutputStream(manager.uri);
                    try (os) {
                        // A null stream from the content resolver skips writing and leaves success
                        // false.
                        if (os != null) {
                            ZipOutputStream zos = new ZipOutputStream(os);
                            byte[] buffer = new byte[8192];
                            long bytesZipped = 0;

                            for (File file : files) {
                                if (!file.exists()) continue;
                                // Only the bare file name becomes the entry name, which the
                                // restore side later matches against its name rules.
                                ZipEntry ze = new ZipEntry(file.getName());
                                zos.putNextEntry(ze);
                                FileInputStream fis = new FileInputStream(file);
                                try {
                                    int len;
                                    while ((len = fis.read(buffer)) > 0) {
                                        zos.write(buffer, 0, len);
                                        bytesZipped += len;
                                        // Progress counts bytes across all files after each read
                                        // of up to 8 KB. For example, two 10000-byte files report
                                        // 8192, 10000, 18192 and 20000 against a total of 20000.
                                        manager.publishProgress(bytesZipped, totalSize);
                                    }
                                } finally {
                                    fis.close();
                                }
                                zos.closeEntry();
                            }
                            // Closing the zip writes its central directory; success is set only
                            // after that, so a failure while closing counts as a failed backup.
                            zos.close();
                            success = true;
                        }
                    }
                } catch (IOException e) {
                    Log.e("BackupManage", "Backup failed", e);
                }
                if (success) {
                    // Salvo data backup
                    String nowStr = DateFormat.getDateTimeInstance().format(new Date());
                    String fullMsg = manager.context.getString(R.string.status_backup) + " " + nowStr;
                    SharedPreferences.Editor editor = PrefsUtil.getPreferences(manager.context).edit();
                    editor.putString("date_last_backup", fullMsg);
                    editor.apply();
                    this.settings.postToUi(new BackupDoneTask(this.settings, fullMsg));
                }
                return success;
            case 2:
                // A file without the database is no backup: it fails before anything is closed or deleted.
                if (!manager.hasDatabaseEntry(manager.uri)) return false;
                // chiude il database prima di sovrascriverne i file
                if (Gobbo2Database.instance != null) {
                    // Closing the database and clearing the shared instance before any file is
                    // replaced keeps an open database from being overwritten underneath it.
                    Gobbo2Database database = Gobbo2Database.instance;
                    if (database.isOpen()) database.close();
                    Gobbo2Database.instance = null;
                }

                boolean success1 = false;
                Context ctx = manager.context;
                Uri finalRestoreUri = manager.uri;
                String filesDir = manager.filesDir;

                try {
                    // rimuove i vecchi file prima del ripristino
                    File pdfDir = new File(filesDir);
                    // Old PDF files are deleted once the zip, checked above, has been
                    // opened. A failed delete is only logged and the restore goes on.
                    File[] oldFiles = pdfDir.listFiles((file, str) -> {
                        return str.endsWith(".pdf");
                    });
                    if (oldFiles != null) {
                        for (File f : oldFiles) {
                            if (!f.delete()) {
                                Log.w("BackupManage", "Impossibile cancellare: " + f.getAbsolutePath());
                            }
                        }
                    }

                    // The uncompressed size of the zip serves as the progress total; skipped
                    // entries add nothing to bytesWritten, so the count can end below it.
                    long totalSize = manager.getZipUncompressedSize(finalRestoreUri);

                    try (InputStream fis = ctx.getContentResolver().openInputStream(finalRestoreUri);
                         ZipInputStream zis = new ZipInputStream(fis)) {

                        ZipEntry ze;
                        byte[] buffer = new byte[8192];
                        long bytesWritten = 0;

                        while ((ze = zis.getNextEntry()) != null) {
                            // Directory entries carry no data and are passed over.
                            if (ze.isDirectory()) {
                                zis.closeEntry();
                                continue;
                            }
                            // solo il nome del file, senza cartelle, cosi' nessuna voce esce dalle cartelle di destinazione
                            String safeName = new File(ze.getName()).getName();
                            // destFile stays null for names that match neither rule, so such an
                            // entry, for example notes.txt, is read past without being written.
                            File destFile = null;
                            // PDFs matching the manager's pattern go back to filesDir, and any
                            // name containing gobbo2_database goes under the app database path.
                            if (BackupManager.PDF_NAME_PATTERN.matcher(safeName).matches()) {
                                destFile = new File(filesDir, safeName);
                            } else if (safeName.contains("gobbo2_database")) {
                                // Restore va in root DB
                                destFile = ctx.getDatabasePath(safeName);
                            }

                            if (destFile != null) {
                                if (destFile.getParentFile() != null && !destFile.getParentFile().exists()) {
                                    destFile.getParentFile().mkdirs();
                                }
                                // Each matching entry overwrites any existing file of that name.
                                try (FileOutputStream fos = new FileOutputStream(destFile)) {
                                    int len;
                                    while ((len = zis.read(buffer)) != -1) {
                                        fos.write(buffer, 0, len);
                                        bytesWritten += len;
                                        manager.publishProgress(bytesWritten, totalSize);
                                    }
                                }
                            }
                            zis.closeEntry();
                        }
                    }
                    // Reached only when every entry was read without an IOException; the earlier
                    // PDF deletion is not undone on failure.
                    success1 = true;
                } catch (IOException e) {
                    Log.e("BackupManage", "Restore failed", e);
                }
                if (success1) {
                    // Salvo data restore
                    String nowStr = DateFormat.getDateTimeInstance().format(new Date());
                    // Stored under date_last_restore; ActivityRestartTask mode 0 then relaunches
                    // MainActivity so the app reopens with the restored files.
                    String fullMsg = ctx.getString(R.string.status_ripristino) + " " + nowStr;
                    SharedPreferences.Editor editor = PrefsUtil.getPreferences(ctx).edit();
                    editor.putString("date_last_restore", fullMsg);
                    editor.apply();
                    // Riavvio App
                    settings.postToUi(new ActivityRestartTask(settings, 0));
                }
                return success1;
        }
    }
}
