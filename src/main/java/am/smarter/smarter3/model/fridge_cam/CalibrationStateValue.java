/*
 * Wraps a calibration state string and tests it against fixed state names, each check ignoring
 * case. from turns null into an empty string, which matches no check. Any other value is cast to
 * String, so a non-String value throws ClassCastException.
 */
package am.smarter.smarter3.model.fridge_cam;

public class CalibrationStateValue {
    private final String calibState;

    public static CalibrationStateValue from(Object value) {
        if(value  == null) return new CalibrationStateValue("");
        else return new CalibrationStateValue((String)value);
    }

    public CalibrationStateValue(String calibState) {
        this.calibState = calibState;
    }

    public boolean hasTimedOut() {
        return "calibration_timeout".equalsIgnoreCase(calibState);
    }

    public boolean wrongAngle() {
        return "angle_outside_of_range".equalsIgnoreCase(calibState);
    }

    public boolean cancelCalibration() {
        return "calibration_cancelled".equalsIgnoreCase(calibState);
    }

    public boolean streamFinished() {
        return "streaming_finished".equalsIgnoreCase(calibState);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        CalibrationStateValue that = (CalibrationStateValue) o;

        // Equality is case-sensitive even though the checks ignore case: "STREAMING_FINISHED" and
        // "streaming_finished" pass the same check but are not equal.
        return calibState.equals(that.calibState);

    }

    @Override
    public int hashCode() {
        return calibState.hashCode();
    }
}
