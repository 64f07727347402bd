/*
 * Runs as a foreground IntentService that receives a cloud device, a compound command map and a
 * wake-up flag, waits ten seconds, then sends the command to the device as an auto-brew or
 * auto-boil request. The device type picks which device wrapper gets the command. Its
 * acknowledgement callback posts a success notification and its non-acknowledgement callback posts
 * a failure one, with the wake-up flag choosing the wake-up alarm notification over the home one.
 */
package am.smarter.smarter3.alarm_helpers;

import am.smarter.smarter3.base.Controller;
import am.smarter.smarter3.model.CloudDevice;
import am.smarter.smarter3.model.CoffeeCloudDevice;
import am.smarter.smarter3.model.KettleCloudDevice;
import am.smarter.smarter3.util.NotificationUtils;

import android.app.IntentService;
import android.content.Intent;

import java.util.HashMap;

import org.parceler.Parcels;

public class AlarmService extends IntentService {

	/**
	 * Extra keys the sender fills: the device is a Parceler-wrapped CloudDevice, the compound
	 * command a serializable HashMap, and the wake-up flag a boolean that reads as false when
	 * absent.
	 */
	public static final String EXTRA_DEVICE = "device";
	public static final String EXTRA_COMPOUND_COMMAND = "compound_command";
	public static final String EXTRA_IS_WAKE_UP = "is_wake_up";

	public AlarmService() {
		super("");
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Goes to the foreground as soon as the service is created, before any intent is handled.
		NotificationUtils.startForeground(this);
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		CloudDevice device = Parcels.unwrap(intent.getParcelableExtra(EXTRA_DEVICE));
		HashMap<String, Object> compoundCommand = (HashMap<String, Object>) intent.getSerializableExtra(EXTRA_COMPOUND_COMMAND);
		boolean isWakeUp = intent.getBooleanExtra(EXTRA_IS_WAKE_UP, false);

		// Waits 10000 ms before sending; an interrupt only prints the stack trace, and the command
		// is still sent.
		try {
			Thread.sleep(10000);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}

		Controller.INSTANCE.getUserData().getId();

		// Only COFFEE_CLOUD, KETTLE_CLOUD and KETTLE_CLOUD_GOLD send anything; any other type
		// leaves the switch with no command and no notification.
		switch (device.getType()) {
			case COFFEE_CLOUD:
				CoffeeCloudDevice.getInstance(device).setAutoBrew(compoundCommand, new CloudDevice.OnCommandSendProgressListener() {
					@Override
					public void onFin(int receivedAck) {
						//unused
					}

					@Override
					public void onReceived() {
						//unused
					}

					// The acknowledgement path passes true and the non-acknowledgement path passes
					// false to the same notification, so one notification reports either outcome.
					@Override
					public void onAcknowledged() {
						if (!isWakeUp) {
							NotificationUtils.showHomeCoffee(getApplicationContext(), true);
						} else {
							NotificationUtils.showWakeUpCloudAlarmKettle(getApplicationContext(), true);
						}
					}

					@Override
					public void onNotAcknowledged() {
						if (!isWakeUp) {
							NotificationUtils.showHomeCoffee(getApplicationContext(), false);
						} else {
							NotificationUtils.showWakeUpCloudAlarmKettle(getApplicationContext(), false);
						}
					}

					@Override
					public void onTimeout() {
						//unused
					}
				});
				break;

			case KETTLE_CLOUD:
			case KETTLE_CLOUD_GOLD:
				KettleCloudDevice.getInstance(device).setAutoBoil(compoundCommand, new CloudDevice.OnCommandSendProgressListener() {
					@Override
					public void onFin(int receivedAck) {
						//unused
					}

					@Override
					public void onReceived() {
						//unused
					}

					@Override
					public void onAcknowledged() {
						if (!isWakeUp) {
							NotificationUtils.showHomeKettle(getApplicationContext(), true);
						} else {
							NotificationUtils.showWakeUpCloudAlarmKettle(getApplicationContext(), true);
						}
					}

					@Override
					public void onNotAcknowledged() {
						if (!isWakeUp) {
							NotificationUtils.showHomeKettle(getApplicationContext(), false);
						} else {
							NotificationUtils.showWakeUpCloudAlarmKettle(getApplicationContext(), false);
						}
					}

					@Override
					public void onTimeout() {
						// unused
					}
				});
				break;
		}
	}
}
