/*
 * Watches a camera's app_settings node and reports on every change whether first-time calibration
 * is still needed. CalibrationStatus decides from the CalibrationFirstTime entry, and exactly one
 * of noCalibrationComplete or calibrationComplete fires for each snapshot. startListening and
 * stopListening add and remove the same listener instance.
 */
package am.smarter.smarter3.ui.fridge_cam.objectlisteners;

import am.smarter.smarter3.base.CloudManager;
import am.smarter.smarter3.model.fridge_cam.CalibrationStatus;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;

import java.util.Map;

public class PopUpStatusDialogs {

    public interface popUpStatus {
        void factoryReset();
        void thirdImageCheck();
        void calibrationComplete();
        void noCalibrationComplete();
    }

    private final String cameraID;
    private final PopUpStatusDialogs.popUpStatus listener;

    public PopUpStatusDialogs(String cameraID, popUpStatus listener) {
        this.cameraID = cameraID;
        this.listener = listener;
    }

    private ValueEventListener statusValueListener = new ValueEventListener() {
        @Override
        public void onDataChange(DataSnapshot dataSnapshot) {
            Map map = (Map) dataSnapshot.getValue();

            // A missing app_settings node passes null, which leaves the decision to
            // CalibrationStatus.from.
            CalibrationStatus calibrationStatus = CalibrationStatus.from(map == null ? null : map.get("CalibrationFirstTime"));
            // Any status for which needCalibration is false, including unrecognised values, falls
            // through to calibrationComplete.
            if (calibrationStatus.needCalibration()) {
                listener.noCalibrationComplete();
            } else {
                listener.calibrationComplete();
            }
        }

        @Override
        public void onCancelled(DatabaseError databaseError) {

        }
    };

    public void startListening() {
        CloudManager.addDeviceListener(cameraID, statusValueListener, "app_settings");
    }

    public void stopListening() {
        CloudManager.removeDeviceListener(cameraID, statusValueListener, "app_settings");

    }
}
