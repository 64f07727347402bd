// Stand-in for Twitter Kit for Android (not served; Twitter sign-in is an outside service): the error type handed to failure callbacks.
package com.twitter.sdk.android.core;

public class TwitterException extends RuntimeException {
    private static final long serialVersionUID = 1L;

    public TwitterException(String message) { super(message); }

    public TwitterException(String message, Throwable cause) { super(message, cause); }
}
