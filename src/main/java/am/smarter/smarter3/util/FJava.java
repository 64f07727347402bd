/*
 * Static helpers that walk a list or array in order and test each item with the Func predicate's
 * evalute method. Every method treats a null collection as empty instead of throwing.
 */
package am.smarter.smarter3.util;

import am.smarter.smarter3.base.Func;

import java.util.ArrayList;
import java.util.List;
import java.util.Queue;

/**
 * Small list helpers that take a {@link Func} predicate.
 */
public class FJava {

    /**
     * The first item the predicate accepts, or null. A null list gives null.
     */
    public static <T> T find(List<T> items, Func<T> func) {
        // A null result is ambiguous, because it also comes back when the predicate accepts a null
        // element.
        if (items == null) {
            return null;
        }
        for (T item : items) {
            if (func.evalute(item)) {
                return item;
            }
        }
        return null;
    }

    /**
     * Array form of {@link #find(List, Func)}; File.listFiles() may return null, which gives null.
     */
    public static <T> T find(T[] items, Func<T> func) {
        if (items == null) {
            return null;
        }
        for (T item : items) {
            if (func.evalute(item)) {
                return item;
            }
        }
        return null;
    }

    /**
     * Every item the predicate accepts, in list order.
     */
    public static <T> ArrayList<T> findAll(List<T> items, Func<T> func) {
        // The result is a fresh mutable list even for a null or empty input, so callers may add to
        // it.
        ArrayList<T> result = new ArrayList<>();
        if (items == null) {
            return result;
        }
        for (T item : items) {
            if (func.evalute(item)) {
                result.add(item);
            }
        }
        return result;
    }

    /**
     * Appends the items to the queue in list order.
     */
    public static <T> void populateQueue(Queue<T> queue, List<T> items) {
        if (items == null) {
            return;
        }
        // Duplicates are kept. A null queue throws even when items is empty, since only items is
        // checked for null.
        queue.addAll(items);
    }
}
