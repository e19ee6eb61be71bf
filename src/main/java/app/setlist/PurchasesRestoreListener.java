/*
 * Restores the premium flag from the store's purchase list. For each purchased item it writes
 * defaultRetryUntil as "1" to the encrypted prefs and commits at once. Then, whatever the
 * response, it reads the flag back and hands it to MainActivity.persistFlag.
 */
package app.setlist;

import android.content.SharedPreferences;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.dalvavo.gobbo2.MainActivity;

import java.util.List;

import app.backup.PrefsUtil;
import prefs.EncryptedPrefs;

/**
 * Answer of the purchase query MainBillingHandler starts at start-up: a purchase the store holds
 * (not a pending one) stores the premium flag as BillingActivity does, then the stored flag is
 * recorded in the Preferenze row.
 */
public final class PurchasesRestoreListener implements PurchasesResponseListener {
    public final MainBillingHandler parent;

    public PurchasesRestoreListener(MainBillingHandler mainBillingHandler) {
        this.parent = mainBillingHandler;
    }

    @Override
    public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> purchases) {
        MainActivity mainActivity = this.parent.activity;
        // Response code 0 is BillingResponseCode.OK. With any other code nothing is written, but
        // the stored flag is still passed on below.
        if (billingResult.getResponseCode() == 0 && purchases != null) {
            for (Purchase purchase : purchases) {
                if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                    EncryptedPrefs encryptedPrefs = PrefsUtil.getEncryptedPrefs(mainActivity);
                    encryptedPrefs.putString("defaultRetryUntil", String.valueOf(1));
                    SharedPreferences.Editor editor = encryptedPrefs.editor;
                    if (editor != null) {
                        // commit writes synchronously, so the read at the end already sees the new
                        // value.
                        editor.commit();
                        encryptedPrefs.editor = null;
                    }
                }
            }
        }
        // Runs even when the query fails, so a flag stored on an earlier run is still reported.
        MainActivity.persistFlag(mainActivity, PrefsUtil.isDefaultRetryUntil(mainActivity));
    }
}
