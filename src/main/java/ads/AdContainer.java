/*
 * Holds one screen's banner state and schedules its creation: the constructor posts
 * BannerSetup.setupBanner to the frame's message queue, so the banner is built on the UI thread
 * once the frame's pending layout has run.
 */
package ads;

import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import app.backup.BannerSetup;

import com.google.android.gms.ads.AdView;

/**
 * The banner ad of a screen: the frame it goes in and its ad unit. The banner is built once the
 * frame is laid out (BannerSetup); until then adView is null, which the screens check before
 * pausing, resuming or destroying it.
 */
public final class AdContainer {
    public final AppCompatActivity activity;
    public final FrameLayout frame;
    public final String adUnitId;
    public AdView adView;

    public AdContainer(AppCompatActivity activity, FrameLayout frame, String adUnitId) {
        this.activity = activity;
        this.frame = frame;
        this.adUnitId = adUnitId;
        // A fresh BannerSetup is bound to this container now, but its method runs only later, from
        // the frame's queue.
        frame.post(new BannerSetup(this)::setupBanner);
    }
}
