/*
 * Empty callback given to the consent information update. The FormError is discarded, and this
 * listener makes no retry and shows nothing.
 */
package callbacks;

import com.google.android.ump.ConsentInformation;
import com.google.android.ump.FormError;

/**
 * Failure listener of MainActivity's consent information update: without an update no form is
 * shown, and nothing else happens. The constructor's number is not used.
 */
public final class ConsentUpdateFailureListener implements ConsentInformation.OnConsentInfoUpdateFailureListener {

    public ConsentUpdateFailureListener(int kind) {
    }

    /**
     * Nothing runs here, so a failed update simply leaves no form to show.
     */
    @Override
    public void onConsentInfoUpdateFailure(FormError formError) {
    }
}
