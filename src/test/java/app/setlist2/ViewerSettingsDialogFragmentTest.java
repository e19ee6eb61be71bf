/*
 * Tests the viewer's settings dialog. Each test starts PdfViewerActivity through
 * PdfViewerActivityTest.start and opens the dialog with a long touch. It then presses the dialog's
 * rows with click, which idles the main looper so the fragment transactions and activity starts
 * that a click posts have run before the asserts. install registers an app with the package
 * manager's shadow so that implicit VIEW intents find a handler. Install order matters: the
 * annotate row offers to get the reader until one is installed, and hands it the score afterwards.
 */
package app.setlist2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.dalvavo.gobbo2.AppTest;
import com.dalvavo.gobbo2.PdfViewerActivity;
import com.dalvavo.gobbo2.PdfViewerActivityTest;
import com.dalvavo.gobbo2.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import app.backup.PrefsUtil;

/**
 * The viewer settings dialog, opened by a long touch on a score (song 1, 2 pages).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ViewerSettingsDialogFragmentTest extends AppTest {
    private static DialogFragment open(PdfViewerActivity activity) {
        // A touch of 1000 ms is the long touch that shows the dialog. The fragment is then looked
        // up by the tag the viewer shows it under; the lookup gives null if the touch showed
        // nothing.
        PdfViewerActivityTest.touch(activity, 0.5f, 1000);
        return (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("ImpostazioniViewerDialog");
    }

    private static void click(DialogFragment fragment, int id) {
        // The row is looked up in the dialog's own window, so the id must belong to the dialog's
        // layout and not to the activity's.
        fragment.getDialog().findViewById(id).performClick();
        idle();
    }

    /** An app that answers VIEW intents of the given filter. */
    private static void install(PdfViewerActivity activity, String packageName, IntentFilter filter) {
        // One component per package, named package plus ".Main". addActivityIfNotPresent leaves an
        // existing entry as it is when the same package is installed twice.
        ComponentName component = new ComponentName(packageName, packageName + ".Main");
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(component);
        // startActivity adds CATEGORY_DEFAULT to implicit intents, and a filter only matches them
        // if it lists that category too.
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(component, filter);
    }

    @Test
    public void longTouchOpensSettingsWithHelpGesturesAndToggles() throws Exception {
        PdfViewerActivity activity = PdfViewerActivityTest.start(true, 0, 1, 2).get();
        // The page starts out not dark, so the last assert shows that the toggle changed something
        // rather than a state that was already there.
        assertNotEquals(PdfViewerActivityTest.DARK, PdfViewerActivityTest.background(PdfViewerActivityTest.shown(activity)));
        DialogFragment settings = open(activity);
        IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
        web.addDataScheme("https");
        // The https handler goes in before the help row is pressed; with no handler the help link
        // would have nothing to open it.
        install(activity, "org.example.browser", web);
        click(settings, R.id.info_pref);
        assertTrue(shadowOf(activity).getNextStartedActivity().getDataString().endsWith("/xodo-en.html"));
        click(settings, R.id.click_area_ig_pref);
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("InfoGestiDialog") instanceof GestureInfoDialogFragment);

        click(settings, R.id.scroll_handle_pref);
        click(settings, R.id.dark_mode_pref);
        // Both toggles write their value to preferences at the click, before the dialog closes.
        assertTrue(PrefsUtil.getPreferences(activity).getBoolean("PREFERENZE_VIEW_SCROLL_HANDLE", false));
        assertTrue(PrefsUtil.isDarkModeEnabled(activity));
        // The pager is rebuilt with the new settings.
        assertEquals(PdfViewerActivityTest.DARK, PdfViewerActivityTest.background(PdfViewerActivityTest.shown(activity)));
    }

    @Test
    public void annotateHandsTheScoreToTheReaderOrOffersToGetIt() throws Exception {
        ActivityController<PdfViewerActivity> controller = PdfViewerActivityTest.start(true, 0, 1, 2);
        PdfViewerActivity activity = controller.get();
        DialogFragment settings = open(activity);
        click(settings, R.id.click_area_scroll_handle_pref);
        // With no reader installed, the annotate row shows an offer dialog instead of starting
        // anything. Its positive button opens the store page of the reader's package.
        AlertDialog offer = (AlertDialog) ShadowDialog.getLatestDialog();
        offer.getButton(Dialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("market://details?id=com.xodo.pdf.reader", shadowOf(activity).getNextStartedActivity().getDataString());

        IntentFilter pdf = new IntentFilter(Intent.ACTION_VIEW);
        pdf.addDataType("application/pdf");
        install(activity, "com.xodo.pdf.reader", pdf);
        // The same row, now that the reader is installed, hands it the score as a file-provider
        // content URI. It sets the read-permission flag, and the settings dialog is dismissed.
        click(settings, R.id.click_area_scroll_handle_pref);
        Intent reader = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.xodo.pdf.reader", reader.getPackage());
        assertEquals("content://com.dalvavo.gobbo2.fileprovider/scores/1.pdf", reader.getDataString());
        assertTrue((reader.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("ImpostazioniViewerDialog"));
        // Back from the reader, the score is reloaded once.
        assertTrue(activity.needsRefresh);
        // Pausing and resuming the controller stands for coming back from the reader. The resume
        // clears needsRefresh, so a second resume would not reload.
        controller.pause().resume();
        assertFalse(activity.needsRefresh);
    }
}
