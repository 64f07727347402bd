// Stand-in for Twitter Kit for Android (not served; Twitter sign-in is an outside service): account/verify_credentials, answered from the session without any network.
package com.twitter.sdk.android.core.services;

import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;
import com.twitter.sdk.android.core.models.User;

import retrofit2.Call;

public class AccountService {
    private final TwitterSession session;

    public AccountService(TwitterSession session) { this.session = session; }

    /** Delivers a User built from the session (name = user name, email = session email), or fails without one. */
    public Call<User> verifyCredentials(Boolean includeEntities, Boolean skipStatus, Boolean includeEmail) {
        if (session == null) return LocalCall.failing(new TwitterException("Twitter sign-in is not available"));
        String email = Boolean.TRUE.equals(includeEmail) ? session.getEmail() : null;
        // The profile image URL is always null here, unlike the real response.
        return LocalCall.answering(new User(session.getUserName(), null, email));
    }
}
