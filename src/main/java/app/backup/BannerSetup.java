/*
 * Creates an ad banner for the container's activity, sizes it from the screen in dp and adds it to
 * the container's frame. The width comes from the display metrics, and the height comes from a
 * stepped formula capped by the screen height. The frame's layout params are then set to the
 * banner's pixel size. The new AdView is stored on the container before it is used.
 */
package app.backup;

import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import ads.AdContainer;

import androidx.appcompat.app.AppCompatActivity;

public final class BannerSetup {
    public final AdContainer adContainer;

    public BannerSetup(AdContainer adContainer) {
        this.adContainer = adContainer;
    }

    public final void setupBanner() {
        FrameLayout frameLayout = adContainer.frame;
        AppCompatActivity activity = adContainer.activity;

        AdView adView = new AdView(activity);
        adContainer.adView = adView;
        adView.setAdUnitId(adContainer.adUnitId);
        Display defaultDisplay = activity.getWindowManager().getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        defaultDisplay.getMetrics(metrics);
        // Width in dp, truncated: 1080 px at density 3.0 gives 360.
        int widthDp = (int) (metrics.widthPixels / metrics.density);
        // The application context's resources are preferred; the activity is the fallback when
        // there is no application context.
        Resources resources = (activity.getApplicationContext() != null ? activity.getApplicationContext() : activity).getResources();
        int width = ViewGroup.LayoutParams.MATCH_PARENT;
        DisplayMetrics displayMetrics;
        int heightDp;
        // If resources, metrics or configuration are missing, heightDp stays -1 and the preset AdSize.INVALID
        // is used instead of a computed size.
        if (resources != null && (displayMetrics = resources.getDisplayMetrics()) != null
                && resources.getConfiguration() != null) {
            heightDp = Math.round(displayMetrics.heightPixels / displayMetrics.density);
        } else {
            heightDp = -1;
        }
        AdSize adSize;
        if (heightDp == -1) {
            adSize = AdSize.INVALID;
        } else {
            // Height scaled from the screen width, capped at 15% of the screen height (90 max) and at least 50
            int maxHeight = Math.min(90, Math.round(heightDp * 0.15F));
            // Worked case: 360 dp wide and 800 dp high gives round(360 / 320 * 50) = 56, which is
            // under the cap min(90, 120) = 90 and above 50, so 56; at 700 dp wide the first branch
            // gives round(700 / 728 * 90) = 87.
            int bannerHeight = Math.max(Math.min(widthDp > 655 ? Math.round(widthDp / 728.0F * 90.0F)
                    : widthDp > 632 ? 81
                    : widthDp > 526 ? Math.round(widthDp / 468.0F * 60.0F)
                    : widthDp > 432 ? 68 : Math.round(widthDp / 320.0F * 50.0F), maxHeight),
                    50);
            adSize = new AdSize(widthDp, bannerHeight);
        }
        adContainer.adView.setAdSize(adSize);
        AdRequest request = new AdRequest.Builder().build();
        // The ad is requested before the view is attached and sized; the frame then takes the
        // banner's height in pixels.
        adContainer.adView.loadAd(request);
        frameLayout.addView(adContainer.adView);
        ViewGroup.LayoutParams layoutParams = frameLayout.getLayoutParams();
        layoutParams.height = adSize.getHeightInPixels(activity);
        int sizeWidth = adSize.getWidth();
        // A size width of -3 keeps the layout width at -1 (MATCH_PARENT); -1 takes the full
        // display width in pixels; any other value goes through getWidthInPixels.
        if (sizeWidth != -3) {
            if (sizeWidth != -1) {
                width = adSize.getWidthInPixels(activity);
            } else {
                width = activity.getResources().getDisplayMetrics().widthPixels;
            }
        }
        layoutParams.width = width;
        frameLayout.setLayoutParams(layoutParams);
    }
}
