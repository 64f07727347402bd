/*
 * Turns the status/online_state value of a camera device into two callbacks. An online or
 * uninitialised state reports fridgeOnLine, an offline state reports fridgeOffLine, and any other
 * state reports nothing. The camera id is passed to each start and stop call, so the caller must
 * pass the same id to stopListening to remove the registration.
 */
package am.smarter.smarter3.ui.fridge_cam.fridge;

import am.smarter.smarter3.base.CloudManager;
import am.smarter.smarter3.model.fridge_cam.OnlineStateValue;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;

public class FridgeOnlineObserver {
    Listener listener;

    public FridgeOnlineObserver(Listener listener) {
        this.listener = listener;
    }

    private ValueEventListener eventListener = new ValueEventListener() {
        @Override
        public void onDataChange(DataSnapshot dataSnapshot) {
            OnlineStateValue state = OnlineStateValue.from(dataSnapshot.getValue());
            if (state.isOnline() || state.isUninit()) {
                listener.fridgeOnLine();
            } else if (state.isOffline()) {
                listener.fridgeOffLine();
            }
        }

        // Cancellation produces no callback, so the listener keeps the last state it was given.
        @Override
        public void onCancelled(DatabaseError databaseError) {

        }
    };

    public void startListening(String cameraId) {
        CloudManager.addDeviceListener(cameraId, eventListener, "status", "online_state");
    }

    public void stopListening(String cameraId) {
        CloudManager.removeDeviceListener(cameraId, eventListener, "status", "online_state");
    }

    interface Listener {
        void fridgeOnLine();
        void fridgeOffLine();
    }
}
