/*
 * Wraps a temperature reading taken from an untyped value, stored as text, and exposes it, raw or
 * as a display string, only when it parses as a number.
 */
package am.smarter.smarter3.model.fridge_cam;

import am.smarter.smarter3.R;

import android.content.res.Resources;
import android.text.TextUtils;

public class TemperatureValue {
    private final String temperature;

    public static TemperatureValue from(Object value) {
        if (value == null) {
            return new TemperatureValue("");
        }
        // String.valueOf turns a number into its text, for example 4.5 into "4.5", while a null
        // value becomes an empty string.
        return new TemperatureValue(String.valueOf(value));
    }

    public TemperatureValue(String temperature) {
        this.temperature = temperature;
    }

    public String getTemperature() {
        // Returns an empty string rather than the raw text when the reading is not valid.
        return isValid() ? temperature : "";
    }

    public CharSequence getDisplayString(Resources resource) {
        // A valid reading is passed unchanged as the argument of the degrees_C format string;
        // anything else gets the not-available text.
        return isValid()
                ? resource.getString(R.string.degrees_C, temperature)
                : resource.getString(R.string.fridge_cam_settings_temperature_na);
    }

    private boolean isValid() {
        // The emptiness test also covers null, and Double.parseDouble accepts input such as " 3 ",
        // "NaN" or "Infinity", so those count as valid too.
        return !"uninint".equalsIgnoreCase(this.temperature) &&
               !TextUtils.isEmpty(this.temperature) &&
               isNumeric(this.temperature);
    }

    private boolean isNumeric(String str){
        try {
            Double.parseDouble(str);
        } catch(NumberFormatException nfe) {
            return false;
        }
        return true;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        TemperatureValue that = (TemperatureValue) o;

        // Compares the raw text, so "4" and "4.0" are not equal even though both are valid
        // readings.
        return temperature.equals(that.temperature);

    }

    @Override
    public int hashCode() {
        // Hashes the same raw text that equals compares.
        return temperature.hashCode();
    }
}
