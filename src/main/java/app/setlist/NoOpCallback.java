package app.setlist;

import com.google.android.ump.ConsentForm;
import com.google.android.ump.FormError;

/**
 * NoOpCallback is a callback that does nothing.
 */
public final class NoOpCallback implements ConsentForm.OnConsentFormDismissedListener {
    /**
     * Used where a dismiss listener is required but the outcome needs no handling, such as the consent
     * form.
     */
    @Override
    public void onConsentFormDismissed(FormError formError) {
    }
}
