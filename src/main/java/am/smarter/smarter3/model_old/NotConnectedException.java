/*
 * A checked throwable with no members that extends Throwable directly rather than Exception.
 */
package am.smarter.smarter3.model_old;

public class NotConnectedException extends Throwable {
}
