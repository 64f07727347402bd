/*
 * Watches the status/photo_status value of a camera device and calls doorClosedTooQuickly when a
 * change reports that the door closed too quickly. The first snapshot after registration carries
 * the value already stored, so atFirst skips it and only later changes can trigger the callback.
 */
package am.smarter.smarter3.ui.fridge_cam.fridge;

import am.smarter.smarter3.base.CloudManager;
import am.smarter.smarter3.model.fridge_cam.PhotoStatus;

import android.text.TextUtils;
import android.util.Log;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;

public class FridgeTooQuicklyObserver {

    private static final String TAG = FridgeTooQuicklyObserver.class.getName();

    private final String cameraId;

    /**
     * Set to false by the first snapshot and never set back to true.
     */
    private boolean atFirst = true;

    TooQuicklyListener listener;

    public interface TooQuicklyListener {
        void doorClosedTooQuickly();
    }

    public FridgeTooQuicklyObserver(String cameraId, FridgeTooQuicklyObserver.TooQuicklyListener listener) {
        this.cameraId = cameraId;
        this.listener = listener;
    }

    //
    // region Firebase Listener
    //

    private ValueEventListener tooQuicklyListener = new ValueEventListener() {
        @Override
        public void onDataChange(DataSnapshot dataSnapshot) {
            // A null value is replaced by an empty string, so PhotoStatus.from never receives
            // null.
            PhotoStatus photoStatus = PhotoStatus.from(dataSnapshot.getValue() != null ? dataSnapshot.getValue() : "");

            if (!atFirst) {
                if (photoStatus.doorClosedQuick()) {
                    listener.doorClosedTooQuickly();
                }
            } else {
                atFirst = false;
            }
        }

        @Override
        public void onCancelled(DatabaseError databaseError) {
            Log.e(TAG, "tooQuicklyListenerCANCELLED");
        }
    };
    //
    // endregion
    //

    //
    // region Start/Stop Listening
    //

    public void startListening(){
        if (TextUtils.isEmpty(cameraId)) {
            return;
        }
        CloudManager.addDeviceListener(cameraId, tooQuicklyListener, "status", "photo_status");
    }

    public void stopListening(){
        CloudManager.removeDeviceListener(cameraId, tooQuicklyListener, "status", "photo_status");
    }

    //
    // endregion
    //

}
