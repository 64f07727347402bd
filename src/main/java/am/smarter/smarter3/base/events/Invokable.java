/*
 * A single-method callback that Event calls with each broadcast value.
 */
package am.smarter.smarter3.base.events;

/**
 * A callback that receives one value.
 */
public interface Invokable<T> {
    void invoke(T value);
}
