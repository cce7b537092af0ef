// Stand-in for Firebase Auth's FirebaseAuth (firebase-auth isn't served): one signed-in user at a time,
// kept in a private SharedPreferences file until signOut(), with an opaque id token minted at sign-in.
package com.google.firebase.auth;

import android.content.Context;
import android.content.SharedPreferences;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;
import java.security.SecureRandom;

public class FirebaseAuth {
    private static final String UID = "uid";
    private static final String TOKEN = "id_token";
    private final SharedPreferences store;

    private FirebaseAuth(Context context) {
        store = context.getSharedPreferences("com.google.firebase.auth.users", Context.MODE_PRIVATE);
    }

    /** The auth of the default FirebaseApp (it throws IllegalStateException until that is initialised). */
    public static FirebaseAuth getInstance() {
        return new FirebaseAuth(FirebaseApp.getInstance().getApplicationContext());
    }

    public FirebaseUser getCurrentUser() {
        String uid = store.getString(UID, null);
        String token = store.getString(TOKEN, null);
        return uid == null || token == null ? null : new FirebaseUser(uid, token);
    }

    /** Signs in the account (uid) that the token names; its id token stays the same until sign-out. */
    public Task<AuthResult> signInWithCustomToken(String token) {
        byte[] bytes = new byte[24];
        new SecureRandom().nextBytes(bytes);
        StringBuilder idToken = new StringBuilder("idt.");
        for (byte b : bytes) idToken.append(String.format("%02x", b));
        store.edit().putString(UID, token).putString(TOKEN, idToken.toString()).commit();
        FirebaseUser user = getCurrentUser();
        return Tasks.forResult(() -> user);
    }

    public void signOut() {
        store.edit().clear().commit();
    }
}
