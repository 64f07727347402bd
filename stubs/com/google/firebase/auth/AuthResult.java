// Stand-in for the Firebase Auth SDK (not served): the outcome of an in-memory sign-in.
package com.google.firebase.auth;

public interface AuthResult {
    FirebaseUser getUser();
}
