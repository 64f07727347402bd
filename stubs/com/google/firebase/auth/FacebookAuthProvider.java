// Stand-in for the Firebase Auth SDK (not served): makes Facebook credentials for the in-memory accounts.
package com.google.firebase.auth;

public class FacebookAuthProvider {
    public static final String PROVIDER_ID = "facebook.com";

    private FacebookAuthProvider() {
    }

    public static AuthCredential getCredential(String accessToken) {
        if (accessToken == null) throw new IllegalArgumentException("Given String is empty or null");
        return new AuthCredential(PROVIDER_ID, accessToken, null);
    }
}
