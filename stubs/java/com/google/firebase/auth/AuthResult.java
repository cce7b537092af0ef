// Stand-in for Firebase Auth's AuthResult (firebase-auth isn't served).
package com.google.firebase.auth;

public interface AuthResult {
    FirebaseUser getUser();
}
