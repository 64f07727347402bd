/*
 * Listens to a device's status/calibration_state value and calls calibrationFinished whenever that
 * value equals calibration_finished; all other values are ignored. Callers must pass the same
 * device id to startListening and stopListening to detach the registration.
 */
package am.smarter.smarter3.ui.fridge_cam.repositon;

import am.smarter.smarter3.base.CloudManager;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;

public class RepositionCalibrationStateObserver {
    Listener listener;

    public RepositionCalibrationStateObserver(Listener listener) {
        this.listener = listener;
    }

    public void startListening(String deviceId) {
        CloudManager.addDeviceListener(deviceId, eventListener, "status", "calibration_state");
    }

    public void stopListening(String deviceId) {
        CloudManager.removeDeviceListener(deviceId, eventListener, "status", "calibration_state");
    }

    interface Listener {
        void calibrationFinished();
    }

    private ValueEventListener eventListener = new ValueEventListener() {
        @Override
        public void onDataChange(DataSnapshot dataSnapshot) {
            String calibrationState = (String) dataSnapshot.getValue();
            // The literal is compared first, so a null value is ignored instead of throwing.
            if ("calibration_finished".equals(calibrationState)) {
                listener.calibrationFinished();
            }
        }

        @Override
        public void onCancelled(DatabaseError databaseError) {

        }
    };
}
