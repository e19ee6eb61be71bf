// Stand-in for the User Messaging Platform's FormError: why a form could not load or show.
package com.google.android.ump;

/**
 * This class has no getters, unlike the SDK's FormError with getErrorCode and getMessage.
 */
public class FormError {
    private final int errorCode;
    private final String message;

    public FormError(int errorCode, String message) {
        this.errorCode = errorCode;
        this.message = message;
    }
}
