// Stand-in for Twitter Kit for Android (not served; Twitter sign-in is an outside service): the OAuth token/secret pair of a session.
package com.twitter.sdk.android.core;

public class TwitterAuthToken {
    public final String token;
    public final String secret;

    public TwitterAuthToken(String token, String secret) {
        this.token = token;
        this.secret = secret;
    }
}
