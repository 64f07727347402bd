/*
 * Keeps one shared model per coffee-maker device id, mirrors the device's "status" node from
 * Firebase into a CoffeeCloudStatus, and turns user actions into named commands sent through the
 * inherited sendFirebaseCommand. Registered OnNewStatusListener clients drive the subscription:
 * the first one attaches the database listener and starts a 500 ms repeating handler loop, and
 * removing the last one detaches both. Each database update replaces the status, recomputes the
 * keep-warm end time and notifies clients at once, after which the loop re-delivers that same
 * status every 500 ms. Nack and timeout callbacks flag the current status and notify clients only
 * when their time is newer than the last cleared one.
 */
package am.smarter.smarter3.model;

import am.smarter.smarter3.base.CloudManager;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;
import java.util.HashMap;

public class CoffeeCloudDevice extends CloudDevice {
    /**
     * No method here checks these cup limits, so setCups and setDefaultCups pass any value
     * straight into the command.
     */
    public static final int OLD_DEVICE_MIN_CUPS = 0;
    public static final int MIN_CUPS = 3;
    public static final int MIN_ACCEPTABLE_CUPS = 4;
    public static final int OLD_DEVICE_MIN_ACCEPTABLE_CUPS = 1;
    public static final int MAX_CUPS = 12;
    public static final int CUP_ML = 120;
    
    private static final String TAG = CoffeeCloudDevice.class.getSimpleName();
    
    private CoffeeCloudStatus mStatus;
    private ArrayList<OnNewStatusListener> mListeners = new ArrayList<>();
    private long keepWarmEnd = 0;
    
    /**
     * Static cache keyed by device id; no method here removes entries, so an instance lives as
     * long as the class does.
     */
    private static HashMap<String, CoffeeCloudDevice> mInstances = new HashMap<>();
    
    /**
     * Cut-off times set by clearNack and clearTimeout; nack or timeout events whose time is not
     * greater than these are ignored.
     */
    private long mLastNackTime = 0;
    private long mTimeoutTime = 0;
    
    /**
     * Only the first CloudDevice seen for an id is wrapped; later calls with the same id get that
     * cached instance and their argument's other data is not used.
     */
    public static CoffeeCloudDevice getInstance(CloudDevice cloudDevice) {
        if (!mInstances.containsKey(cloudDevice.getId())) {
            mInstances.put(cloudDevice.getId(), new CoffeeCloudDevice(cloudDevice));
        }
        
        return mInstances.get(cloudDevice.getId());
    }
    
    public CoffeeCloudDevice(CloudDevice cloudDevice) {
        super(cloudDevice);
    }
    
    public CoffeeCloudStatus getStatus() {
        return mStatus;
    }
    
    public void setStatus(CoffeeCloudStatus status) {
        mStatus = status;
    }
    
    public void startListening(OnNewStatusListener listener) {
        // The count is taken before adding, so the database listener and loop are attached only
        // when the list was empty; re-adding an existing client changes nothing.
        int size = mListeners.size();
        
        if (!mListeners.contains(listener)) {
            mListeners.add(listener);
        }
        
        Log.e(TAG, "startSync ");
        // syncing should be started only if the initial amount of syncers is zero
        if (size == 0) {
            CloudManager.addDeviceListener(getId(), mListener, "status");
            // If no status has arrived by the first tick, the handler stops the loop, and it is
            // restarted by the next database update.
            mPostStatusHandler.sendEmptyMessageDelayed(MSG_REFRESH, 500);
        }
    }
    
    /**
     * Removing a client that was never added still runs the detach branch when the list is empty.
     */
    public void stopListening(OnNewStatusListener listener) {
        mListeners.remove(listener);
        
        // stop listening only if there are no clients anymore
        if (mListeners.size() == 0) {
            mPostStatusHandler.removeMessages(MSG_REFRESH);
            Log.e(TAG, "stopSync ");
            CloudManager.removeDeviceListener(getId(), mListener, "status");
        }
    }
    
    public long getKeepWarmEnd() {
        return keepWarmEnd;
    }
    
    /**
     * Converts the remaining keep-warm minutes to an absolute wall-clock time once, on entering
     * KEEPING_WARM, and later updates in that state do not move it; e.g. 30 minutes at time T
     * gives T + 1,800,000 ms. Any other state resets it to 0 so the next keep-warm period is
     * computed afresh.
     */
    private void setKeepWarmEnd() {
        if (mStatus.getState() == CoffeeCloudState.KEEPING_WARM) {
            if (keepWarmEnd == 0) {
                keepWarmEnd = mStatus.getKeepWarmTimeRemaining() * 1000 * 60 + System.currentTimeMillis();
            }
        } else {
            keepWarmEnd = 0;
        }
    }
    
    private static final int MSG_REFRESH = 12655;
    /**
     * Created with no Looper argument, so it posts to the looper of the thread that builds this
     * object, which must have one.
     */
    private Handler mPostStatusHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The loop ends silently when there are no clients or no status yet, and does not
            // reschedule itself.
            if (mListeners.size() > 0 && mStatus != null) {
                Log.e(TAG, "mPostStatusHandler " + mStatus.toString());
                notifyListeners();
                sendEmptyMessageDelayed(MSG_REFRESH, 500);
            }
        }
    };
    
    private void notifyListeners() {
        // Iterates over a copy so a client may call startListening or stopListening from
        // onReceived without breaking the loop.
        ArrayList<OnNewStatusListener> clone = (ArrayList<OnNewStatusListener>) mListeners.clone();
        for (OnNewStatusListener listener : clone) {
            if (listener != null) {
                listener.onReceived(mStatus);
            }
        }
    }
    
    
    private ValueEventListener mListener = new ValueEventListener() {
        @Override
        public void onDataChange(DataSnapshot dataSnapshot) {
            // The status node is expected to be a map; when the node is absent the value is null
            // and the update is skipped.
            HashMap<String, Object> map = (HashMap<String, Object>) dataSnapshot.getValue();
            
            if (map != null) {
                // Restarting the timer makes the next periodic delivery come 500 ms after this
                // fresh update instead of at the old schedule.
                mPostStatusHandler.removeMessages(MSG_REFRESH);
                mPostStatusHandler.sendEmptyMessageDelayed(MSG_REFRESH, 500);
                // A new status object replaces the old one, which also drops any nack or timeout
                // flag set on it.
                mStatus = new CoffeeCloudStatus(map);
                Log.e(TAG, "Coffee mStatus" + mStatus.toString());
                setKeepWarmEnd();
                notifyListeners();
            }
        }
        
        @Override
        public void onCancelled(DatabaseError error) {
        
        }
    };
    
    public void setBrew(boolean isStarting, CloudDevice.OnCommandSendProgressListener listener) {
        Log.e(TAG, "setBrew " + isStarting);
        if (isStarting) {
            sendFirebaseCommand("start_brew", true, listener, null);
        } else {
            sendFirebaseCommand("stop_brew", false, listener, null);
        }
    }
    
    
    public void setCompoundCommandBrew(HashMap<String, Object> premadeSchedule, CloudDevice
            .OnCommandSendProgressListener listener) {
        sendFirebaseCommand("start_brew", premadeSchedule, listener, null);
    }
    
    public void setAutoBrew(HashMap<String, Object> alarm, CloudDevice.OnCommandSendProgressListener listener
    ) {
        sendFirebaseCommand("start_auto_brew", alarm, listener, null);
    }
    
    public void setCoffeeStrength(int value) {
        sendFirebaseCommand("set_coffee_strength", value, null, null);
    }
    
    public void setCupMode(boolean isEnabled) {
        sendFirebaseCommand("set_cup_mode_enable", isEnabled, null, null);
    }
    
    public void setDefaultCoffeeStrength(int strength) {
        // selected options weak, medium, strong
        String value = strength == 0 ? "weak" : strength == 1 ? "medium" : "strong";
        sendFirebaseCommand("set_default_coffee_strength_selected", value, null, null);
    }
    
    public void setDefaultGrid(boolean isEnabled) {
        sendFirebaseCommand("set_default_grind_enable", isEnabled, null, null);
    }
    
    public void setDefaultCups(int cups) {
        sendFirebaseCommand("set_default_number_of_cups", cups, null, null);
    }
    
    public void setDefaultKeepWarmTime(int minutes) {
        sendFirebaseCommand("set_default_keep_warm_time", minutes, null, null);
    }
    
    public void setDefaultPreheatTime(int minutes) {
        sendFirebaseCommand("set_default_preheat_time", minutes, null, null);
    }
    
    public void setGrid(boolean isEnabled) {
        sendFirebaseCommand("set_grind_enable", isEnabled, null, null);
    }
    
    public void setHotplate(boolean isEnabled) {
        sendFirebaseCommand("set_hotplate_enable", isEnabled, null, null);
    }
    
    public void setKeepWarm(boolean isEnabled) {
        sendFirebaseCommand("set_keep_warm", isEnabled, null, null);
    }
    
    public void setKeepWarmTime(int minutes) {
        sendFirebaseCommand("set_keep_warm_time", minutes, null, null);
    }
    
    public void setPreheatTime(int minutes) {
        sendFirebaseCommand("set_preheat_time", minutes, null, null);
    }
    
    public void setCups(int value) {
        sendFirebaseCommand("set_number_of_cups", value, null, null);
    }
    
    public void addAlarm(Object alarm, CloudDevice.OnCommandSendProgressListener listener
    ) {
        sendFirebaseCommand("add_alarm", alarm, listener, null);
    }
    
    public void changeAlarm(Object alarm, CloudDevice.OnCommandSendProgressListener onCommandSendProgressListener
    ) {
        sendFirebaseCommand("change_alarm", alarm, onCommandSendProgressListener, null);
    }
    
    public void removeAlarm(String alarmId) {
        sendFirebaseCommand("remove_alarm", alarmId, null, null);
    }
    
    
    /**
     * The payload names this device as exclusive_id for EXCLUSIVE_PERIOD_TIME_IN_SECONDS and
     * attaches the user's id, first name and profile image URL.
     */
    public void setUser(UserData data) {
        HashMap<String, Object> user = new HashMap<>();
        user.put("exclusive_id", getId());
        user.put("exclusive_for", EXCLUSIVE_PERIOD_TIME_IN_SECONDS);
        user.put("userId", data.getId());
        user.put("userName", data.getFirstName());
        user.put("userProfileImageUrl", data.getUserProfileImageUrl());
        sendFirebaseCommand("set_user", user, null, null);
    }
    
    @Override
    void onNackReceived(long time) {
        // The flag is set on the current status object, so it stays until the next database update
        // replaces that object.
        if (time > mLastNackTime && mStatus != null) {
            mStatus.setNackReceived(true);
            notifyListeners();
        }
    }
    
    @Override
    void clearNack(long time) {
        mLastNackTime = time;
    }
    
    @Override
    void clearTimeout(long time) {
        mTimeoutTime = time;
    }
    
    @Override
    void onTimeout(long time) {
        // Same rule as nacks: only timeouts later than the last clearTimeout time mark the status,
        // and only when a status exists.
        if (time > mTimeoutTime && mStatus != null) {
            mStatus.setTimeoutReceived(true);
            notifyListeners();
        }
    }
    
    public interface OnNewStatusListener {
        void onReceived(CoffeeCloudStatus status);
    }
}
