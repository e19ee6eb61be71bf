/*
 * Routes back on the main screen to the navigation drawer first, so one back press closes an open
 * drawer and the next one finishes MainActivity.
 */
package com.dalvavo.gobbo2;

import androidx.activity.OnBackPressedCallback;
import androidx.core.view.GravityCompat;

/**
 * Back on the main screen: closes the drawer when it is open, otherwise leaves the app.
 */
public final class MainBackCallback extends OnBackPressedCallback {
    public final MainActivity activity;

    /**
     * super(true) makes the callback enabled from the start, so it receives back presses without
     * being switched on later.
     */
    public MainBackCallback(MainActivity activity) {
        super(true);
        this.activity = activity;
    }

    @Override
    public void handleOnBackPressed() {
        if (activity.drawerLayout.isDrawerOpen(GravityCompat.START)) {
            activity.drawerLayout.closeDrawer(GravityCompat.START);
        } else {
            activity.finish();
        }
    }
}
