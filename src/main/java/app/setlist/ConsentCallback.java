package app.setlist;

import com.dalvavo.gobbo2.MainActivity;

import m2.O_2;

public final class ConsentCallback implements X2.a_2 {
    public final MainBillingHandler parent;

    public ConsentCallback(MainBillingHandler mainBillingHandler) {
        this.parent = mainBillingHandler;
    }

    @Override // X2.a_2
    public final void a() {
        MainActivity mainActivity = this.parent.activity;
        O_2 consentInfo = mainActivity.adLoader;
        if (consentInfo.c()) {
            consentInfo.a.b.getInt("consent_status", 0);
        }
        // Runs after MainBillingHandler.n hands over the form, and it always ends by showing the
        // consent form on the parent's activity.
        MainActivity.showConsentForm(mainActivity);
    }
}
