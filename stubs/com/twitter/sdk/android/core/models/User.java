// Stand-in for Twitter Kit for Android (not served; Twitter sign-in is an outside service): the account fields the app reads.
package com.twitter.sdk.android.core.models;

/**
 * The real User also has an id, a screen name and more.
 */
public class User {
    public final String name;
    public final String profileImageUrl;
    public final String email;

    public User(String name, String profileImageUrl, String email) {
        this.name = name;
        this.profileImageUrl = profileImageUrl;
        this.email = email;
    }
}
