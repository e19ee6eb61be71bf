package com.dalvavo.gobbo2;

import static com.dalvavo.gobbo2.TestApp.app;
import static com.dalvavo.gobbo2.TestApp.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.DialogFragment;

import com.google.android.ump.ConsentInformation;
import com.google.android.ump.UserMessagingPlatform;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import app.backup.PrefsUtil;
import model.Setlist;
import model.Song;

/** Issue 9 at start: free limits, consent form, review reminder and remote config on the main screen. */
@RunWith(RobolectricTestRunner.class)
public class PremiumFeaturesTest {
    private static final long MINUTE = 60_000L;

    @After
    public void closeDb() {
        TestApp.closeDb();
    }

    private static MainActivity start() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** 17 songs and 3 setlists, the last of each locked or not. */
    private static void fillLibrary(boolean lastLocked) {
        for (int i = 1; i <= 17; i++) {
            Song song = new Song();
            song.title = "Song " + i;
            song.locked = lastLocked && i == 17;
            TestApp.onDb(() -> TestApp.db().songDao().insert(song));
        }
        for (String name : new String[] {"Uno", "Due", "Tre"}) {
            Setlist setlist = new Setlist();
            setlist.name = name;
            setlist.locked = lastLocked && name.equals("Tre");
            TestApp.onDb(() -> TestApp.db().setlistDao().insert(setlist));
        }
    }

    private static List<Boolean> locks(String table, String idColumn) {
        return TestApp.onDb(() -> {
            List<Boolean> out = new ArrayList<>();
            try (Cursor c = TestApp.db().query("SELECT isLocked FROM " + table + " ORDER BY " + idColumn, null)) {
                while (c.moveToNext()) out.add(c.getInt(0) == 1);
            }
            return out;
        });
    }

    @Test
    public void withoutPremiumWhatIsBeyondTheFreeLimitIsLockedAndOpensThePremiumScreen() {
        fillLibrary(false);
        MainActivity activity = start();
        TestApp.choose(activity, R.id.nav_setlists);
        // the first locked song is the 17th, the last one
        assertTrue(waitFor(() -> locks("Song", "songId").indexOf(true) == 16));
        assertTrue(waitFor(() -> locks("Setlist", "setlistId").equals(Arrays.asList(false, false, true))));

        View screen = activity.findViewById(R.id.main_container);
        assertTrue(waitFor(() -> TestApp.find(screen, "Tre") != null));
        View row = TestApp.find(screen, "Tre");
        while (!row.hasOnClickListeners()) row = (View) row.getParent();
        row.performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(BillingActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void withPremiumNothingIsLocked() {
        fillLibrary(true);
        TestApp.storePremiumFlag();
        TestApp.choose(start(), R.id.nav_setlists);
        assertTrue(waitFor(() -> !locks("Song", "songId").contains(true)));
        assertTrue(waitFor(() -> !locks("Setlist", "setlistId").contains(true)));
    }

    @Test
    public void aRequiredConsentFormShowsOnceAndNotAgainAfterConsent() {
        UserMessagingPlatform.setConsentStatusForTesting(app(), ConsentInformation.ConsentStatus.REQUIRED);
        start();
        AlertDialog form = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(form.isShowing());
        assertEquals("Consent", shadowOf(form).getTitle().toString());
        form.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(ConsentInformation.ConsentStatus.OBTAINED, UserMessagingPlatform.getConsentInformation(app()).getConsentStatus());

        start();
        assertEquals(1, ShadowDialog.getShownDialogs().size());
    }

    private static void storeReminder(long timeMs) {
        prefs.EncryptedPrefs encrypted = PrefsUtil.getEncryptedPrefs(app());
        encrypted.putString("RECENSIONE_DATA_PROSSIMO_AVVISO_MS", String.valueOf(timeMs));
        encrypted.editor.commit();
    }

    private static long reminder() {
        return Long.parseLong(PrefsUtil.getEncryptedPrefs(app()).getString("RECENSIONE_DATA_PROSSIMO_AVVISO_MS", "0"));
    }

    private static long from(int field, int amount) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(field, amount);
        return calendar.getTimeInMillis();
    }

    /** Taps the review card and answers the question. */
    private static void answerReview(MainActivity activity, int button) {
        activity.reviewCard.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment question = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("RecensioneDialog");
        ((androidx.appcompat.app.AlertDialog) question.getDialog()).getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void reviewCardShowsWhenDueAndYesOpensTheStore() {
        TestApp.storePremiumFlag();
        storeReminder(System.currentTimeMillis() - MINUTE);
        MainActivity activity = start();
        assertEquals(View.VISIBLE, activity.reviewCard.getVisibility());

        answerReview(activity, DialogInterface.BUTTON_POSITIVE);
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.dalvavo.gobbo2", store.getDataString());
        assertEquals(View.GONE, activity.reviewCard.getVisibility());
        assertEquals(from(Calendar.YEAR, 100), reminder(), MINUTE);
    }

    @Test
    public void withoutAStoreAppTheReviewOpensTheWebPage() {
        TestApp.storePremiumFlag();
        storeReminder(System.currentTimeMillis() - MINUTE);
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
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
        assertEquals(View.GONE, start().reviewCard.getVisibility());
        // the first start of a premium user sets the reminder two weeks on and shows no card
        TestApp.storePremiumFlag();
        PrefsUtil.getPreferences(app()).edit().remove("RECENSIONE_DATA_PROSSIMO_AVVISO_MS").commit();
        assertEquals(View.GONE, start().reviewCard.getVisibility());
        assertEquals(from(Calendar.WEEK_OF_YEAR, 2), reminder(), MINUTE);
        // "no" asks again one week later
        storeReminder(System.currentTimeMillis() - MINUTE);
        MainActivity activity = start();
        answerReview(activity, DialogInterface.BUTTON_NEGATIVE);
        assertEquals(View.GONE, activity.reviewCard.getVisibility());
        assertEquals(from(Calendar.WEEK_OF_YEAR, 1), reminder(), MINUTE);
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void remoteConfigDefaultsReachTheSettings() {
        start();
        assertEquals(16, PrefsUtil.getPreferences(app()).getInt("PREFERENZE_SONG_FREE_LIMIT", -1));
        assertEquals(2, PrefsUtil.getPreferences(app()).getInt("PREFERENZE_SETLIST_FREE_LIMIT", -1));
    }
}
