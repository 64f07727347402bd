/*
 * Wakes local Wi-Fi kettles and coffee machines for alarms. It loads the linked device by id,
 * unwraps a kettle or coffee alarm according to machine type, registers on the event bus and
 * starts a network search. When a device of the same machine type is found, onEvent saves its
 * address if it changed and starts the matching device service. It then starts a thread that sends
 * the boil or brew command 15 seconds later, sets mStarted and posts a success notification. A
 * timeout thread cancels the search after 60 seconds and posts a failure notification only if
 * mStarted is still false; the home extra chooses home or alarm notifications throughout.
 */
package am.smarter.smarter3.alarm_helpers;

import am.smarter.smarter3.base.Controller;
import am.smarter.smarter3.model.CoffeeAlarm;
import am.smarter.smarter3.model.KettleAlarm;
import am.smarter.smarter3.model_old.ApplicationState;
import am.smarter.smarter3.model_old.Broadcast;
import am.smarter.smarter3.model_old.CoffeeDevice;
import am.smarter.smarter3.model_old.CoffeeDeviceService;
import am.smarter.smarter3.model_old.Device;
import am.smarter.smarter3.model_old.DeviceService;
import am.smarter.smarter3.model_old.KettleDevice;
import am.smarter.smarter3.model_old.KettleDeviceService;
import am.smarter.smarter3.model_old.MachineType;
import am.smarter.smarter3.model_old.OldController;
import am.smarter.smarter3.model_old.UserPreference;
import am.smarter.smarter3.model_old.UserSettings;
import am.smarter.smarter3.util.NotificationUtils;
import am.smarter.smarter3.util.Wifi;
import am.smarter.smarter3.util.old_devices.Events;
import am.smarter.smarter3.util.old_devices.SearchNetworkAsyncTask;
import am.smarter.smarter3.util.old_devices.SmarterLog;

import android.app.IntentService;
import android.content.Intent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.parceler.Parcels;

public class AlarmWiFiDevicesService extends IntentService {

	/**
	 * Seconds before the timeout check. For mStarted to be true at that check, discovery has to
	 * come within 60 − 15 = 45 seconds of the search starting.
	 */
	private static final int TIMEOUT = 60;
	// seconds to wait after starting the device service before sending the command
	private static final int WAKE_UP_LATENCY = 15;
	/**
	 * Despite the key name, this extra carries the device id string, not a parcel.
	 */
	public static final String EXTRA_DEVICE = "mDevice";
	public static final String EXTRA_HOME = "home";
	/**
	 * Holds a Parceler-wrapped KettleAlarm or CoffeeAlarm, depending on the linked device's
	 * machine type.
	 */
	public static final String EXTRA_ALARM = "alarm";
	private static final String TAG = AlarmWiFiDevicesService.class.getSimpleName();
	protected EventBus mEventBus = EventBus.getDefault();
	private String mDeviceId;
	private Device mDevice;
	private KettleAlarm mKettleAlarm;
	private CoffeeAlarm mCoffeeAlarm;
	/**
	 * Set by a sending thread just before the command goes out, and read by the timeout thread to
	 * decide whether to report failure.
	 */
	private boolean mStarted = false;
	private SearchNetworkAsyncTask mSearchNetworkAsyncTask;
	private boolean mHomeMode;

	public AlarmWiFiDevicesService() {
		super("");
	}

	@Override
	public void onCreate() {
		super.onCreate();
		NotificationUtils.startForeground(this);
	}

	@Override
	protected void onHandleIntent(Intent workIntent) {
		mDeviceId = workIntent.getStringExtra(EXTRA_DEVICE);
		SmarterLog.e(TAG, "onHandleIntent: " + mDeviceId);
		// Builds the preferences name from the current user id and the device id, so the device
		// saved for this user is the one loaded.
		String deviceSPName = UserSettings.getDeviceSPName(Controller.INSTANCE.getUserData().getId(), mDeviceId);
		mDevice = UserSettings.getLinkedDevice(getApplicationContext(), deviceSPName);
		mHomeMode = workIntent.getBooleanExtra(EXTRA_HOME, false);

		// Any machine type other than KETTLE is treated as coffee here, in onEvent and in the
		// timeout thread.
		if (mDevice.getMachineType() == MachineType.KETTLE) {
			mKettleAlarm = Parcels.unwrap(workIntent.getParcelableExtra(EXTRA_ALARM));
		} else {
			mCoffeeAlarm = Parcels.unwrap(workIntent.getParcelableExtra(EXTRA_ALARM));
		}

		// Registering before the search starts means a device found right away still reaches
		// onEvent.
		mEventBus.register(this);

		runFindDeviceTask(mDevice.getMachineType());

		//starts a separate thread that waits TIMEOUT seconds and reports a failure if the device was not started
		Thread timeoutSendingThread = new Thread(new Runnable() {
			@Override
			public void run() {

				try {
					Thread.sleep(TIMEOUT * 1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}

				SmarterLog.e(TAG, "TIMEOUT, device started: " + mStarted);
				cancelSearchNetworkTask();
				mEventBus.unregister(AlarmWiFiDevicesService.this);
				// A true mStarted means a command was sent, so no failure notification is shown.
				if (mStarted)
					return;

				Controller.INSTANCE.getUserData().getId();

				if (mDevice.getMachineType() == MachineType.KETTLE) {
					if (mHomeMode) {
						NotificationUtils.showHomeKettle(getApplicationContext(), false);
					} else {
						NotificationUtils.showAlarmKettle(getApplicationContext(), false);
					}
				} else {
					if (mHomeMode) {
						NotificationUtils.showHomeCoffee(getApplicationContext(), false);
					} else {
						NotificationUtils.showAlarmCoffee(getApplicationContext(), false);
					}
				}

			}
		});

		timeoutSendingThread.start();
	}

	@Subscribe
	public void onEvent(Events.OnDevicesFound devicesNotification) {
		Device device = devicesNotification.getDevice();

		SmarterLog.e(TAG, "New mDevice : " + device.getSocketAddress().toString());
		SmarterLog.e(TAG, "Old mDevice: " + mDevice.getSocketAddress().toString());
		// Devices of another machine type are ignored, and the service stays registered for the
		// next event.
		if (device.getMachineType() != mDevice.getMachineType())
			return;

		if (mDevice.getMachineType() == MachineType.KETTLE) {
			// Compares the string forms of the socket addresses. When they differ, the found
			// device is stamped with the current SSID, stored under the linked device's id and
			// saved through updateDevice, so the new address persists.
			if (device.getSocketAddress().toString().compareTo(mDevice.getSocketAddress().toString()) != 0) {
				device.ssid = Wifi.getCurrentSSID(getApplicationContext());
				KettleDevice.setDevice(device, mDevice.getDeviceId());

				SmarterLog.e(TAG, "updateDevice " + mDeviceId);
				DeviceService.updateDevice(getApplicationContext(), KettleDevice.getInstance(), mDeviceId);
			}
			// Unregistering here means only the first matching device found leads to a command.
			mEventBus.unregister(this);

			//we have deviceName and IP address, connect to kettle device

			OldController.INSTANCE.setApplicationState(ApplicationState.Background);

			KettleDeviceService.countdownToStop(2);
			OldController.INSTANCE.startKettleService();

			// Returns at once; the command goes out 15 seconds later on its own thread.
			startBoiling();

		} else {
			if (device.getSocketAddress().toString().compareTo(mDevice.getSocketAddress().toString()) != 0) {
				device.ssid = Wifi.getCurrentSSID(getApplicationContext());
				CoffeeDevice.setDevice(getApplicationContext(), device, mDevice.getDeviceId());

				SmarterLog.e(TAG, "updateDevice " + mDeviceId);
				DeviceService.updateDevice(getApplicationContext(), CoffeeDevice.getInstance(), mDeviceId);
			}

			mEventBus.unregister(this);

			//we have deviceName and IP address, connect to coffee machine

			OldController.INSTANCE.setApplicationState(ApplicationState.Background);

			CoffeeDeviceService.countdownToStop(2);
			OldController.INSTANCE.startCoffeeMachineService();

			startBrewing();
		}
	}

	private void startBoiling() {

		Thread sendingThread = new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					Thread.sleep(WAKE_UP_LATENCY * 1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}

				SmarterLog.e(TAG, "STARTING KETTLE!!! " + mKettleAlarm.getTemperature() + " " + mKettleAlarm.getKeepWarmTime());

				mStarted = true;

				// Temperatures are floats rounded to whole numbers, so 99.5 is stored and sent as
				// 100.
				UserSettings.setLastKettleTemp(getApplicationContext(), Math.round(mKettleAlarm.getTemperature()));
				// Formula mode sends only the cool-to temperature to the kettle and stores both
				// the cool-to and heat-to values as preferences. Otherwise turnOn gets the target
				// temperature, true and the keep-warm time.
				if (mKettleAlarm.isFormulaMode()) {
					KettleDevice.getInstance().turnOnFormula(Math.round(mKettleAlarm.getCoolTo()));
					UserPreference.setTempFormulaCoolToTemperature(getApplicationContext(), Math.round(mKettleAlarm.getCoolTo()));
					UserPreference.setTempFormulaHeatToTemperature(getApplicationContext(), Math.round(mKettleAlarm.getTemperature()));
				} else {
					KettleDevice.getInstance().turnOn(Math.round(mKettleAlarm.getTemperature()), true, mKettleAlarm.getKeepWarmTime());
				}

				Controller.INSTANCE.getUserData().getId();
				if (mHomeMode) {
					NotificationUtils.showHomeKettle(getApplicationContext(), true);
				} else {
					NotificationUtils.showAlarmKettle(getApplicationContext(), true);
				}
			}
		});

		sendingThread.start();
	}

	private void startBrewing() {
		Thread sendingThread = new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					Thread.sleep(WAKE_UP_LATENCY * 1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}

				SmarterLog.e(TAG, "STARTING COFFEE!!! " + mCoffeeAlarm.getCups());

				mStarted = true;

				// The strength is decremented before sending, so an alarm strength of 1 goes to
				// the machine as 0.
				CoffeeDevice.getInstance().startBrewing(mCoffeeAlarm.isGrind(), mCoffeeAlarm.getCups(), mCoffeeAlarm.getCoffeeStrength() - 1, mCoffeeAlarm.getKeepWarm());

				if (mHomeMode) {
					NotificationUtils.showHomeCoffee(getApplicationContext(), true);
				} else {
					NotificationUtils.showAlarmCoffee(getApplicationContext(), true);
				}
			}
		});

		sendingThread.start();
	}

	private void runFindDeviceTask(MachineType machineType) {

		// Cancels any earlier search so that only one task runs at a time.
		cancelSearchNetworkTask();

		mSearchNetworkAsyncTask = new SearchNetworkAsyncTask(Broadcast.direct_mode, machineType);
		mSearchNetworkAsyncTask.execute();
	}

	/**
	 * Cancels only a task that exists and is not already cancelled. cancel(true) allows the
	 * running search to be interrupted. This is called both before a new search and by the timeout
	 * thread.
	 */
	private void cancelSearchNetworkTask() {
		if (mSearchNetworkAsyncTask != null && !mSearchNetworkAsyncTask.isCancelled()) {
			mSearchNetworkAsyncTask.cancel(true);

		}
	}
}
