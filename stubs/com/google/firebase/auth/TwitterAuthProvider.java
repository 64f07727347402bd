// Stand-in for the Firebase Auth SDK (not served): makes Twitter credentials for the in-memory accounts.
package com.google.firebase.auth;

public class TwitterAuthProvider {
    public static final String PROVIDER_ID = "twitter.com";

    private TwitterAuthProvider() {
    }

    public static AuthCredential getCredential(String token, String secret) {
        if (token == null || secret == null) {
            throw new IllegalArgumentException("Given String is empty or null");
        }
        return new AuthCredential(PROVIDER_ID, token, secret);
    }
}
