/*
 * Wraps the device's online_state string and answers case-insensitive checks for online, offline
 * and uninit. from turns null into an empty string, which matches none of the three; equals and
 * hashCode compare the exact string.
 */
package am.smarter.smarter3.model.fridge_cam;

public class OnlineStateValue {
    private final String onlineState;

    public static OnlineStateValue from(Object value) {
        if (value == null) {
            return new OnlineStateValue("");
        }
        // A non-String value makes this cast throw ClassCastException.
        return new OnlineStateValue((String) value);
    }

    /**
     * Pass a non-null string: equals and hashCode dereference it.
     */
    public OnlineStateValue(String onlineState) {
        this.onlineState = onlineState;
    }

    public boolean isOnline() {
        return "online".equalsIgnoreCase(onlineState);
    }

    public boolean isOffline() {
        return "offline".equalsIgnoreCase(onlineState);
    }

    public boolean isUninit() {
        return "uninit".equalsIgnoreCase(onlineState);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        OnlineStateValue that = (OnlineStateValue) o;

        return onlineState.equals(that.onlineState);

    }

    @Override
    public int hashCode() {
        return onlineState.hashCode();
    }
}
