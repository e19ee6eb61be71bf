/*
 * Empty callback given to the consent form load. The FormError is discarded, and this listener
 * makes no retry and shows nothing.
 */
package callbacks;

import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;

/**
 * Failure listener of MainActivity.showConsentForm: a consent form that cannot be loaded is not
 * shown, and nothing else happens. The constructor's number is not used.
 */
public final class ConsentFormLoadFailureListener implements UserMessagingPlatform.OnConsentFormLoadFailureListener {

    public ConsentFormLoadFailureListener(int kind) {
    }

    /**
     * Nothing runs here, so a failed load only ends this attempt to show the form.
     */
    @Override
    public void onConsentFormLoadFailure(FormError formError) {
    }
}
