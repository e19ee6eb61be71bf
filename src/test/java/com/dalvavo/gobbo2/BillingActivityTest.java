/*
 * Tests BillingActivity's premium screen. start launches it and idles, so the billing client's
 * posted callbacks, such as the price, have arrived. The tests then feed purchases through
 * BillingClient.setPurchasesForTesting, idle, and check three things: whether the purchase was
 * acknowledged, the flag that PrefsUtil.isDefaultRetryUntil reads, and whether the screen
 * finishes.
 */
package com.dalvavo.gobbo2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

import app.backup.PrefsUtil;

/** The premium screen against the billing stand-in, which answers unpaid. */
@RunWith(RobolectricTestRunner.class)
public class BillingActivityTest extends AppTest {
    private static BillingActivity start() {
        BillingActivity activity = launch(BillingActivity.class).get();
        idle();
        return activity;
    }

    @Test
    public void showsThePriceAndAnUnpaidFlowChangesNothing() {
        BillingActivity activity = start();
        // The price shown is the one the billing client answered with, and the button is enabled
        // once it arrives.
        assertEquals("€1.00", ((TextView) activity.findViewById(R.id.subscription_status)).getText().toString());
        assertTrue(activity.purchaseButton.isEnabled());

        activity.purchaseButton.performClick();
        idle();
        // An unpaid flow leaves the screen open and the flag unset.
        assertFalse(activity.isFinishing());
        assertFalse(PrefsUtil.isDefaultRetryUntil(activity));

        shadowOf(activity).clickMenuItem(android.R.id.home);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aPurchaseIsAcknowledgedStoredAndClosesTheScreen() throws Exception {
        BillingActivity activity = start();
        Purchase purchase = purchase("t1", 0);
        // State 0 is a completed purchase: it is acknowledged, stored, and closes the screen.
        BillingClient.setPurchasesForTesting(activity, Collections.singletonList(purchase));
        idle();
        assertTrue(purchase.isAcknowledged());
        assertTrue(PrefsUtil.isDefaultRetryUntil(activity));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aPendingPurchaseIsNeitherAcknowledgedNorStored() throws Exception {
        BillingActivity activity = start();
        // State 4 is pending: it is neither acknowledged nor stored.
        Purchase pending = purchase("t2", 4);
        BillingClient.setPurchasesForTesting(activity, Collections.singletonList(pending));
        idle();
        assertFalse(pending.isAcknowledged());
        assertFalse(PrefsUtil.isDefaultRetryUntil(activity));
    }
}
