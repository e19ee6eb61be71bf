/*
 * Handles two asynchronous callbacks for MainActivity: the end of billing client setup and the
 * loading of a consent form. A successful setup starts an in-app purchase query on the activity's
 * BillingClient, with results going to PurchasesRestoreListener. Any other result calls
 * MainActivity.persistFlag with PrefsUtil.isDefaultRetryUntil. A loaded consent form is shown with
 * a ConsentCallback, and when that form is dismissed the callback calls
 * MainActivity.showConsentForm again.
 */
package app.setlist;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.QueryPurchasesParams;
import com.google.android.ump.ConsentForm;
import com.google.android.ump.UserMessagingPlatform;
import com.dalvavo.gobbo2.MainActivity;

import app.backup.PrefsUtil;
import com.google.android.ump.ConsentInformation;

public final class MainBillingHandler implements BillingClientStateListener, UserMessagingPlatform.OnConsentFormLoadSuccessListener {
    public final MainActivity activity;

    public MainBillingHandler(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public void onBillingSetupFinished(BillingResult result) {
        int i = result.getResponseCode();
        MainActivity mainActivity = this.activity;
        // Response code 0 is BillingResponseCode.OK. Every other code, whether an error or an
        // unavailable service, skips the purchase query.
        if (i == 0) {
            BillingClient billingClient = mainActivity.emojiListener;
            PurchasesRestoreListener listener = new PurchasesRestoreListener(this);
            billingClient.getClass();
            // Only the INAPP product type is queried, so subscription purchases are not part of
            // this restore.
            billingClient.queryPurchasesAsync(QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.INAPP).build(), listener);
            return;
        }
        MainActivity.persistFlag(mainActivity, PrefsUtil.isDefaultRetryUntil(mainActivity));
    }

    @Override
    public void onBillingServiceDisconnected() {
    }

    @Override
    public void onConsentFormLoadSuccess(ConsentForm consentForm) {
        MainActivity mainActivity = this.activity;
        ConsentInformation consentInfo = mainActivity.consentInformation;
        // The form is shown only when consent is required.
        if (consentInfo.getConsentStatus() != ConsentInformation.ConsentStatus.REQUIRED) {
            return;
        }
        // ConsentCallback keeps this handler so it can reach the same activity after dismissal.
        consentForm.show(mainActivity, new ConsentCallback(this));
    }
}
