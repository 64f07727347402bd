/*
 * Performs a one-shot check of a device's status/online_state before a reposition.
 * repositionCamera attaches the value listener, the first reading detaches it, and the result goes
 * to one of three listener callbacks. An online or uninitialised state leads to call, any other
 * state leads to onCameraIsOffline, and a cancelled read leads to onUnableToRepositionCamera.
 */
package am.smarter.smarter3.ui.fridge_cam.repositon;

import am.smarter.smarter3.base.CloudManager;
import am.smarter.smarter3.model.fridge_cam.OnlineStateValue;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;

public class RepositionOnlineObserver {

    private static final String TAG = RepositionOnlineObserver.class.getSimpleName();

    private final Listener listener;
    private final String deviceId;

    public RepositionOnlineObserver(String deviceId, Listener listener) {
        this.deviceId = deviceId;
        this.listener = listener;
    }

    public interface Listener {
        void call();
        void onUnableToRepositionCamera();
        void onCameraIsOffline();
    }

    public void repositionCamera() {
        // This attaches the listener for a single read. It detaches itself once the
        // online_state has been read.
        stopListening(deviceId);
        // Removing first means a repeated request replaces an earlier pending registration instead
        // of adding a second one.
        CloudManager.addDeviceListener(deviceId, statusValueListener, "status", "online_state");

    }

    /**
     * The presenter's onPause also calls this, so a read still pending when the screen pauses
     * never fires.
     */
    public void stopListening(String deviceId) {
        CloudManager.removeDeviceListener(deviceId, statusValueListener, "status", "online_state");

    }

    private ValueEventListener statusValueListener = new ValueEventListener() {

        @Override
        public void onDataChange(DataSnapshot dataSnapshot) {
            // Detaching before handling the value prevents later changes of online_state from
            // triggering another reposition.
            stopListening(deviceId);
            OnlineStateValue onlineState = OnlineStateValue.from(dataSnapshot.getValue());
            if (onlineState.isOnline() || onlineState.isUninit()) {
                listener.call();
            } else {
                listener.onCameraIsOffline();
            }
        }

        @Override
        public void onCancelled(DatabaseError databaseError) {
            listener.onUnableToRepositionCamera();
        }
    };
}
