/*
 * Lets a presenter attach itself to its view through setPresenter.
 */
package am.smarter.smarter3.base;

/**
 * A view of a Contract; its presenter hands itself in after construction.
 */
public interface BaseView<T> {
    void setPresenter(T presenter);
}
