package callbacks;

import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;

/**
 * Failure listener of MainActivity.showConsentForm: a consent form that cannot be loaded is not
 * shown, and nothing else happens. The constructor's number is the call site's R8 role number.
 */
public final class CallbackAdapter implements UserMessagingPlatform.OnConsentFormLoadFailureListener {

    public CallbackAdapter(int kind) {
    }

    @Override
    public void onConsentFormLoadFailure(FormError formError) {
    }
}
