/*
 * Wraps an RSSI state string taken from an untyped value and reports which of five labels it
 * equals, ignoring case.
 */
package am.smarter.smarter3.model.fridge_cam;

public class RssiStateValue {
    private final String rssiState;

    /**
     * null becomes an empty string, which matches no label; any non-null value that is not a
     * String throws ClassCastException.
     */
    public static RssiStateValue from(Object value) {
        if (value == null) {
            return new RssiStateValue("");
        }
        return new RssiStateValue((String) value);
    }

    public RssiStateValue(String rssiState) {
        this.rssiState = rssiState;
    }

    public boolean isBad() {
        // The literal is the receiver, so a null rssiState from the constructor gives false
        // instead of an exception.
        return "bad".equalsIgnoreCase(rssiState);
    }

    public boolean isGood() {
        return "good".equalsIgnoreCase(rssiState);
    }

    public boolean isHigh() {
        return "high".equalsIgnoreCase(rssiState);
    }

    public boolean isMedium() {
        return "medium".equalsIgnoreCase(rssiState);
    }

    public boolean isLow() {
        return "low".equalsIgnoreCase(rssiState);
    }
}
