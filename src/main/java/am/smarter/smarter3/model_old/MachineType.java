/*
 * Maps stored integer codes to machine kinds and display names. fromInt and getName switch on the
 * same codes, so any unknown code falls back to UNSET and "Unknown".
 */
package am.smarter.smarter3.model_old;

public enum MachineType {
    KETTLE (1),
    COFFEE_MACHINE (2),

    UNSET(0);

    private static final String KETTLE_NAME = "iKettle 2.0";
    private static final String COFFEE_MACHINE_NAME = "Coffee Machine";
    private static final String UNSET_NAME = "Unknown";

    private Integer enumValue;

    MachineType(int value) {
        this.enumValue = value;
    }

    public int getEnumValue() {
        return this.enumValue;
    }

    /**
     * Reads back the code saved by UserSettings. Any value other than 1 or 2 yields UNSET,
     * including the -1 that is returned when nothing is stored.
     */
    public static MachineType fromInt(int typeInt) {
        switch (typeInt) {
            case 1:
                return MachineType.KETTLE;
            case 2:
                return MachineType.COFFEE_MACHINE;
            default:
                return MachineType.UNSET;
        }
    }

    public String getName() {
        switch (this.enumValue) {
            case 1:
                return MachineType.KETTLE_NAME;
            case 2:
                return MachineType.COFFEE_MACHINE_NAME;
            default:
                return MachineType.UNSET_NAME;
        }
    }

}
