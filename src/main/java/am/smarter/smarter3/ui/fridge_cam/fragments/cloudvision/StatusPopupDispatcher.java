/*
 * Subscribes one ValueEventListener to a camera's status child through CloudManager and, on every
 * change, makes exactly one Listener call chosen from the snapshot. The checks run in a fixed
 * order, so a camera waiting for calibration shows that message even when its Wi-Fi or battery is
 * also poor.
 */
package am.smarter.smarter3.ui.fridge_cam.fragments.cloudvision;

import am.smarter.smarter3.base.CloudManager;
import am.smarter.smarter3.model.FirebaseConstants;
import am.smarter.smarter3.model.fridge_cam.BatteryPercentageValue;
import am.smarter.smarter3.model.fridge_cam.RssiStateValue;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;

/**
 * Watches a camera's status node and tells the listener which status message to show: a camera
 * waiting for calibration or for repositioning first, then a bad Wi-Fi signal, then a low battery.
 * When none applies the popup is hidden.
 */
public class StatusPopupDispatcher {

    public interface Listener {
        void showBadWifiMessage();

        void showRecalibrationMessage();

        void showHalfCalibrationMessage();

        void showBatteryLowMessage();

        void hideStatusPopup();
    }

    private final String cameraId;
    private final Listener listener;

    /**
     * Kept as one field so stopListening removes the same object that startListening added.
     */
    private final ValueEventListener statusListener = new ValueEventListener() {
        @Override
        public void onDataChange(DataSnapshot dataSnapshot) {
            dispatch(dataSnapshot);
        }

        // Errors change nothing, and the last message shown stays.
        @Override
        public void onCancelled(DatabaseError databaseError) {
        }
    };

    public StatusPopupDispatcher(String cameraId, Listener listener) {
        this.cameraId = cameraId;
        this.listener = listener;
    }

    /**
     * Pair every call with stopListening, since the same listener is added each time.
     */
    public void startListening() {
        CloudManager.addDeviceListener(cameraId, statusListener, "status");
    }

    public void stopListening() {
        CloudManager.removeDeviceListener(cameraId, statusListener, "status");
    }

    private void dispatch(DataSnapshot status) {
        // getValue gives null when the child is absent. Calling equals on the constants keeps that
        // from throwing and simply fails the match.
        Object calibrationState = status.child(FirebaseConstants.FC_STATUS_CALIBRATION_STATE).getValue();
        if (FirebaseConstants.FC_STATUS_VALUE_WAIT_FOR_CALIBRATION.equals(calibrationState)) {
            listener.showRecalibrationMessage();
        } else if (FirebaseConstants.FC_STATUS_VALUE_WAIT_FOR_REPOSITION.equals(calibrationState)) {
            listener.showHalfCalibrationMessage();
        } else if (RssiStateValue.from(stringOrNull(status, FirebaseConstants.FC_STATUS_RSSI_STATE)).isBad()) {
            listener.showBadWifiMessage();
        } else if (BatteryPercentageValue.from(status.child(FirebaseConstants.FC_STATUS_BATTERY_PERCENTAGE).getValue()).isLowBattery()) {
            listener.showBatteryLowMessage();
        } else {
            listener.hideStatusPopup();
        }
    }

    /**
     * RssiStateValue takes a String only; any other stored value counts as absent.
     */
    private static Object stringOrNull(DataSnapshot status, String key) {
        Object value = status.child(key).getValue();
        return value instanceof String ? value : null;
    }
}
