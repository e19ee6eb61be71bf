/*
 * Receives the billing library's product details result and writes it into BillingActivity: the
 * status text and the purchase button follow whether a product came back. The BillingResult is
 * ignored; only the list decides.
 */
package com.dalvavo.gobbo2;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsResponseListener;

import java.util.List;

/**
 * Product details for BillingActivity: shows the price and enables the purchase button.
 */
public final class SkuDetailsHandler implements SkuDetailsResponseListener {
    /**
     * Typed Object, but final and set only from the BillingActivity constructor argument, so the
     * cast in updateSkus holds.
     */
    public final Object value;

    public SkuDetailsHandler(BillingActivity value) {
        this.value = value;
    }

    @Override
    public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> list) {
        updateSkus(list);
    }

    /**
     * A null list leaves pendingPurchases unchanged. An empty list is stored but disables
     * purchase. Otherwise only the first item's price is shown.
     */
    public final void updateSkus(List list) {
        BillingActivity billingActivity = (BillingActivity) this.value;
        if (list == null) {
            billingActivity.statusText.setText(billingActivity.getResources().getString(2131820663).toUpperCase());
            billingActivity.purchaseButton.setEnabled(false);
            return;
        }
        billingActivity.pendingPurchases = list;
        if (list.isEmpty()) {
            billingActivity.statusText.setText(billingActivity.getResources().getString(2131820836).toUpperCase());
            billingActivity.purchaseButton.setEnabled(false);
            return;
        }
        // Example: with two products, only get(0)'s price string is shown, and the button is
        // enabled.
        SkuDetails skuDetails = (SkuDetails) billingActivity.pendingPurchases.get(0);
        billingActivity.statusText.setText(skuDetails.getPrice());
        billingActivity.purchaseButton.setEnabled(true);
    }
}
