// Stand-in for FirebaseUI Auth's AuthMethodPickerLayout (firebase-ui-auth isn't usable here): the app's own
// sign-in layout and the button that starts each provider.
package com.firebase.ui.auth;

import java.util.HashMap;
import java.util.Map;

public final class AuthMethodPickerLayout {
    final int mainLayout;
    final Map<String, Integer> buttonIds;

    private AuthMethodPickerLayout(int mainLayout, Map<String, Integer> buttonIds) {
        this.mainLayout = mainLayout;
        this.buttonIds = buttonIds;
    }

    public static final class Builder {
        private final int mainLayout;
        private final Map<String, Integer> buttonIds = new HashMap<>();

        public Builder(int mainLayout) {
            this.mainLayout = mainLayout;
        }

        public Builder setGoogleButtonId(int googleButton) {
            buttonIds.put("google.com", googleButton);
            return this;
        }

        public Builder setFacebookButtonId(int facebookButton) {
            buttonIds.put("facebook.com", facebookButton);
            return this;
        }

        /**
         * FirebaseUI throws IllegalArgumentException here when no provider button was set, but
         * this build also takes an empty map.
         */
        public AuthMethodPickerLayout build() {
            return new AuthMethodPickerLayout(mainLayout, buttonIds);
        }
    }
}
