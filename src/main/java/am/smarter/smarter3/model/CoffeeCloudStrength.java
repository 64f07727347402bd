/*
 * Maps a strength name, ignoring case, to an index: "medium" gives 1, "strong" gives 2, and null,
 * "weak" or any other string gives 0.
 */
package am.smarter.smarter3.model;

public class CoffeeCloudStrength {

    public static int getCoffeeStrength(String strength) {
        if (strength == null) {
            return 0;
        } else if (strength.equalsIgnoreCase("medium")) {
            return 1;
        } else if (strength.equalsIgnoreCase("strong")) {
            return 2;
        } else if (strength.equalsIgnoreCase("weak")) {
            return 0;
        } else {
            return 0;
        }
    }
}
