// Stand-in for FirebaseUI Auth's IdpResponse (firebase-ui-auth isn't usable here): the sign-in screen's result,
// carried in its result intent.
package com.firebase.ui.auth;

import android.content.Intent;
import android.os.Bundle;

public class IdpResponse {
    private static final String EXTRA = "extra_idp_response";
    private final Bundle values;

    private IdpResponse(Bundle values) {
        this.values = values;
    }

    static Intent success(String providerType, String email, boolean newUser) {
        Bundle values = new Bundle();
        values.putString("provider", providerType);
        values.putString("email", email);
        values.putBoolean("new_user", newUser);
        return new Intent().putExtra(EXTRA, values);
    }

    static Intent failure(int errorCode) {
        Bundle values = new Bundle();
        values.putInt("error", errorCode);
        return new Intent().putExtra(EXTRA, values);
    }

    public static IdpResponse fromResultIntent(Intent resultIntent) {
        Bundle values = resultIntent == null ? null : resultIntent.getBundleExtra(EXTRA);
        return values == null ? null : new IdpResponse(values);
    }

    public String getProviderType() {
        return values.getString("provider");
    }

    public String getEmail() {
        return values.getString("email");
    }

    /** The stand-in's providers sign in by e-mail, so no phone number comes back. */
    public String getPhoneNumber() {
        return null;
    }

    public boolean isNewUser() {
        return values.getBoolean("new_user");
    }

    public FirebaseUiException getError() {
        // Each call builds a new FirebaseUiException, where FirebaseUI returns the one kept in the
        // response.
        return values.containsKey("error") ? new FirebaseUiException(values.getInt("error")) : null;
    }
}
