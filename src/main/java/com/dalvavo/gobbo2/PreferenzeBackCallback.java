/*
 * restartRequired, set by the settings screen, decides whether back also launches MainActivity
 * before this screen finishes.
 */
package com.dalvavo.gobbo2;

import android.content.Intent;

import androidx.activity.OnBackPressedCallback;

/**
 * Back on the settings screen: when the categories setting changed, the app restarts on
 * MainActivity so that every screen reads it again; otherwise the screen just closes.
 */
public final class PreferenzeBackCallback extends OnBackPressedCallback {
    private final PreferenzeActivity activity;

    public PreferenzeBackCallback(PreferenzeActivity activity) {
        super(true);
        this.activity = activity;
    }

    @Override
    public void handleOnBackPressed() {
        if (activity.restartRequired) {
            Intent intent = new Intent(activity, MainActivity.class);
            // CLEAR_TOP removes the activities that sit above an existing MainActivity in the
            // task, so those screens are not left stacked on it.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);
        }
        // Runs in both cases; in the restart case it comes after startActivity.
        activity.finish();
    }
}
