/*
 * Robolectric tests that open PreferenzeActivity's SettingsFragment, click preferences by key and
 * check what is stored, which activity or chooser is started, and what the backup and restore runs
 * write. open() must run before click or next, because it sets the shared controller, activity and
 * settings fields those helpers read; a later open replaces them. Backup and restore go through a
 * picker result: answer feeds a document Uri back, runs one main-looper task to show the overlay,
 * then waits until the orientation unlocks, which marks the end. document backs a content Uri with
 * a real cache file, so the zip written by backup can be read by entries or fed back to restore.
 */
package com.dalvavo.gobbo2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.preference.SwitchPreferenceCompat;

import com.dalvavo.gobbo2.db.Gobbo2Database;
import com.google.android.material.navigation.NavigationView;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.UserMessagingPlatform;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import app.backup.PrefsUtil;
import app.setlist.SettingsFragment;

/** The settings screen as a user drives it: switches, action items, backup and restore. */
@RunWith(RobolectricTestRunner.class)
public class PreferenzeActivityTest extends AppTest {
    /**
     * The application is read once per test instance and shared by every helper and assertion.
     */
    private final Application app = app();
    private ActivityController<PreferenzeActivity> controller;
    private PreferenzeActivity activity;
    private SettingsFragment settings;

    /** Job 1: each switch is stored under the key, and in the sense, that its readers use. */
    @Test
    public void switchesStoreWhatTheScreensRead() {
        open();
        // Each click toggles the switch from its default, and the asserts below read the stored
        // result.
        click("PREFERENZE_PDF_VIEW_MODALITA_SCURA");
        click("PREFERENZE_SWIPE_VERTICAL");
        click("PREFERENZE_VIEW_USA_TAP");
        click("PREFERENZE_USA_CATEGORIE");
        assertTrue(PrefsUtil.isDarkModeEnabled(app));
        // The vertical-swipe switch is stored inverted: checking PREFERENZE_SWIPE_VERTICAL makes
        // PREFERENZE_SWIPE_HORIZONTAL false.
        assertFalse(PrefsUtil.getPreferences(app).getBoolean("PREFERENZE_SWIPE_HORIZONTAL", true));
        assertFalse(PrefsUtil.getPreferences(app).getBoolean("PREFERENZE_VIEW_USA_TAP", true));
        // back after the categories change restarts on MainActivity, which hides the Categories entry
        activity.getOnBackPressedDispatcher().onBackPressed();
        // Back after the categories change starts MainActivity; the intent is kept so it can be
        // launched later.
        Intent restart = next();
        assertEquals(MainActivity.class.getName(), restart.getComponent().getClassName());
        // The dark-theme switch applies night mode at once.
        click("PREFERENZE_IS_TEMA_SCURO");
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
        controller.close();
        // Night mode is reset by hand, so the SplashActivity start below must set it again from
        // the stored switch.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        start(SplashActivity.class, null);
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
        // MainActivity is launched from the captured restart intent, with categories stored as
        // off.
        MainActivity main = start(MainActivity.class, restart);
        NavigationView navigation = main.findViewById(2131231150);
        assertFalse(navigation.getMenu().findItem(2131230916).isVisible());

        // A fresh screen must show the vertical switch still checked, read back from storage.
        open();
        assertTrue(((SwitchPreferenceCompat) settings.findPreference("PREFERENZE_SWIPE_VERTICAL")).isChecked());
    }

    /** Job 2: rate (store app, else the web page), share, contact, upgrade and privacy options. */
    @Test
    public void actionItemsOpenWhatTheyName() {
        open();
        click("condividi");
        Intent chooser = next();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The share item starts a chooser whose EXTRA_INTENT is an ACTION_SEND intent.
        assertEquals(Intent.ACTION_SEND, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
        // A fake handler for a mailto ACTION_SENDTO is registered first, so the contact intent
        // resolves.
        resolvable(new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:")));
        click("contatti");
        assertEquals("mailto:", next().getDataString());
        // Premium shows a dialog first, and its positive button starts BillingActivity.
        click("premium");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(BillingActivity.class.getName(), next().getComponent().getClassName());

        // Consent is made REQUIRED and the consent info updated, so the privacy item has a consent
        // form to show; its dialog is titled Consent.
        UserMessagingPlatform.setConsentStatusForTesting(app, ConsentInformation.ConsentStatus.REQUIRED);
        UserMessagingPlatform.getConsentInformation(activity).requestConsentInfoUpdate(activity,
                new ConsentRequestParameters.Builder().build(), () -> {}, e -> {});
        idle();
        click("privacy");
        assertEquals("Consent", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());

        // With checkActivities on, starting an intent that nothing resolves throws, so the rate
        // item must pick a target that resolves.
        shadowOf(app).checkActivities(true);
        // At first only the web store page resolves, so rate opens it with an id query.
        resolvable(PrefsUtil.buildStoreIntent(app, "https://play.google.com/store/apps/details"));
        click("valuta");
        assertTrue(next().getDataString().startsWith("https://play.google.com/store/apps/details?id="));
        // Once the market link resolves too, rate opens it instead, with the package name as the
        // id.
        resolvable(PrefsUtil.buildStoreIntent(app, "market://details"));
        click("valuta");
        assertEquals("market://details?id=" + app.getPackageName(), next().getDataString());
    }

    /** Backup and restore are premium: without it both items offer the upgrade, no picker opens. */
    @Test
    public void backupAndRestoreNeedPremium() {
        open();
        // Each dialog is dismissed so that the next item's dialog is the latest one checked.
        for (String key : new String[] {"backup", "ripristino"}) {
            click(key);
            assertNull(shadowOf(activity).getNextStartedActivityForResult());
            assertTrue(ShadowDialog.getLatestDialog().isShowing());
            ShadowDialog.getLatestDialog().dismiss();
        }
    }

    /**
     * Job 3 and what a zip holds: the create-document picker's file gets the database files and
     * every {@code <songId>.pdf}, nothing else; the overlay runs to 100% and the date shows.
     */
    @Test
    public void backupZipsTheDatabaseAndEverySongPdf() throws Exception {
        // The premium flag is stored first; without it backup would only offer the upgrade, as the
        // test above shows.
        storePremiumFlag();
        int id = seed("Volare");
        // Only PDFs named by a song id belong in the zip; a1.pdf and notes.txt must be left out.
        write(id + ".pdf", "score");
        write("a1.pdf", "other");
        write("notes.txt", "other");
        open();
        click("backup");
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_CREATE_DOCUMENT, picker.intent.getAction());
        // The suggested name is gobbo_backup_, some text, two digits, then groups of four, two and
        // two digits, and .zip.
        assertTrue(picker.intent.getStringExtra(Intent.EXTRA_TITLE).matches("gobbo_backup_.+_\\d\\d_\\d{4}_\\d\\d_\\d\\d\\.zip"));
        File zip = new File(app.getCacheDir(), "backup.zip");
        // The document is backed by a cache file, so the zip can be opened directly afterwards;
        // caricamento is the overlay label for backup.
        answer(picker, document(zip), R.string.caricamento);

        List<String> names = entries(zip);
        assertTrue(names.contains("gobbo2_database"));
        assertTrue(names.contains(id + ".pdf"));
        // Companion files sharing the database's name prefix are dropped, which must leave exactly
        // the one song PDF.
        names.removeIf(n -> n.startsWith("gobbo2_database"));
        assertEquals(Collections.singletonList(id + ".pdf"), names);
        // The progress bar reaches 100 and the overlay hides again once the run ends.
        assertEquals(100, activity.progressBar.getProgress());
        assertEquals(View.GONE, activity.loadingLayout.getVisibility());
        // The stored text begins with status_backup and is also the backup item's summary.
        String date = PrefsUtil.getPreferences(app).getString("date_last_backup", null);
        assertTrue(date.startsWith(activity.getString(R.string.status_backup)));
        assertEquals(date, settings.findPreference("backup").getSummary());
    }

    /**
     * Job 4 on a zip made by backup: the open-document picker's zip brings back the same rows and
     * PDFs in place of the newer ones, stores the date and restarts on MainActivity showing them.
     */
    @Test
    public void restoreOfABackupBringsBackItsRowsAndPdfs() throws Exception {
        storePremiumFlag();
        int id = seed("Volare");
        write(id + ".pdf", "score");
        // dump captures the rows before the backup; after restore the same text must come back.
        String rows = dump();
        open();
        click("backup");
        // The zip comes from a real backup, so restore is tested against what backup writes.
        Uri zip = document(new File(app.getCacheDir(), "backup.zip"));
        answer(shadowOf(activity).getNextStartedActivityForResult(), zip, R.string.caricamento);

        // After the backup come a new song with its PDF and a changed score for the first song;
        // restore must undo both.
        int later = seed("Nel blu");
        write(later + ".pdf", "later");
        write(id + ".pdf", "changed");
        click("ripristino");
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, picker.intent.getAction());
        // salvataggio is the overlay label for restore.
        answer(picker, zip, R.string.salvataggio);

        // After a restore the database singleton is cleared.
        assertNull(Gobbo2Database.instance);
        assertEquals(rows, dump());
        assertEquals("score", new String(Files.readAllBytes(new File(app.getFilesDir(), id + ".pdf").toPath())));
        // The later song's PDF, absent from the zip, is deleted rather than kept.
        assertFalse(new File(app.getFilesDir(), later + ".pdf").exists());
        assertNotNull(PrefsUtil.getPreferences(app).getString("date_last_restore", null));
        Intent restart = next();
        assertEquals(MainActivity.class.getName(), restart.getComponent().getClassName());
        // The screen finishes itself after starting MainActivity, which must list the restored
        // song and not the later one.
        assertTrue(activity.isFinishing());
        MainActivity main = start(MainActivity.class, restart);
        // The list may fill after launch, hence the wait before checking that the later song is
        // absent.
        waitFor(() -> find(main.getWindow().getDecorView(), "Volare") != null);
        assertNull(find(main.getWindow().getDecorView(), "Nel blu"));
    }

    /** A backup whose file cannot be written reports the failure and stores no date. */
    @Test
    public void failedBackupReportsAndStoresNoDate() throws Exception {
        storePremiumFlag();
        open();
        click("backup");
        // The file Uri names a directory that does not exist, so the backup output cannot be
        // opened.
        answer(shadowOf(activity).getNextStartedActivityForResult(), Uri.fromFile(new File(app.getCacheDir(), "missing/backup.zip")), R.string.caricamento);
        // The failure toast is the elementi string, and the overlay still hides.
        assertEquals(activity.getString(R.string.elementi), ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, activity.loadingLayout.getVisibility());
        assertNull(PrefsUtil.getPreferences(app).getString("date_last_backup", null));
    }

    /** A picked file that is no backup restores nothing, keeps the song PDFs and reports the failure. */
    @Test
    public void restoreOfAFileThatIsNoBackupKeepsThePdfs() throws Exception {
        storePremiumFlag();
        int id = seed("Volare");
        write(id + ".pdf", "score");
        // A plain text file is picked as if it were a backup.
        File notes = new File(app.getCacheDir(), "notes.txt");
        Files.write(notes.toPath(), "not a zip".getBytes());
        open();
        click("ripristino");
        answer(shadowOf(activity).getNextStartedActivityForResult(), document(notes), R.string.salvataggio);
        assertEquals("score", new String(Files.readAllBytes(new File(app.getFilesDir(), id + ".pdf").toPath())));
        // Unlike a successful restore, the database singleton stays set.
        assertNotNull(Gobbo2Database.instance);
        assertEquals(activity.getString(R.string.elementi), ShadowToast.getTextOfLatestToast());
        assertNull(PrefsUtil.getPreferences(app).getString("date_last_restore", null));
    }

    /** A backup still completes, and stores its date, when the user leaves the screen while it runs. */
    @Test
    public void backupCompletesAfterTheUserLeavesTheScreen() throws Exception {
        storePremiumFlag();
        open();
        click("backup");
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        File zip = new File(app.getCacheDir(), "backup.zip");
        // This Uri gets only an output supplier, since only the write side is used.
        Uri uri = Uri.parse("content://documents/backup.zip");
        // The latch holds back the opening of the file until countDown, which comes after
        // controller.close has destroyed the screen.
        CountDownLatch left = new CountDownLatch(1);
        // the run opens the file only once the screen is gone
        shadowOf(app.getContentResolver()).registerOutputStreamSupplier(uri, () -> unchecked(() -> {
            left.await();
            return new FileOutputStream(zip);
        }));
        // Delivers the picker result; runOneTask then runs the first posted task, which shows the
        // overlay, before the screen is closed.
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(uri));
        shadowOf(Looper.getMainLooper()).runOneTask();
        controller.close();
        left.countDown();
        // The stored date shows that the run finished without the screen; idle lets its last
        // posted tasks run before the zip is read.
        waitFor(() -> PrefsUtil.getPreferences(app).getString("date_last_backup", null) != null);
        idle();
        assertTrue(entries(zip).contains("gobbo2_database"));
    }

    private static <T extends Activity> T start(Class<T> type, Intent intent) {
        // Launches and idles so the activity's startup work settles before its views are read.
        T activity = launch(type, intent).get();
        idle();
        return activity;
    }

    private void open() {
        controller = launch(PreferenzeActivity.class);
        idle();
        activity = controller.get();
        // settings is the fragment in preferenzeFragmentContainer, which click and the tests
        // search for preferences by key.
        settings = (SettingsFragment) activity.getSupportFragmentManager().findFragmentById(R.id.preferenzeFragmentContainer);
    }

    private void click(String key) {
        // performClick runs the preference's click handling as a tap would; idle lets any dialog
        // or started activity appear.
        settings.findPreference(key).performClick();
        idle();
    }

    private Intent next() {
        // Each call takes the next recorded start off the shadow's queue, so calls must follow the
        // order of the starts.
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * Answers the picker with the given document, shows the overlay with its label (the first task runFileTask posts)
     * and waits until the background run has posted its last task, which unlocks the orientation.
     */
    private void answer(ShadowActivity.IntentForResult picker, Uri uri, int label) throws Exception {
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(uri));
        // The orientation is already locked as soon as the result arrives, before any posted task
        // runs.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LOCKED, activity.getRequestedOrientation());
        // One main-looper task shows the overlay, and the status text must already read the label.
        shadowOf(Looper.getMainLooper()).runOneTask();
        assertEquals(View.VISIBLE, activity.loadingLayout.getVisibility());
        assertEquals(activity.getString(label), activity.statusText.getText().toString());
        waitFor(() -> activity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
    }

    /** A document of the picker's provider, kept in the given file. */
    private Uri document(File file) {
        // Both suppliers open the same file afresh on each request, so a zip written through the
        // Uri can be read back through it.
        Uri uri = Uri.parse("content://documents/" + file.getName());
        shadowOf(app.getContentResolver()).registerOutputStreamSupplier(uri, () -> unchecked(() -> new FileOutputStream(file)));
        shadowOf(app.getContentResolver()).registerInputStreamSupplier(uri, () -> unchecked(() -> new FileInputStream(file)));
        return uri;
    }

    /**
     * The stream suppliers cannot throw checked exceptions, so a failure is rethrown as an
     * AssertionError that fails the test.
     */
    private static <T> T unchecked(Callable<T> call) {
        try {
            return call.call();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Registers a fake app as the handler, so the package manager resolves the intent.
     */
    private void resolvable(Intent intent) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "other.app";
        info.activityInfo.name = "other.app.Main";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(intent, info);
    }

    /** A category, a song with a PDF status, and a setlist holding the song; returns the song id. */
    private static int seed(String title) {
        // The category, song and setlist names all derive from the title, so two seeds with
        // different titles never share names.
        category(title + " cat", 0);
        int id = song(title, null);
        setlist(title + " set", null, id, 1);
        return id;
    }

    private static String dump() {
        StringBuilder rows = new StringBuilder();
        // Reads the four tables in a fixed order, so that two dumps compare as one string.
        for (String table : new String[] {"Song", "Categoria", "Setlist", "SetlistRow"}) {
            for (String row : query("SELECT * FROM " + table)) rows.append(row).append("\n");
        }
        return rows.toString();
    }

    private void write(String name, String text) throws Exception {
        // Files go to the app's files dir, the same directory the tests later check for song PDFs.
        Files.write(new File(app.getFilesDir(), name).toPath(), text.getBytes());
    }

    private static List<String> entries(File zip) throws Exception {
        List<String> names = new ArrayList<>();
        try (ZipInputStream in = new ZipInputStream(new FileInputStream(zip))) {
            // Only entry names are collected; the contents are not checked.
            for (ZipEntry e = in.getNextEntry(); e != null; e = in.getNextEntry()) names.add(e.getName());
        }
        return names;
    }
}
