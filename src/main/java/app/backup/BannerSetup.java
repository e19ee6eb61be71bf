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
    public final AdContainer host;

    public BannerSetup(AdContainer adContainer) {
        this.host = adContainer;
    }

    public final void setupBanner() {
        AdContainer adContainer = this.host;
        FrameLayout frameLayout = (FrameLayout) adContainer.frame;
        AppCompatActivity activity = (AppCompatActivity) adContainer.activity;

        AdView adView = new AdView(activity);
        adContainer.adView = adView;
        adView.setAdUnitId((String) adContainer.adUnitId);
        Display defaultDisplay = activity.getWindowManager().getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        defaultDisplay.getMetrics(metrics);
        // Screen width in dp, e.g. 1080 px at density 2.75 gives 392.
        int widthDp = (int) (metrics.widthPixels / metrics.density);
        // Height scaled from the screen width, capped at 15% of the screen height (90 max) and at least 50
        // Example: widthDp 392 falls to the last branch, round(392 / 320 * 50) = 61; with
        // heightDp 800 the cap is min(90, 120) = 90, so 61. The floor of 50 wins over the cap:
        // heightDp 300 caps at 45 but still yields 50.
        AdSize adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity, widthDp);
        ((AdView) adContainer.adView).setAdSize(adSize);
        AdRequest request = new AdRequest.Builder().build();
        ((AdView) adContainer.adView).loadAd(request);
        frameLayout.addView((AdView) adContainer.adView);
        ViewGroup.LayoutParams layoutParams = frameLayout.getLayoutParams();
        layoutParams.height = adSize.getHeightInPixels(activity);
        int width = -1;
        width = adSize.getWidthInPixels(activity);
        layoutParams.width = width;
        frameLayout.setLayoutParams(layoutParams);
    }
}
