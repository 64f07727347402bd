/*
 * Wraps a cloud device as a kettle: one shared instance per device id, user actions sent as named
 * commands through sendFirebaseCommand, and a subscription to the device's "status" node. The
 * first status listener to register starts the database subscription. Each data change builds a
 * new KettleCloudStatus, updates the keep-warm end time and notifies listeners with the first-time
 * flag true. After that, a handler re-sends the same status with the flag false every 500 ms while
 * any listener remains. Removing the last listener cancels the pending refresh and unsubscribes.
 * Nack and timeout callbacks flag the current status only when their time is later than the last
 * cleared time.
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

public class KettleCloudDevice extends CloudDevice
{
	public static final int CELSIUS_MAX = 100;
	public static final int CELSIUS_MIN = 20;
	public static final int CELSIUS_MIN_ACCEPTABLE = 20;
	public static final int FAHRENHEIT_MAX = 212;
	public static final int FAHRENHEIT_MIN = 32;

	private static final int MSG_REFRESH = 12656;
	private static final String TAG = KettleCloudDevice.class.getSimpleName();

	/**
	 * Shared registry keyed by device id; the shown code only adds entries, so an instance lives
	 * for the whole process.
	 */
	private static HashMap<String, KettleCloudDevice> mInstances = new HashMap<String, KettleCloudDevice>();

	public interface OnNewStatusListener
	{
		public void onReceived(KettleCloudStatus status, final boolean IsFirstTimeStatus);
	}

	/**
	 * Clamps to the Celsius range 20 to 100 only: 105 becomes 100, 15 becomes 20, and 60.5 passes
	 * unchanged.
	 */
	public static float getValidTemperature(float temperature)
	{
		if (temperature > CELSIUS_MAX)
			temperature = CELSIUS_MAX;
		if (temperature < CELSIUS_MIN)
			temperature = CELSIUS_MIN;

		return temperature;
	}

	/**
	 * The first call for an id copies the given device; later calls return the stored instance and
	 * ignore the rest of the passed device.
	 */
	public static KettleCloudDevice getInstance(final CloudDevice device)
	{
		if (!mInstances.containsKey(device.getId()))
			mInstances.put(device.getId(), new KettleCloudDevice(device));

		return mInstances.get(device.getId());
	}

	public KettleCloudStatus getStatus()
	{
		return mStatus;
	}

	public void setStatus(KettleCloudStatus status)
	{
		this.mStatus = status;
	}

	public void startListening(OnNewStatusListener listener)
	{
		// The size is taken before adding, so the database subscription starts only on the change
		// from zero listeners to one; a listener already in the list is not added twice.
		final int previousSize = mListeners.size();

		if (!mListeners.contains(listener))
			mListeners.add(listener);

		if (previousSize == 0)
		{
			Log.i(TAG, "startListening size == 0");

			CloudManager.addDeviceListener(getId(), mListener, "status");
		}
	}

	public void stopListening(OnNewStatusListener listener)
	{
		// Whenever the list is empty after removal, including when it was already empty, the
		// pending refresh is cancelled and the database listener removed.
		mListeners.remove(listener);

		if (mListeners.size() == 0)
		{
			Log.i(TAG, "stopListening mListeners.size() == 0");

			mPostStatusHandler.removeMessages(MSG_REFRESH);

			CloudManager.removeDeviceListener(getId(), mListener, "status");
		}
	}

	@SuppressWarnings("unused")
	public long getKeepWarmEnd()
	{
		return keepWarmEnd;
	}

	public KettleCloudDevice(CloudDevice other)
	{
		super(other);
	}

	public void setCalibrateWeightSensor(int weight)
	{
		sendFirebaseCommand("calibrate_weight_sensor", weight, null, null);
	}

	public void setBoil(boolean isBoiling, OnCommandSendProgressListener listener)
	{
		if (isBoiling)
			sendFirebaseCommand("start_boil", true, listener, null);
		else
			sendFirebaseCommand("stop_boil", false, listener, null);
	}

	public void setCompoundCommandBoil(HashMap<String, Object> parameters, OnCommandSendProgressListener listener)
	{
		sendFirebaseCommand("start_boil", parameters, listener, null);
	}

	public void setAutoBoil(HashMap<String, Object> parameters, OnCommandSendProgressListener listener)
	{
		sendFirebaseCommand("start_auto_boil", parameters, listener, null);
	}

	/**
	 * Set the boil temperature in automatic mode.
	 *
	 * @param temperature The boil temperature
	 */
	public void setBoilTemperature(float temperature, OnCommandSendProgressListener listener)
	{
		sendFirebaseCommand("set_boil_temperature", temperature, listener, null);
	}

	public void setFormulaModeEnabled(boolean enable, OnCommandSendProgressListener listener)
	{
		sendFirebaseCommand("set_formula_mode_enable", enable, listener, null);
	}

	public void setFormulaModeTemperature(float temperature, OnCommandSendProgressListener listener)
	{
		sendFirebaseCommand("set_formula_mode_temperature", getValidTemperature(temperature), listener, null);
	}

	/**
	 * Update the handle status - right or left
	 *
	 * @param rightSide Should the handle be on the right side or not (left)
	 */
	public void setHandleRightSide(boolean rightSide)
	{
		sendFirebaseCommand("set_handle_right_side", rightSide, null, null);
	}

	/**
	 * Update the keep warm time in the automatic mode
	 *
	 * @param time The warm time in minutes
	 */
	public void setKeepWarmTime(int time, OnCommandSendProgressListener listener)
	{
		sendFirebaseCommand("set_keep_warm_time", time, listener, null);
	}

	public void setManualBoilTemperature(float temperature)
	{
		sendFirebaseCommand("set_manual_boil_temperature", getValidTemperature(temperature), null, null);
	}

	public void setManualFormulaModeEnabled(boolean enable)
	{
		sendFirebaseCommand("set_manual_formula_mode_enable", enable, null, null);
	}

	public void setManualFormulaModeTemperature(float temperature)
	{
		sendFirebaseCommand("set_manual_formula_mode_temperature", temperature, null, null);
	}

	/**
	 * Update the keep warm time in the manual mode
	 *
	 * @param time The warm time in minutes
	 */
	public void setManualKeepWarmTime(int time)
	{
		sendFirebaseCommand("set_manual_keep_warm_time", time, null, null);
	}

	public void addAlarm(Object params, OnCommandSendProgressListener listener)
	{
		sendFirebaseCommand("add_alarm", params, listener, null);
	}

	public void changeAlarm(Object params, OnCommandSendProgressListener listener)
	{
		sendFirebaseCommand("change_alarm", params, listener, null);
	}

	public void removeAlarm(String id)
	{
		sendFirebaseCommand("remove_alarm", id, null, null);
	}

	/**
	 * Builds the set_user payload: the exclusive claim uses this device's id and the inherited
	 * EXCLUSIVE_PERIOD_TIME_IN_SECONDS, plus the user's id, first name and profile image URL.
	 */
	public void setUser(UserData userData)
	{
		HashMap<String, Object> data = new HashMap<String, Object>();
		data.put("exclusive_id", getId());
		data.put("exclusive_for", EXCLUSIVE_PERIOD_TIME_IN_SECONDS);
		data.put("userId", userData.getId());
		data.put("userName", userData.getFirstName());
		data.put("userProfileImageUrl", userData.getUserProfileImageUrl());
		sendFirebaseCommand("set_user", data, null, null);
	}

	@Override
	void onNackReceived(final long nackTime)
	{
		// Only a nack newer than the time last stored by clearNack counts; with no status received
		// yet nothing is flagged or sent.
		if (nackTime > mLastNackTime)
		{
			if (mStatus != null)
			{
				mStatus.setNackReceived(true);
				notifyListeners(true);
			}
		}
	}

	@Override
	void clearNack(final long time)
	{
		mLastNackTime = time;
	}

	@Override
	void clearTimeout(final long time)
	{
		mTimeoutTime = time;
	}

	@Override
	void onTimeout(final long time)
	{
		// A timeout counts only if later than the time stored by clearTimeout; notifyListeners
		// skips every listener while mStatus is null.
		if (time > mTimeoutTime)
		{
			if (mStatus != null)
				mStatus.setTimeoutReceived(true);

			notifyListeners(true);
		}
	}

	@Override
	String getTag()
	{
		return TAG;
	}

	/**
	 * Requires mStatus to be set. The end time is fixed once on entering KEEPING_WARM, so a
	 * keepWarmTime of 5 gives now + 300000 ms, and later snapshots in the same state keep it. Any
	 * other state resets it to 0.
	 */
	private void setKeepWarmEnd()
	{
		if (mStatus.getState() == KettleCloudState.KEEPING_WARM)
		{
			if (keepWarmEnd == 0)
				keepWarmEnd = System.currentTimeMillis() + (mStatus.getKeepWarmTime() * 1000 * 60);
		}
		else
			keepWarmEnd = 0;
	}

	private void notifyListeners(boolean isFirstTimeStatus)
	{
		// Iterates over a copy so a listener can call startListening or stopListening from inside
		// onReceived without disturbing the loop.
		ArrayList<OnNewStatusListener> listeners = (ArrayList<OnNewStatusListener>) mListeners.clone();
		for (OnNewStatusListener listener : listeners)
			if (listener != null && mStatus != null)
				listener.onReceived(mStatus, isFirstTimeStatus);
	}

	private ArrayList<OnNewStatusListener> mListeners = new ArrayList<OnNewStatusListener>();

	private ValueEventListener mListener = new ValueEventListener()
	{
		@Override
		public void onDataChange(DataSnapshot dataSnapshot)
		{
			// The node value is taken as a key-to-value map; a node with no data gives null and is
			// ignored.
			HashMap<String, Object> snapshotValue = (HashMap<String, Object>) dataSnapshot.getValue();
			if (snapshotValue != null)
			{
				// Restarts the refresh timer so the periodic re-notify begins 500 ms after the
				// latest change instead of stacking a second message chain.
				mPostStatusHandler.removeMessages(MSG_REFRESH);
				mPostStatusHandler.sendEmptyMessageDelayed(MSG_REFRESH, 500);
				mStatus = new KettleCloudStatus(snapshotValue);
				Log.i(TAG, "New " + mStatus.toString());

				setKeepWarmEnd();
				notifyListeners(true);
			}
		}

		@Override
		public void onCancelled(DatabaseError databaseError)
		{

		}
	};

	private long keepWarmEnd = 0;
	private KettleCloudStatus mStatus;
	private long mLastNackTime = 0;
	private long mTimeoutTime = 0;

	/**
	 * Created with no Looper argument, so it runs on the looper of the thread that constructs this
	 * object. Each message reschedules the next one until no listeners remain.
	 */
	private Handler mPostStatusHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			if (mListeners.size() > 0)
			{
				notifyListeners(false);
				sendEmptyMessageDelayed(MSG_REFRESH, 500);
			}
		}
	};
}
