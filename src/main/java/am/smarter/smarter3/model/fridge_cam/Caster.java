/*
 * Converts single database values to int, float or boolean. Each method checks for null first,
 * then the boxed types, and only then parses the value's text.
 */
package am.smarter.smarter3.model.fridge_cam;

/**
 * Turns the loosely typed values of the realtime database (Long, Double, Integer, Boolean, String
 * or null) into plain Java values. A missing value gives -1 for numbers and false for flags. A
 * String that is not a number throws NumberFormatException from castInt and castFloat.
 */
public class Caster {

    private Caster() {
    }

    public static int castInt(Object value) {
        // A stored -1 also comes back as -1, so a caller cannot tell a missing value from that
        // number.
        if (value == null) {
            return -1;
        }
        if (value instanceof Number) {
            return ((Number) value).intValue();
        }
        if (value instanceof Boolean) {
            return ((Boolean) value) ? 1 : 0;
        }
        String text = value.toString().trim();
        try {
            return Integer.parseInt(text);
        } catch (NumberFormatException e) {
            // "21.5" reads as 21; text that is no number at all throws.
            return (int) Double.parseDouble(text);
        }
    }

    public static float castFloat(Object value) {
        if (value == null) {
            return -1;
        }
        if (value instanceof Number) {
            return ((Number) value).floatValue();
        }
        if (value instanceof Boolean) {
            return ((Boolean) value) ? 1 : 0;
        }
        // Unlike castInt there is no second attempt. " 2.5 " parses after trimming, and "abc"
        // throws.
        return Float.parseFloat(value.toString().trim());
    }

    /**
     * True for Boolean true, a non-zero number, or the text "true" or a non-zero number.
     */
    public static boolean castBool(Object value) {
        if (value == null) {
            return false;
        }
        if (value instanceof Boolean) {
            return (Boolean) value;
        }
        if (value instanceof Number) {
            // Compared as a double so 0.5 counts as true, where an int conversion would have made
            // it 0.
            return ((Number) value).doubleValue() != 0;
        }
        String text = value.toString().trim();
        if ("true".equalsIgnoreCase(text)) {
            return true;
        }
        try {
            // Text such as "false", "no" or "0" ends as false, through either the failed parse or
            // the zero test.
            return Double.parseDouble(text) != 0;
        } catch (NumberFormatException e) {
            return false;
        }
    }
}
