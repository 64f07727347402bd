/*
 * Runs a background loop that keeps a socket to the coffee machine and turns its status messages
 * into notifications and a local broadcast. onHandleIntent takes the addresses from the intent,
 * starts a network search for the machine and then runs startReadingLogic, which calls the
 * inherited handleConnection until the app leaves the foreground or a background stop time passes.
 * Received messages come back through onCommandReceived, and status messages are decoded in
 * processStatusCode. Most state is static, so other classes reach the running loop through stop(),
 * countdownToStop and getWaterLevel.
 */
package am.smarter.smarter3.model_old;

import am.smarter.smarter3.util.NotificationUtils;
import am.smarter.smarter3.util.Wifi;
import am.smarter.smarter3.util.old_devices.DeviceSockets;
import am.smarter.smarter3.util.old_devices.Events;
import am.smarter.smarter3.util.old_devices.SearchNetworkAsyncTask;
import am.smarter.smarter3.util.old_devices.SmarterLog;

import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.io.IOException;
import java.net.InetAddress;
import java.net.SocketAddress;
import java.util.Date;
import java.util.Locale;

import org.greenrobot.eventbus.Subscribe;

public class CoffeeDeviceService extends DeviceService {

	/**
	 * Extra keys of the status broadcast sent by processStatusCode; receivers must read them with
	 * these exact strings, spelling included.
	 */
	public static final String EXTRA_CARAFE_DETECTED = "CarefeDetected";
	public static final String EXTRA_GRINDER = "BeanGrinder";
	public static final String EXTRA_MACHINE_READY = "MachineReady";
	public static final String EXTRA_GRIND_IN_PROGRESS = "GrindInProgress";
	public static final String EXTRA_WATER_PUMPING = "WaterPumpInProgress";
	public static final String EXTRA_CYCLE_COMPLETE = "CycleComplete";
	public static final String EXTRA_KEEP_WARM_ON = "KeepWarmOn";
	public static final String EXTRA_WATER_LEVEL = "WaterLevelCoffee";
	public static final String EXTRA_CURRENT_STRENGTH = "CurrentStrength";
	public static final String EXTRA_SCHEDULE_SET = "SchedulesSet";
	public static final String EXTRA_CUPS = "CurrentCups";

	private static final String TAG = CoffeeDeviceService.class.getSimpleName();
	private static SearchNetworkAsyncTask mSearchNetworkAsyncTask;
	private static SocketAddress mSocketAddress;
	private static InetAddress mInetAddress;
	private static CoffeeDevice mDevice;
	/**
	 * Last water level decoded from a status message, returned by getWaterLevel; it stays 0 until
	 * the first 7-byte status arrives.
	 */
	private static int mWaterLevel;

	private long mLastDate = 0;
	/**
	 * mIsBrewing and mIsKeepingWarm keep the previous status between messages, so
	 * processStatusCode can detect the end of brewing and the end of keep-warm.
	 */
	private static boolean mIsBrewing = false;
	private static boolean mIsKeepingWarm = false;

	private static boolean mRunning = false;
	/**
	 * Absolute stop time in epoch milliseconds; -1 means none, and the loop then ends as soon as
	 * the app is in the background.
	 */
	private static long mStopTime = -1;

	public CoffeeDeviceService() {
		super(TAG);
	}

	/**
	 * Sets a stop time {@code minutes} minutes from now; while the application is in the background the
	 * service keeps running only until that time.
	 *
	 * @param minutes minutes to set
	 */
	public static void countdownToStop(int minutes) {
		// For example, minutes = 1 gives now + 60000 ms.
		mStopTime = new Date().getTime() + minutes * 60 * 1000;
		Date d = new Date(mStopTime);
		SmarterLog.v(TAG, String.format(Locale.ROOT, "Set timed shutdown for %02d:%02d:%02d", d.getHours(), d.getMinutes(), d.getSeconds()));
	}

	/**
	 * Clears any scheduled stop time.
	 */
	public static void resetCountdownToStop() {
		mStopTime = -1;
	}

	public static void stop() {
		mRunning = false;
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		mSocketAddress = (SocketAddress) intent.getSerializableExtra("socketAddress");
		mInetAddress = (InetAddress) intent.getSerializableExtra("iAddr");
		mDevice = CoffeeDevice.getInstance();
		// Without a stored device there is nothing to connect to, so the service ends before
		// registering for events.
		if (CoffeeDevice.getInstance() == null) {
			SmarterLog.v(TAG, "No mDevice defined. Exiting ServiceApi");
			return;
		}

		// Registration comes before the search starts, so that the search result can reach
		// onEvent.
		mEventBus.register(this);
		runFindDeviceTask();                                // Searching for devices, when device found onEvent will be raised
		// The Runnable is invoked through run(), so the loop executes on this intent's thread and
		// onHandleIntent returns only after the loop ends.
		new Thread(new Runnable() {
			public void run() {
				try {
					startReadingLogic("am.smarter.smarterandroid.services.COFFEE_MACHINE_OFFLINE",
							"am.smarter.smarterandroid.services.COFFEE_MACHINE_WRONG_SSID");
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}).run();
	}

	private void startReadingLogic(String deviceOfflineBroadcast, String wrongSsidBroadcast) throws IOException {
		SmarterLog.v(TAG, "Starting Reader");
		mLastDate = System.currentTimeMillis();
		mRunning = true;
		mSocket = DeviceSockets.getSocketConnected(mDevice.getMachineType(), mSocketAddress, mInetAddress);   // get the socket, connect if needed
		// Each pass calls handleConnection while the app is Live, or while it is in the background
		// with a stop time that is set and not yet passed. Otherwise the socket is closed, the
		// stop time cleared and the loop left. stop() ends the loop from outside by clearing
		// mRunning.
		while (mRunning) {
			if (OldController.INSTANCE.getApplicationState() == ApplicationState.Live ||
					(OldController.INSTANCE.getApplicationState() == ApplicationState.Background && mStopTime > 0 &&
							new Date().getTime() < mStopTime)) {
				handleConnection(mSocketAddress, mInetAddress, mDevice, deviceOfflineBroadcast, wrongSsidBroadcast, this, TAG);
			} else {
				closeSocket(TAG, mSocket);
				mRunning = false;
				mStopTime = -1;
				break;
			}
		}
		// Cleanup after either exit: the search is cancelled, the socket closed and the event
		// subscription dropped.
		cancelSearchNetworkTask();
		closeSocket(TAG, mSocket);
		SmarterLog.e(TAG, "Exiting service thread logically.");
		mEventBus.unregister(this);
	}

	private void runFindDeviceTask() {
		// Any earlier search is cancelled first, so the static field holds only one search task.
		cancelSearchNetworkTask();
		mSearchNetworkAsyncTask = new SearchNetworkAsyncTask(Broadcast.direct_mode, MachineType.COFFEE_MACHINE);
		mSearchNetworkAsyncTask.execute();
	}

	private void cancelSearchNetworkTask() {
		if (mSearchNetworkAsyncTask != null && !mSearchNetworkAsyncTask.isCancelled())
			mSearchNetworkAsyncTask.cancel(true);
	}

	@Subscribe
	public void onEvent(Events.OnDevicesFound event) {
		Device d = event.getDevice();
		// Kettle results from the shared search are ignored.
		if (d.getMachineType() != MachineType.COFFEE_MACHINE)
			return;

		SmarterLog.e(TAG, "New mDevice : " + d.getSocketAddress().toString());
		SmarterLog.e(TAG, "Old mDevice: " + mDevice.getSocketAddress().toString());
// Found a new IP or Port.
		if (d.getSocketAddress().toString().compareTo((mDevice.getSocketAddress().toString())) != 0) {
			d.ssid = Wifi.getCurrentSSID(getApplicationContext());
			CoffeeDevice.setDevice(getApplicationContext(), d, mDevice.getDeviceId());
			mDevice = CoffeeDevice.getInstance();
			mSocketAddress = mDevice.getSocketAddress();
			mInetAddress = mDevice.getiAddr();
			closeSocket(TAG, mSocket);
			updateDevice(getApplicationContext(), mDevice, mDevice.getDeviceId());
		}
		// Unregisters after the first coffee-machine result, whether or not the address changed,
		// so later search results are not handled.
		mEventBus.unregister(this);

	}

	@Override
	protected void onCommandReceived(byte[] buffer) {
		// The first byte is the command id from Device.Commands: 3 frees the device for the next
		// send, and 50 carries a status whose arrival also ends the search.
		switch (buffer[0]) {
			case Device.Commands.MESSAGE_RECEIVED:
				CoffeeDevice.getInstance().setNotBusyAnymore();
				break;
			case Device.Commands.COFFEE_STATUS:
				processStatusCode(buffer);
				cancelSearchNetworkTask();
				break;
			default:
				SmarterLog.d(TAG, "Unknown commmand: " + buffer[0]);
				break;
		}
	}

	private void processStatusCode(byte[] buffer) {
		// Only 7-byte messages are decoded; any other length is dropped with no broadcast.
		if (buffer.length == 7) {
			boolean CarefeDetected, BeanGrinder, MachineReady, GrindInProgress, WaterPumpInProgress, CycleComplete, KeepWarmOn, SchedulesSet;
			byte WaterLevelCoffee, CurrentStrength, CurrentCups;

			// Byte 1 is a bit field with one flag per bit from 0x01 up to 0x40; for example, 0x14
			// sets MachineReady and WaterPumpInProgress.
			CarefeDetected = (buffer[1] & 0x01) >= 1;
			BeanGrinder = (buffer[1] & 0x02) >= 1;
			MachineReady = (buffer[1] & 0x04) >= 1;
			GrindInProgress = (buffer[1] & 0x08) >= 1;
			WaterPumpInProgress = (buffer[1] & 0x10) >= 1;
			CycleComplete = (buffer[1] & 0x20) >= 1;
			KeepWarmOn = (buffer[1] & 0x40) >= 1;
			SchedulesSet = true;    // not read from the status bytes

			// Water level and cups use the low 4 bits (0 to 15) of their bytes, and strength uses
			// the low 2 bits (0 to 3); byte 3 is not read.
			WaterLevelCoffee = (byte) (buffer[2] & 0x0F);
			CurrentStrength = (byte) (buffer[4] & 0x03);
			CurrentCups = (byte) (buffer[5] & 0x0F);

			mWaterLevel = WaterLevelCoffee;

			boolean showBrewedCoffeeFinished = false;

			// A pump that ran in the previous status and has now stopped marks the end of a cycle.
			// A descale is ended and reported; otherwise the brewed notification depends on
			// whether keep-warm is on.
			if (WaterPumpInProgress) {
				mIsBrewing = true;
			}
			else {
				if (mIsBrewing) {
					if (CoffeeDevice.getInstance().isDescaling()) {
						CoffeeDevice.getInstance().stopDescaling();
						NotificationUtils.showDescaled(CoffeeDeviceService.this);
					}
					else {
						if (!KeepWarmOn) {
							NotificationUtils.showBrewed(CoffeeDeviceService.this);
							showBrewedCoffeeFinished = true;
						}
						else
							NotificationUtils.showBrewedKeepingWarm(getBaseContext());
					}

					mIsBrewing = false;
				}
			}

			// Keep-warm turning off gives its own notification, unless the brewed notification was
			// just shown for this same message.
			if (mIsKeepingWarm && !KeepWarmOn && !showBrewedCoffeeFinished)
				NotificationUtils.showKeepWarmCoffeeFinished(getBaseContext());

			mIsKeepingWarm = KeepWarmOn;

			// While brewing, an existing stop time moves to one minute from now on every status,
			// so a background run lasts until brewing ends; no stop time is created if none was
			// set.
			if (mIsBrewing && mStopTime > 0) {
				countdownToStop(1); // keep the service running while brewing
			}

			Intent intent = new Intent("am.smarter.smarterandroid.services.BROADCAST_COFFEE_DEVICE_STATUS_RECEIVED");
			intent.putExtra(CoffeeDeviceService.EXTRA_CARAFE_DETECTED, CarefeDetected);
			intent.putExtra(CoffeeDeviceService.EXTRA_GRINDER, BeanGrinder);
			intent.putExtra(CoffeeDeviceService.EXTRA_MACHINE_READY, MachineReady);
			intent.putExtra(CoffeeDeviceService.EXTRA_GRIND_IN_PROGRESS, GrindInProgress);
			intent.putExtra(CoffeeDeviceService.EXTRA_WATER_PUMPING, WaterPumpInProgress);
			intent.putExtra(CoffeeDeviceService.EXTRA_CYCLE_COMPLETE, CycleComplete);
			intent.putExtra(CoffeeDeviceService.EXTRA_KEEP_WARM_ON, KeepWarmOn);
			intent.putExtra(CoffeeDeviceService.EXTRA_SCHEDULE_SET, SchedulesSet);
			intent.putExtra(CoffeeDeviceService.EXTRA_WATER_LEVEL, mWaterLevel);
			intent.putExtra(CoffeeDeviceService.EXTRA_CURRENT_STRENGTH, (int) CurrentStrength);
			intent.putExtra(CoffeeDeviceService.EXTRA_CUPS, (int) CurrentCups);

			LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
		}
	}

	public static int getWaterLevel() {
		return mWaterLevel;
	}

	@Override
	protected long getLastDate() {
		return mLastDate;
	}

	@Override
	protected void setLastDate(long lastDate) {
		mLastDate = lastDate;
	}
}
