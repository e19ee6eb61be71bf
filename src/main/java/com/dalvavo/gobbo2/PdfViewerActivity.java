/*
 * Shows a run of PDF scores, one ViewPager2 item per song id, and moves between pages and songs
 * with hardware keys instead of swipes. onCreate takes the position and id list from saved state
 * or intent extras, builds one PDFView per id for PdfAdapter, and shows at most one info dialog.
 * The navigation methods read the shared state in currentPosition, songIds and the adapter's views
 * list. Lifecycle methods forward to the ad banner when one exists, and onResume rebinds the
 * current item when needsRefresh is set.
 */
package com.dalvavo.gobbo2;

import app.backup.PrefsUtil;

import androidx.core.view.ViewCompat;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.activity.EdgeToEdge;
import androidx.viewpager2.widget.ViewPager2;

import com.dalvavo.pdfviewer.PDFView;

import ads.AdContainer;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.WeakHashMap;

import insets.InsetsListener;

import pager.PageChangeCallback;

import android.preference.PreferenceManager;

import app.setlist.ViewerInfoDialogListener;

import app.setlist.ui.PdfAdapter;

import com.google.android.gms.ads.AdView;

import listeners.PdfNavigationHost;

public class PdfViewerActivity extends AppCompatActivity
        implements PdfNavigationHost {
    public static final int DEFAULT_INDEX = 0;
    public ViewPager2 viewPager;
    /**
     * Index of the shown song in both songIds and the adapter's views; the navigation methods find
     * the PDFView through it.
     */
    public int currentPosition;
    public ArrayList songIds;
    public ArrayList pageViews;
    public PdfAdapter pagerAdapter;
    /**
     * When set, onResume rebinds the current item once and then clears the flag.
     */
    public boolean needsRefresh = false;
    public AdContainer adBanner;

    /**
     * Advances one page within the current score, or moves past its last page to the next song.
     * For example, a 3-page score on page 2 (0-based) moves to song currentPosition + 1; on the
     * final song a toast is shown instead.
     */
    public final void goToNextPage() {
        PDFView currentPageView = (PDFView) pagerAdapter.views.get(currentPosition);

        // A score that could not be read has no pages: its first page counts as its last.
        if (currentPageView.getCurrentPage() >= currentPageView.getPageCount() - 1) {
            if (viewPager.getCurrentItem() == songIds.size() - 1) {
                Toast.makeText(this, getString(2131820885), Toast.LENGTH_SHORT).show();
            } else {
                viewPager.setCurrentItem(currentPosition + 1, true);
            }
        } else {
            int currentItem = currentPageView.getCurrentPage() + 1;
            currentPageView.jumpTo(currentItem, true);
        }
    }

    /**
     * Mirrors goToNextPage. On page 0 it moves to the previous song, or shows a toast when already
     * at index 0.
     */
    public final void goToPreviousPage() {
        PDFView currentPageView = (PDFView) pagerAdapter.views.get(currentPosition);

        if (currentPageView.getCurrentPage() == 0) {
            if (viewPager.getCurrentItem() == DEFAULT_INDEX) {
                Toast.makeText(this, getString(2131820886), Toast.LENGTH_SHORT).show();
            } else {
                viewPager.setCurrentItem(currentPosition - 1, true);
            }
        } else {
            int currentItem = currentPageView.getCurrentPage() - 1;
            currentPageView.jumpTo(currentItem, true);
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        setContentView(2131427360);

        View rootView = findViewById(2131231046);
        InsetsListener insetsListener = new InsetsListener(25);
        ViewCompat.setOnApplyWindowInsetsListener(rootView, insetsListener);

        // Controllo stato rimozione ads
        boolean adsRemoved = PrefsUtil.isDefaultRetryUntil(this);
        Window window = getWindow();
        // The screen stays on (until onDestroy) and the window is fullscreen.
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        FrameLayout adContainer = findViewById(2131230959);
        viewPager = findViewById(2131231410);

        // Saved state wins over the intent, so a recreated viewer stays on the song it had reached
        // rather than the one it was opened with.
        if (savedInstanceState != null) {
            currentPosition = savedInstanceState.getInt("EXTRA_POSITION");
            songIds = (ArrayList) savedInstanceState.getSerializable("EXTRA_SONG_IDS");
        } else {
            Bundle args = getIntent().getExtras();
            if (args == null) {
                // Without extras there is no id list to show, so the activity closes before any
                // view or adapter is set up.
                finish();
                return;
            }
            currentPosition = args.getInt("EXTRA_POSITION");
            songIds = (ArrayList) args.getSerializable("EXTRA_SONG_IDS");
        }

        // Creazione del banner pubblicitario
        if (!adsRemoved) {
            adBanner =
                    new AdContainer(this, adContainer, "YOUR_AD_UNIT_ID_PDF");
        }

        pageViews = new ArrayList();
        Iterator ids = songIds.iterator();
        while (ids.hasNext()) {
            Integer id = (Integer) ids.next();
            // Throws NullPointerException for a null id before any view is created for it.
            id.getClass();

            PDFView pdfView = new PDFView(this, null);
            // The song id travels on the view's tag, which is the only link here between a view
            // and its score.
            pdfView.setTag(id);
            pageViews.add(pdfView);
        }

        pagerAdapter = new PdfAdapter(
                this, pageViews, this);

        viewPager.setAdapter(pagerAdapter);
        viewPager.setOffscreenPageLimit(1);
        // Swiping is off, so song changes happen only through setCurrentItem calls, such as those
        // in the navigation methods.
        viewPager.setUserInputEnabled(false);
        viewPager.registerOnPageChangeCallback(
                new PageChangeCallback(this));
        // Passing false jumps straight to the position without animation.
        viewPager.setCurrentItem(currentPosition, false);

        // Sistema Dialog & preferenze
        var inflater = LayoutInflater.from(this);
        boolean longTouchInfoShown = getSharedPreferences(PreferenceManager.getDefaultSharedPreferencesName(this), MODE_PRIVATE).getBoolean(
                "PREFERENZE_VIEW_INFO_LONG_TOUCH", false);
        // When the long-touch info has not been shown, this marks the annotation info as seen,
        // shows the long-touch dialog and returns. As a result, at most one dialog appears per
        // creation.
        if (!longTouchInfoShown) {
            var dialogView = inflater.inflate(2131427395, null);
            SharedPreferences.Editor editor = getSharedPreferences(PreferenceManager.getDefaultSharedPreferencesName(this), MODE_PRIVATE).edit();
            editor.putBoolean("PREFERENZE_VIEW_INFO_ANNOTAZIONI", true);
            editor.apply();
            var builder = new com.google.android.material.dialog.MaterialAlertDialogBuilder(this);
            builder.setView(dialogView);
            builder.setTitle(getString(2131820696));
            builder.setPositiveButton(2131820694, new ViewerInfoDialogListener(this, 0));
            builder.show();
            return;
        }
        SharedPreferences sharedPreferences = getSharedPreferences(PreferenceManager.getDefaultSharedPreferencesName(this), MODE_PRIVATE);
        // Otherwise the annotation info dialog appears on each creation until its flag is true.
        if (!sharedPreferences.getBoolean("PREFERENZE_VIEW_INFO_ANNOTAZIONI", false)) {
            var dialogView = inflater.inflate(2131427393, null);
            var builder = new com.google.android.material.dialog.MaterialAlertDialogBuilder(this);
            builder.setView(dialogView);
            builder.setTitle(getString(2131820849));
            builder.setPositiveButton(2131820694, new ViewerInfoDialogListener(this, 1));
            builder.setNegativeButton(android.R.string.cancel, null);
            builder.show();
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        AdContainer banner = this.adBanner;
        if (banner != null) {
            AdView adView = banner.adView;
            if (adView != null) {
                adView.destroy();
            }
        }
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    public final boolean onKeyUp(int keyCode, KeyEvent event) {
        // Volume down, D-pad up and page up go back a page; volume up, D-pad down and page down go
        // forward. Other keys get the default handling.
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_UP:
            case KeyEvent.KEYCODE_VOLUME_DOWN:
            case KeyEvent.KEYCODE_PAGE_UP:
                goToPreviousPage();
                return false;
            case KeyEvent.KEYCODE_DPAD_DOWN:
            case KeyEvent.KEYCODE_VOLUME_UP:
            case KeyEvent.KEYCODE_PAGE_DOWN:
                goToNextPage();
                return false;
            default:
                return super.onKeyUp(keyCode, event);
        }
    }

    @Override
    public final void onPause() {
        AdContainer banner = this.adBanner;
        if (banner != null) {
            AdView adView = banner.adView;
            if (adView != null) {
                adView.pause();
            }
        }
        super.onPause();
    }

    @Override
    public final void onResume() {
        super.onResume();
        AdContainer banner = this.adBanner;
        if (banner != null) {
            AdView adView = banner.adView;
            if (adView != null) {
                adView.resume();
            }
        }
        if (needsRefresh) {
            needsRefresh = false;
            pagerAdapter.notifyItemChanged(currentPosition);
        }
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        // Writes the same keys onCreate reads, so a restored viewer and an intent launch go
        // through one setup path.
        outState.putInt("EXTRA_POSITION", currentPosition);
        outState.putSerializable("EXTRA_SONG_IDS", this.songIds);
        super.onSaveInstanceState(outState);
    }
}
