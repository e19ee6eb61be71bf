/*
 * Robolectric tests that launch PdfViewerActivity with a list of song ids and a start position,
 * then turn pages and songs through key presses and touches. They check the pager, page numbers,
 * toasts, dialogs, window flags and the drawn background. start writes two tiny PDFs (songs 1 and
 * 2) and the first-use hint preferences before building the intent, because the viewer reads both
 * at launch. shown, press and touch are the shared helpers: shown picks the PDFView for
 * currentPosition, and press and touch idle afterwards so the next assertion sees a settled page.
 * Native graphics mode lets background render a real bitmap.
 */
package com.dalvavo.gobbo2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.dalvavo.pdfviewer.PDFView;
import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;

import app.backup.PrefsUtil;

/**
 * The PDF viewer as the song lists open it: EXTRA_SONG_IDS (negative = locked) and EXTRA_POSITION;
 * song 1's score has 2 pages, song 2's 3 pages.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PdfViewerActivityTest extends AppTest {
    /** Writes the scores, sets the first-use hints as seen (or not) and starts the viewer. */
    public static ActivityController<PdfViewerActivity> start(boolean hintsSeen, int position, Integer... ids) throws Exception {
        Context context = app();
        // Song 1 gets 2 pages and song 2 gets 3; the tests rely on these counts to know when a key
        // leaves a song.
        writePdf(context, 1, 2);
        writePdf(context, 2, 3);
        // Both hint flags take the same value: true skips both first-use dialogs, and false lets
        // the long-touch one appear first.
        PrefsUtil.getPreferences(context).edit().putBoolean("PREFERENZE_VIEW_INFO_LONG_TOUCH", hintsSeen)
                .putBoolean("PREFERENZE_VIEW_INFO_ANNOTAZIONI", hintsSeen).apply();
        // The ids go in as an ArrayList of Integer; for example, start(true, 0, 1, -2) opens on
        // song 1 with song 2 locked.
        Intent intent = new Intent(context, PdfViewerActivity.class).putExtra("EXTRA_POSITION", position)
                .putExtra("EXTRA_SONG_IDS", new ArrayList<>(Arrays.asList(ids)));
        ActivityController<PdfViewerActivity> controller = launch(PdfViewerActivity.class, intent);
        idle();
        return controller;
    }

    /** A small real PDF: a catalog and a page tree of the given page count. */
    static void writePdf(Context context, int songId, int pages) throws Exception {
        // The page tree's Count is what getPageCount reports later, for example 2 for song 1; Kids
        // is empty, so the pages have no content.
        String pdf = "%PDF-1.4\n1 0 obj\n<< /Type /Catalog /Pages 2 0 R >>\nendobj\n"
                + "2 0 obj\n<< /Type /Pages /Kids [] /Count " + pages + " >>\nendobj\n"
                + "trailer\n<< /Root 1 0 R >>\n%%EOF\n";
        // Files are named <songId>.pdf in the app's files dir; a song whose file is never written,
        // like 7 below, shows a score of 0 pages.
        try (FileOutputStream out = new FileOutputStream(new File(context.getFilesDir(), songId + ".pdf"))) {
            // ISO_8859_1 writes each character as one byte.
            out.write(pdf.getBytes(StandardCharsets.ISO_8859_1));
        }
    }

    /** The score the viewer shows now. */
    public static PDFView shown(PdfViewerActivity activity) {
        // The pager adapter's views are looked up by currentPosition, and each one is cast to the
        // PDFView it holds.
        return (PDFView) activity.pagerAdapter.views.get(activity.currentPosition);
    }

    /** A pedal press: the key goes down and up through the window, as a pedal's key does. */
    static void press(PdfViewerActivity activity, int keyCode) {
        // Both halves of the press go through the activity's dispatchKeyEvent; idle then lets the
        // page turn settle.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
        idle();
    }

    /** A touch on the shown score at the given fraction of its width, held for holdMs. */
    public static void touch(PdfViewerActivity activity, float xFraction, long holdMs) {
        PDFView view = shown(activity);
        // A fraction of 0.75 lands in the right half and 0.25 in the left; y is always the
        // vertical middle.
        float x = view.getWidth() * xFraction, y = view.getHeight() / 2f;
        // Both events share one down time, so they form one gesture; holdMs between them separates
        // a tap (0) from a long press.
        long down = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        idleFor(holdMs);
        view.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
        // The idle after lifting lets any delayed tap handling run before the caller checks the
        // page.
        idleFor(500);
    }

    /** The background a score is drawn on: DARK in dark mode. */
    public static final int DARK = 0xFF202020;

    public static int background(PDFView view) {
        // Draws the view into an offscreen bitmap of its own size and reads the pixel at (1, 1),
        // near the top-left corner.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap.getPixel(1, 1);
    }

    @Test
    public void pagerShowsScoresFullScreenWithBannerAndLocksLockedSongs() throws Exception {
        // Dark mode is set before start, so the first score is drawn on DARK.
        PrefsUtil.getPreferences(app()).edit().putBoolean("PREFERENZE_PDF_VIEW_MODALITA_SCURA", true).apply();
        PdfViewerActivity activity = start(true, 0, 1, -2).get();
        assertEquals(2, activity.pagerAdapter.getItemCount());
        PDFView first = shown(activity);
        assertEquals(2, first.getPageCount());
        // Each pager page holds its PDFView and lock_overlay under one parent; song 1 is unlocked,
        // so its overlay is GONE.
        View overlay = ((View) first.getParent()).findViewById(R.id.lock_overlay);
        assertEquals(View.GONE, overlay.getVisibility());
        assertEquals(DARK, background(first));
        // While a score is shown, the window must keep the screen on and be full screen.
        int flags = activity.getWindow().getAttributes().flags;
        assertTrue((flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        assertTrue((flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        assertTrue(((ViewGroup) activity.findViewById(R.id.ad_container_pdf)).getChildAt(0) instanceof AdView);

        // The locked song 2 (its score has 3 pages) shows the overlay, whose card leads to premium.
        press(activity, KeyEvent.KEYCODE_PAGE_DOWN);
        // Song 1 has 2 pages: the first PAGE_DOWN goes from page 0 to page 1, and the second
        // passes the last page and moves to position 1, song 2.
        press(activity, KeyEvent.KEYCODE_PAGE_DOWN);
        assertEquals(1, activity.currentPosition);
        assertEquals(3, shown(activity).getPageCount());
        View lockedPage = (View) shown(activity).getParent();
        assertEquals(View.VISIBLE, lockedPage.findViewById(R.id.lock_overlay).getVisibility());
        // A click on the locked page's layout starts BillingActivity, which is read back as the
        // next started intent.
        lockedPage.findViewById(R.id.pdfItemLayout).performClick();
        assertEquals(BillingActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void keysAndTapsTurnPagesAndSongsWithToastsAtTheEnds() throws Exception {
        PdfViewerActivity activity = start(true, 0, 1, 2).get();
        // On the first page of the first song there is nothing before it, so only the
        // first_song_reached toast appears.
        press(activity, KeyEvent.KEYCODE_PAGE_UP);
        assertEquals(activity.getString(R.string.first_song_reached), ShadowToast.getTextOfLatestToast());
        // DPAD_DOWN also turns forward, here from page 0 to page 1 of song 1.
        press(activity, KeyEvent.KEYCODE_DPAD_DOWN);
        assertEquals(1, shown(activity).getCurrentPage());
        // At the last page of song 1 the next key shows song 2 from its first page.
        press(activity, KeyEvent.KEYCODE_VOLUME_UP);
        assertEquals(1, activity.currentPosition);
        assertEquals(0, shown(activity).getCurrentPage());
        // Taps turn pages as well: a tap right of the middle goes forward (0 to 1) and a tap on
        // the left goes back (1 to 0).
        touch(activity, 0.75f, 0);
        assertEquals(1, shown(activity).getCurrentPage());
        touch(activity, 0.25f, 0);
        assertEquals(0, shown(activity).getCurrentPage());
        // Back at the first page of song 2, song 1 comes back where it was left.
        press(activity, KeyEvent.KEYCODE_VOLUME_DOWN);
        assertEquals(0, activity.currentPosition);
        assertEquals(1, shown(activity).getCurrentPage());
        // Three PAGE_DOWNs from song 1's last page: the first moves to song 2 page 0, and the next
        // two reach its last page, 2.
        press(activity, KeyEvent.KEYCODE_PAGE_DOWN);
        press(activity, KeyEvent.KEYCODE_PAGE_DOWN);
        press(activity, KeyEvent.KEYCODE_PAGE_DOWN);
        assertEquals(2, shown(activity).getCurrentPage());
        // Past song 2's last page there is no next song, so the toast shows while position and
        // page stay put.
        press(activity, KeyEvent.KEYCODE_PAGE_DOWN);
        assertEquals(activity.getString(R.string.last_song_reached), ShadowToast.getTextOfLatestToast());
        assertEquals(1, activity.currentPosition);
        assertEquals(2, shown(activity).getCurrentPage());
    }

    @Test
    public void rotationKeepsSongAndPosition() throws Exception {
        // The viewer opens at position 1, so song 2, the 3-page score, is shown before the
        // recreate.
        ActivityController<PdfViewerActivity> controller = start(true, 1, 1, 2);
        controller.recreate();
        idle();
        PdfViewerActivity activity = controller.get();
        // songIds, currentPosition and the pager's item must all come back; the 3-page count shows
        // that position 1 was rebuilt from song 2's file.
        assertEquals(Arrays.asList(1, 2), activity.songIds);
        assertEquals(1, activity.currentPosition);
        assertEquals(1, activity.viewPager.getCurrentItem());
        assertEquals(3, shown(activity).getPageCount());
    }

    @Test
    public void firstUseDialogsShowOnceEachAndAreRecorded() throws Exception {
        // hintsSeen false clears both hint flags, but only the long-touch dialog is expected on
        // this start.
        start(false, 0, 1);
        Context context = app();
        AlertDialog longTouch = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(context.getString(R.string.info_long_touch_title), title(longTouch));
        // The positive button stores the long-touch flag, which is read back below.
        longTouch.getButton(Dialog.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(PrefsUtil.getPreferences(context).getBoolean("PREFERENZE_VIEW_INFO_LONG_TOUCH", false));
        // The first view also counts as the annotation hint's: the next start shows none.
        ShadowDialog.reset();
        // ShadowDialog.reset cleared the last dialog, so a null after this launch means none was
        // shown.
        launch(PdfViewerActivity.class, oneSongIntent(context));
        idle();
        assertNull(ShadowDialog.getLatestDialog());

        // A user who saw only the long-touch hint gets the annotation hint once.
        PrefsUtil.getPreferences(context).edit().putBoolean("PREFERENZE_VIEW_INFO_ANNOTAZIONI", false).apply();
        // With only the annotation flag cleared, this launch shows the annotations dialog instead.
        launch(PdfViewerActivity.class, oneSongIntent(context));
        idle();
        AlertDialog annotations = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(context.getString(R.string.info_annotations_title), title(annotations));
        annotations.getButton(Dialog.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(PrefsUtil.getPreferences(context).getBoolean("PREFERENZE_VIEW_INFO_ANNOTAZIONI", false));
    }

    private static String title(AlertDialog dialog) {
        // Reads the title through AppCompat's alertTitle view inside the dialog.
        return ((TextView) dialog.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString();
    }

    private static Intent oneSongIntent(Context context) {
        // Carries only song 1 and no EXTRA_POSITION.
        return new Intent(context, PdfViewerActivity.class).putExtra("EXTRA_SONG_IDS", new ArrayList<>(Arrays.asList(1)));
    }

    /** Rules of page turning: a song without a score, and taps with tap navigation off. */
    @Test
    public void songWithoutScoreIsPassedAndTapsObeyTheSetting() throws Exception {
        PrefsUtil.getPreferences(app()).edit().putBoolean("PREFERENZE_VIEW_USA_TAP", false).apply();
        // No PDF is written for song 7, so the middle pager entry holds a score of 0 pages.
        PdfViewerActivity activity = start(true, 0, 1, 7, 2).get();
        // With tap navigation off, a right-side tap leaves song 1 on page 0.
        touch(activity, 0.75f, 0);
        assertEquals(0, shown(activity).getCurrentPage());
        press(activity, KeyEvent.KEYCODE_PAGE_DOWN);
        // Two PAGE_DOWNs leave song 1 (page 0 to 1, then past the end) and land on song 7.
        press(activity, KeyEvent.KEYCODE_PAGE_DOWN);
        assertEquals(1, activity.currentPosition);
        assertEquals(0, shown(activity).getPageCount());
        // A single PAGE_DOWN on the empty score moves straight on to song 2, since there is no
        // page to turn.
        press(activity, KeyEvent.KEYCODE_PAGE_DOWN);
        assertEquals(2, activity.currentPosition);
        press(activity, KeyEvent.KEYCODE_PAGE_UP);
        // Two PAGE_UPs go from song 2 back to song 7 and on to song 1.
        press(activity, KeyEvent.KEYCODE_PAGE_UP);
        assertEquals(0, activity.currentPosition);
    }
}
