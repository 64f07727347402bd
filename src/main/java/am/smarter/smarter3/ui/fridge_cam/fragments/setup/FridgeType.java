/*
 * Lists the fridge layouts, with UNKNOWN as the fallback value.
 */
package am.smarter.smarter3.ui.fridge_cam.fragments.setup;

public enum FridgeType {
    UNKNOWN,
    SLIM,
    WIDE,
    AMERICAN,
    FREEZER;

    /**
     * Matches names case-insensitively, so "wide" gives WIDE; null or unmatched input gives
     * UNKNOWN.
     */
    public static FridgeType fromString(String input) {
        for (FridgeType fridgeType : FridgeType.values()) {
            if (fridgeType.name().equalsIgnoreCase(input))
                return fridgeType;
        }
        return UNKNOWN;
    }
}
