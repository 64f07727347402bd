/*
 * Image view that shows a sleep-mode icon while a fridge camera reports itself offline and shows
 * nothing otherwise. It is driven by one Firebase value listener, which startListening registers
 * through CloudManager on the device's status and online_state keys and stopListening removes. The
 * view starts blank after inflation and then follows each snapshot the listener receives.
 */
package am.smarter.smarter3.views;

import am.smarter.smarter3.R;
import am.smarter.smarter3.base.CloudManager;
import am.smarter.smarter3.model.fridge_cam.OnlineStateValue;

import android.content.Context;
import androidx.appcompat.widget.AppCompatImageView;
import android.util.AttributeSet;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;

public class DeviceOnlineStatusIndicator extends AppCompatImageView {

    /**
     * A single listener instance is kept so that stopListening unregisters the same object that
     * startListening registered.
     */
    private ValueEventListener eventListener = new ValueEventListener() {
        @Override
        public void onDataChange(DataSnapshot data) {
            OnlineStateValue value = OnlineStateValue.from(data.getValue());
            // States other than online, uninit or offline leave the current image unchanged.
            if (value.isOnline() || value.isUninit()) {
                setImageResource(android.R.color.transparent); // Hide the indicator
            } else if (value.isOffline()) {
                setImageResource(R.drawable.ic_fc_sleepmode_2);
            }
        }

        @Override
        public void onCancelled(DatabaseError databaseError) {
            // On cancellation the indicator is cleared rather than left showing a stale state.
            setImageDrawable(null);
        }
    };

    public DeviceOnlineStatusIndicator(Context context) {
        this(context, null);
    }

    public DeviceOnlineStatusIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public DeviceOnlineStatusIndicator(Context context, AttributeSet attrs, int i) {
        super(context, attrs, i);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        setImageDrawable(null); // Initially hide the indicator
    }

    public void startListening(String cameraId) {
        CloudManager.addDeviceListener(cameraId, eventListener, "status", "online_state");
    }

    public void stopListening(String cameraId) {
        CloudManager.removeDeviceListener(cameraId, eventListener, "status", "online_state");
    }
}
