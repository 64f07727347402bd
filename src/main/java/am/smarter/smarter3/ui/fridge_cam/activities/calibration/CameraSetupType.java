/*
 * Lists three camera setup kinds. fromString matches a name ignoring case, so "additional_door"
 * gives ADDITIONAL_DOOR; null or unknown text gives FIRST.
 */
package am.smarter.smarter3.ui.fridge_cam.activities.calibration;

public enum CameraSetupType {
    FIRST,
    ADDITIONAL_DOOR,
    ADDITIONAL_INSIDE;


    public static CameraSetupType fromString(String value){
        for (CameraSetupType type: CameraSetupType.values()){
            if (type.name().equalsIgnoreCase(value)){
                return type;
            }
        }
        return CameraSetupType.FIRST;
    }
}
