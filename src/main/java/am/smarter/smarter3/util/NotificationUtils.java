/*
 * Builds and posts every notification the app shows. Each public show method picks a fixed id and
 * a string resource and passes them to showAlarm or showDeviceState. Those add priority and
 * category to the common builder from baseBuilder and post it through notify; the ringtone and
 * foreground methods also start from baseBuilder. baseBuilder creates both channels first, so any
 * public method can be the first call without setup. Because each kind of notification has its own
 * fixed id, posting again replaces what is shown rather than adding a second notification.
 */
package am.smarter.smarter3.util;

import am.smarter.smarter3.R;
import am.smarter.smarter3.alarm_helpers.RingtoneService;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

/**
 * Posts the app's status-bar notifications: device states reported by the old Wi-Fi devices,
 * home-mode and wake-up alarm outcomes, and the control that silences a ringing alarm.
 * <p>
 * Each kind of notification has a fixed id, so a newer one of the same kind replaces the older.
 */
public class NotificationUtils {

    /**
     * Channel for the devices' state changes (boiled, brewed, descaled...).
     */
    public static final String CHANNEL_DEVICES = "smarter_devices";
    /**
     * Channel for home-mode and wake-up alarms, shown with high importance.
     */
    public static final String CHANNEL_ALARMS = "smarter_alarms";

    /**
     * showNotification messages all share ID_GENERAL, so each new plain message replaces the last
     * one still shown.
     */
    static final int ID_GENERAL = 1000;
    static final int ID_KETTLE_STATE = 1001;
    static final int ID_COFFEE_STATE = 1002;
    static final int ID_HOME_KETTLE = 1003;
    static final int ID_HOME_COFFEE = 1004;
    static final int ID_ALARM_KETTLE = 1005;
    static final int ID_ALARM_COFFEE = 1006;
    /**
     * The only id used by showWakeUpCloudAlarmKettle, so a later wake-up result replaces an
     * earlier one, whichever device it concerns.
     */
    static final int ID_WAKE_UP_CLOUD = 1007;
    /**
     * Also passed as the request code of the stop PendingIntent.
     */
    static final int ID_STOP_RINGTONE = 1008;
    /**
     * Kept apart from the other ids, so posting an alarm or state notice never replaces the
     * notification of a running foreground service.
     */
    static final int ID_FOREGROUND = 1009;

    // region home mode and alarms

    /**
     * @param started true when the kettle was switched on, false when it only gets a reminder (no
     *                auto-boil, or the start failed)
     */
    public static void showHomeKettle(Context context, boolean started) {
        // Both outcomes use ID_HOME_KETTLE, so whichever is posted last is the one shown.
        showAlarm(context, ID_HOME_KETTLE, started
                ? R.string.notification_home_kettle_started
                : R.string.notification_home_kettle_not_started);
    }

    public static void showHomeCoffee(Context context, boolean started) {
        showAlarm(context, ID_HOME_COFFEE, started
                ? R.string.notification_home_coffee_started
                : R.string.notification_home_coffee_not_started);
    }

    public static void showAlarmKettle(Context context, boolean started) {
        // Home-mode and alarm results have separate ids, so a home-mode notice and an alarm notice
        // for the kettle can be shown side by side.
        showAlarm(context, ID_ALARM_KETTLE, started
                ? R.string.notification_alarm_kettle_started
                : R.string.notification_alarm_kettle_not_started);
    }

    public static void showAlarmCoffee(Context context, boolean started) {
        showAlarm(context, ID_ALARM_COFFEE, started
                ? R.string.notification_alarm_coffee_started
                : R.string.notification_alarm_coffee_not_started);
    }

    /**
     * Outcome of a wake-up alarm sent to a cloud kettle or coffee machine.
     */
    public static void showWakeUpCloudAlarmKettle(Context context, boolean started) {
        showAlarm(context, ID_WAKE_UP_CLOUD, started
                ? R.string.notification_wake_up_cloud_started
                : R.string.notification_wake_up_cloud_not_started);
    }

    // endregion

    // region kettle states

    public static void showBoiled(Context context) {
        // All kettle states share ID_KETTLE_STATE, so each new state replaces the previous one;
        // for example, keep-warm finished replaces boiled-keeping-warm.
        showDeviceState(context, ID_KETTLE_STATE, R.string.notification_boiled);
    }

    public static void showBoiledKeepingWarm(Context context) {
        showDeviceState(context, ID_KETTLE_STATE, R.string.notification_boiled_keeping_warm);
    }

    public static void showKeepWarmKettleFinished(Context context) {
        showDeviceState(context, ID_KETTLE_STATE, R.string.notification_keep_warm_kettle_finished);
    }

    public static void showFormulaReady(Context context) {
        showDeviceState(context, ID_KETTLE_STATE, R.string.notification_formula_ready);
    }

    // endregion

    // region coffee machine states

    public static void showBrewed(Context context) {
        // Coffee states share ID_COFFEE_STATE, which differs from the kettle's id, so one kettle
        // state and one coffee state can be shown at once.
        showDeviceState(context, ID_COFFEE_STATE, R.string.notification_brewed);
    }

    public static void showBrewedKeepingWarm(Context context) {
        showDeviceState(context, ID_COFFEE_STATE, R.string.notification_brewed_keeping_warm);
    }

    public static void showKeepWarmCoffeeFinished(Context context) {
        showDeviceState(context, ID_COFFEE_STATE, R.string.notification_keep_warm_coffee_finished);
    }

    public static void showDescaled(Context context) {
        showDeviceState(context, ID_COFFEE_STATE, R.string.notification_descaled);
    }

    // endregion

    /**
     * Shown while an alarm sound plays. Tapping it, its stop button, or swiping it away sends
     * {@link RingtoneService#STOP_SELF_ACTION} to the service. It disappears by itself once the
     * sound's time is up.
     */
    public static void showStopRingtoneServiceNotification(Context context) {
        // An explicit intent, so the stop action is delivered only to RingtoneService.
        Intent stopIntent = new Intent(context, RingtoneService.class);
        stopIntent.setAction(RingtoneService.STOP_SELF_ACTION);
        // One PendingIntent serves three triggers; with FLAG_UPDATE_CURRENT, a later call with the
        // same request code and intent reuses it instead of creating another.
        PendingIntent stopPendingIntent = PendingIntent.getService(context, ID_STOP_RINGTONE, stopIntent, pendingIntentFlags());

        // Tapping, the stop button and swiping away all fire the same intent; setContentIntent
        // here replaces the open-app intent that baseBuilder set.
        NotificationCompat.Builder builder = baseBuilder(context, CHANNEL_ALARMS,
                context.getString(R.string.notification_ringtone_playing))
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setCategory(NotificationCompat.CATEGORY_ALARM)
                .setContentIntent(stopPendingIntent)
                .setDeleteIntent(stopPendingIntent)
                .addAction(0, context.getString(R.string.notification_stop_ringtone), stopPendingIntent)
                .setTimeoutAfter(RingtoneService.EXTRA_RINGTONE_DURATION);
        notify(context, ID_STOP_RINGTONE, builder);
    }

    /**
     * Puts a service that was started with startForegroundService in the foreground while it works.
     */
    public static void startForeground(Service service) {
        // Uses the alarm channel; the platform expects this call soon after a service is started
        // with startForegroundService, so a service should call it early in its start.
        service.startForeground(ID_FOREGROUND, baseBuilder(service, CHANNEL_ALARMS,
                service.getString(R.string.notification_working)).build());
    }

    /**
     * Posts a plain message under the app's name.
     *
     * @param contentIntent started when the notification is tapped; null opens the app
     */
    public static void showNotification(Context context, String message, @Nullable PendingIntent contentIntent) {
        // baseBuilder has already set the open-app intent; a non-null contentIntent replaces it
        // and a null one leaves it in place.
        NotificationCompat.Builder builder = baseBuilder(context, CHANNEL_DEVICES, message);
        if (contentIntent != null) {
            builder.setContentIntent(contentIntent);
        }
        notify(context, ID_GENERAL, builder);
    }

    private static void showAlarm(Context context, int id, @StringRes int message) {
        // Priority and category matter before Android 8; from Android 8 on, the high importance of
        // CHANNEL_ALARMS decides how the notice is shown.
        NotificationCompat.Builder builder = baseBuilder(context, CHANNEL_ALARMS, context.getString(message))
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setCategory(NotificationCompat.CATEGORY_ALARM);
        notify(context, id, builder);
    }

    private static void showDeviceState(Context context, int id, @StringRes int message) {
        // Default priority on CHANNEL_DEVICES; only the status category is added.
        NotificationCompat.Builder builder = baseBuilder(context, CHANNEL_DEVICES, context.getString(message))
                .setCategory(NotificationCompat.CATEGORY_STATUS);
        notify(context, id, builder);
    }

    /**
     * Title is the app name, the text the message; tapping opens the app's launcher screen.
     */
    private static NotificationCompat.Builder baseBuilder(Context context, String channelId, String message) {
        // Runs before every notification so the channel exists before posting; on Android 8 and
        // later, a notification on a missing channel is not shown.
        createChannels(context);
        // BigTextStyle repeats the message so a long text can be expanded instead of being cut to
        // one line; auto-cancel removes the notification when it is tapped.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelId)
                .setSmallIcon(R.drawable.ic_launcher_lolipop)
                .setContentTitle(context.getString(R.string.app_name))
                .setContentText(message)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(message))
                .setAutoCancel(true);
        PendingIntent openApp = openAppIntent(context);
        // Without a launch intent, the notification has no tap action of its own.
        if (openApp != null) {
            builder.setContentIntent(openApp);
        }
        return builder;
    }

    @Nullable
    private static PendingIntent openAppIntent(Context context) {
        // Null when the package has no launcher activity.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (launch == null) {
            return null;
        }
        // setFlags replaces any flags on the intent; NEW_TASK is needed to start an activity from
        // outside an activity, and RESET_TASK_IF_NEEDED brings an existing task forward the way
        // the launcher would.
        launch.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        // Request code 0 on every call, so all open-app taps share one PendingIntent, which
        // FLAG_UPDATE_CURRENT refreshes.
        return PendingIntent.getActivity(context, 0, launch, pendingIntentFlags());
    }

    private static void notify(Context context, int id, NotificationCompat.Builder builder) {
        // build() runs here, after the caller has finished configuring the builder.
        NotificationManagerCompat.from(context).notify(id, builder.build());
    }

    /**
     * Channels are needed from Android 8; creating an existing one again changes nothing.
     */
    private static void createChannels(Context context) {
        // Below Android 8 there are no channels, and the builder ignores the channel id.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return;
        }
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager == null) {
            return;
        }
        // Recreating an existing channel can update its name from the resource, but keeps any
        // importance the user has set.
        NotificationChannel devices = new NotificationChannel(CHANNEL_DEVICES,
                context.getString(R.string.notification_channel_devices), NotificationManager.IMPORTANCE_DEFAULT);
        NotificationChannel alarms = new NotificationChannel(CHANNEL_ALARMS,
                context.getString(R.string.notification_channel_alarms), NotificationManager.IMPORTANCE_HIGH);
        manager.createNotificationChannel(devices);
        manager.createNotificationChannel(alarms);
    }

    private static int pendingIntentFlags() {
        // FLAG_IMMUTABLE exists from Android 6, and Android 12 and later reject a PendingIntent
        // without a mutability flag, so the flag is added wherever it is available.
        int flags = PendingIntent.FLAG_UPDATE_CURRENT;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            flags |= PendingIntent.FLAG_IMMUTABLE;
        }
        return flags;
    }
}
