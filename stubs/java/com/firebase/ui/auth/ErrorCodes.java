// Stand-in for FirebaseUI Auth's ErrorCodes (firebase-ui-auth isn't usable here): the code the stand-in returns.
package com.firebase.ui.auth;

public final class ErrorCodes {
    public static final int NO_NETWORK = 1;

    private ErrorCodes() {
    }
}
