/*
 * Declares a single-method yes/no test on an item, used as a filtering predicate.
 */
package am.smarter.smarter3.base;

public interface Func<T> {
    boolean evalute(T item);
}
