/*
 * On each broadcast, walks the devices of every network and re-saves and re-sets the stored alarms
 * through AlarmHelper. Each device's home alarm is handled this way, and for COFFEE and KETTLE
 * devices so is the stored list of device alarms.
 */
package am.smarter.smarter3.alarm_helpers;

import am.smarter.smarter3.base.Controller;
import am.smarter.smarter3.model.CloudDevice;
import am.smarter.smarter3.model.DeviceType;
import am.smarter.smarter3.model.GenericAlarm;
import am.smarter.smarter3.model.Network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;

public class BootCompleteReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		for (Network network : Controller.INSTANCE.getNetworks()) {
			ArrayList<CloudDevice> devices = network.getDevices();
			// Networks whose device list is null are skipped.
			if (devices == null) {
				continue;
			}

			for (CloudDevice device : devices) {
				GenericAlarm alarm = AlarmHelper.getHomeAlarm(context, device.getId(), device.getType());
				// A device with no stored home alarm gets none set, but its device alarms are
				// still checked below.
				if (alarm != null) {
					AlarmHelper.saveAndSetHomeAlarm(context, alarm, device.getType(), device.getId());
				}

				// Only these two types have their device alarm lists reloaded; other types get
				// only the home alarm here.
				if (device.getType() == DeviceType.COFFEE || device.getType() == DeviceType.KETTLE) {
					AlarmHelper.saveAndSetDeviceAlarms(context,
							AlarmHelper.getDeviceAlarms(context, device.getId(), device.getType()), device.getType(), device.getId());
				}
			}
		}
	}
}
