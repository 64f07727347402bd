package am.smarter.smarter3.olddevices;

import am.smarter.smarter3.TestApp;
import am.smarter.smarter3.alarm_helpers.AlarmHelper;
import am.smarter.smarter3.model.CloudDevice;
import am.smarter.smarter3.model.DeviceType;
import am.smarter.smarter3.model.GenericAlarm;
import am.smarter.smarter3.model.KettleAlarm;
import am.smarter.smarter3.model_old.MachineType;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;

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

import standins.OldWifiDevice;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WakeUpAlarmTest {
    private OldWifiDevice kettle;

    @Before
    public void setUp() throws Exception {
        TestApp.reset();
        kettle = OldWorld.device(OldWifiDevice.KETTLE, 1);
        OldWorld.joinHomeWifi();
    }

    @After
    public void tearDown() {
        OldWorld.stop(kettle);
    }

    @Test
    public void aWakeUpAlarmFiresAndStartsTheOldKettle() {
        OldWorld.userWithNetwork("Wes");
        CloudDevice device = OldWorld.addFoundDevice(MachineType.KETTLE, "Bedside kettle");
        Application app = RuntimeEnvironment.getApplication();
        // A one-off alarm in five minutes: boil to 90 and keep warm for 10 minutes.
        KettleAlarm alarm = new KettleAlarm();
        alarm.setId(app);
        alarm.setEnabled(true);
        alarm.setAutoBrew(true);
        alarm.setTemperature(90);
        alarm.setKeepWarmTime(10);
        Calendar at = Calendar.getInstance();
        at.add(Calendar.MINUTE, 5);
        // Only the hour and minute of now plus five minutes are stored, so seconds are dropped,
        // and 23:57 gives 0:02.
        alarm.setStartHour(at.get(Calendar.HOUR_OF_DAY));
        alarm.setStartMin(at.get(Calendar.MINUTE));
        AlarmHelper.saveAndSetDeviceAlarms(app, Collections.<GenericAlarm>singletonList(alarm), DeviceType.KETTLE, device.getId());

        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm scheduled = alarms.peekNextScheduledAlarm();
        // The clock is moved by exactly the gap to the scheduled trigger time, whatever the
        // seconds part of now, so the alarm is due when it is fired.
        ShadowSystemClock.advanceBy(Duration.ofMillis(scheduled.triggerAtTime - System.currentTimeMillis()));
        alarms.fireAlarm(scheduled);
        TestApp.idle();

        // The device service sends the command 15 s after it found the kettle.
        OldWorld.waitUntil("the kettle turned on", 30, () -> kettle.getState() == 1);
        // The frame carries the alarm's temperature of 90 and its keep-warm time of 10.
        assertTrue(OldWorld.received(kettle, 21, 90, 10, 126));
        // A one-off alarm is switched off once it ran and is not set again.
        assertFalse(AlarmHelper.getDeviceAlarms(app, device.getId(), DeviceType.KETTLE).get(0).isEnabled());
        // Null means nothing was scheduled after the one-off alarm ran.
        assertNull(alarms.peekNextScheduledAlarm());
    }
}
