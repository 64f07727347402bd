/*
 * Watches a camera's status node in the cloud database and turns each snapshot into callbacks on
 * one listener: first a Wi-Fi signal callback from rssi_state, then a calibration callback from
 * calibration_state, then an online or offline callback from online_state. One snapshot can fire
 * up to three callbacks. startListening and stopListening add and remove the same listener
 * instance, so both must be called on the same observer object.
 */
package am.smarter.smarter3.ui.fridge_cam.objectlisteners;

import am.smarter.smarter3.base.CloudManager;
import am.smarter.smarter3.model.fridge_cam.CalibrationStateValue;
import am.smarter.smarter3.model.fridge_cam.OnlineStateValue;
import am.smarter.smarter3.model.fridge_cam.RssiStateValue;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;

import java.util.Map;

public class CalibTimeoutObserver {

    public interface calibTimeoutListener {
        void calibrationCalibration();
        void streamFinished();
        void onlineNotifications();
        void offlineNotification();
        void onCalibTimeout();
        void onbadWifiSignal();
        void onMediumSignal();
        void onGoodWifiSignal();
    }

    private final String cameraID;
    private final CalibTimeoutObserver.calibTimeoutListener listener;

    public CalibTimeoutObserver(String cameraID, calibTimeoutListener listener) {
        this.cameraID = cameraID;
        this.listener = listener;
    }

    /**
     * Kept as one field instance so that removeDeviceListener can match the registration made by
     * startListening.
     */
    private ValueEventListener statusValueListener = new ValueEventListener() {
        @Override
        public void onDataChange(DataSnapshot dataSnapshot) {
            // The status node is read as an untyped map, and a missing node gives null.
            Map map = (Map) dataSnapshot.getValue();

            // When the map is null an empty string is passed in, so the signal checks still run
            // before the null guard below.
            RssiStateValue rssiState = RssiStateValue.from(map != null ? map.get("rssi_state") : "");
            if (rssiState.isLow()) {
                // A weak signal skips the calibration and online state checks
                listener.onbadWifiSignal();
                return;
            } else if (rssiState.isMedium()) {
                listener.onMediumSignal();
            } else if (rssiState.isHigh()){
                listener.onGoodWifiSignal();
            }

            // Reached only for a medium, high or unrecognised signal; a null map ends the handling
            // here.
            if (map == null) {
                return;
            }

            CalibrationStateValue calibrationState = CalibrationStateValue.from(map.get("calibration_state"));
            // The two checks are exclusive: if cancelCalibration holds, streamFinished is not
            // consulted.
            if (calibrationState.cancelCalibration()) {
                listener.calibrationCalibration();

            } else if (calibrationState.streamFinished()) {
                listener.streamFinished();

            }

            OnlineStateValue onlineState = OnlineStateValue.from(map.get("online_state"));
            // The online check runs whatever the calibration result was, and an uninitialised
            // state is reported as online.
            if (onlineState.isOnline() || onlineState.isUninit()) {
                listener.onlineNotifications();
            } else if (onlineState.isOffline()) {
                listener.offlineNotification();
            }

        }

        @Override
        public void onCancelled(DatabaseError databaseError) {

        }
    };

    public void startListening() {
        CloudManager.addDeviceListener(cameraID, statusValueListener, "status");
    }

    public void stopListening() {
        CloudManager.removeDeviceListener(cameraID, statusValueListener, "status");
    }
}
