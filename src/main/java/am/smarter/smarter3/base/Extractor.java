/*
 * Declares a one-method conversion from an input object to an output value.
 */
package am.smarter.smarter3.base;

public interface Extractor<I, O> {
    O extract(I object);
}
