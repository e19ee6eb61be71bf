package app.setlist;

import com.dalvavo.gobbo2.MainActivity;

import com.google.android.ump.ConsentForm;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.FormError;

public final class ConsentCallback implements ConsentForm.OnConsentFormDismissedListener {
    public final MainBillingHandler parent;

    public ConsentCallback(MainBillingHandler mainBillingHandler) {
        this.parent = mainBillingHandler;
    }

    @Override // ConsentForm.OnConsentFormDismissedListener
    public final void onConsentFormDismissed(FormError formError) {
        MainActivity mainActivity = this.parent.activity;
        ConsentInformation consentInfo = mainActivity.consentInformation;
        consentInfo.getConsentStatus();
        // Runs when the form MainBillingHandler showed is dismissed, and it always ends by showing the
        // consent form on the parent's activity.
        MainActivity.showConsentForm(mainActivity);
    }
}
