/*
 * Callers save a device's alarms through the saveAndSet methods, which read the previous entry,
 * cancel its pending broadcasts, write the new JSON and schedule again; removeAlarm and
 * removeSharedPreferencesAlarms instead walk every stored key. Cancelling works only because
 * buildIntent and pendingIntentFlags rebuild the same request code and intent that schedule used,
 * so those three must change together. AlarmReceiver reads the extras that buildIntent writes and
 * fetches the alarm back through getHomeAlarm or getDeviceAlarms, so it shares the key format, the
 * extras and the stored JSON. nextStartTime is the one rule for when an alarm next runs, used both
 * for scheduling and by getClosestDeviceAlarmTime.
 */
package am.smarter.smarter3.alarm_helpers;

import am.smarter.smarter3.R;
import am.smarter.smarter3.model.CoffeeAlarm;
import am.smarter.smarter3.model.DeviceType;
import am.smarter.smarter3.model.GenericAlarm;
import am.smarter.smarter3.model.KettleAlarm;
import am.smarter.smarter3.ui.settings.home_mode.HomeModeKettleFragment;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;

import androidx.appcompat.app.AlertDialog;

import com.google.android.gms.location.GeofencingClient;
import com.google.android.gms.location.LocationServices;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Stores each device's home-mode alarm and wake-up alarms, and schedules them with AlarmManager.
 * <p>
 * Storage: private preferences {@value #PREFS_NAME}, one entry per device and kind, keyed
 * "home|TYPE|deviceId" (one alarm) or "device|TYPE|deviceId" (a list), holding Gson JSON of
 * KettleAlarm for kettles, CoffeeAlarm for coffee machines, GenericAlarm otherwise.
 * <p>
 * Scheduling: every enabled stored alarm has one pending broadcast to {@link AlarmReceiver} at its
 * next start time. A wake-up alarm starts at its start hour and minute on its days, or on the
 * next such time if it has no days (a one-off); a home alarm of an old Wi-Fi device wakes the
 * home-mode check when its time window opens, and a cloud device's one sets its home geofence.
 * Saving a device's alarms cancels what was scheduled for the ones they replace, so alarms whose
 * ids change on each save do not pile up.
 */
public class AlarmHelper {

    private static final String TAG = AlarmHelper.class.getSimpleName();

    /**
     * Changing the file name, the kinds or the separator strands every alarm already stored and
     * scheduled, because keys and cancel intents are rebuilt from these values.
     */
    static final String PREFS_NAME = "alarmHelper";
    static final String KIND_HOME = "home";
    static final String KIND_DEVICE = "device";
    private static final String KEY_SEPARATOR = "|";

    /**
     * AlarmReceiver checks this action. The extras below carry only ids, and the receiver stops
     * early unless kind, type and device id are all present.
     */
    static final String ACTION_ALARM = "am.smarter.smarter3.alarm_helpers.ACTION_ALARM";
    static final String EXTRA_KIND = "extraAlarmKind";
    static final String EXTRA_DEVICE_TYPE = "extraAlarmDeviceType";
    static final String EXTRA_DEVICE_ID = "extraAlarmDeviceId";
    static final String EXTRA_ALARM_ID = "extraAlarmId";

    private static final Gson GSON = new Gson();

    // region stored alarms

    /**
     * The device's home-mode alarm, or null when none is stored.
     */
    public static GenericAlarm getHomeAlarm(Context context, String deviceId, DeviceType type) {
        String json = getPrefs(context).getString(key(KIND_HOME, type, deviceId), null);
        if (json == null) {
            return null;
        }
        // A missing key and unreadable JSON both give null, so callers cannot tell the two apart;
        // only the unreadable case is logged.
        try {
            return GSON.fromJson(json, alarmClass(type));
        } catch (JsonParseException e) {
            Log.e(TAG, "getHomeAlarm: unreadable alarm for " + deviceId, e);
            return null;
        }
    }

    /**
     * The device's wake-up alarms in saved order; empty when none are stored.
     */
    public static List<GenericAlarm> getDeviceAlarms(Context context, String deviceId, DeviceType type) {
        // A missing key passes null, which readAlarmList turns into an empty list, as it does for
        // unreadable JSON.
        return readAlarmList(getPrefs(context).getString(key(KIND_DEVICE, type, deviceId), null), type);
    }

    /**
     * Stores alarm as the device's home-mode alarm, replacing the one stored before. For the old
     * Wi-Fi devices an enabled alarm is also scheduled for its next window start, when
     * {@link HomeWifiReceiver#handleHomeNotification} runs, so a phone already on the home Wi-Fi
     * starts the device then; for cloud devices the home geofence is set or removed.
     */
    public static void saveAndSetHomeAlarm(Context context, GenericAlarm alarm, DeviceType type, String deviceId) {
        // The old alarm is read before the write below. Once it is overwritten, its id is gone and
        // its pending broadcast could no longer be rebuilt to cancel it.
        GenericAlarm old = getHomeAlarm(context, deviceId, type);
        if (old != null) {
            cancel(context, old, KIND_HOME, type, deviceId);
        }
        // Null switches home mode off: the entry and any geofence are removed, and nothing is
        // scheduled.
        if (alarm == null) {
            getPrefs(context).edit().remove(key(KIND_HOME, type, deviceId)).apply();
            removeHomeGeofence(context, type, deviceId);
            return;
        }
        // apply writes to disk in the background, but the in-memory preferences already hold the
        // new value, so a read right after this sees it.
        getPrefs(context).edit()
                .putString(key(KIND_HOME, type, deviceId), GSON.toJson(alarm, alarm.getClass()))
                .apply();
        // Only the Wi-Fi home check of the old devices acts on the window opening; cloud devices
        // use the geofence, so their home alarms are not scheduled but set their geofence.
        if (type == DeviceType.KETTLE || type == DeviceType.COFFEE) {
            // schedule does nothing for a disabled alarm, so disabling a home alarm only cancels
            // the earlier broadcast.
            schedule(context, alarm, KIND_HOME, type, deviceId);
        } else {
            setHomeGeofence(context, alarm, deviceId);
        }
    }

    /**
     * Registers the cloud device's home geofence (the device id is its request id) while home
     * mode is enabled with a home location, and removes it otherwise. Play services sends its
     * transitions to {@link HomeWifiReceiver}.
     */
    private static void setHomeGeofence(Context context, GenericAlarm alarm, String deviceId) {
        GeofencingClient client = LocationServices.getGeofencingClient(context);
        // A latitude and longitude that are both zero count as no home location. All cloud devices
        // share this one pending intent (request code 0, same intent), and their geofences are
        // told apart by request id, which is the device id.
        if (alarm.isEnabled() && (alarm.getLatitude() != 0 || alarm.getLongitude() != 0)) {
            // Not immutable: Play services fills in the transition and the triggering geofences.
            PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0,
                    new Intent(context, HomeWifiReceiver.class), PendingIntent.FLAG_UPDATE_CURRENT);
            client.addGeofences(HomeModeKettleFragment.getGeofencingRequest(alarm, deviceId), pendingIntent);
        } else {
            // Removing by id affects only this device's geofence; those of other devices
            // registered through the shared intent stay.
            client.removeGeofences(Collections.singletonList(deviceId));
        }
    }

    /**
     * Removes a cloud device's home geofence; the old Wi-Fi devices have none.
     */
    private static void removeHomeGeofence(Context context, DeviceType type, String deviceId) {
        if (type != DeviceType.KETTLE && type != DeviceType.COFFEE) {
            LocationServices.getGeofencingClient(context).removeGeofences(Collections.singletonList(deviceId));
        }
    }

    /**
     * Stores alarms as all of the device's wake-up alarms and schedules each enabled one,
     * replacing (and unscheduling) those stored before.
     */
    public static void saveAndSetDeviceAlarms(Context context, List<GenericAlarm> alarms, DeviceType type, String deviceId) {
        // Cancel from the stored list before overwriting it, so alarms that are absent or have new
        // ids in the new list do not keep firing.
        for (GenericAlarm old : getDeviceAlarms(context, deviceId, type)) {
            cancel(context, old, KIND_DEVICE, type, deviceId);
        }
        // A null list stores an empty JSON array, which leaves the device with no wake-up alarms.
        List<GenericAlarm> toSave = alarms == null ? new ArrayList<GenericAlarm>() : new ArrayList<>(alarms);
        getPrefs(context).edit()
                .putString(key(KIND_DEVICE, type, deviceId), writeAlarmList(toSave))
                .apply();
        for (GenericAlarm alarm : toSave) {
            // Disabled alarms are stored but not scheduled, since nextStartTime gives 0 for them.
            schedule(context, alarm, KIND_DEVICE, type, deviceId);
        }
    }

    /**
     * Millis of the device's next wake-up alarm start, or 0 when no enabled alarm is stored.
     */
    public static long getClosestDeviceAlarmTime(Context context, String deviceId, DeviceType type) {
        // Example: alarms due in 3 hours and in 30 minutes, plus a disabled one giving 0, return
        // the 30-minute time; a 0 is skipped so it can never win as the smallest.
        long now = System.currentTimeMillis();
        long closest = 0;
        for (GenericAlarm alarm : getDeviceAlarms(context, deviceId, type)) {
            long next = nextStartTime(alarm, now);
            if (next != 0 && (closest == 0 || next < closest)) {
                closest = next;
            }
        }
        return closest;
    }

    /**
     * Unschedules alarm wherever it is stored, matched by id.
     *
     * @param removeFromStorage also deletes it from the stored home alarm or alarm list
     */
    public static void removeAlarm(Context context, GenericAlarm alarm, boolean removeFromStorage) {
        if (alarm == null) {
            return;
        }
        SharedPreferences prefs = getPrefs(context);
        SharedPreferences.Editor editor = prefs.edit();
        // Every key is visited because only the id is matched, not the device. Edits go into one
        // editor that is applied after the loop.
        for (Map.Entry<String, ?> entry : prefs.getAll().entrySet()) {
            StoredKey storedKey = StoredKey.parse(entry.getKey());
            // Keys that StoredKey.parse rejects and values that are not strings are left
            // untouched.
            if (storedKey == null || !(entry.getValue() instanceof String)) {
                continue;
            }
            String json = (String) entry.getValue();
            if (KIND_HOME.equals(storedKey.kind)) {
                GenericAlarm stored = readAlarm(json, storedKey.type);
                // Matching is by id alone, so every stored alarm with this id, on any device, is
                // cancelled.
                if (stored != null && stored.getId() == alarm.getId()) {
                    cancel(context, stored, KIND_HOME, storedKey.type, storedKey.deviceId);
                    removeHomeGeofence(context, storedKey.type, storedKey.deviceId);
                    if (removeFromStorage) {
                        editor.remove(entry.getKey());
                    }
                }
            } else {
                List<GenericAlarm> stored = readAlarmList(json, storedKey.type);
                List<GenericAlarm> kept = new ArrayList<>();
                for (GenericAlarm item : stored) {
                    if (item.getId() == alarm.getId()) {
                        cancel(context, item, KIND_DEVICE, storedKey.type, storedKey.deviceId);
                    } else {
                        kept.add(item);
                    }
                }
                // A list is rewritten only when something in it matched; other lists keep their
                // stored text.
                if (removeFromStorage && kept.size() != stored.size()) {
                    editor.putString(entry.getKey(), writeAlarmList(kept));
                }
            }
        }
        editor.apply();
    }

    /**
     * Unschedules and forgets every stored alarm of every device (sign-out).
     */
    public static void removeSharedPreferencesAlarms(Context context) {
        SharedPreferences prefs = getPrefs(context);
        // Cancelling happens while the JSON is still stored, because each pending broadcast is
        // rebuilt from the stored alarm and its key.
        for (Map.Entry<String, ?> entry : prefs.getAll().entrySet()) {
            StoredKey storedKey = StoredKey.parse(entry.getKey());
            if (storedKey == null || !(entry.getValue() instanceof String)) {
                continue;
            }
            String json = (String) entry.getValue();
            if (KIND_HOME.equals(storedKey.kind)) {
                GenericAlarm stored = readAlarm(json, storedKey.type);
                if (stored != null) {
                    cancel(context, stored, KIND_HOME, storedKey.type, storedKey.deviceId);
                }
                removeHomeGeofence(context, storedKey.type, storedKey.deviceId);
            } else {
                for (GenericAlarm stored : readAlarmList(json, storedKey.type)) {
                    cancel(context, stored, KIND_DEVICE, storedKey.type, storedKey.deviceId);
                }
            }
        }
        // Clears the whole file, including keys that parse rejected above.
        prefs.edit().clear().apply();
    }

    // endregion

    /**
     * Home mode needs the network location provider. When it is off, a dialog offers the
     * location settings and false is returned. context must be an activity to show the dialog.
     */
    public static boolean checkLocationSettings(final Context context) {
        // False is returned at once. The dialog only opens the settings screen and does not report
        // back, so the caller has to check again later.
        if (!isNetworkLocationEnabled(context)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.AppCompatAlertDialogStyle);
            builder.setMessage(R.string.consent_location_details);
            builder.setPositiveButton(R.string.change, (dialog, which) ->
                    context.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)));
            builder.show();
            return false;
        }
        return true;
    }

    private static boolean isNetworkLocationEnabled(Context context) {
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // A missing LocationManager counts as disabled.
        return lm != null && lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }

    // region scheduling

    /**
     * The first start of alarm strictly after now, on a whole minute, or 0 when it is disabled.
     * With days set it is the next enabled day at the start hour and minute; with none, the next
     * time that hour and minute comes round.
     */
    static long nextStartTime(GenericAlarm alarm, long now) {
        if (alarm == null || !alarm.isEnabled()) {
            return 0;
        }
        // Example: now is Monday 10:00 and the alarm is set for 07:30. With no days, today's 07:30
        // is not after now, so tomorrow's 07:30 is returned at i = 1. With only Monday set, i = 1
        // to 6 land on other weekdays and next Monday 07:30 is returned at i = 7, which is why
        // eight steps are needed.
        boolean anyDay = hasRepeatDays(alarm);
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(now);
        // Setting the fields on today's date and then adding whole days keeps the wall-clock hour
        // and minute across daylight-saving changes.
        calendar.set(Calendar.HOUR_OF_DAY, alarm.getStartHour());
        calendar.set(Calendar.MINUTE, alarm.getStartMin());
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        // Today plus the next seven days cover every weekday once after today's time has passed.
        for (int i = 0; i < 8; i++) {
            // The time must be strictly after now, so an alarm handled at its own start minute
            // gets its following occurrence and not the same one again.
            if (calendar.getTimeInMillis() > now
                    && (!anyDay || isDayEnabled(alarm, calendar.get(Calendar.DAY_OF_WEEK)))) {
                return calendar.getTimeInMillis();
            }
            calendar.add(Calendar.DATE, 1);
        }
        // Callers take 0 to mean there is nothing to schedule.
        return 0;
    }

    /**
     * True when at least one weekday is set; AlarmReceiver takes false to mean a one-off alarm.
     */
    static boolean hasRepeatDays(GenericAlarm alarm) {
        return alarm.isSunday() || alarm.isMonday() || alarm.isTuesday() || alarm.isWednesday()
                || alarm.isThursday() || alarm.isFriday() || alarm.isSaturday();
    }

    private static boolean isDayEnabled(GenericAlarm alarm, int dayOfWeek) {
        // Maps the Calendar.DAY_OF_WEEK constants to the alarm's day flags; any other value gives
        // false.
        switch (dayOfWeek) {
            case Calendar.SUNDAY:
                return alarm.isSunday();
            case Calendar.MONDAY:
                return alarm.isMonday();
            case Calendar.TUESDAY:
                return alarm.isTuesday();
            case Calendar.WEDNESDAY:
                return alarm.isWednesday();
            case Calendar.THURSDAY:
                return alarm.isThursday();
            case Calendar.FRIDAY:
                return alarm.isFriday();
            case Calendar.SATURDAY:
                return alarm.isSaturday();
            default:
                return false;
        }
    }

    private static void schedule(Context context, GenericAlarm alarm, String kind, DeviceType type, String deviceId) {
        // Nothing is set for disabled alarms, since nextStartTime returns 0 for them.
        long triggerAt = nextStartTime(alarm, System.currentTimeMillis());
        if (triggerAt == 0) {
            return;
        }
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (alarmManager == null) {
            return;
        }
        // The request code is the alarm id. Together with the data Uri from buildIntent it
        // identifies this pending intent, and FLAG_UPDATE_CURRENT reuses an earlier one for the
        // same alarm instead of adding another.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, alarm.getId(),
                buildIntent(context, alarm, kind, type, deviceId), pendingIntentFlags());
        // setExactAndAllowWhileIdle exists from API 23 and fires even in Doze; older versions fall
        // back to setExact.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && !alarmManager.canScheduleExactAlarms()) {
                // Without the exact-alarm permission the system may deliver it some minutes late.
                alarmManager.setAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, triggerAt, pendingIntent);
            } else {
                alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, triggerAt, pendingIntent);
            }
        } else {
            alarmManager.setExact(AlarmManager.RTC_WAKEUP, triggerAt, pendingIntent);
        }
    }

    private static void cancel(Context context, GenericAlarm alarm, String kind, DeviceType type, String deviceId) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // Rebuilds the same request code and intent as schedule, so PendingIntent matching, which
        // ignores extras, finds the scheduled one. If none exists this call creates one, and the
        // cancel below discards it again.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, alarm.getId(),
                buildIntent(context, alarm, kind, type, deviceId), pendingIntentFlags());
        if (alarmManager != null) {
            alarmManager.cancel(pendingIntent);
        }
        // Also invalidates the pending intent itself, not only the AlarmManager entry.
        pendingIntent.cancel();
    }

    /**
     * The data Uri makes the intent unique per alarm, device and kind, so alarms that share an id
     * (0 until one is assigned) still get pending intents of their own. Only ids travel; the
     * receiver reads the alarm itself from storage.
     */
    private static Intent buildIntent(Context context, GenericAlarm alarm, String kind, DeviceType type, String deviceId) {
        Intent intent = new Intent(context, AlarmReceiver.class);
        intent.setAction(ACTION_ALARM);
        intent.setData(new Uri.Builder()
                .scheme("smarter-alarm")
                .authority(kind)
                .appendPath(type.name())
                .appendPath(deviceId)
                .appendPath(String.valueOf(alarm.getId()))
                .build());
        intent.putExtra(EXTRA_KIND, kind);
        intent.putExtra(EXTRA_DEVICE_TYPE, type.name());
        intent.putExtra(EXTRA_DEVICE_ID, deviceId);
        intent.putExtra(EXTRA_ALARM_ID, alarm.getId());
        return intent;
    }

    private static int pendingIntentFlags() {
        // FLAG_IMMUTABLE exists from API 23. This broadcast needs nothing filled in by the system,
        // unlike the geofence intent.
        int flags = PendingIntent.FLAG_UPDATE_CURRENT;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            flags |= PendingIntent.FLAG_IMMUTABLE;
        }
        return flags;
    }

    // endregion

    // region serialisation

    private static Class<? extends GenericAlarm> alarmClass(DeviceType type) {
        // Gson needs the concrete class to read the extra settings of kettle and coffee alarms;
        // every other type is read as GenericAlarm.
        if (DeviceType.isKettle(type)) {
            return KettleAlarm.class;
        }
        if (DeviceType.isCoffeeMachine(type)) {
            return CoffeeAlarm.class;
        }
        return GenericAlarm.class;
    }

    /**
     * Unlike getHomeAlarm, failures here are not logged; this is used while scanning every key.
     */
    private static GenericAlarm readAlarm(String json, DeviceType type) {
        try {
            return GSON.fromJson(json, alarmClass(type));
        } catch (JsonParseException e) {
            return null;
        }
    }

    private static List<GenericAlarm> readAlarmList(String json, DeviceType type) {
        List<GenericAlarm> alarms = new ArrayList<>();
        if (json == null) {
            return alarms;
        }
        try {
            // getAsJsonArray throws IllegalStateException when the stored value is not an array;
            // the catch below handles it.
            JsonArray array = JsonParser.parseString(json).getAsJsonArray();
            Class<? extends GenericAlarm> alarmClass = alarmClass(type);
            for (JsonElement element : array) {
                GenericAlarm alarm = GSON.fromJson(element, alarmClass);
                // JSON null elements are dropped.
                if (alarm != null) {
                    alarms.add(alarm);
                }
            }
        } catch (JsonParseException | IllegalStateException e) {
            Log.e(TAG, "readAlarmList: unreadable alarms", e);
            // One bad element empties the whole result, so a partial list is never returned.
            alarms.clear();
        }
        return alarms;
    }

    private static String writeAlarmList(List<GenericAlarm> alarms) {
        JsonArray array = new JsonArray();
        for (GenericAlarm alarm : alarms) {
            if (alarm != null) {
                // The runtime class is written so kettle and coffee settings are kept.
                array.add(GSON.toJsonTree(alarm, alarm.getClass()));
            }
        }
        return array.toString();
    }

    private static String key(String kind, DeviceType type, String deviceId) {
        // Example: kind device, type KETTLE and id abc give device|KETTLE|abc; StoredKey.parse
        // reverses this.
        return kind + KEY_SEPARATOR + type.name() + KEY_SEPARATOR + deviceId;
    }

    private static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * A parsed storage key "kind|TYPE|deviceId". The device id is the rest of the key, so it may
     * itself contain the separator.
     */
    private static final class StoredKey {
        final String kind;
        final DeviceType type;
        final String deviceId;

        private StoredKey(String kind, DeviceType type, String deviceId) {
            this.kind = kind;
            this.type = type;
            this.deviceId = deviceId;
        }

        static StoredKey parse(String key) {
            // Example: home|COFFEE|a|b splits at the first two separators into home, COFFEE and
            // the device id a|b. A key with fewer than two separators, another kind, or a type
            // name DeviceType does not know gives null.
            int first = key.indexOf(KEY_SEPARATOR);
            int second = first < 0 ? -1 : key.indexOf(KEY_SEPARATOR, first + 1);
            if (second < 0) {
                return null;
            }
            String kind = key.substring(0, first);
            if (!KIND_HOME.equals(kind) && !KIND_DEVICE.equals(kind)) {
                return null;
            }
            try {
                DeviceType type = DeviceType.valueOf(key.substring(first + 1, second));
                return new StoredKey(kind, type, key.substring(second + 1));
            } catch (IllegalArgumentException e) {
                return null;
            }
        }
    }

    // endregion
}
