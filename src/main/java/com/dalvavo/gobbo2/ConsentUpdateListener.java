package com.dalvavo.gobbo2;

import com.google.android.ump.ConsentInformation;

/**
 * Success of MainActivity's consent information update: a form, when there is one, is loaded and
 * shown where required (MainActivity.showConsentForm). Role 5 of app.tasks.DelegatingCallback.
 */
public final class ConsentUpdateListener implements ConsentInformation.OnConsentInfoUpdateSuccessListener {
    public final Object target;

    public ConsentUpdateListener(MainActivity target) {
        this.target = target;
    }

    @Override
    public void onConsentInfoUpdateSuccess() {
        MainActivity activity = (MainActivity) target;
        if (activity.adLoader.isConsentFormAvailable()) {
            MainActivity.showConsentForm(activity);
        }
    }
}
