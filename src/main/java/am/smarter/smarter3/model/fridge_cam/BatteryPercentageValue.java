/*
 * Wraps a raw battery reading as text and reports whether it counts as low.
 */
package am.smarter.smarter3.model.fridge_cam;

import android.text.TextUtils;

public class BatteryPercentageValue {
    private final String batteryValue;

    public static BatteryPercentageValue from(Object value) {
        // null becomes an empty string, which isValid rejects.
        if(value == null) return new BatteryPercentageValue("");
        else return new BatteryPercentageValue(String.valueOf(value));
    }

    public BatteryPercentageValue(String batteryValue) {
        this.batteryValue = batteryValue;
    }

    /**
     * Valid means not the literal marker checked here (in any case), not empty, and parseable as a
     * double.
     */
    private boolean isValid() {
        return !"uninint".equalsIgnoreCase(batteryValue)
                && !TextUtils.isEmpty(batteryValue)
                && isNumeric(batteryValue);
    }

    private boolean isNumeric(String str) {
        try {
            Double.parseDouble(str);
            return true;
        } catch(NumberFormatException e) {
            return false;
        }
    }

    public boolean isLowBattery() {
        // Invalid input is never low. Low means the Caster.castInt result is 0 to 4: "3" is low,
        // while "5" and "-1" are not.
        if (!isValid()) return false;
        int value = Caster.castInt(batteryValue);
        return value < 5 && value > -1;
    }
}
