package am.smarter.smarter3.olddevices;

import am.smarter.smarter3.R;
import am.smarter.smarter3.TestApp;
import am.smarter.smarter3.base.Controller;
import am.smarter.smarter3.model.CloudDevice;
import am.smarter.smarter3.model_old.MachineType;
import am.smarter.smarter3.model_old.UserPreference;
import am.smarter.smarter3.ui.dashboard.DashboardActivity;
import am.smarter.smarter3.ui.dashboard.WaterLevelFragment;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standins.OldWifiDevice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class OldKettleDashboardTest {
    private OldWifiDevice kettle;
    /**
     * Reassigned by every call to open; earlier dashboards stay registered in OldWorld and are
     * closed at tearDown.
     */
    private DashboardActivity dashboard;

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

    private void openKettleDashboard() {
        // The user and network must exist before addFoundDevice, which reads the current user id
        // and network.
        OldWorld.userWithNetwork("Kim");
        open(OldWorld.addFoundDevice(MachineType.KETTLE, "Kitchen kettle"));
    }

    private void open(CloudDevice device) {
        dashboard = OldWorld.openDashboard(device);
        TextView current = dashboard.findViewById(R.id.tvCurrentTemp);
        // Blocks until the current-temperature view shows text containing "20", so a test acts
        // only after the dashboard has shown a reading; it fails after 10 s.
        OldWorld.waitUntil("the kettle's first status", 10, () -> current.getText().toString().contains("20"));
    }

    private void press(String label) {
        TextView start = dashboard.findViewById(R.id.btnStart);
        // The label is asserted before the click, so a dashboard in an unexpected state fails here
        // instead of sending the other command.
        assertEquals(label, start.getText().toString());
        start.performClick();
    }

    @Test
    public void theKettleIsTurnedOnFromItsDashboardAndShowsBoiling() {
        openKettleDashboard();
        press("start");
        OldWorld.waitUntil("Boiling on screen", 10, () -> TestApp.texts(dashboard).contains("Boiling"));
        // Frames are compared byte for byte; the second value is the boil temperature, 80 here and
        // 90 once the dial is set to 90 in a later test.
        assertTrue(OldWorld.received(kettle, 21, 80, 0, 126));
        assertTrue(TestApp.texts(dashboard).contains("stop"));
    }

    @Test
    public void stopWhileBoilingTurnsTheKettleOff() {
        openKettleDashboard();
        press("start");
        OldWorld.waitUntil("Boiling on screen", 10, () -> TestApp.texts(dashboard).contains("Boiling"));
        press("stop");
        OldWorld.waitUntil("the kettle off", 10, () -> kettle.getState() == 0);
        assertTrue(OldWorld.received(kettle, 22, 126));
        OldWorld.waitUntil("start offered again", 10, () -> TestApp.texts(dashboard).contains("start"));
    }

    @Test
    public void stopRightAfterStartTurnsTheKettleOff() {
        openKettleDashboard();
        press("start");
        // The button's click guard takes a second press once the first is handled.
        TestApp.idle();
        // Stop before any status tells the screen the kettle is boiling; keep warm was not chosen.
        press("stop");
        // Waiting for either frame keeps the next two checks from passing just because nothing had
        // been sent yet; the keep-warm frame with 5 is the outcome the following assert rules out.
        assertTrueSoon("a stop sent", () -> OldWorld.received(kettle, 22, 126) || OldWorld.received(kettle, 21, 80, 5, 126));
        assertFalse("keep warm started instead of off", OldWorld.received(kettle, 21, 80, 5, 126));
        assertTrue(OldWorld.received(kettle, 22, 126));
    }

    @Test
    public void keepWarmChosenOnTheSelectorIsKeptAndStoppedWithStopKeepWarm() {
        openKettleDashboard();
        // Choosing row 2 of the selector shows up as 10 in the third value of the start frame
        // checked below.
        OldWorld.userSelects(dashboard.findViewById(R.id.selectorView), 2);
        press("start");
        assertTrueSoon("keep warm sent", () -> OldWorld.received(kettle, 21, 80, 10, 126));
        OldWorld.waitUntil("Keeping warm on screen", 10, () -> TestApp.texts(dashboard).contains("Keeping warm"));
        press("stop");
        OldWorld.waitUntil("keep warm stopped", 10, () -> kettle.getState() == 0);
        // Keep warm is ended with its own frame (48, 126), and the stop frame for boiling must not
        // appear.
        assertTrue(OldWorld.received(kettle, 48, 126));
        assertFalse(OldWorld.received(kettle, 22, 126));
    }

    @Test
    public void theTemperatureChosenOnTheDialIsKeptForTheNextVisit() {
        openKettleDashboard();
        // 315 degrees round from the top is 90 on the dial.
        TestApp.dragDial(dashboard.findViewById(R.id.circleProgressView), 315);
        // Reopening from the network's current device checks that the dial value outlived the
        // first dashboard: 90 in the boil temperature view, and 90 in the frame sent.
        open(Controller.INSTANCE.getCurrentNetwork().getCurrentDevice());
        assertEquals(dashboard.getString(R.string.temp_format_centered, 90),
                ((TextView) dashboard.findViewById(R.id.tvBoilTemperature)).getText().toString());
        press("start");
        assertTrueSoon("90 sent", () -> OldWorld.received(kettle, 21, 90, 0, 126));
    }

    @Test
    public void coolToDraggedInFormulaModeIsKeptInDegrees() {
        // Formula mode and a cool-to of 40 are set in preferences before the dashboard opens; the
        // next test sends 40 from these values alone.
        UserPreference.setStartFormula(RuntimeEnvironment.getApplication(), true);
        UserPreference.setFormulaCoolToTemperature(RuntimeEnvironment.getApplication(), 40);
        openKettleDashboard();
        // Dragging the dial in formula mode changes the cool-to value: the frame then carries 50
        // instead of the 40 from preferences.
        TestApp.dragDial(dashboard.findViewById(R.id.circleProgressView), 135);
        press("start");
        assertTrueSoon("formula sent", () -> OldWorld.received(kettle, 25, 50, 0, 126));
    }

    @Test
    public void formulaModeBoilsThenCoolsToTheChosenTemperature() {
        UserPreference.setStartFormula(RuntimeEnvironment.getApplication(), true);
        UserPreference.setFormulaCoolToTemperature(RuntimeEnvironment.getApplication(), 40);
        openKettleDashboard();
        press("start");
        assertTrueSoon("formula sent", () -> OldWorld.received(kettle, 25, 40, 0, 126));
        OldWorld.waitUntil("Cooling on screen", 10, () -> TestApp.texts(dashboard).contains("Cooling"));
        // The text must equal "40°" exactly, so a reading such as "140°" does not count.
        OldWorld.waitUntil("cooled to 40", 10, () -> ((TextView) dashboard.findViewById(R.id.tvCurrentTemp)).getText().toString().equals("40°"));
    }

    @Test
    public void waterLevelScreenFollowsTheKettlesWeight() {
        openKettleDashboard();
        dashboard.findViewById(R.id.btnWaterLevel).performClick();
        // The idle lets the fragment transaction started by the click run before flMain is looked
        // up.
        TestApp.idle();
        Fragment shown = dashboard.getSupportFragmentManager().findFragmentById(R.id.flMain);
        // The message is the fragment found, or "null", so a failure shows what was shown instead.
        assertTrue(String.valueOf(shown), shown instanceof WaterLevelFragment);
        // 2160 on the base against the empty kettle's 2000: three cups, "low".
        View gauge = dashboard.findViewById(R.id.waterLevelView);
        OldWorld.waitUntil("the level", 10, () -> "Low".equals(OldWorld.drawnText(gauge)));
    }

    @Test
    public void aKettleThatMovedIsFoundAgainByDiscovery() throws Exception {
        OldWorld.userWithNetwork("Kim");
        CloudDevice device = OldWorld.addFoundDevice(MachineType.KETTLE, "Kitchen kettle");
        // The kettle restarts and comes back on another port.
        kettle.stop();
        kettle = OldWorld.device(OldWifiDevice.KETTLE, 1);
        dashboard = OldWorld.openDashboard(device);
        TextView current = dashboard.findViewById(R.id.tvCurrentTemp);
        // 15 s instead of 10 leaves room for the search that finds the kettle at its new port.
        OldWorld.waitUntil("the moved kettle's status", 15, () -> current.getText().toString().contains("20"));
        int port = Integer.parseInt(System.getProperty("old_devices_discovery_address").split(":")[1]);
        Object saved = Db.read("devices", device.getId(), "status", "port").getValue();
        // Both sides are compared as long because the stored value is read back only as some
        // Number.
        assertEquals((long) port, ((Number) saved).longValue());
    }

    /**
     * The same 10 s bounded wait, used for checks on received frames.
     */
    private static void assertTrueSoon(String what, java.util.function.BooleanSupplier condition) {
        OldWorld.waitUntil(what, 10, condition);
    }
}
