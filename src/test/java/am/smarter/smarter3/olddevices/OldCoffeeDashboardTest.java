/*
 * Robolectric tests of the coffee machine's dashboard, driven against an OldWifiDevice coffee
 * machine that records every command it receives. openCoffeeDashboard creates a user and the
 * machine and opens its dashboard. It waits until the machine's first status shows two cups.
 * press() checks the start/stop label before tapping it. The tests then wait for screen texts and
 * for exact command byte sequences the machine received, such as '3', cups, strength, keep-warm,
 * grinder, '~' for a brew.
 */
package am.smarter.smarter3.olddevices;

import am.smarter.smarter3.R;
import am.smarter.smarter3.TestApp;
import am.smarter.smarter3.model.CloudDevice;
import am.smarter.smarter3.model_old.MachineType;
import am.smarter.smarter3.ui.dashboard.DashboardActivity;
import am.smarter.smarter3.views.CircleProgressView;

import android.widget.TextView;

import androidx.fragment.app.Fragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standins.OldWifiDevice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class OldCoffeeDashboardTest {
    private OldWifiDevice coffee;
    private DashboardActivity dashboard;

    @Before
    public void setUp() throws Exception {
        TestApp.reset();
        // Every test uses the same device number, 21.
        coffee = OldWorld.device(OldWifiDevice.COFFEE, 21);
        OldWorld.joinHomeWifi();
    }

    @After
    public void tearDown() {
        OldWorld.stop(coffee);
    }

    private void openCoffeeDashboard() {
        OldWorld.userWithNetwork("Cole");
        CloudDevice device = OldWorld.addFoundDevice(MachineType.COFFEE_MACHINE, "Coffee machine");
        dashboard = OldWorld.openDashboard(device);
        // The machine reports two cups.
        TextView cups = dashboard.findViewById(R.id.tvBoilTemperature);
        // Showing "2" in this view proves the machine's first status has reached the screen.
        OldWorld.waitUntil("the machine's first status", 10, () -> cups.getText().toString().equals("2"));
    }

    private void press(String label) {
        TextView start = dashboard.findViewById(R.id.btnStart);
        // Asserting the label first makes a test fail if the screen is in the wrong state, rather
        // than tapping the wrong action.
        assertEquals(label, start.getText().toString());
        start.performClick();
    }

    @Test
    public void coffeeIsBrewedFromItsDashboard() {
        openCoffeeDashboard();
        press("start");
        OldWorld.waitUntil("Brewing on screen", 10, () -> TestApp.texts(dashboard).contains("Brewing"));
        // cups, strength, keep-warm minutes, grinder
        assertTrue(OldWorld.received(coffee, '3', 2, 1, 0, 0, '~'));
        // The button reads "start" again once the machine reports that the brew is done.
        OldWorld.waitUntil("the brew done", 10, () -> TestApp.texts(dashboard).contains("start"));
    }

    @Test
    public void theCupsDialIsLockedWhileBrewing() {
        openCoffeeDashboard();
        press("start");
        OldWorld.waitUntil("Brewing on screen", 10, () -> TestApp.texts(dashboard).contains("Brewing"));
        // Once brewing shows, the cups dial is disabled.
        assertFalse("the cups dial is enabled while brewing", dashboard.findViewById(R.id.circleProgressView).isEnabled());
    }

    @Test
    public void stopWhileBrewingStopsTheMachine() {
        openCoffeeDashboard();
        press("start");
        OldWorld.waitUntil("Brewing on screen", 10, () -> TestApp.texts(dashboard).contains("Brewing"));
        press("stop");
        // Stop is sent as 52 followed by 126, the '~' end byte that the other commands use.
        OldWorld.waitUntil("stop sent", 10, () -> OldWorld.received(coffee, 52, 126));
        OldWorld.waitUntil("start offered again", 10, () -> TestApp.texts(dashboard).contains("start"));
    }

    @Test
    public void grinderStrengthAndCupsChosenOnScreenGoToTheMachine() {
        openCoffeeDashboard();
        // Grinder selector option 1 and strength option 2.
        OldWorld.userSelects(dashboard.findViewById(R.id.beansSelectorView), 1);
        OldWorld.userSelects(dashboard.findViewById(R.id.strengthSelectorView), 2);
        // The dial reports a drag to four cups to the dashboard.
        Fragment shown = dashboard.getSupportFragmentManager().findFragmentById(R.id.flMain);
        ((CircleProgressView.OnCircleBoilTempChanged) shown).onBoilTempChanged(4, true);
        // The grinder choice goes out as a toggle command, 0x3C then '~'.
        OldWorld.waitUntil("grinder toggled", 10, () -> OldWorld.received(coffee, 0x3C, 126));
        // Strength option 2 goes out as '5', 2; the cups from the dial go out as '6', 4.
        OldWorld.waitUntil("strong sent", 10, () -> OldWorld.received(coffee, '5', 2, '~'));
        OldWorld.waitUntil("four cups sent", 10, () -> OldWorld.received(coffee, '6', 4, '~'));
        // The machine now reports the grinder on and four strong cups: the screen keeps them.
        OldWorld.waitUntil("four cups shown", 10, () -> ((TextView) dashboard.findViewById(R.id.tvBoilTemperature)).getText().toString().equals("4"));
    }

    @Test
    public void aStrengthChosenJustBeforeStartIsBrewed() {
        openCoffeeDashboard();
        // Choosing strength option 0 right before start puts 0 in the brew command's strength
        // slot.
        OldWorld.userSelects(dashboard.findViewById(R.id.strengthSelectorView), 0);
        press("start");
        OldWorld.waitUntil("a weak brew sent", 10, () -> OldWorld.received(coffee, '3', 2, 0, 0, 0, '~'));
    }

    @Test
    public void keepWarmChosenBeforeBrewingIsKeptAfterTheBrewAndStoppedWithStop() {
        openCoffeeDashboard();
        // Keep-warm option 2 goes into the brew command as 10 minutes.
        OldWorld.userSelects(dashboard.findViewById(R.id.keepWarmSelectorView), 2);
        press("start");
        OldWorld.waitUntil("brew with keep warm sent", 10, () -> OldWorld.received(coffee, '3', 2, 1, 10, 0, '~'));
        OldWorld.waitUntil("Keeping warm on screen", 10, () -> TestApp.texts(dashboard).contains("Keeping warm"));
        press("stop");
        OldWorld.waitUntil("stop sent", 10, () -> OldWorld.received(coffee, 52, 126));
        // After stop, "Keeping warm" disappears from the screen.
        OldWorld.waitUntil("keep warm ended", 10, () -> !TestApp.texts(dashboard).contains("Keeping warm"));
    }
}
