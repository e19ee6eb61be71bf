// Stand-in for Play Billing's BillingClient: no store here, so it answers unpaid. No purchase
// exists unless a test puts one there with setPurchasesForTesting, and launchBillingFlow never
// completes a purchase (the listener hears USER_CANCELED). Every answer is posted to the main looper.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class BillingClient {

    public @interface BillingResponseCode {
        int SERVICE_DISCONNECTED = -1;
        int OK = 0;
        int USER_CANCELED = 1;
        int ITEM_NOT_OWNED = 8;
    }

    public @interface SkuType {
        String INAPP = "inapp";
    }

    public @interface ProductType {
        String INAPP = "inapp";
    }

    /** The price every product shows: there is no store to ask. */
    static final String STAND_IN_PRICE = "€1.00";

    // Per application (a new one per Robolectric test), so nothing a test sets outlives it.
    private static final Map<Context, List<Purchase>> OWNED = new WeakHashMap<>();
    private static final Map<Context, List<WeakReference<BillingClient>>> CLIENTS = new WeakHashMap<>();

    private final Context app;
    private final PurchasesUpdatedListener listener;
    private final Handler main = new Handler(Looper.getMainLooper());
    private boolean ready;

    private BillingClient(Context context, PurchasesUpdatedListener listener) {
        this.app = context.getApplicationContext();
        this.listener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    /**
     * Test hook, the only way a purchase comes to exist: the store of the given context's
     * application now owns these purchases (null or empty: none). queryPurchasesAsync returns
     * them, and every connected client's PurchasesUpdatedListener hears them (OK) on the main looper.
     */
    public static void setPurchasesForTesting(Context context, List<Purchase> purchases) {
        Context app = context.getApplicationContext();
        List<Purchase> owned = purchases == null ? new ArrayList<>() : new ArrayList<>(purchases);
        OWNED.put(app, owned);
        List<WeakReference<BillingClient>> clients = CLIENTS.get(app);
        if (clients == null || owned.isEmpty()) return;
        for (WeakReference<BillingClient> ref : clients) {
            BillingClient client = ref.get();
            if (client != null && client.ready && client.listener != null) {
                List<Purchase> delivered = new ArrayList<>(owned);
                client.main.post(() -> client.listener.onPurchasesUpdated(
                        new BillingResult(BillingResponseCode.OK, ""), delivered));
            }
        }
    }

    private List<Purchase> owned() {
        List<Purchase> owned = OWNED.get(app);
        return owned == null ? new ArrayList<>() : owned;
    }

    /**
     * Always answers OK on the main looper and never calls onBillingServiceDisconnected, whereas
     * the library binds to the Play Store service and can fail or lose that connection.
     */
    public void startConnection(BillingClientStateListener stateListener) {
        main.post(() -> {
            if (!ready) {
                ready = true;
                List<WeakReference<BillingClient>> clients = CLIENTS.get(app);
                if (clients == null) CLIENTS.put(app, clients = new ArrayList<>());
                clients.add(new WeakReference<>(this));
            }
            stateListener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK, ""));
        });
    }

    public boolean isReady() {
        return ready;
    }

    private static BillingResult disconnected() {
        return new BillingResult(BillingResponseCode.SERVICE_DISCONNECTED, "Billing service is not connected.");
    }

    /** One SkuDetails per requested id, with the id as title and a plain price. */
    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener responseListener) {
        if (!ready) {
            main.post(() -> responseListener.onSkuDetailsResponse(disconnected(), null));
            return;
        }
        List<SkuDetails> details = new ArrayList<>();
        try {
            // Any id yields details here and the type goes unchecked; the library asks Google Play
            // and leaves out ids it does not know.
            for (String sku : params.skus) {
                JSONObject json = new JSONObject();
                json.put("productId", sku);
                json.put("type", params.type);
                json.put("title", sku);
                json.put("price", STAND_IN_PRICE);
                details.add(new SkuDetails(json.toString()));
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        main.post(() -> responseListener.onSkuDetailsResponse(new BillingResult(BillingResponseCode.OK, ""), details));
    }

    /** The flow "opens" and the user backs out: no purchase is ever made here. */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        if (!ready) return disconnected();
        main.post(() -> listener.onPurchasesUpdated(
                new BillingResult(BillingResponseCode.USER_CANCELED, "No store in this build."), null));
        return new BillingResult(BillingResponseCode.OK, "");
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener responseListener) {
        if (!ready) {
            main.post(() -> responseListener.onAcknowledgePurchaseResponse(disconnected()));
            return;
        }
        int code = BillingResponseCode.ITEM_NOT_OWNED;
        for (Purchase purchase : owned()) {
            if (params.purchaseToken.equals(purchase.getPurchaseToken())) {
                purchase.markAcknowledged();
                code = BillingResponseCode.OK;
            }
        }
        BillingResult result = new BillingResult(code, "");
        main.post(() -> responseListener.onAcknowledgePurchaseResponse(result));
    }

    public void queryPurchasesAsync(QueryPurchasesParams params, PurchasesResponseListener responseListener) {
        if (!ready) {
            main.post(() -> responseListener.onQueryPurchasesResponse(disconnected(), new ArrayList<>()));
            return;
        }
        // The product type in params is ignored, so every owned purchase comes back, while the
        // library returns only purchases of the requested type.
        List<Purchase> purchases = new ArrayList<>(owned());
        main.post(() -> responseListener.onQueryPurchasesResponse(new BillingResult(BillingResponseCode.OK, ""), purchases));
    }

    public static final class Builder {
        private final Context context;
        private PurchasesUpdatedListener listener;

        private Builder(Context context) {
            this.context = context;
        }

        /**
         * Does nothing here; the library's build() throws IllegalArgumentException unless this was
         * called first.
         */
        public Builder enablePendingPurchases() {
            return this;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public BillingClient build() {
            if (context == null) throw new IllegalArgumentException("Please provide a valid Context.");
            if (listener == null) throw new IllegalArgumentException("Please provide a valid listener for purchases updates.");
            return new BillingClient(context, listener);
        }
    }
}
