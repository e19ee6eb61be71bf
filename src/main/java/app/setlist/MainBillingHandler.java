package app.setlist;

import android.text.TextUtils;

import com.google.android.gms.internal.play_billing.B_2;
import com.google.android.gms.internal.play_billing.P_2;
import com.google.android.gms.internal.play_billing.n0_2;
import com.google.android.gms.internal.play_billing.y_2;
import com.dalvavo.gobbo2.MainActivity;

import app.backup.PrefsUtil;
import m2.O_2;

public final class MainBillingHandler implements i1.c_2, X2.e_2 {
    public final MainActivity activity;

    public MainBillingHandler(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public void d(i1.e_2 result) {
        // Result code 0 starts the product query. Any other code persists the value of
        // PrefsUtil.isDefaultRetryUntil instead.
        int i = result.a;
        MainActivity mainActivity = this.activity;
        if (i == 0) {
            i1.b_2 billingClient = mainActivity.emojiCompat;
            A2.a_2 listener = new A2.a_2(22, this);
            billingClient.getClass();
            // When b() is false, the listener is called at once with r_2.l and P_2.A, and f is
            // never reached.
            if (!billingClient.b()) {
                i1.e_2 error = i1.r_2.l;
                billingClient.t(2, 9, error);
                y_2 ignored = B_2.x;
                listener.l(error, P_2.A);
                return;
            }
            if (TextUtils.isEmpty("inapp")) {
                n0_2.f("BillingClient", "Please provide a valid product type.");
                i1.e_2 error2 = i1.r_2.g;
                billingClient.t(50, 9, error2);
                y_2 ignored = B_2.x;
                listener.l(error2, P_2.A);
                return;
            }
            // On a null return from f, the listener gets g()'s result and P_2.A, like the other
            // failure paths.
            if (i1.b_2.f(new D1.g(billingClient, listener, 5, false), 30000L, new a3.a_2(billingClient, 22, listener), billingClient.r(), billingClient.i()) == null) {
                i1.e_2 error3 = billingClient.g();
                billingClient.t(25, 9, error3);
                y_2 ignored = B_2.x;
                listener.l(error3, P_2.A);
                return;
            }
            return;
        }
        MainActivity.persistFlag(mainActivity, PrefsUtil.isDefaultRetryUntil(mainActivity));
    }

    @Override
    public void l() {
    }

    @Override
    public void n(m2.i_2 consentForm) {
        MainActivity mainActivity = this.activity;
        O_2 consentInfo = mainActivity.adLoader;
        // The form is shown only when consent_status is 2. While c() is false, the status counts
        // as 0.
        if ((consentInfo.c() ? consentInfo.a.b.getInt("consent_status", 0) : 0) != 2) {
            return;
        }
        consentForm.a(mainActivity, new ConsentCallback(this));
    }
}
