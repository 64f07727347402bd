package am.smarter.smarter3.util.schedulers;

import rx.Scheduler;

/**
 * Allow providing different types of {@link Scheduler}s.
 */
public interface BaseSchedulerProvider {

    /**
     * Each method returns the scheduler to use for one kind of work.
     */
    Scheduler computation();

    Scheduler io();

    Scheduler ui();

}
