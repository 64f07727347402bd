/*
 * getInstance creates one provider lazily under the class lock. computation and io return RxJava's
 * shared pools, while ui wraps a main-looper Handler in an Executor, so work scheduled on it runs
 * on the main thread.
 */
package am.smarter.smarter3.util.schedulers;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

import rx.Scheduler;
import rx.schedulers.Schedulers;

/**
 * The app's schedulers: RxJava's computation and io pools, and the Android main thread for ui.
 */
public class SchedulerProvider implements BaseSchedulerProvider {

    private static SchedulerProvider instance;

    private final Scheduler mainThread;

    private SchedulerProvider() {
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        mainThread = Schedulers.from(new Executor() {
            @Override
            public void execute(Runnable command) {
                // Always posts, even when called from the main thread, so ui work runs on a later
                // pass of the loop and never inline.
                mainHandler.post(command);
            }
        });
    }

    public static synchronized SchedulerProvider getInstance() {
        // synchronized keeps two threads from creating two instances.
        if (instance == null) {
            instance = new SchedulerProvider();
        }
        return instance;
    }

    @Override
    public Scheduler computation() {
        return Schedulers.computation();
    }

    @Override
    public Scheduler io() {
        return Schedulers.io();
    }

    @Override
    public Scheduler ui() {
        return mainThread;
    }
}
