// Stand-in for Twitter Kit for Android (not served; Twitter sign-in is an outside service): singleton holding the session a test/run hands in; there is no real sign-in.
package com.twitter.sdk.android.core;

/**
 * No session exists unless one is handed in with setSession(...); until then sign-in fails
 * with "Twitter sign-in is not available".
 */
public class TwitterCore {
    private static final TwitterCore INSTANCE = new TwitterCore();
    private volatile TwitterSession session;

    private TwitterCore() {}

    public static TwitterCore getInstance() { return INSTANCE; }

    /** Hook for tests/runs: the session TwitterAuthClient.authorize will deliver (null: sign-in fails). */
    public void setSession(TwitterSession session) { this.session = session; }

    public TwitterSession getSession() { return session; }

    /**
     * Makes a new client on each call, while the real one reuses a cached client per session.
     */
    public TwitterApiClient getApiClient(TwitterSession session) { return new TwitterApiClient(session); }
}
