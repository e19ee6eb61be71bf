package com.dalvavo.gobbo2;

import A4.c_2;

import app.backup.PrefsUtil;

import Q.F_2;

import listeners.ClickHandler;

import providers.MetadataProvider;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.android.billingclient.api.Purchase;
import com.google.android.gms.internal.measurement.A1_2;

import f.k_2;

import i1.a_2;
import i1.b_2;
import i1.e_2;
import i1.f_2;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import prefs.EncryptedPrefs;

import insets.WindowInsetsHandler;

import org.json.JSONObject;

import app.tasks.DelegatingCallback;

public class BillingActivity extends k_2 implements f_2, a_2 {

    public final ArrayList<String> productIds = new ArrayList<>();
    public b_2 billingManager;
    public List<Purchase> pendingPurchases = new ArrayList<>();
    public long startTime = 0;
    public Button purchaseButton;
    public TextView statusText;
    public static final int DEFAULT_VALUE = 0;

    @Override
    public boolean D() {
        finish();
        return true;
    }

    @Override
    public void i(e_2 iErrore) {

    }

    @Override
    public void a(e_2 iErrore, List list) {

        if (iErrore.a == 0 && list != null && list.size() > 0) {
            Purchase purchase = (Purchase) list.get(0);
            // A purchaseState of 4 marks a pending purchase
            int purchaseState = 2;
            if (purchase.c.optInt("purchaseState", 1) != 4) {
                purchaseState = 1;
            }
            if (purchaseState == 1) {
                boolean acknowledged = purchase.c.optBoolean("acknowledged", true);
                if (!acknowledged) {
                    JSONObject purchaseJson = purchase.c;
                    String purchaseToken = purchaseJson.optString("token", purchaseJson.optString("purchaseToken"));
                    if (purchaseToken == null) {
                        throw new IllegalArgumentException("Purchase token must be set");
                    } else {
                        c_2 acknowledgePurchaseParams = new c_2(6);
                        acknowledgePurchaseParams.x = purchaseToken;
                        billingManager.a(acknowledgePurchaseParams, this);
                        EncryptedPrefs encryptedPrefs = PrefsUtil.getEncryptedPrefs(this);
                        encryptedPrefs.putString("defaultRetryUntil", String.valueOf(1));
                        SharedPreferences.Editor editor = (SharedPreferences.Editor) encryptedPrefs.editor;
                        if (editor != null) {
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
        androidx.activity.l_2.a(this);
        setContentView(R.layout.activity_billing);
        F_2.u(findViewById(R.id.main), new WindowInsetsHandler(17));
        F_2.u(findViewById(R.id.coordinator), new WindowInsetsHandler(18));
        Toolbar toolbar = findViewById(R.id.toolbar_billing);
        E(toolbar);
        A1_2 supportActionBar = v();
        Objects.requireNonNull(supportActionBar);
        supportActionBar.U(true);

        purchaseButton = findViewById(R.id.subscription_button);
        statusText = findViewById(R.id.subscription_status);

        productIds.add("id_prodotto");

        androidx.emoji2.text.f_2 billingBuilder = new androidx.emoji2.text.f_2(this);
        billingBuilder.a = new MetadataProvider(14);
        billingBuilder.c = this;
        billingManager = billingBuilder.a();
        billingManager.e(new DelegatingCallback(2, this));

        purchaseButton.setOnClickListener(new ClickHandler(8, this));
    }
}
