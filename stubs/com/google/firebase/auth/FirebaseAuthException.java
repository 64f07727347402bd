// Stand-in for the Firebase Auth SDK (not served): why an in-memory sign-in or sign-up failed.
package com.google.firebase.auth;

public class FirebaseAuthException extends Exception {
    private final String errorCode;

    public FirebaseAuthException(String errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    /** For example ERROR_USER_NOT_FOUND, ERROR_WRONG_PASSWORD, ERROR_EMAIL_ALREADY_IN_USE. */
    public String getErrorCode() {
        return errorCode;
    }
}
