// Stand-in for Twitter Kit for Android (not served; Twitter sign-in is an outside service): a signed-in user's session (only made by tests/runs via TwitterCore.setSession).
package com.twitter.sdk.android.core;

public class TwitterSession {
    private final String userName;
    private final TwitterAuthToken authToken;
    private final String email;

    /**
     * The real session takes an auth token, a user id and a name, and has no email.
     */
    public TwitterSession(String userName, String token, String secret, String email) {
        this.userName = userName;
        this.authToken = new TwitterAuthToken(token, secret);
        this.email = email;
    }

    public String getUserName() { return userName; }

    public TwitterAuthToken getAuthToken() { return authToken; }

    public String getEmail() { return email; }
}
