/*
 * Robolectric tests of the rules for kettle alarms. Each test resets the app, creates a Wi-Fi
 * kettle device (OldWifiDevice) and joins the home Wi-Fi. The tests save alarms through
 * AlarmHelper and then fire them with the shadow AlarmManager. They check rescheduling,
 * notifications, rescheduling after a boot, the home-Wi-Fi window and the auto-boil command a
 * cloud kettle receives. fireNextAlarm moves the clock forward to the alarm's time before it
 * fires, so the code that handles the alarm sees the right time.
 */
package am.smarter.smarter3.olddevices;

import am.smarter.smarter3.TestApp;
import am.smarter.smarter3.alarm_helpers.AlarmHelper;
import am.smarter.smarter3.alarm_helpers.AlarmWiFiDevicesService;
import am.smarter.smarter3.model.CloudDevice;
import am.smarter.smarter3.model.DeviceType;
import am.smarter.smarter3.model.GenericAlarm;
import am.smarter.smarter3.model.KettleAlarm;
import am.smarter.smarter3.model_old.MachineType;

import android.app.AlarmManager;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;

import com.google.firebase.database.DataSnapshot;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.Calendar;
import java.util.Collections;
import java.util.Map;

import standins.OldWifiDevice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AlarmRulesTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Records the commands the device received; tearDown stops it.
     */
    private OldWifiDevice kettle;
    /**
     * A shadow of the app's AlarmManager, used to peek at and fire the scheduled alarms.
     */
    private ShadowAlarmManager alarms;

    @Before
    public void setUp() throws Exception {
        TestApp.reset();
        kettle = OldWorld.device(OldWifiDevice.KETTLE, 1);
        OldWorld.joinHomeWifi();
        alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
    }

    @After
    public void tearDown() {
        OldWorld.stop(kettle);
    }

    /**
     * Creates user "Ray" with a network and adds the found kettle to it; the returned id is what
     * the alarms refer to.
     */
    private CloudDevice oldKettle() {
        OldWorld.userWithNetwork("Ray");
        return OldWorld.addFoundDevice(MachineType.KETTLE, "Kettle");
    }

    /**
     * Sets the start to the hour and minute five minutes from now, and sets no weekday;
     * Calendar.add carries the minutes over, so 10:58 gives hour 11, minute 3.
     */
    private static KettleAlarm alarmInFiveMinutes(Context context, boolean autoBrew) {
        KettleAlarm alarm = new KettleAlarm();
        alarm.setId(context);
        alarm.setEnabled(true);
        alarm.setAutoBrew(autoBrew);
        Calendar at = Calendar.getInstance();
        at.add(Calendar.MINUTE, 5);
        alarm.setStartHour(at.get(Calendar.HOUR_OF_DAY));
        alarm.setStartMin(at.get(Calendar.MINUTE));
        return alarm;
    }

    /**
     * Moves the clock by the gap to the trigger time, for example 300000 ms for an alarm five
     * minutes ahead. It then fires the alarm and idles, so the code that handles it sees its own
     * time.
     */
    private void fireNextAlarm() {
        ShadowAlarmManager.ScheduledAlarm scheduled = alarms.peekNextScheduledAlarm();
        ShadowSystemClock.advanceBy(Duration.ofMillis(scheduled.triggerAtTime - System.currentTimeMillis()));
        alarms.fireAlarm(scheduled);
        TestApp.idle();
    }

    @Test
    public void aRepeatingAlarmStaysOnAndIsSetForItsNextDay() {
        CloudDevice device = oldKettle();
        // An alarm for this minute on this weekday, which has just rung: next due in a week.
        KettleAlarm alarm = new KettleAlarm();
        alarm.setId(app);
        alarm.setEnabled(true);
        Calendar now = Calendar.getInstance();
        alarm.setStartHour(now.get(Calendar.HOUR_OF_DAY));
        alarm.setStartMin(now.get(Calendar.MINUTE));
        // Only today's weekday is set, so the next time this alarm is due is seven days away.
        int day = now.get(Calendar.DAY_OF_WEEK);
        alarm.setSunday(day == Calendar.SUNDAY);
        alarm.setMonday(day == Calendar.MONDAY);
        alarm.setTuesday(day == Calendar.TUESDAY);
        alarm.setWednesday(day == Calendar.WEDNESDAY);
        alarm.setThursday(day == Calendar.THURSDAY);
        alarm.setFriday(day == Calendar.FRIDAY);
        alarm.setSaturday(day == Calendar.SATURDAY);
        AlarmHelper.saveAndSetDeviceAlarms(app, Collections.<GenericAlarm>singletonList(alarm), DeviceType.KETTLE, device.getId());
        ShadowAlarmManager.ScheduledAlarm scheduled = alarms.peekNextScheduledAlarm();
        // The alarm is set to the start of the minute while now still has its seconds. The
        // one-minute tolerance covers this: at 10:15:40 the alarm is for 10:15:00 next week, 40 s
        // before weekAhead.
        long weekAhead = now.getTimeInMillis() + Duration.ofDays(7).toMillis();
        assertEquals((double) weekAhead, (double) scheduled.triggerAtTime, Duration.ofMinutes(1).toMillis());

        // The alarm is fired without moving the clock, as if it rang just now.
        alarms.fireAlarm(scheduled);
        TestApp.idle();

        // After ringing, a repeating alarm stays enabled and is scheduled again a week later.
        assertTrue(AlarmHelper.getDeviceAlarms(app, device.getId(), DeviceType.KETTLE).get(0).isEnabled());
        assertEquals((double) weekAhead, (double) alarms.peekNextScheduledAlarm().triggerAtTime, Duration.ofMinutes(1).toMillis());
    }

    @Test
    public void anAlarmWithoutAutoBoilOnlyNotifies() {
        CloudDevice device = oldKettle();
        AlarmHelper.saveAndSetDeviceAlarms(app, Collections.<GenericAlarm>singletonList(alarmInFiveMinutes(app, false)),
                DeviceType.KETTLE, device.getId());

        fireNextAlarm();

        // With auto-brew off, no service is started, exactly one notification is posted and the
        // kettle gets no command.
        assertNull(shadowOf(app).peekNextStartedService());
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(notifications).getAllNotifications().size());
        assertTrue(kettle.getCommands().isEmpty());
    }

    @Test
    public void afterABootTheStoredAlarmsAreSetAgain() {
        CloudDevice device = oldKettle();
        AlarmHelper.saveAndSetDeviceAlarms(app, Collections.<GenericAlarm>singletonList(alarmInFiveMinutes(app, true)),
                DeviceType.KETTLE, device.getId());
        // The trigger time is kept so it can be compared after the boot.
        long trigger = alarms.peekNextScheduledAlarm().triggerAtTime;
        // A reboot forgets every alarm.
        ((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).cancel(alarms.peekNextScheduledAlarm().operation);
        // Nothing is scheduled now, so any alarm found later was set by the boot handling.
        assertNull(alarms.peekNextScheduledAlarm());

        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        TestApp.idle();

        // The alarm rebuilt from storage must trigger at exactly the same time.
        assertEquals(trigger, alarms.peekNextScheduledAlarm().triggerAtTime);
    }

    @Test
    public void joiningTheHomeWifiInTheHomeWindowStartsTheOldKettleOnce() {
        CloudDevice device = oldKettle();
        KettleAlarm home = new KettleAlarm();
        home.setId(app);
        home.setEnabled(true);
        home.setAutoBrew(true);
        // A window from 00:00 to 23:59 contains the current time whenever the test runs before
        // 23:59.
        home.setStartHour(0);
        home.setStartMin(0);
        home.setStopHour(23);
        home.setStopMin(59);
        AlarmHelper.saveAndSetHomeAlarm(app, home, DeviceType.KETTLE, device.getId());

        // setUp already joined the home Wi-Fi, so this change arrives while the phone is on that
        // network.
        app.sendBroadcast(new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION));
        TestApp.idle();

        Intent started = shadowOf(app).getNextStartedService();
        assertNotNull(started);
        assertEquals(AlarmWiFiDevicesService.class.getName(), started.getComponent().getClassName());
        // The service is told which device to start and that this is the home case.
        assertEquals(device.getId(), started.getStringExtra(AlarmWiFiDevicesService.EXTRA_DEVICE));
        assertTrue(started.getBooleanExtra(AlarmWiFiDevicesService.EXTRA_HOME, false));
        // The alarm is marked as shown today, and that mark is what makes the second broadcast
        // below start nothing.
        assertTrue(AlarmHelper.getHomeAlarm(app, device.getId(), DeviceType.KETTLE).wasShownToday());

        // The next Wi-Fi change the same day starts nothing.
        app.sendBroadcast(new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION));
        TestApp.idle();
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void aCloudKettlesWakeUpAlarmSendsAutoBoilThroughTheDatabase() {
        OldWorld.userWithNetwork("Ray");
        CloudDevice device = OldWorld.addCloudDevice("SMKET01", "Cloud kettle");
        KettleAlarm alarm = alarmInFiveMinutes(app, true);
        // These values come back below inside the command's value map.
        alarm.setTemperature(85);
        alarm.setKeepWarmTime(15);
        alarm.setRingtoneUri("buzzer");
        AlarmHelper.saveAndSetDeviceAlarms(app, Collections.<GenericAlarm>singletonList(alarm), DeviceType.KETTLE_CLOUD, device.getId());
        RingtoneServiceTest.knowTheTones(app);

        fireNextAlarm();

        // AlarmService waits 10 s before it sends.
        OldWorld.waitUntil("the auto-boil command", 20, () -> Db.read("devices", device.getId(), "commands", "start_auto_boil").exists());
        // The command is the first child under start_auto_boil, and its parameters sit under
        // "value".
        DataSnapshot sent = Db.read("devices", device.getId(), "commands", "start_auto_boil").getChildren().iterator().next();
        Map<?, ?> value = (Map<?, ?>) sent.child("value").getValue();
        // The temperature and the keep-warm time match what the alarm set, and formula mode is
        // sent as false.
        assertEquals(85, ((Number) value.get("boil_temperature")).intValue());
        assertEquals(15, ((Number) value.get("keep_warm_time")).intValue());
        assertEquals(false, value.get("formula_mode_enable"));
    }
}
