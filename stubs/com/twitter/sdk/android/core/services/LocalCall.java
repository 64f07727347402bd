// Stand-in for Twitter Kit for Android (not served; Twitter sign-in is an outside service): a retrofit2.Call answered locally on the main looper, no network.
package com.twitter.sdk.android.core.services;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;

import okhttp3.Request;
import okio.Timeout;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

final class LocalCall<T> implements Call<T> {
    private final T value;
    private final Throwable error;
    private volatile boolean executed;
    private volatile boolean canceled;

    private LocalCall(T value, Throwable error) {
        this.value = value;
        this.error = error;
    }

    static <T> LocalCall<T> answering(T value) { return new LocalCall<>(value, null); }

    static <T> LocalCall<T> failing(Throwable error) { return new LocalCall<>(null, error); }

    private synchronized void markExecuted() {
        if (executed) throw new IllegalStateException("Already executed.");
        executed = true;
    }

    /**
     * execute() ignores cancel() here, while Retrofit's own calls then throw IOException
     * "Canceled".
     */
    @Override
    public Response<T> execute() throws IOException {
        markExecuted();
        if (error instanceof IOException) throw (IOException) error;
        if (error != null) throw new IOException(error.getMessage(), error);
        return Response.success(value);
    }

    @Override
    public void enqueue(Callback<T> callback) {
        markExecuted();
        new Handler(Looper.getMainLooper()).post(() -> {
            if (canceled) callback.onFailure(this, new IOException("Canceled"));
            else if (error != null) callback.onFailure(this, error);
            else callback.onResponse(this, Response.success(value));
        });
    }

    @Override
    public boolean isExecuted() { return executed; }

    @Override
    public void cancel() { canceled = true; }

    @Override
    public boolean isCanceled() { return canceled; }

    @Override
    public Call<T> clone() { return new LocalCall<>(value, error); }

    /**
     * This is always the same fixed request, whatever the call answers, while Retrofit's calls
     * return the request they were built from.
     */
    @Override
    public Request request() { return new Request.Builder().url("http://localhost/1.1/account/verify_credentials.json").build(); }

    @Override
    public Timeout timeout() { return Timeout.NONE; }
}
