/*
 * Runs the in-app purchase screen. onCreate builds the layout, adds one product id to productIds
 * and builds a BillingClient that reports purchases back to this activity, then starts its
 * connection through a BillingConnectionListener; the button's clicks go to a ClickHandler. When
 * purchases arrive, onPurchasesUpdated looks only at the first one. If that purchase is complete
 * and not yet acknowledged, it acknowledges it, stores a marker in encrypted preferences and
 * closes the screen.
 */
package com.dalvavo.gobbo2;

import com.android.billingclient.api.AcknowledgePurchaseParams;

import app.backup.PrefsUtil;

import androidx.core.view.ViewCompat;

import listeners.ClickHandler;

import com.android.billingclient.api.SkuDetails;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.android.billingclient.api.Purchase;
import androidx.appcompat.app.ActionBar;

import androidx.appcompat.app.AppCompatActivity;

import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.PurchasesUpdatedListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import prefs.EncryptedPrefs;

import insets.InsetsListener;


public class BillingActivity extends AppCompatActivity implements PurchasesUpdatedListener, AcknowledgePurchaseResponseListener {

    /**
     * Filled in onCreate before startConnection; BillingConnectionListener and ClickHandler both
     * receive this activity, so they can reach it.
     */
    public final ArrayList<String> productIds = new ArrayList<>();
    /**
     * Built in onCreate with this activity as purchase listener, so purchase callbacks only arrive
     * after it exists, and onPurchasesUpdated acknowledges through it.
     */
    public BillingClient billingManager;
    public List<SkuDetails> pendingPurchases = new ArrayList<>();
    public long startTime = 0;
    public Button purchaseButton;
    public TextView statusText;
    public static final int DEFAULT_VALUE = 0;

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }

    /**
     * The acknowledgement outcome is not checked: the preference marker is written as soon as the
     * request is sent.
     */
    @Override
    public void onAcknowledgePurchaseResponse(BillingResult iErrore) {

    }

    @Override
    public void onPurchasesUpdated(BillingResult iErrore, List<Purchase> list) {

        // Response code 0 is BillingResponseCode.OK. Errors, cancellations and empty lists leave
        // the screen open.
        if (iErrore.getResponseCode() == 0 && list != null && list.size() > 0) {
            Purchase purchase = (Purchase) list.get(0);
            // A purchaseState of 2 marks a pending purchase
            int purchaseState = purchase.getPurchaseState();
            // State 1 is PURCHASED. A purchase that is already acknowledged falls through without
            // closing; any other state, such as pending, closes the screen.
            if (purchaseState == 1) {
                boolean acknowledged = purchase.isAcknowledged();
                if (!acknowledged) {
                    String purchaseToken = purchase.getPurchaseToken();
                    if (purchaseToken == null) {
                        throw new IllegalArgumentException("Purchase token must be set");
                    } else {
                        AcknowledgePurchaseParams acknowledgePurchaseParams = AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchaseToken).build();
                        billingManager.acknowledgePurchase(acknowledgePurchaseParams, this);
                        EncryptedPrefs encryptedPrefs = PrefsUtil.getEncryptedPrefs(this);
                        // Written right after the acknowledge request is queued, without waiting
                        // for onAcknowledgePurchaseResponse.
                        encryptedPrefs.putString("defaultRetryUntil", String.valueOf(1));
                        SharedPreferences.Editor editor = (SharedPreferences.Editor) encryptedPrefs.editor;
                        if (editor != null) {
                            // commit() writes synchronously, so the marker is stored before
                            // finish() runs; the editor field is cleared afterwards.
                            editor.commit();
                            encryptedPrefs.editor = null;
                        }
                        finish();
                        return;
                    }
                }
            } else {
                finish();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        androidx.activity.EdgeToEdge.enable(this);
        setContentView(R.layout.activity_billing);
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main), new InsetsListener(0));
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.coordinator), new InsetsListener(1));
        Toolbar toolbar = findViewById(R.id.toolbar_billing);
        setSupportActionBar(toolbar);
        ActionBar supportActionBar = getSupportActionBar();
        Objects.requireNonNull(supportActionBar);
        supportActionBar.setDisplayHomeAsUpEnabled(true);

        purchaseButton = findViewById(R.id.subscription_button);
        statusText = findViewById(R.id.subscription_status);

        productIds.add("id_prodotto");

        BillingClient.Builder billingBuilder = BillingClient.newBuilder(this);
        // The billing library requires enablePendingPurchases before build(); pending purchases
        // then reach onPurchasesUpdated and close the screen.
        billingBuilder.enablePendingPurchases();
        billingBuilder.setListener(this);
        billingManager = billingBuilder.build();
        billingManager.startConnection(new BillingConnectionListener(this));

        purchaseButton.setOnClickListener(new ClickHandler(8, this));
    }
}
