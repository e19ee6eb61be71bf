/*
 * Buy-button handler that builds a purchase request from the first SkuDetails in the activity's
 * pendingPurchases and hands it, with the activity, to the billing client's launchBillingFlow.
 */
package listeners;

import android.view.View;

import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.SkuDetails;
import com.dalvavo.gobbo2.BillingActivity;

/**
 * BillingActivity's buy button: launches the purchase flow for the product whose details the
 * screen shows (the button is enabled only once they arrived). The answer reaches
 * BillingActivity.onPurchasesUpdated. The constructor's number is not used.
 */
public final class ClickHandler implements View.OnClickListener {
    public final BillingActivity activity;

    public ClickHandler(int kind, BillingActivity billingActivity) {
        this.activity = billingActivity;
    }

    @Override
    public void onClick(View view) {
        BillingActivity billingActivity = this.activity;
        // Only the first entry is bought, cast to SkuDetails.
        SkuDetails skuDetails = (SkuDetails) billingActivity.pendingPurchases.get(0);
        BillingFlowParams flowParams = BillingFlowParams.newBuilder().setSkuDetails(skuDetails).build();
        // The activity is passed because the billing client shows its purchase screen over it.
        billingActivity.billingManager.launchBillingFlow(billingActivity, flowParams);
    }
}
