// Stand-in for the Firebase Auth SDK (not served): an account held in memory.
package com.google.firebase.auth;

import android.net.Uri;

public class FirebaseUser {
    private final String uid;
    private final String email;

    FirebaseUser(String uid, String email) {
        this.uid = uid;
        this.email = email;
    }

    public String getUid() {
        return uid;
    }

    /** The address used to create the account; null for accounts made from a provider credential. */
    public String getEmail() {
        return email;
    }

    /** No profile is kept in memory, so this is null. */
    public String getDisplayName() {
        return null;
    }

    /** No profile is kept in memory, so this is null. */
    public Uri getPhotoUrl() {
        return null;
    }

    @Override
    public String toString() {
        return "FirebaseUser{uid=" + uid + ", email=" + email + "}";
    }
}
