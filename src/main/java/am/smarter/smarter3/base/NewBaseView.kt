/*
 * Gives a view a readable and writable presenter of type T.
 */
package am.smarter.smarter3.base

interface NewBaseView<T> {
    var presenter: T
}
