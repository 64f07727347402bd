package am.smarter.smarter3.model;

/**
 * UNKNOWN is the fallback for any text fromString cannot match.
 */
public enum CoffeeCloudState {
    IDLE, STARTING, STOPPING, CANCELING, PAUSED, OPENING_DOORS, GRINDING, CLOSING_DOORS, BREWING, DRIPPING, KEEPING_WARM, DISPLAYING_MESSAGE, DESCALING, FLUSHING,
    FACTORY_RESET, PREHEATING, SOAKING, UNKNOWN;
    
    /**
     * Matches the device's display text exactly and case-sensitively, since compareTo == 0 means
     * equal strings; every other constant has one string. Null or unlisted text gives UNKNOWN,
     * e.g. "Cancelling" maps to CANCELING but "Canceling" or "idle" maps to UNKNOWN.
     */
    public static CoffeeCloudState fromString(String string) {
        if (string == null) return UNKNOWN;
        else if (string.compareTo("Idle") == 0) return IDLE;
        else if (string.compareTo("Starting") == 0) return STARTING;
        else if (string.compareTo("Stopping") == 0) return STOPPING;
        else if (string.compareTo("Cancelling") == 0) return CANCELING;
        else if (string.compareTo("Paused") == 0) return PAUSED;
        else if (string.compareTo("Opening Doors for Grinding") == 0) return OPENING_DOORS;
        else if (string.compareTo("Grinding") == 0) return GRINDING;
        else if (string.compareTo("Closing Doors after Grinding") == 0) return CLOSING_DOORS;
        else if (string.compareTo("Brewing") == 0) return BREWING;
        else if (string.compareTo("Dripping") == 0) return DRIPPING;
        else if (string.compareTo("Keeping Warm") == 0) return KEEPING_WARM;
        else if (string.compareTo("Displaying Message") == 0) return DISPLAYING_MESSAGE;
        else if (string.compareTo("Descaling") == 0) return DESCALING;
        else if (string.compareTo("Flushing") == 0) return FLUSHING;
        else if (string.compareTo("Factory Reset") == 0) return FACTORY_RESET;
        else if (string.compareTo("Preheating") == 0) return PREHEATING;
        else if (string.compareTo("Soaking") == 0) return SOAKING;
        else return UNKNOWN;
    }
}
