/*
 * Fans each value out to registered callbacks, with one lock guarding both lists. Adding, removing
 * and clearing all hold that lock. broadcast copies the lists under the lock and then calls the
 * listeners outside it, so listener code never runs while the lock is held.
 */
package am.smarter.smarter3.base.events;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of listeners that all receive each broadcast value. Listeners added with addOnTimeListener
 * are called for the next broadcast only and then dropped. A listener is held once, however often
 * it is added.
 */
public class Event<T> {

    private final List<Invokable<T>> listeners = new ArrayList<>();
    private final List<Invokable<T>> oneTimeListeners = new ArrayList<>();

    public synchronized void addListener(Invokable<T> listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public synchronized void addOnTimeListener(Invokable<T> listener) {
        if (listener != null && !oneTimeListeners.contains(listener)) {
            oneTimeListeners.add(listener);
        }
    }

    public synchronized void removeListener(Invokable<T> listener) {
        listeners.remove(listener);
        oneTimeListeners.remove(listener);
    }

    /**
     * Calls every listener with the value. The lists are copied first, so a listener may add or
     * remove listeners while it runs; those changes apply from the next broadcast.
     */
    public void broadcast(T value) {
        List<Invokable<T>> toCall;
        synchronized (this) {
            toCall = new ArrayList<>(listeners);
            toCall.addAll(oneTimeListeners);
            // The one-time list is cleared inside the lock, so each one-time listener fires at
            // most once even when broadcasts overlap.
            oneTimeListeners.clear();
        }
        // Persistent listeners run before one-time ones. A listener added both ways is called
        // twice in the same broadcast.
        for (Invokable<T> listener : toCall) {
            listener.invoke(value);
        }
    }

    public synchronized void clear() {
        listeners.clear();
        oneTimeListeners.clear();
    }
}
