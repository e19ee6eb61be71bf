// Stand-in for Play Billing's Purchase: a purchase as JSON. Only a test builds one (new Purchase(json,
// signature)) and hands it to BillingClient.setPurchasesForTesting; the stand-in store never makes one.
// JSON read: "purchaseToken" (or "token"), "purchaseState" (4 = pending, anything else = purchased),
// "acknowledged" (missing = true).
package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

public class Purchase {

    public @interface PurchaseState {
        int PURCHASED = 1;
        int PENDING = 2;
    }

    private final JSONObject json;

    /**
     * The signature is dropped here, so nothing can read it back, unlike the library's Purchase,
     * which keeps it for getSignature().
     */
    public Purchase(String jsonPurchaseInfo, String signature) throws JSONException {
        this.json = new JSONObject(jsonPurchaseInfo);
    }

    public int getPurchaseState() {
        return json.optInt("purchaseState", 1) == 4 ? PurchaseState.PENDING : PurchaseState.PURCHASED;
    }

    public boolean isAcknowledged() {
        return json.optBoolean("acknowledged", true);
    }

    public String getPurchaseToken() {
        return json.optString("token", json.optString("purchaseToken"));
    }

    void markAcknowledged() {
        try {
            json.put("acknowledged", true);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
