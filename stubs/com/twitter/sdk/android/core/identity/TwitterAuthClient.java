// Stand-in for Twitter Kit for Android (not served; Twitter sign-in is an outside service): sign-in client that only delivers a session handed in via TwitterCore.setSession.
package com.twitter.sdk.android.core.identity;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterCore;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;

/**
 * No Twitter screen is opened. authorize answers failure("Twitter sign-in is not available") unless a session was
 * handed in with TwitterCore.getInstance().setSession(...), in which case that session is delivered. Callbacks run
 * on the main looper.
 */
public class TwitterAuthClient {
    private static final String NOT_AVAILABLE = "Twitter sign-in is not available";
    private final Handler main = new Handler(Looper.getMainLooper());

    public TwitterAuthClient() {}

    public void authorize(Activity activity, Callback<TwitterSession> callback) {
        if (callback == null) throw new IllegalArgumentException("Callback must not be null.");
        final TwitterSession session = TwitterCore.getInstance().getSession();
        main.post(() -> {
            if (session == null) callback.failure(new TwitterException(NOT_AVAILABLE));
            else callback.success(new Result<>(session, null));
        });
    }

    /** Nothing is started for a result, so there is nothing to handle. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {}

    /**
     * Answers from the email stored in the session, while the real client asks Twitter's API for
     * it.
     */
    public void requestEmail(TwitterSession session, Callback<String> callback) {
        main.post(() -> {
            if (session == null) callback.failure(new TwitterException(NOT_AVAILABLE));
            else if (session.getEmail() == null) callback.failure(new TwitterException("No email address for this Twitter account"));
            else callback.success(new Result<>(session.getEmail(), null));
        });
    }
}
