/*
 * Robolectric tests of an old device's settings pages, for the kettle and the coffee machine.
 * There is no @Before: each test first calls settingsOf. It resets the app, creates the device,
 * joins Wi-Fi, adds the device for user "Sam", opens its dashboard and then opens
 * SettingsActivity. clickRow lays out the settings list and clicks the row that shows a title,
 * found by contains(). The tests check what the pages show, what bytes reach the device and which
 * dialogs or services appear.
 */
package am.smarter.smarter3.olddevices;

import am.smarter.smarter3.R;
import am.smarter.smarter3.TestApp;
import am.smarter.smarter3.alarm_helpers.RingtoneService;
import am.smarter.smarter3.base.Controller;
import am.smarter.smarter3.model.CloudDevice;
import am.smarter.smarter3.model_old.CoffeeDevice;
import am.smarter.smarter3.model_old.MachineType;
import am.smarter.smarter3.ui.settings.SettingsActivity;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

import standins.OldWifiDevice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class OldDeviceSettingsTest {
    /**
     * Set by settingsOf and stopped in tearDown; its command list is what the tests inspect.
     */
    private OldWifiDevice device;

    @After
    public void tearDown() {
        OldWorld.stop(device);
    }

    private Activity settingsOf(int type, MachineType machineType) throws Exception {
        TestApp.reset();
        // Every test uses device number 21.
        device = OldWorld.device(type, 21);
        OldWorld.joinHomeWifi();
        OldWorld.userWithNetwork("Sam");
        CloudDevice cloudDevice = OldWorld.addFoundDevice(machineType, "Old device");
        OldWorld.openDashboard(cloudDevice);
        // The dashboard's settings menu item.
        Activity settings = OldWorld.opened(Robolectric.buildActivity(SettingsActivity.class).setup()).get();
        // Idling lets the settings screen finish its startup work before a row is clicked.
        TestApp.idle();
        return settings;
    }

    private static void clickRow(Activity activity, String title) {
        RecyclerView list = activity.findViewById(R.id.fc_settings_recyclerView);
        // Tall enough to lay out every row.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        // RecyclerView adds its row views during layout, so the list must be laid out after
        // measuring before its children are scanned.
        list.layout(0, 0, 720, 4000);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (contains(row, title)) {
                row.performClick();
                TestApp.idle();
                return;
            }
        }
        // The message lists the screen's texts, so a missing title can be seen in the failure.
        throw new AssertionError("no row " + title + " in " + TestApp.texts(activity));
    }

    /**
     * A depth-first search for a TextView whose text equals the given string exactly.
     */
    private static boolean contains(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (contains(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void theOldKettlesDefaultsAreReadFromTheKettle() throws Exception {
        Activity settings = settingsOf(OldWifiDevice.KETTLE, MachineType.KETTLE);
        clickRow(settings, settings.getString(R.string.settings_product_defaults_main_text));
        // The kettle answers 100 degrees and no keep warm.
        OldWorld.waitUntil("the kettle's defaults shown", 10,
                () -> TestApp.texts(settings).containsAll(java.util.Arrays.asList("100°", "0 minutes")));
        // The defaults are asked for with 46, '~'.
        assertTrue(OldWorld.received(device, 46, 126));
    }

    @Test
    public void openingTheOldKettlesDefaultsWritesNothingAndTheFormulaSwitchDoes() throws Exception {
        Activity settings = settingsOf(OldWifiDevice.KETTLE, MachineType.KETTLE);
        clickRow(settings, settings.getString(R.string.settings_product_defaults_main_text));
        // The kettle answers a formula temperature of 70: the switch shows on.
        CompoundButton formula = settings.findViewById(R.id.switchFormula);
        // The switch turns on only once the kettle's reply is shown, so this waits for the
        // defaults.
        OldWorld.waitUntil("the kettle's defaults shown", 10, formula::isChecked);
        formula.performClick();
        // Turning the switch off sends 31, 0, 100, 0, '~'.
        OldWorld.waitUntil("formula off sent", 10, () -> OldWorld.received(device, 31, 0, 100, 0, 126));
        // Exactly one command starts with 31, so opening the page wrote none and only the switch
        // did.
        assertEquals(1, device.getCommands().stream().filter(c -> c[0] == 31).count());
    }

    @Test
    public void aboutOpensForTheOldKettle() throws Exception {
        Activity settings = settingsOf(OldWifiDevice.KETTLE, MachineType.KETTLE);
        clickRow(settings, settings.getString(R.string.settings_about_main_text));
        // The About page has to show the id of the controller's current device.
        String id = Controller.INSTANCE.getCurrentNetwork().getCurrentDevice().getId();
        assertEquals(id, ((TextView) settings.findViewById(R.id.fragment_about_device_device_id)).getText().toString());
    }

    @Test
    public void theOldCoffeeMachinesDefaultsAreReadFromTheMachine() throws Exception {
        Activity settings = settingsOf(OldWifiDevice.COFFEE, MachineType.COFFEE_MACHINE);
        clickRow(settings, settings.getString(R.string.settings_product_defaults_main_text));
        // The machine answers two medium cups, ground, kept warm for 5 minutes.
        OldWorld.waitUntil("the machine's defaults shown", 10,
                () -> TestApp.texts(settings).containsAll(java.util.Arrays.asList("Medium", "2 cups", "5 minutes", "Grinder")));
        // The coffee machine's defaults are asked for with 'H', '~'.
        assertTrue(OldWorld.received(device, 'H', '~'));
    }

    @Test
    public void descalingWithTooLittleWaterAsksForWaterAndSendsNothing() throws Exception {
        Activity settings = settingsOf(OldWifiDevice.COFFEE, MachineType.COFFEE_MACHINE);
        clickRow(settings, settings.getString(R.string.settings_descaling_main_text));
        // Counting commands before the tap lets the test prove that the tap sent nothing.
        int before = device.getCommands().size();
        settings.findViewById(R.id.bStartStop).performClick();
        TestApp.idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The machine reports a water level of 3; descaling needs 10.
        assertEquals(settings.getString(R.string.not_enough_water),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        assertEquals(before, device.getCommands().size());
    }

    @Test
    public void aRunningDescaleIsStoppedEvenWithTooLittleWater() throws Exception {
        Activity settings = settingsOf(OldWifiDevice.COFFEE, MachineType.COFFEE_MACHINE);
        // A descale started while the tank was full; the machine now reports a water level of 3.
        CoffeeDevice.getInstance().startDescale();
        clickRow(settings, settings.getString(R.string.settings_descaling_main_text));
        TextView startStop = settings.findViewById(R.id.bStartStop);
        assertEquals(settings.getString(R.string.stop), startStop.getText().toString());
        // If the latest dialog is still the same object after the tap, no new dialog opened.
        Dialog shownBefore = ShadowDialog.getLatestDialog();
        startStop.performClick();
        TestApp.idle();
        assertSame("not-enough-water shown", shownBefore, ShadowDialog.getLatestDialog());
        // Stop goes out as 52, '~' even with too little water.
        OldWorld.waitUntil("stop sent", 10, () -> OldWorld.received(device, 52, 126));
    }

    @Test
    public void aFiredWakeUpAlarmPlaysItsTone() throws Exception {
        Activity settings = settingsOf(OldWifiDevice.KETTLE, MachineType.KETTLE);
        clickRow(settings, settings.getString(R.string.settings_wakeup_main_text));
        // An alarm is added and saved without changing any of its values.
        settings.findViewById(R.id.bAddAlarm).performClick();
        TestApp.idle();
        settings.findViewById(R.id.btnSave).performClick();
        TestApp.idle();
        // The phone sleeps when the alarm goes off.
        shadowOf((PowerManager) settings.getSystemService(Context.POWER_SERVICE)).setIsInteractive(false);
        ShadowAlarmManager alarms = shadowOf((AlarmManager) settings.getSystemService(Context.ALARM_SERVICE));
        // Fires whatever alarm the save scheduled.
        alarms.fireAlarm(alarms.peekNextScheduledAlarm());
        TestApp.idle();
        Intent started = shadowOf(settings.getApplication()).getNextStartedService();
        // Other services may start before the ringtone service, so they are skipped; started ends
        // up null if none of them is it.
        while (started != null && !started.getComponent().getClassName().equals(RingtoneService.class.getName())) {
            started = shadowOf(settings.getApplication()).getNextStartedService();
        }
        assertNotNull("no tone started", started);
        // No tone was chosen, yet the saved alarm is expected to play "buzzer".
        assertEquals("buzzer", started.getStringExtra(RingtoneService.EXTRA_ALARM_PART_URI));
    }
}
