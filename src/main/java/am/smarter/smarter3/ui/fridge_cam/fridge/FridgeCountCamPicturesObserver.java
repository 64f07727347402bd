/*
 * Watches the app_settings/CountFridgeCamPictures value of one camera device through CloudManager
 * and passes it to the listener as an int. startListening and stopListening register and remove
 * the same ValueEventListener instance, so removal matches the earlier registration. Both methods
 * do nothing when cameraId is empty.
 */
package am.smarter.smarter3.ui.fridge_cam.fridge;

import am.smarter.smarter3.base.CloudManager;

import android.text.TextUtils;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;

public class FridgeCountCamPicturesObserver {

    private String cameraId;
    private FridgeCountCamPicturesUpdate listener;

    public FridgeCountCamPicturesObserver(String cameraId, FridgeCountCamPicturesUpdate listener) {
        this.cameraId = cameraId;
        this.listener = listener;
    }

    private ValueEventListener numberListener = new ValueEventListener() {
        @Override
        public void onDataChange(DataSnapshot dataSnapshot) {
            Long value = (Long) dataSnapshot.getValue();
            // A missing value is reported as 0, so the listener still gets a count. Any other
            // value is narrowed from Long to int.
            int number = value == null ? 0 : value.intValue();
            listener.updateNumberCamPictures(number);
        }

        @Override
        public void onCancelled(DatabaseError databaseError) {
            // -1 tells the listener the count could not be read, which keeps it apart from a real
            // count of zero.
            listener.updateNumberCamPictures(-1);
        }
    };

    public void startListening(){
        if (TextUtils.isEmpty(cameraId)) {
            return;
        }
        CloudManager.addDeviceListener(cameraId, numberListener, "app_settings", "CountFridgeCamPictures");
    }

    public void stopListening(){
        if (TextUtils.isEmpty(cameraId)) {
            return;
        }
        CloudManager.removeDeviceListener(cameraId, numberListener, "app_settings", "CountFridgeCamPictures");
    }

    public interface FridgeCountCamPicturesUpdate {
        void updateNumberCamPictures(int number);
    }
}
