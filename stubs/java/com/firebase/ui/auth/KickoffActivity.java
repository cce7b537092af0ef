// Stand-in for FirebaseUI Auth's sign-in screen (firebase-ui-auth needs firebase-auth, which isn't served): it
// shows the app's picker layout and, on a provider's button, signs in this device's account of that provider
// on the FirebaseAuth stand-in, then returns an IdpResponse as its activity result.
package com.firebase.ui.auth;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import androidx.appcompat.app.AppCompatActivity;
import com.google.firebase.auth.FirebaseAuth;

public class KickoffActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Intent intent = getIntent();
        if (intent.getIntExtra(AuthUI.EXTRA_THEME, 0) != 0) setTheme(intent.getIntExtra(AuthUI.EXTRA_THEME, 0));
        super.onCreate(savedInstanceState);
        NetworkInfo network = ((ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        if (network == null || !network.isConnected()) {
            setResult(RESULT_CANCELED, IdpResponse.failure(ErrorCodes.NO_NETWORK));
            finish();
            return;
        }
        setContentView(intent.getIntExtra(AuthUI.EXTRA_LAYOUT, 0));
        for (String provider : intent.getStringArrayListExtra(AuthUI.EXTRA_PROVIDERS)) {
            View button = findViewById(intent.getIntExtra(provider, View.NO_ID));
            if (button != null) button.setOnClickListener(v -> signIn(provider));
        }
    }

    private void signIn(String provider) {
        String email = provider.substring(0, provider.indexOf('.')) + ".user@example.com";
        SharedPreferences accounts = getSharedPreferences("com.firebase.ui.auth.accounts", MODE_PRIVATE);
        boolean newUser = !accounts.contains(email);
        accounts.edit().putBoolean(email, true).apply();
        FirebaseAuth.getInstance().signInWithCustomToken(provider + ":" + email);
        setResult(RESULT_OK, IdpResponse.success(provider, email, newUser));
        finish();
    }
}
