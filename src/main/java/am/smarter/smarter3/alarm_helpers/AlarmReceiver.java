/*
 * Control arrives only through AlarmHelper's pending broadcasts: onReceive checks the action and
 * extras, then branches on the kind. Both branches end by saving through AlarmHelper, which
 * cancels and reschedules, so each firing sets up the next one. The alarm is always read back from
 * storage by id rather than carried in the intent.
 */
package am.smarter.smarter3.alarm_helpers;

import am.smarter.smarter3.model.DeviceType;
import am.smarter.smarter3.model.GenericAlarm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.util.List;

/**
 * Receives the alarms that {@link AlarmHelper} schedules.
 * <p>
 * A home alarm (its time window opened) runs the home-mode pass of {@link HomeWifiReceiver} and
 * is scheduled again for its next window. A wake-up alarm is read back from storage by id and
 * handed to {@link HomeWifiReceiver#handleAlarmNotification} for the old Wi-Fi devices (KETTLE,
 * COFFEE) or {@link HomeWifiReceiver#handleAlarmCloudNotification} for cloud devices, then the
 * device's alarms are scheduled again. A one-off alarm (no days) is switched off once it ran.
 */
public class AlarmReceiver extends BroadcastReceiver {

    private static final String TAG = AlarmReceiver.class.getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null || !AlarmHelper.ACTION_ALARM.equals(intent.getAction())) {
            return;
        }
        String kind = intent.getStringExtra(AlarmHelper.EXTRA_KIND);
        String deviceId = intent.getStringExtra(AlarmHelper.EXTRA_DEVICE_ID);
        DeviceType type = parseType(intent.getStringExtra(AlarmHelper.EXTRA_DEVICE_TYPE));
        // A missing id falls back to GenericAlarm.DEFAULT_ID, which then has to match a stored
        // alarm's id for anything to happen.
        int alarmId = intent.getIntExtra(AlarmHelper.EXTRA_ALARM_ID, GenericAlarm.DEFAULT_ID);
        if (kind == null || deviceId == null || type == null) {
            Log.e(TAG, "onReceive: incomplete alarm intent " + intent);
            return;
        }

        if (AlarmHelper.KIND_HOME.equals(kind)) {
            onHomeAlarm(context, deviceId, type);
        } else if (AlarmHelper.KIND_DEVICE.equals(kind)) {
            onDeviceAlarm(context, deviceId, type, alarmId);
        }
    }

    private void onHomeAlarm(Context context, String deviceId, DeviceType type) {
        HomeWifiReceiver.handleHomeNotification(context);
        // Read again: the pass above may have stored the alarm with a new last-shown date.
        GenericAlarm homeAlarm = AlarmHelper.getHomeAlarm(context, deviceId, type);
        if (homeAlarm != null) {
            // Saving again cancels the broadcast just used and schedules the next window start,
            // since nextStartTime only returns times after now; for cloud types it sets the
            // geofence again instead.
            AlarmHelper.saveAndSetHomeAlarm(context, homeAlarm, type, deviceId);
        }
    }

    private void onDeviceAlarm(Context context, String deviceId, DeviceType type, int alarmId) {
        // Matched by id only; the first match wins.
        List<GenericAlarm> alarms = AlarmHelper.getDeviceAlarms(context, deviceId, type);
        GenericAlarm alarm = null;
        for (GenericAlarm stored : alarms) {
            if (stored.getId() == alarmId) {
                alarm = stored;
                break;
            }
        }
        // An alarm replaced or deleted since it was scheduled has nothing left to do.
        if (alarm == null || !alarm.isEnabled()) {
            return;
        }

        if (!AlarmHelper.hasRepeatDays(alarm)) {
            // A one-off: stored as switched off before it runs, so the rescheduling below (and
            // the one handleAlarmNotification does) does not set it for the next day.
            alarm.setEnabled(false);
            // The disabled flag is set on the object inside alarms, so saving that list stores it.
            // Saving also cancels all of the device's broadcasts and reschedules only the enabled
            // ones.
            AlarmHelper.saveAndSetDeviceAlarms(context, alarms, type, deviceId);
        }

        if (type == DeviceType.KETTLE || type == DeviceType.COFFEE) {
            // Reschedules the device's alarms itself.
            HomeWifiReceiver.handleAlarmNotification(context, alarm, type, deviceId);
        } else {
            HomeWifiReceiver.handleAlarmCloudNotification(context, alarm, type, deviceId);
            // The list is read back from storage rather than reusing alarms, so what gets
            // scheduled matches what is stored at this point.
            AlarmHelper.saveAndSetDeviceAlarms(context,
                    AlarmHelper.getDeviceAlarms(context, deviceId, type), type, deviceId);
        }
    }

    /**
     * Unknown or missing type names give null, which onReceive treats as an incomplete intent.
     */
    private static DeviceType parseType(String name) {
        if (name == null) {
            return null;
        }
        try {
            return DeviceType.valueOf(name);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
