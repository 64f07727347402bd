/*
 * Watches the app_settings/CalibrationFirstTime flag of one camera device and passes it to the
 * listener as notCompleted. Start and stop use the same listener instance and are skipped when
 * cameraId is empty.
 */
package am.smarter.smarter3.ui.fridge_cam.fridge;

import am.smarter.smarter3.base.CloudManager;

import android.text.TextUtils;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;

public class FridgeSetupNotCompletedObserver {

    private final OnNotCompletedUpdatedListener listener;
    private final String cameraId;

    public FridgeSetupNotCompletedObserver(String cameraId, OnNotCompletedUpdatedListener listener) {
        this.cameraId = cameraId;
        this.listener = listener;
    }

    private ValueEventListener notCompletedListener = new ValueEventListener() {
        @Override
        public void onDataChange(DataSnapshot dataSnapshot) {
            // A missing value produces no callback, so the listener keeps whatever it last
            // received.
            if (dataSnapshot.getValue() != null) {
                Boolean value = (Boolean) dataSnapshot.getValue();
                listener.onNotCompletedUpdatedUpdated(value);
            }
        }

        @Override
        public void onCancelled(DatabaseError databaseError) {
            // When the read is cancelled, setup is reported as not completed.
            listener.onNotCompletedUpdatedUpdated(true);
        }
    };

    public void startListening(){
        if (TextUtils.isEmpty(cameraId)) {
            return;
        }
        CloudManager.addDeviceListener(cameraId, notCompletedListener, "app_settings", "CalibrationFirstTime");
    }

    public void stopListening(){
        if (TextUtils.isEmpty(cameraId)) {
            return;
        }
        CloudManager.removeDeviceListener(cameraId, notCompletedListener, "app_settings", "CalibrationFirstTime");
    }

    public interface OnNotCompletedUpdatedListener {
        void onNotCompletedUpdatedUpdated(boolean notCompleted);
    }
}
