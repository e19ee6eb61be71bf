package callbacks;

import com.google.android.ump.ConsentInformation;
import com.google.android.ump.FormError;

/**
 * Failure listener of MainActivity's consent information update: without an update no form is
 * shown, and nothing else happens. The constructor's number is the call site's R8 role number.
 */
public final class ErrorSink implements ConsentInformation.OnConsentInfoUpdateFailureListener {

    public ErrorSink(int kind) {
    }

    @Override
    public void onConsentInfoUpdateFailure(FormError formError) {
    }
}
