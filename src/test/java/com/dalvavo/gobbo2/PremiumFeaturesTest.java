/*
 * Robolectric tests that start MainActivity on a prepared database and preferences, then check
 * four things. They check the lock flags written to the Song and Setlist tables, the consent
 * dialog and the status it leaves, the review card with the reminder time kept in encrypted
 * preferences, and the free limits written to the preferences at start. The helpers seed the
 * library, read the lock column in id order, and store or read the reminder. Each reminder test
 * computes a calendar bound just before and just after the step under test, so the assertion
 * tolerates however long that step takes.
 */
package com.dalvavo.gobbo2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;

import androidx.fragment.app.DialogFragment;

import com.google.android.ump.ConsentInformation;
import com.google.android.ump.UserMessagingPlatform;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import app.backup.PrefsUtil;
import model.Setlist;
import model.Song;

/** At start: free limits, consent form, review reminder and remote config on the main screen. */
@RunWith(RobolectricTestRunner.class)
public class PremiumFeaturesTest extends AppTest {
    /**
     * Used to store a reminder one minute in the past, so the card is already due when the
     * activity starts.
     */
    private static final long MINUTE = 60_000L;

    /**
     * Idles after launching so that the work posted during startup (consent, reminder check,
     * limits) has run before any assertion.
     */
    private static MainActivity start() {
        MainActivity activity = launch(MainActivity.class).get();
        idle();
        return activity;
    }

    /** 17 songs and 3 setlists, the last of each locked or not. */
    private static void fillLibrary(boolean lastLocked) {
        // Seventeen songs against the free song limit of 16 (see the last test) leave exactly one
        // song, the 17th, past the limit.
        for (int i = 1; i <= 17; i++) {
            Song song = new Song();
            song.title = "Song " + i;
            song.locked = lastLocked && i == 17;
            onDb(() -> db().songDao().insert(song));
        }
        // Three setlists against the free setlist limit of 2 leave only "Tre" past the limit.
        for (String name : new String[] {"Uno", "Due", "Tre"}) {
            Setlist setlist = new Setlist();
            setlist.name = name;
            setlist.locked = lastLocked && name.equals("Tre");
            onDb(() -> db().setlistDao().insert(setlist));
        }
    }

    private static List<Boolean> locks(String table, String idColumn) {
        List<Boolean> out = new ArrayList<>();
        // SQLite returns the boolean column as text "1" or "0". Ordering by the id column makes
        // list index i the (i+1)-th inserted row. Table and column names are concatenated, so only
        // constant names are passed.
        for (String locked : query("SELECT isLocked FROM " + table + " ORDER BY " + idColumn)) out.add(locked.equals("1"));
        return out;
    }

    @Test
    public void withoutPremiumWhatIsBeyondTheFreeLimitIsLockedAndOpensThePremiumScreen() {
        fillLibrary(false);
        MainActivity activity = start();
        choose(activity, R.id.nav_setlists);
        // the first locked song is the 17th, the last one
        waitFor(() -> locks("Song", "songId").indexOf(true) == 16);
        // Waits because the locks are written after start. Uno and Due fall within the limit of 2
        // and Tre is locked.
        waitFor(() -> locks("Setlist", "setlistId").equals(Arrays.asList(false, false, true)));

        View screen = activity.findViewById(R.id.main_container);
        waitFor(() -> find(screen, "Tre") != null);
        View row = find(screen, "Tre");
        while (!row.hasOnClickListeners()) row = (View) row.getParent();
        row.performClick();
        // Tapping a locked setlist starts BillingActivity rather than opening the setlist.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(BillingActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void withPremiumNothingIsLocked() {
        // Seeds the last song and setlist as already locked, so the test shows that premium clears
        // existing locks, not just that it never sets them.
        fillLibrary(true);
        storePremiumFlag();
        choose(start(), R.id.nav_setlists);
        waitFor(() -> !locks("Song", "songId").contains(true));
        waitFor(() -> !locks("Setlist", "setlistId").contains(true));
    }

    @Test
    public void aRequiredConsentFormShowsOnceAndNotAgainAfterConsent() {
        // Forcing REQUIRED makes the first start show the form, whatever status the library would
        // compute.
        UserMessagingPlatform.setConsentStatusForTesting(app(), ConsentInformation.ConsentStatus.REQUIRED);
        start();
        AlertDialog form = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(form.isShowing());
        assertEquals("Consent", shadowOf(form).getTitle().toString());
        form.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(ConsentInformation.ConsentStatus.OBTAINED, UserMessagingPlatform.getConsentInformation(app()).getConsentStatus());

        // Shown dialogs accumulate across both starts, so a total of one means the second start,
        // with consent OBTAINED, showed none.
        start();
        assertEquals(1, ShadowDialog.getShownDialogs().size());
    }

    /**
     * Commits synchronously so the value is on disk before the next activity start reads it.
     */
    private static void storeReminder(long timeMs) {
        prefs.EncryptedPrefs encrypted = PrefsUtil.getEncryptedPrefs(app());
        encrypted.putString("RECENSIONE_DATA_PROSSIMO_AVVISO_MS", String.valueOf(timeMs));
        encrypted.editor.commit();
    }

    private static long reminder() {
        // An absent key reads as "0", which parses to 0.
        return Long.parseLong(PrefsUtil.getEncryptedPrefs(app()).getString("RECENSIONE_DATA_PROSSIMO_AVVISO_MS", "0"));
    }

    /**
     * Returns now shifted by amount units of the given Calendar field, in milliseconds. Calendar
     * arithmetic keeps week and year steps on calendar rules rather than fixed millisecond counts.
     */
    private static long from(int field, int amount) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(field, amount);
        return calendar.getTimeInMillis();
    }

    /**
     * The stored reminder lies between the times computed just before and just after the step that
     * stored it, to the millisecond. (A delta of a minute would pick assertEquals(float, float,
     * float), whose steps are two to eight minutes at these values, and fail when the two times fall
     * in different steps.)
     */
    private static void assertReminderBetween(long earliest, long latest) {
        long reminder = reminder();
        assertTrue(earliest + " <= " + reminder + " <= " + latest, earliest <= reminder && reminder <= latest);
    }

    /** Taps the review card and answers the question. */
    private static void answerReview(MainActivity activity, int button) {
        activity.reviewCard.performClick();
        idle();
        // Finds the question by its fragment tag and presses the requested button on its AppCompat
        // dialog, then idles so the answer's effects have run.
        DialogFragment question = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("RecensioneDialog");
        ((androidx.appcompat.app.AlertDialog) question.getDialog()).getButton(button).performClick();
        idle();
    }

    @Test
    public void reviewCardShowsWhenDueAndYesOpensTheStore() {
        storePremiumFlag();
        // A reminder one minute in the past makes the card due for this premium user.
        storeReminder(System.currentTimeMillis() - MINUTE);
        MainActivity activity = start();
        assertEquals(View.VISIBLE, activity.reviewCard.getVisibility());

        // Answering yes pushes the reminder 100 years ahead. The bounds bracket the answer, so the
        // stored value must fall between them.
        long earliest = from(Calendar.YEAR, 100);
        answerReview(activity, DialogInterface.BUTTON_POSITIVE);
        long latest = from(Calendar.YEAR, 100);
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // The first choice is a store-app intent. Under the default test setup it counts as
        // started even though nothing resolves it.
        assertEquals("market://details?id=com.dalvavo.gobbo2", store.getDataString());
        assertEquals(View.GONE, activity.reviewCard.getVisibility());
        assertReminderBetween(earliest, latest);
    }

    @Test
    public void withoutAStoreAppTheReviewOpensTheWebPage() {
        storePremiumFlag();
        storeReminder(System.currentTimeMillis() - MINUTE);
        // With activity checking on, starting an intent that nothing resolves throws. The store
        // intent therefore fails, and the app falls back to a web page, which the registered https
        // VIEW filter lets resolve.
        shadowOf(app()).checkActivities(true);
        ComponentName browser = new ComponentName("com.example.browser", "Browser");
        shadowOf(app().getPackageManager()).addActivityIfNotPresent(browser);
        IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
        web.addCategory(Intent.CATEGORY_DEFAULT);
        web.addDataScheme("https");
        shadowOf(app().getPackageManager()).addIntentFilterForActivity(browser, web);
        MainActivity activity = start();
        answerReview(activity, DialogInterface.BUTTON_POSITIVE);
        assertEquals("https://play.google.com/store/apps/details?id=com.dalvavo.gobbo2",
                shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void reminderDates() {
        // a user without premium never sees the card
        storeReminder(System.currentTimeMillis() - MINUTE);
        // The flag is not stored yet, so a due reminder still leaves the card hidden.
        assertEquals(View.GONE, start().reviewCard.getVisibility());
        // the first start of a premium user sets the reminder two weeks on and shows no card
        storePremiumFlag();
        // Removing the key makes this start the first one for the reminder, so the start must
        // write a fresh value rather than read an old one.
        PrefsUtil.getPreferences(app()).edit().remove("RECENSIONE_DATA_PROSSIMO_AVVISO_MS").commit();
        long earliest = from(Calendar.WEEK_OF_YEAR, 2);
        assertEquals(View.GONE, start().reviewCard.getVisibility());
        assertReminderBetween(earliest, from(Calendar.WEEK_OF_YEAR, 2));
        // "no" asks again one week later
        storeReminder(System.currentTimeMillis() - MINUTE);
        MainActivity activity = start();
        // Measured after the activity has started but before the answer, so only the answer falls
        // inside the bounds.
        earliest = from(Calendar.WEEK_OF_YEAR, 1);
        answerReview(activity, DialogInterface.BUTTON_NEGATIVE);
        assertEquals(View.GONE, activity.reviewCard.getVisibility());
        assertReminderBetween(earliest, from(Calendar.WEEK_OF_YEAR, 1));
        // Answering no starts no activity.
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void remoteConfigDefaultsReachTheSettings() {
        start();
        // The default of -1 would reveal a missing key. 16 songs and 2 setlists are the limits the
        // start stores, and the lock tests above rely on them.
        assertEquals(16, PrefsUtil.getPreferences(app()).getInt("PREFERENZE_SONG_FREE_LIMIT", -1));
        assertEquals(2, PrefsUtil.getPreferences(app()).getInt("PREFERENZE_SETLIST_FREE_LIMIT", -1));
    }
}
