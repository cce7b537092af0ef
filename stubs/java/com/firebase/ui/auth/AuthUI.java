// Stand-in for FirebaseUI Auth's AuthUI (firebase-ui-auth needs firebase-auth, which isn't served): builds the
// intent of the sign-in screen (KickoffActivity) from the providers, picker layout and theme the app gives.
package com.firebase.ui.auth;

import android.content.Intent;
import android.view.View;
import com.google.firebase.FirebaseApp;
import java.util.ArrayList;
import java.util.List;

public final class AuthUI {
    static final String EXTRA_PROVIDERS = "com.firebase.ui.auth.providers";
    static final String EXTRA_LAYOUT = "com.firebase.ui.auth.layout";
    static final String EXTRA_THEME = "com.firebase.ui.auth.theme";

    private AuthUI() {
    }

    /**
     * FirebaseUI keeps one AuthUI per FirebaseApp and fails without the default app, but this
     * gives a new object on each call and checks no app.
     */
    public static AuthUI getInstance() {
        return new AuthUI();
    }

    public SignInIntentBuilder createSignInIntentBuilder() {
        return new SignInIntentBuilder();
    }

    public static final class IdpConfig {
        final String providerId;

        IdpConfig(String providerId) {
            this.providerId = providerId;
        }

        public static final class GoogleBuilder {
            public IdpConfig build() {
                return new IdpConfig("google.com");
            }
        }

        public static final class FacebookBuilder {
            public IdpConfig build() {
                return new IdpConfig("facebook.com");
            }
        }
    }

    public final class SignInIntentBuilder {
        private final ArrayList<String> providers = new ArrayList<>();
        private AuthMethodPickerLayout layout;
        private int theme;

        public SignInIntentBuilder setAvailableProviders(List<IdpConfig> idpConfigs) {
            providers.clear();
            // A provider given twice stays in the list twice here, while FirebaseUI throws
            // IllegalArgumentException for it.
            for (IdpConfig config : idpConfigs) providers.add(config.providerId);
            return this;
        }

        public SignInIntentBuilder setAuthMethodPickerLayout(AuthMethodPickerLayout authMethodPickerLayout) {
            layout = authMethodPickerLayout;
            return this;
        }

        public SignInIntentBuilder setTheme(int theme) {
            this.theme = theme;
            return this;
        }

        /** No credential store stands in for Smart Lock: nothing is saved either way. */
        public SignInIntentBuilder setIsSmartLockEnabled(boolean enabled) {
            return this;
        }

        public Intent build() {
            Intent intent = new Intent(FirebaseApp.getInstance().getApplicationContext(), KickoffActivity.class)
                    .putStringArrayListExtra(EXTRA_PROVIDERS, providers)
                    .putExtra(EXTRA_THEME, theme);
            if (layout != null) {
                intent.putExtra(EXTRA_LAYOUT, layout.mainLayout);
                for (String provider : providers) intent.putExtra(provider, layout.buttonIds.getOrDefault(provider, View.NO_ID));
            }
            return intent;
        }
    }
}
