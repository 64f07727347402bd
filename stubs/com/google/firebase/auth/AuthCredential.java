// Stand-in for the Firebase Auth SDK (not served): a sign-in credential for the in-memory accounts.
package com.google.firebase.auth;

public class AuthCredential {
    private final String provider;
    final String token;
    final String secret;

    AuthCredential(String provider, String token, String secret) {
        this.provider = provider;
        this.token = token;
        this.secret = secret;
    }

    public String getProvider() {
        return provider;
    }
}
