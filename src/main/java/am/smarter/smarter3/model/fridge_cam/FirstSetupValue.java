/*
 * Wraps a first-setup flag string. isTrue accepts "true" in any case, and a null input becomes an
 * empty string that reads as false.
 */
package am.smarter.smarter3.model.fridge_cam;

public class FirstSetupValue {
    private final String firstSetupState;

    public static FirstSetupValue from(Object value) {
        if(value == null) return new FirstSetupValue("");
        else return new FirstSetupValue((String)value);
    }

    public FirstSetupValue(String firstSetupState) {
        this.firstSetupState = firstSetupState;
    }

    public boolean isTrue() {
        return "true".equalsIgnoreCase(firstSetupState);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        FirstSetupValue that = (FirstSetupValue) o;

        // Unlike isTrue, equality is case-sensitive: "TRUE" and "true" both read as true yet are
        // not equal.
        return firstSetupState.equals(that.firstSetupState);
    }

    @Override
    public int hashCode() {
        return firstSetupState.hashCode();
    }
}
