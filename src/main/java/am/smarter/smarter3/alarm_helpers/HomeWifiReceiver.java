/*
 * Turns home-arrival events and device alarms into brewing commands, notifications and alarm
 * sounds. onReceive sends a dwelling home geofence to showHomeNotification for the cloud device
 * whose id matches the geofence, and sends every other broadcast to handleHomeNotification, which
 * walks the remaining devices. showHomeNotification first passes the alarm through shouldShow
 * (enabled, not yet shown today, inside its time window). It then either starts an older Wi-Fi
 * device through AlarmWiFiDevicesService after SSID checks, or sends a command map for a cloud
 * device to AlarmService. The alarm paths (handleAlarmNotification, handleAlarmCloudNotification)
 * skip shouldShow and may start RingtoneService. Home paths store the last shown date through
 * AlarmHelper, which shouldShow reads back to reject repeat triggers on the same day.
 */
package am.smarter.smarter3.alarm_helpers;

import am.smarter.smarter3.base.BaseApplication;
import am.smarter.smarter3.base.Controller;
import am.smarter.smarter3.model.CloudDevice;
import am.smarter.smarter3.model.CoffeeAlarm;
import am.smarter.smarter3.model.CoffeeCloudDevice;
import am.smarter.smarter3.model.CoffeeCloudStatus;
import am.smarter.smarter3.model.DeviceType;
import am.smarter.smarter3.model.GenericAlarm;
import am.smarter.smarter3.model.KettleAlarm;
import am.smarter.smarter3.model.KettleCloudDevice;
import am.smarter.smarter3.model.Network;
import am.smarter.smarter3.model_old.CoffeeDevice;
import am.smarter.smarter3.model_old.Device;
import am.smarter.smarter3.model_old.KettleDevice;
import am.smarter.smarter3.model_old.OldController;
import am.smarter.smarter3.model_old.UserSettings;
import am.smarter.smarter3.util.NotificationUtils;
import am.smarter.smarter3.util.Wifi;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.PowerManager;
import android.util.Log;

import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.GeofencingEvent;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

import org.parceler.Parcels;

/**
 * This class is responsible for starting brewing in HOME mode and for handling alarms of the
 * user devices, either by starting the brewing services or by showing notifications.
 */
public class HomeWifiReceiver extends BroadcastReceiver {

    private static final String TAG = HomeWifiReceiver.class.getSimpleName();
    /**
     * Private and never reassigned in this class, so every guarded Log.e runs; setting it to false
     * silences only the guarded calls, not the unguarded ones in handleAlarmNotification and
     * startKettleCloudAlarm.
     */
    private static boolean sShowLogs = true;

    /**
     * A geofencing event of a home geofence (registered by AlarmHelper, keyed by device id) starts
     * home mode of those cloud devices once the phone dwells at home. Every other broadcast runs
     * the full home-mode pass; its action and extras are not read.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        // A null event is treated as a broadcast that did not come from geofencing, which runs the
        // full home pass over the non-cloud devices.
        GeofencingEvent event = GeofencingEvent.fromIntent(intent);
        if (event == null) {
            handleHomeNotification(context);
        } else if (!event.hasError() && event.getGeofenceTransition() == Geofence.GEOFENCE_TRANSITION_DWELL) {
            for (Geofence geofence : event.getTriggeringGeofences()) {
                for (Network network : Controller.INSTANCE.getNetworks()) {
                    // The geofence request id is looked up as a device id in every network; each
                    // network that returns a device triggers its own showHomeNotification call.
                    CloudDevice device = network.getDeviceById(geofence.getRequestId());
                    if (device != null) {
                        // getHomeAlarm may give null, which shouldShow rejects before the switch
                        // on the device type is reached.
                        showHomeNotification(context, AlarmHelper.getHomeAlarm(context, device.getId(), device.getType()), device);
                    }
                }
            }
        }
    }

    /**
     * Main method that parses all user devices and starts services depending on devices types.
     *
     * @param context - to access {@link Wifi} and {@link Controller}.
     */
    public static void handleHomeNotification(Context context) {
        ArrayList<Network> networks = Controller.INSTANCE.getNetworks();
        if (sShowLogs) {
            Log.e(TAG, "handleHomeNotification");
        }
        for (Network network : networks) {
            ArrayList<CloudDevice> devices = network.getDevices();
            // A network with no device list is skipped rather than ending the whole pass.
            if (devices == null) {
                continue;
            }

            for (CloudDevice device : devices) {
                // Untyped devices are skipped because showHomeNotification switches on the type,
                // and a switch on a null enum throws. Cloud types are skipped too: their home
                // geofence reaches the cloud branches of showHomeNotification (see onReceive).
                if (device.getType() == null ||  device.getType() == DeviceType.COFFEE_CLOUD ||
                        device.getType() == DeviceType.KETTLE_CLOUD ||
                        device.getType() == DeviceType.KETTLE_CLOUD_GOLD) {
                    continue;
                }

                // Types without a case in showHomeNotification's switch pass its gate and then do
                // nothing, so in practice only KETTLE and COFFEE devices act here.
                showHomeNotification(context, AlarmHelper.getHomeAlarm(context, device.getId(), device.getType()), device);
            }
        }
    }

    /**
     * Every device whose id equals deviceId in any network receives the alarm. The type argument
     * is not read: the device's own type picks the branch in showAlarmCloudNotification.
     */
    public static void handleAlarmCloudNotification(Context context, GenericAlarm alarm, DeviceType type, String deviceId) {
        ArrayList<Network> networks = Controller.INSTANCE.getNetworks();

        if (sShowLogs) {
            Log.e(TAG, "handleAlarmCloudNotification");
        }
        for (Network network : networks) {
            ArrayList<CloudDevice> devices = network.getDevices();
            if (devices == null) {
                continue;
            }

            for (CloudDevice device : devices) {
                // There is no early exit, so a device id listed in two networks starts its alarm
                // twice.
                if (device.getId().equals(deviceId)) {
                    showAlarmCloudNotification(context, alarm, device);

                }
            }
        }
    }

    /**
     * A null alarm does nothing. Otherwise the old device is started with isHome false, so the
     * phone's SSID is not compared and a null SSID only forces a plain notification. Types other
     * than KETTLE and COFFEE skip the start but still ring and reschedule.
     */
    public static void handleAlarmNotification(Context context, GenericAlarm alarm, DeviceType type, String deviceId) {
        if (alarm != null) {
            Log.e(TAG, alarm.toString());
            switch (type) {
                case KETTLE:
                    startOldKettle(context, alarm, deviceId, false);
                    break;
                case COFFEE:
                    startOldCoffeeMachine(context, alarm, deviceId, false);
                    break;
            }
            // make sound
            if (!isAppOpened() || !isScreenOn(context)) {
                Intent ringtoneServiceIntent = new Intent(context, RingtoneService.class);
                ringtoneServiceIntent.putExtra(RingtoneService.EXTRA_ALARM_PART_URI, alarm.getRingtoneUri());
                ContextCompat.startForegroundService(context, ringtoneServiceIntent);
            }

            // NOTE this will keep saved alarm times and date actual
            AlarmHelper.saveAndSetDeviceAlarms(context, AlarmHelper.getDeviceAlarms(context, deviceId, type), type, deviceId);
        }

    }

    /**
     * Prepare and start new discovered reachable (wifi) device.
     *
     * @param context  - to access shared preferences.
     * @param alarm    - corresponding home alarm.
     * @param device   - retrieved from the user {@link CloudDevice}.
     */
    public static void showHomeNotification(Context context, GenericAlarm alarm, CloudDevice device) {
        // Every home trigger passes this gate first; a null, disabled, already-shown or
        // out-of-window alarm ends here.
        if (!shouldShow(alarm)) {
            return;
        }

        // Old types record the shown date inside startOldKettle and startOldCoffeeMachine only
        // when their SSID checks pass. Cloud types record it below regardless of outcome.
        switch (device.getType()) {
            case KETTLE:
                startOldKettle(context, alarm, device.getId(), true);
                break;
            case COFFEE:
                startOldCoffeeMachine(context, alarm, device.getId(), true);
                break;
            case KETTLE_CLOUD:
            case KETTLE_CLOUD_GOLD:
                // The boolean from startKettleCloud is ignored. A plain notification without
                // brewing still counts as today's showing, so shouldShow blocks a second trigger
                // the same day.
                startKettleCloud(context, alarm, device);
                // NOTE this will keep saved alarm times and date actual
                alarm.setLastShownDate(System.currentTimeMillis());
                AlarmHelper.saveAndSetHomeAlarm(context, alarm, device.getType(), device.getId());
                break;
            case COFFEE_CLOUD:
                // For auto-brew, the command is only sent once the machine reports a status, but
                // the date is saved right away, before any brewing has started.
                startCoffeeCloud(context, alarm, device);
                alarm.setLastShownDate(System.currentTimeMillis());
                AlarmHelper.saveAndSetHomeAlarm(context, alarm, device.getType(), device.getId());
                break;
        }
    }

    /**
     * Unlike the home path, there is no shouldShow gate and no shown-date save. Old KETTLE and
     * COFFEE types have no case here and do nothing.
     */
    public static void showAlarmCloudNotification(Context context, GenericAlarm alarm, CloudDevice device) {
        switch (device.getType()) {

            case KETTLE_CLOUD:
            case KETTLE_CLOUD_GOLD:
                startKettleCloudAlarm(context, alarm, device);
                break;
            case COFFEE_CLOUD:
                startCoffeeCloudAlarm(context, alarm, device);
                break;

        }

    }

    /**
     * Check if current home alarm is enabled, was not shown today and is within the time window
     * for allowed start.
     */
    private static boolean shouldShow(GenericAlarm alarm) {
        if (alarm == null) {
            return false;
        }

        if (!alarm.isEnabled()) {
            if (sShowLogs) {
                Log.e(TAG, "isEnabled");
            }
            return false;
        }

        // Works with the setLastShownDate calls on the home paths: once one of them records
        // today's date, later geofence or broadcast triggers the same day stop here.
        if (alarm.wasShownToday()) {
            if (sShowLogs) {
                Log.e(TAG, "!wasShownToday");
            }
            return false;
        }

        if (!isInTimeWindow(alarm)) {
            if (sShowLogs) {
                Log.e(TAG, "out of home mode time window");
            }
            return false;
        }
        return true;
    }

    /**
     * Send broadcast messages about devices offline state.
     */
    private void checkWifiStatus(Context context) {

            // When Wi-Fi is off, two local broadcasts go out, one for coffee machines and one for
            // kettles, so listeners registered through LocalBroadcastManager can mark both
            // offline.
            if (!Wifi.isWifiEnabled(context)) {
                Intent intentCoffeeWifiNotification = new Intent("am.smarter.smarterandroid.services.COFFEE_MACHINE_OFFLINE");
                Intent intentKettleWifiNotification = new Intent("am.smarter.smarterandroid.services.KETTLE_OFFLINE");
                LocalBroadcastManager.getInstance(context).sendBroadcast(intentCoffeeWifiNotification);
                LocalBroadcastManager.getInstance(context).sendBroadcast(intentKettleWifiNotification);
            }

    }

    /**
     * Prepares and starts kettle from {@link OldController}.
     *
     * @param isHome - to add all possible check if the notification was sent in a HOME mode.
     * @see BaseApplication
     * @see UserSettings
     * @see KettleDevice
     * @see Wifi
     */
    private static void startOldKettle(Context context, GenericAlarm alarm, String id, boolean isHome) {
        if (sShowLogs) {
            Log.e(TAG, "startOldKettle");
        }

        String ssid = Wifi.getCurrentSSID(context);
        // At home, an unknown phone SSID means the kettle cannot be confirmed on the same network,
        // so nothing happens. For an alarm, the null SSID is carried on and forces a plain
        // notification further down.
        if (ssid == null && isHome) {
            if (sShowLogs) {
                Log.e(TAG, "unknown wifi SSID");
            }
            return;
        }

        // The legacy controller is initialised with the application before the legacy device
        // lookups below. The application context must be a BaseApplication, or the cast throws.
        OldController.INSTANCE.init((BaseApplication) context.getApplicationContext());
        String userId = Controller.INSTANCE.getUserData().getId();

        // The stored kettle is found under a preferences name built from the signed-in user's id
        // and the device id.
        Device kettle = UserSettings.getLinkedDevice(context, UserSettings.getDeviceSPName(userId, id));
        if (kettle != null) {
            // setDevice loads this kettle into KettleDevice's shared instance and getInstance
            // reads it back, so the checks below act on whatever device was set last.
            KettleDevice.setDevice(kettle, id);
            KettleDevice kettleDevice = KettleDevice.getInstance();
            if(kettleDevice == null){
                if (sShowLogs) {
                    Log.e(TAG, "DEVICE IS NULL!!");
                }
            }else {
                // In home mode, a kettle with no saved SSID cannot be matched to the phone's
                // network, so neither a notification nor brewing happens.
                if (kettleDevice.ssid == null && isHome) {
                    if (sShowLogs) {
                        Log.e(TAG, "SSID IS NULL!!");
                    }

                } else if (isHome && kettleDevice.ssid.compareTo(ssid) != 0) {
                    // kettle is not in the range
                    if (sShowLogs) {
                        Log.e(TAG, "device SSID " + kettleDevice.ssid + "compareTo " + ssid);
                    }

                } else {

                    // Reached when not at home, or when the saved SSID equals the phone's current
                    // one, e.g. both "HomeNet". The alarm must be a KettleAlarm here, or the cast
                    // throws ClassCastException.
                    KettleAlarm kettleAlarm = (KettleAlarm) alarm;
                    // Brewing needs auto-brew on and a known phone SSID; a null SSID can only
                    // reach this line on the alarm path, since home mode returned earlier.
                    if (!kettleAlarm.isAutoBrew() || ssid == null) {
                        // do only ordinal notification without brewing
                        if (isHome){
                            NotificationUtils.showHomeKettle(context, false);
                        }else {
                            NotificationUtils.showAlarmKettle(context, false);
                        }

                    } else {
                        // start brewing service
                        startOldDevicesService(context, kettleDevice, kettleAlarm, isHome);
                    }

                    // Only the home path stores the shown date; the alarm path reschedules in
                    // handleAlarmNotification instead.
                    if (isHome) {
                        // NOTE this will keep saved home alarm times and date current
                        alarm.setLastShownDate(System.currentTimeMillis());
                        AlarmHelper.saveAndSetHomeAlarm(context, alarm, DeviceType.KETTLE, id);}
                }
            }

        } else {
            if (sShowLogs) {
                Log.e(TAG, "getLinkedDevice returned NULL!!!");
            }
        }

    }

    /**
     * Prepares and starts coffee machine from {@link OldController}.
     *
     * @param isHome - to add all possible check if the notification was sent in a HOME mode.
     * @see BaseApplication
     * @see UserSettings
     * @see CoffeeDevice
     * @see Wifi
     */
    private static void startOldCoffeeMachine(Context context, GenericAlarm alarm, String id, boolean isHome) {
        // Same steps as startOldKettle for a coffee machine: SSID gate, legacy lookup, shared
        // CoffeeDevice instance loaded with the context, SSID match, then a notification or
        // brewing, and the shown date saved under DeviceType.COFFEE.
        if (sShowLogs) {
            Log.e(TAG, "startOldCoffeeMachine");
        }

        String ssid = Wifi.getCurrentSSID(context);
        if (ssid == null && isHome) {
            if (sShowLogs) {
                Log.e(TAG, "unknown wifi SSID");
            }
            return;
        }

        OldController.INSTANCE.init((BaseApplication) context.getApplicationContext());
        String userId = Controller.INSTANCE.getUserData().getId();

        Device coffee = UserSettings.getLinkedDevice(context, UserSettings.getDeviceSPName(userId, id));
        if (coffee != null) {
            CoffeeDevice.setDevice(context, coffee, id);
            CoffeeDevice coffeeDevice = CoffeeDevice.getInstance();
            if(coffeeDevice == null){
                if (sShowLogs) {
                    Log.e(TAG, "DEVICE IS NULL!!");
                }
            }else {
                if (coffeeDevice.ssid == null && isHome) {
                    if (sShowLogs) {
                        Log.e(TAG, "SSID IS NULL!!");
                    }

                } else if (isHome && coffeeDevice.ssid.compareTo(ssid) != 0) {
                    // coffee machine is not in the range
                    if (sShowLogs) {
                        Log.e(TAG, "device SSID " + coffeeDevice.ssid + "compareTo " + ssid);
                    }

                } else {

                    // The alarm must be a CoffeeAlarm here, or the cast throws ClassCastException.
                    CoffeeAlarm coffeeAlarm = (CoffeeAlarm) alarm;
                    if (!coffeeAlarm.isAutoBrew() || ssid == null) {
                        // do only ordinal notification without brewing
                        if (isHome){
                            NotificationUtils.showHomeCoffee(context, false);
                        }else {
                            NotificationUtils.showAlarmCoffee(context, false);
                        }

                    } else {
                        // start brewing service
                        startOldDevicesService(context, coffeeDevice, coffeeAlarm, isHome);
                    }

                    if (isHome) {
                        // NOTE this will keep saved home alarm times and date current
                        alarm.setLastShownDate(System.currentTimeMillis());
                        AlarmHelper.saveAndSetHomeAlarm(context, alarm, DeviceType.COFFEE, id);
                    }

                }
            }
        } else {
            if (sShowLogs) {
                Log.e(TAG, "getLinkedDevice returned NULL!!!");
            }
        }

    }

    /**
     * Prepares and starts cloud kettle.
     *
     * @see AlarmService
     */
    private static boolean startKettleCloud(Context context, GenericAlarm alarm, CloudDevice device) {
        // The alarm must be a KettleAlarm or the cast throws. With auto-brew on, the boil
        // temperature is passed through getValidTemperature. The formula temperature is sent only
        // in formula mode, so with formula mode off the map holds three keys: boil_temperature,
        // formula_mode_enable=false and keep_warm_time.
        KettleAlarm kettleAlarm = (KettleAlarm) alarm;
        if (kettleAlarm.isAutoBrew()) {
            HashMap<String, Object> map = new HashMap<>();

            map.put("boil_temperature", KettleCloudDevice.getValidTemperature(kettleAlarm.getTemperature()));
            map.put("formula_mode_enable", kettleAlarm.isFormulaMode());
            if (kettleAlarm.isFormulaMode())
                map.put("formula_mode_temperature", KettleCloudDevice.getValidTemperature(kettleAlarm.getCoolTo()));
            map.put("keep_warm_time", kettleAlarm.getKeepWarmTime());

            startHomeModeService(context, device, map);
        } else {
            NotificationUtils.showHomeKettle(context, false);
        }

        if (sShowLogs) {
            Log.e(TAG, "startKettleCloud isAutoBrew " + kettleAlarm.isAutoBrew());
        }
        // Returns whether a brew command was sent (true) or only a notification shown (false).
        return kettleAlarm.isAutoBrew();
    }

    private static boolean startKettleCloudAlarm(Context context, GenericAlarm alarm, CloudDevice device) {
        // Unlike startKettleCloud, a wrong alarm type is caught here; it returns false with no
        // notification, command or sound.
        if (!(alarm instanceof KettleAlarm)) {
            Log.d(TAG, "Invalid alarm instance");
            return false;
        }
        KettleAlarm kettleAlarm = (KettleAlarm) alarm;
        if (kettleAlarm.isAutoBrew()) {
            HashMap<String, Object> map = new HashMap<>();
            map.put("boil_temperature", KettleCloudDevice.getValidTemperature(kettleAlarm.getTemperature()));
            map.put("formula_mode_enable", kettleAlarm.isFormulaMode());
            if (kettleAlarm.isFormulaMode())
                map.put("formula_mode_temperature", KettleCloudDevice.getValidTemperature(kettleAlarm.getCoolTo()));
            map.put("keep_warm_time", kettleAlarm.getKeepWarmTime());

            // Sound is decided separately in each branch, so a wake-up alarm rings whether it
            // brews or only notifies.
            startAlarmCloudService(context, device, map);
            // make sound
            if (!isAppOpened() || !isScreenOn(context)) {
                Intent ringtoneServiceIntent = new Intent(context, RingtoneService.class);
                ringtoneServiceIntent.putExtra(RingtoneService.EXTRA_ALARM_PART_URI, kettleAlarm.getRingtoneUri());
                ContextCompat.startForegroundService(context, ringtoneServiceIntent);
            }
        } else {
            NotificationUtils.showAlarmKettle(context, false);
            // make sound
            if (!isAppOpened() || !isScreenOn(context)) {
                Intent ringtoneServiceIntent = new Intent(context, RingtoneService.class);
                ringtoneServiceIntent.putExtra(RingtoneService.EXTRA_ALARM_PART_URI, kettleAlarm.getRingtoneUri());
                ContextCompat.startForegroundService(context, ringtoneServiceIntent);
            }
        }

        if (sShowLogs) {
            Log.e(TAG, "startKettleCloudAlarm isAutoBrew " + kettleAlarm.isAutoBrew());
        }
        return kettleAlarm.isAutoBrew();
    }

    /**
     * Prepares and starts cloud coffee machine.
     *
     * @see AlarmService
     */
    private static boolean startCoffeeCloud(final Context context, final GenericAlarm alarm, final CloudDevice cloudDevice) {
        // Returns immediately with the auto-brew flag. The command is sent later from the status
        // callback, so a true result does not mean AlarmService has started yet.
        final CoffeeAlarm coffeeAlarm = (CoffeeAlarm) alarm;
        if (coffeeAlarm.isAutoBrew()) {
            // requesting coffee machine to provide information about volumes
            final CoffeeCloudDevice coffeeCloudDevice = CoffeeCloudDevice.getInstance(cloudDevice);
            coffeeCloudDevice.startListening(new CoffeeCloudDevice.OnNewStatusListener() {
                @Override
                public void onReceived(CoffeeCloudStatus status) {
                    // we have to stop listening here to prevent multiple callbacks
                    coffeeCloudDevice.stopListening(this);
                    int strength;
                    // The alarm stores a strength index; the value sent is the machine's own
                    // reported setting for that strength. Example: index 1 sends
                    // status.getCoffeeWeak(). 0, or any unknown index, sends the strong value, and
                    // 2 sends the medium value.
                    switch (coffeeAlarm.getCoffeeStrength()){
                        case 0:
                            strength = status.getCoffeeStrong();
                            break;
                        case 1:
                            strength = status.getCoffeeWeak();
                            break;
                        case 2:
                            strength = status.getCoffeeMedium();
                            break;
                        default:
                            strength = status.getCoffeeStrong();
                    }
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("coffee_strength", strength);
                    map.put("number_of_cups", coffeeAlarm.getCups());
                    map.put("grind_enable", coffeeAlarm.isGrind());
                    map.put("keep_warm_time", coffeeAlarm.getKeepWarm());
                    map.put("preheat_time", coffeeAlarm.getPreheat());
                    // Starts only after a status arrives; this code sets no timeout, so without a
                    // status nothing brews.
                    startHomeModeService(context, cloudDevice, map);
                }
            });
        } else {
            NotificationUtils.showHomeCoffee(context, false);
        }

        if (sShowLogs) {
            Log.e(TAG, "startCoffeeCloud isAutoBrew " + coffeeAlarm.isAutoBrew());
        }
        return coffeeAlarm.isAutoBrew();
    }

    /**
     * Same status wait and strength mapping as startCoffeeCloud, but the command goes to
     * startAlarmCloudService and the ringtone is decided inside the callback, so with auto-brew
     * the sound waits for the machine's status.
     */
    private static boolean startCoffeeCloudAlarm(final Context context, final GenericAlarm alarm, final CloudDevice cloudDevice) {
        final CoffeeAlarm coffeeAlarm = (CoffeeAlarm) alarm;
        if (coffeeAlarm.isAutoBrew()) {
            // requesting coffee machine to provide information about volumes
            final CoffeeCloudDevice coffeeCloudDevice = CoffeeCloudDevice.getInstance(cloudDevice);
            coffeeCloudDevice.startListening(new CoffeeCloudDevice.OnNewStatusListener() {
                @Override
                public void onReceived(CoffeeCloudStatus status) {
                    // we have to stop listening here to prevent multiple callbacks
                    coffeeCloudDevice.stopListening(this);
                    int strength;
                    switch (coffeeAlarm.getCoffeeStrength()){
                        case 0:
                            strength = status.getCoffeeStrong();
                            break;
                        case 1:
                            strength = status.getCoffeeWeak();
                            break;
                        case 2:
                            strength = status.getCoffeeMedium();
                            break;
                        default:
                            strength = status.getCoffeeStrong();
                    }
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("coffee_strength", strength);
                    map.put("number_of_cups", coffeeAlarm.getCups());
                    map.put("grind_enable", coffeeAlarm.isGrind());
                    map.put("keep_warm_time", coffeeAlarm.getKeepWarm());
                    map.put("preheat_time", coffeeAlarm.getPreheat());
                    startAlarmCloudService(context, cloudDevice, map);
                    // make sound
                    if (!isAppOpened() || !isScreenOn(context)) {
                        Intent ringtoneServiceIntent = new Intent(context, RingtoneService.class);
                        ringtoneServiceIntent.putExtra(RingtoneService.EXTRA_ALARM_PART_URI, coffeeAlarm.getRingtoneUri());
                        ContextCompat.startForegroundService(context, ringtoneServiceIntent);
                    }
                }

            });
        } else {
            NotificationUtils.showAlarmCoffee(context, false);
            // make sound
            if (!isAppOpened() || !isScreenOn(context)) {
                Intent ringtoneServiceIntent = new Intent(context, RingtoneService.class);
                ringtoneServiceIntent.putExtra(RingtoneService.EXTRA_ALARM_PART_URI, coffeeAlarm.getRingtoneUri());
                ContextCompat.startForegroundService(context, ringtoneServiceIntent);
            }
        }

        if (sShowLogs) {
            Log.e(TAG, "startCoffeeCloudAlarm isAutoBrew " + coffeeAlarm.isAutoBrew());
        }
        return coffeeAlarm.isAutoBrew();
    }

    /**
     * Prepares bundle and run {@link AlarmService} service for a cloud device in home mode.
     */
    private static void startHomeModeService(Context context, CloudDevice device, HashMap map) {
        // The device is wrapped with Parceler to cross the intent boundary. The command map
        // travels as a Serializable HashMap. No is_wake_up extra is set, which is what sets this
        // start apart from startAlarmCloudService.
        Intent intent = new Intent(context, AlarmService.class);
        intent.putExtra("device", Parcels.wrap(device));

        intent.putExtra("compound_command", map);
        ContextCompat.startForegroundService(context, intent);
    }


    private static void startAlarmCloudService(Context context, CloudDevice device, HashMap map) {
        Intent intent = new Intent(context, AlarmService.class);
        intent.putExtra("device", Parcels.wrap(device));


        intent.putExtra("compound_command", map);
        // Marks the start as alarm-triggered for AlarmService; the home-mode start leaves this
        // extra unset.
        intent.putExtra("is_wake_up", true);
        ContextCompat.startForegroundService(context, intent);
    }

    /**
     * Start brewing an old device by running {@link AlarmWiFiDevicesService} with the alarm.
     */
    private static void startOldDevicesService(Context context, Device device, GenericAlarm alarm, boolean isHome) {
        Intent intent = new Intent(context, AlarmWiFiDevicesService.class);
        //setting Device ID
        intent.putExtra("mDevice", device.getDeviceId());
        intent.putExtra("alarm", Parcels.wrap(alarm));
        intent.putExtra("home", isHome);
        ContextCompat.startForegroundService(context, intent);
    }

    private static boolean isAppOpened() {
        ActivityManager.RunningAppProcessInfo myProcess = new ActivityManager.RunningAppProcessInfo();
        // getMyMemoryState fills in this process's importance; both foreground and visible count
        // as open.
        ActivityManager.getMyMemoryState( myProcess );

        return myProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND || myProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_VISIBLE;
    }

    private static boolean isScreenOn(Context context) {
        PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        // isInteractive is used from API 20 (KITKAT_WATCH), and the older isScreenOn before that.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH ? powerManager.isInteractive() : powerManager.isScreenOn();
    }

    /**
     * Returns true if the current time is between the home mode start time (with a 10 second
     * margin) and the stop time of today.
     */
    private static boolean isInTimeWindow(GenericAlarm alarm) {

        // Start and stop are built from today's date and the current seconds, with only hour and
        // minute replaced. Example: start 7:00, stop 9:00, now 7:00:05. Start becomes 07:00:05
        // minus 10 s = 06:59:55 and stop becomes 09:00:05, so the current time is inside the
        // window and true is returned.
        Calendar currentTime = Calendar.getInstance();
        Calendar homeModeStartTime = Calendar.getInstance();
        homeModeStartTime.set(Calendar.HOUR_OF_DAY, alarm.getStartHour());
        homeModeStartTime.set(Calendar.MINUTE, alarm.getStartMin());
        homeModeStartTime.setTimeInMillis(homeModeStartTime.getTimeInMillis() - 10000L);



        Calendar homeModeStopTime = Calendar.getInstance();
        homeModeStopTime.set(Calendar.HOUR_OF_DAY, alarm.getStopHour());
        homeModeStopTime.set(Calendar.MINUTE, alarm.getStopMin());

        if (currentTime.before(homeModeStartTime)
                || currentTime.after(homeModeStopTime)) {
            return false;
        }

        return true;
    }

}
