// Stand-in for the User Messaging Platform (consent): no server. The consent status starts UNKNOWN;
// requestConsentInfoUpdate makes it NOT_REQUIRED (or what a test set with setConsentStatusForTesting).
// A form exists while the status is REQUIRED or OBTAINED; it shows as a plain AlertDialog and, once
// dismissed, the status is OBTAINED and the listener is called. Callbacks run on the main looper.
package com.google.android.ump;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Map;
import java.util.WeakHashMap;

public final class UserMessagingPlatform {

    /** FormError code of a request that cannot be served in the current state. */
    private static final int INVALID_OPERATION = 3;

    // Per application (a new one per Robolectric test), so nothing a test sets outlives it.
    private static final Map<Context, Consent> CONSENTS = new WeakHashMap<>();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private UserMessagingPlatform() {
    }

    public static ConsentInformation getConsentInformation(Context context) {
        return consent(context);
    }

    /**
     * Test hook: the consent status the next requestConsentInfoUpdate of the given context's
     * application reports (e.g. ConsentStatus.REQUIRED, so that a form is available).
     */
    public static void setConsentStatusForTesting(Context context, int consentStatus) {
        consent(context).nextStatus = consentStatus;
    }

    public static void loadConsentForm(Context context,
            OnConsentFormLoadSuccessListener successListener,
            OnConsentFormLoadFailureListener failureListener) {
        Consent consent = consent(context);
        MAIN.post(() -> {
            if (consent.isConsentFormAvailable()) {
                successListener.onConsentFormLoadSuccess(new DialogForm(consent));
            } else {
                failureListener.onConsentFormLoadFailure(new FormError(INVALID_OPERATION, "No available form can be built."));
            }
        });
    }

    public static void showPrivacyOptionsForm(Activity activity,
            ConsentForm.OnConsentFormDismissedListener onConsentFormDismissedListener) {
        Consent consent = consent(activity);
        if (consent.isConsentFormAvailable()) {
            new DialogForm(consent).show(activity, onConsentFormDismissedListener);
        } else {
            MAIN.post(() -> onConsentFormDismissedListener.onConsentFormDismissed(
                    new FormError(INVALID_OPERATION, "Privacy options form is not required.")));
        }
    }

    private static synchronized Consent consent(Context context) {
        Context app = context.getApplicationContext();
        Consent consent = CONSENTS.get(app);
        if (consent == null) CONSENTS.put(app, consent = new Consent());
        return consent;
    }

    public interface OnConsentFormLoadSuccessListener {
        void onConsentFormLoadSuccess(ConsentForm consentForm);
    }

    public interface OnConsentFormLoadFailureListener {
        void onConsentFormLoadFailure(FormError formError);
    }

    private static final class Consent implements ConsentInformation {
        int status = ConsentStatus.UNKNOWN;
        Integer nextStatus;

        @Override
        public void requestConsentInfoUpdate(Activity activity, ConsentRequestParameters params,
                OnConsentInfoUpdateSuccessListener onConsentInfoUpdateSuccessListener,
                OnConsentInfoUpdateFailureListener onConsentInfoUpdateFailureListener) {
            // The activity and params are ignored and the failure listener is never called here,
            // while the SDK reports a failed update, for example with no network, through that
            // listener.
            MAIN.post(() -> {
                if (nextStatus != null) {
                    status = nextStatus;
                    nextStatus = null;
                } else if (status == ConsentStatus.UNKNOWN) {
                    status = ConsentStatus.NOT_REQUIRED;
                }
                onConsentInfoUpdateSuccessListener.onConsentInfoUpdateSuccess();
            });
        }

        @Override
        public int getConsentStatus() {
            return status;
        }

        @Override
        public boolean isConsentFormAvailable() {
            return status == ConsentStatus.REQUIRED || status == ConsentStatus.OBTAINED;
        }
    }

    private static final class DialogForm implements ConsentForm {
        private final Consent consent;

        DialogForm(Consent consent) {
            this.consent = consent;
        }

        @Override
        public void show(Activity activity, OnConsentFormDismissedListener onConsentFormDismissedListener) {
            // Any dismissal of this dialog sets OBTAINED and reports a null error, while the SDK's
            // form instead presents the user's consent choices.
            new AlertDialog.Builder(activity)
                    .setTitle("Consent")
                    .setMessage("Stand-in consent form: nothing is sent anywhere.")
                    .setPositiveButton(android.R.string.ok, null)
                    .setOnDismissListener(dialog -> {
                        consent.status = ConsentInformation.ConsentStatus.OBTAINED;
                        onConsentFormDismissedListener.onConsentFormDismissed(null);
                    })
                    .show();
        }
    }
}
