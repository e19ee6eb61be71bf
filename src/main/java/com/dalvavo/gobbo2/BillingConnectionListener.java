/*
 * Reacts to the billing connection result for BillingActivity. On a successful setup with a ready
 * client, it asks for in-app product details for the activity's productIds and passes them to
 * SkuDetailsHandler. A failed setup shows the returned debug message, and a lost connection shows
 * a fixed string. Both failures use the same colour and disable the purchase button.
 */
package com.dalvavo.gobbo2;

import androidx.core.content.ContextCompat;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.SkuDetailsParams;

import java.util.ArrayList;

/**
 * Billing connection of BillingActivity: once connected it asks for the product's details
 * (SkuDetailsHandler); a failed or lost connection is shown and disables the purchase button.
 */
public final class BillingConnectionListener implements BillingClientStateListener {
    /**
     * Stored as Object and cast back to BillingActivity in each callback.
     */
    public final Object target;

    public BillingConnectionListener(BillingActivity target) {
        this.target = target;
    }

    @Override
    public void onBillingSetupFinished(BillingResult result) {
        BillingActivity activity = (BillingActivity) this.target;
        // Only code 0 goes on to request products. Any other code shows the returned message and
        // disables the purchase button.
        if (result.getResponseCode() == 0) {
            // When the client is not ready, nothing is queried and the status is left unchanged.
            if (activity.billingManager.isReady()) {
                // Copied so that later changes to productIds do not alter this request.
                ArrayList ids = new ArrayList(activity.productIds);
                BillingClient manager = activity.billingManager;
                // INAPP limits the query to one-time products, not subscriptions.
                SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder().setType(BillingClient.SkuType.INAPP);
                params.setSkusList(ids);
                manager.querySkuDetailsAsync(params.build(), new SkuDetailsHandler(activity));
            }
            return;
        }
        // If the debug message is empty, the status text is cleared but still recoloured.
        String errorText = result.getDebugMessage();
        activity.statusText.setText(errorText);
        activity.statusText.setTextColor(ContextCompat.getColor(activity, 2131035204));
        activity.purchaseButton.setEnabled(false);
    }

    @Override
    public void onBillingServiceDisconnected() {
        // Nothing here reconnects, so the purchase button stays disabled after the connection is
        // lost.
        BillingActivity activity = (BillingActivity) target;
        String text2 = String.valueOf(activity.getResources().getText(2131820640));
        activity.statusText.setText(text2);
        activity.statusText.setTextColor(ContextCompat.getColor(activity, 2131035204));
        activity.purchaseButton.setEnabled(false);
    }
}
