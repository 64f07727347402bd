// Stand-in for Twitter Kit for Android (not served; Twitter sign-in is an outside service): the value handed to success callbacks.
package com.twitter.sdk.android.core;

public class Result<T> {
    public final T data;
    /** The retrofit response this result came from, or null when it was not a network call. */
    public final retrofit2.Response<?> response;

    public Result(T data, retrofit2.Response<?> response) {
        this.data = data;
        this.response = response;
    }
}
