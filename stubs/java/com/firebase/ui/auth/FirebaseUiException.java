// Stand-in for FirebaseUI Auth's FirebaseUiException (firebase-ui-auth isn't usable here).
package com.firebase.ui.auth;

public class FirebaseUiException extends Exception {
    private final int errorCode;

    FirebaseUiException(int errorCode) {
        super("sign-in failed: " + errorCode);
        this.errorCode = errorCode;
    }

    public final int getErrorCode() {
        return errorCode;
    }
}
