/*
 * Lists the device kinds the app knows, groups them with static predicates (kettle, coffee
 * machine, fridge camera, the separate fridge-camera brand variant), and converts between model
 * code strings and types. fromModel accepts plain codes such as "SMCOF01", while fromType returns
 * the same code with an "M_" prefix, so the output of fromType does not map back through
 * fromModel.
 */
package am.smarter.smarter3.model;

public enum DeviceType {
    KETTLE,
    KETTLE_CLOUD,
    KETTLE_CLOUD_GOLD,
    COFFEE,
    COFFEE_CLOUD,
    FRIDGE_CAMERA,
    FRIDGE_CAMERA_ELECTROLUX,
    UNKNOWN;

    public static boolean isKettle(DeviceType deviceType){
        return (deviceType == KETTLE || deviceType == KETTLE_CLOUD || deviceType == KETTLE_CLOUD_GOLD);
    }

    public static boolean isCoffeeMachine(DeviceType deviceType){
        return (deviceType == COFFEE || deviceType == COFFEE_CLOUD);
    }

    public static boolean isFridgeCam(DeviceType deviceType){
        return (deviceType == FRIDGE_CAMERA || deviceType == FRIDGE_CAMERA_ELECTROLUX);
    }

    public static boolean isElectrolux(DeviceType deviceType){
        return (deviceType == FRIDGE_CAMERA_ELECTROLUX);
    }

    /**
     * A switch on a null String throws NullPointerException. Matching is exact and case-sensitive,
     * so "smket00" gives UNKNOWN.
     */
    public static DeviceType fromModel(String model){
        switch(model){
            case "SMKET00":
                return KETTLE;
            case "SMCOF00":
                return COFFEE;
            case "SMKET01":
                return KETTLE_CLOUD;
            case "SMKETG01":
                return KETTLE_CLOUD_GOLD;
            case "SMCOF01":
                return COFFEE_CLOUD;
            case "SMFRI00":
                return FRIDGE_CAMERA;
            // FRIDGE_CAMERA_ELECTROLUX has no code here, so this method never returns it.
            default:
                return UNKNOWN;
        }
    }

    /**
     * For example, KETTLE_CLOUD gives "M_SMKET01", while fromModel expects "SMKET01" for that
     * type. A null type throws NullPointerException.
     */
    public static String fromType(DeviceType type){
        switch(type){
            case KETTLE:
                return "M_SMKET00";
            case COFFEE:
                return "M_SMCOF00";
            case KETTLE_CLOUD:
                return "M_SMKET01";
            case KETTLE_CLOUD_GOLD:
                return "M_SMKETG01";
            case COFFEE_CLOUD:
                return "M_SMCOF01";
            case FRIDGE_CAMERA:
                return "M_SMFRI00";
            default:
                // Reached for FRIDGE_CAMERA_ELECTROLUX and UNKNOWN.
                return "";
        }
    }
}
