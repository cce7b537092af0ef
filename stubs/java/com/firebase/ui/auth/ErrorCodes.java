// Stand-in for FirebaseUI Auth's ErrorCodes (firebase-ui-auth isn't usable here): the codes the app maps to messages.
package com.firebase.ui.auth;

public final class ErrorCodes {
    public static final int NO_NETWORK = 1;
    public static final int PLAY_SERVICES_UPDATE_CANCELLED = 2;
    public static final int PROVIDER_ERROR = 4;
    public static final int ERROR_USER_DISABLED = 12;

    private ErrorCodes() {
    }
}
