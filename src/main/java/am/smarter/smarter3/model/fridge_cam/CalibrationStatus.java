/*
 * Wraps a calibration status string: "false" means calibration is needed and "true" means it is
 * not, both ignoring case. Any other value, including the empty string made from a null input,
 * answers false to both, so the two checks are not opposites.
 */
package am.smarter.smarter3.model.fridge_cam;

public class CalibrationStatus {
    private final String calibStatus;

    public static CalibrationStatus from(Object value) {
        if(value == null) return new CalibrationStatus("");
        else return new CalibrationStatus((String)value);
    }

    public CalibrationStatus(String calibStatus) {
        this.calibStatus = calibStatus;
    }

    public boolean needCalibration() {
        return "false".equalsIgnoreCase(calibStatus);
    }

    public boolean doesnotNeedCalibration() {
        return "true".equalsIgnoreCase(calibStatus);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        CalibrationStatus that = (CalibrationStatus) o;

        // Compares the exact string, case included.
        return calibStatus.equals(that.calibStatus);
    }

    @Override
    public int hashCode() {
        return calibStatus.hashCode();
    }
}
