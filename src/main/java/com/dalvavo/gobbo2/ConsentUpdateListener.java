/*
 * Runs when the consent information update succeeds and hands control back to MainActivity, which
 * loads and shows the form.
 */
package com.dalvavo.gobbo2;

import com.google.android.ump.ConsentInformation;

/**
 * Success of MainActivity's consent information update: a form, when there is one, is loaded and
 * shown where required (MainActivity.showConsentForm).
 */
public final class ConsentUpdateListener implements ConsentInformation.OnConsentInfoUpdateSuccessListener {
    public final MainActivity activity;

    public ConsentUpdateListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConsentInfoUpdateSuccess() {
        // Without an available form there is nothing to load, so nothing happens.
        if (activity.consentInformation.isConsentFormAvailable()) {
            MainActivity.showConsentForm(activity);
        }
    }
}
