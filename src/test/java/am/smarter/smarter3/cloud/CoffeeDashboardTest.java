/*
 * Drives the coffee machine dashboard through taps, selector swipes and seek bar changes, then
 * checks both the screen and what home.device recorded: its status values and the names of the
 * commands it received. Each test gets a new CloudHome from setUp, and tearDown stops it. open
 * must run before tap or text, because dashboard stays null until then. Tests that need a starting
 * condition set it on the device and idle the looper before open, so the dashboard reads it when
 * it first shows. Waits go through CloudHome.idleFor, and several helpers come from
 * KettleDashboardTest.
 */
package am.smarter.smarter3.cloud;

import am.smarter.smarter3.R;
import am.smarter.smarter3.TestApp;

import android.app.Activity;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import am.smarter.smarter3.views.SelectorView;

import static org.junit.Assert.assertEquals;

/** The cloud coffee machine's dashboard, opened from the networks carousel, with the stand-in machine. */
@RunWith(RobolectricTestRunner.class)
public class CoffeeDashboardTest {
    /**
     * Made anew for every test; the null check in tearDown covers a setUp that threw before
     * assigning it.
     */
    private CloudHome home;
    private Activity dashboard;

    @Before
    public void setUp() {
        home = CloudHome.withCoffeeMachine();
    }

    @After
    public void tearDown() {
        if (home != null) home.stop();
    }

    private void open() {
        dashboard = home.openFromCarousel().get();
    }

    /**
     * Idling the main looper after the click lets the work the click posted run before the next
     * assertion reads device state or view text.
     */
    private void tap(int id) {
        dashboard.findViewById(id).performClick();
        TestApp.idle();
    }

    private String text(int id) {
        return ((TextView) dashboard.findViewById(id)).getText().toString();
    }

    /**
     * Name of the newest command the device received; with nothing received, the get at index size
     * minus one throws.
     */
    private String last() {
        return KettleDashboardTest.last(home);
    }

    @Test
    public void brewThenStop() {
        open();
        // The same button starts the brew and, once its label reads stop_small, stops it, so the
        // second tap below sends stop_brew.
        tap(R.id.btnStart);
        assertEquals("Brewing", home.device.status().get("state"));
        CloudHome.idleFor(8500);
        assertEquals(dashboard.getString(R.string.brewing), text(R.id.tvStatus));
        assertEquals(dashboard.getString(R.string.stop_small), text(R.id.btnStart));
        tap(R.id.btnStart);
        assertEquals("stop_brew", last());
        assertEquals("Idle", home.device.status().get("state"));
    }

    @Test
    public void brewSendsTheChangedSettingsWithTheStart() {
        open();
        // Two rows down the keep warm selector is expected to reach the device as keep_warm_time
        // 10 inside the start_brew value, not as a command of its own.
        KettleDashboardTest.swipeSelector((SelectorView) dashboard.findViewById(R.id.keepWarmSelectorView), 2);
        tap(R.id.btnStart);
        Map<?, ?> start = (Map<?, ?>) home.device.lastValue("start_brew");
        assertEquals(10L, ((Number) start.get("keep_warm_time")).longValue());
        // One device cycle takes the brew from Brewing to Keeping Warm; tapping start from there
        // sends set_keep_warm rather than stop_brew.
        CloudHome.idleFor(KettleDashboardTest.CLOUD_CYCLE);
        assertEquals("Keeping Warm", home.device.status().get("state"));
        CloudHome.idleFor(8500);

        tap(R.id.btnStart);
        assertEquals("set_keep_warm", last());
        assertEquals("Idle", home.device.status().get("state"));
    }

    @Test
    public void noCarafeIsShown() {
        home.device.set("carafe_is_present", false);
        TestApp.idle();
        open();
        tap(R.id.btnStart);
        assertEquals(dashboard.getString(R.string.no_carafe_detected), text(R.id.tvStatus));
        // After showing the missing carafe, the app cancels with stop_brew.
        assertEquals("stop_brew", last());
    }

    @Test
    public void emptyTankIsNotEnoughWater() {
        home.device.set("water_level", 0);
        TestApp.idle();
        open();
        tap(R.id.btnStart);
        assertEquals(dashboard.getString(R.string.not_enough_water), text(R.id.tvStatus));
    }

    @Test
    public void lowWaterWarnsAndBrewsAnyway() {
        home.device.set("water_level", 2);
        TestApp.idle();
        open();
        tap(R.id.btnStart);
        // The machine answers "low water"; the app confirms with a second start and the brew begins.
        assertEquals(2, java.util.Collections.frequency(home.device.received(), "start_brew"));
        assertEquals("Brewing", home.device.status().get("state"));
        assertEquals(dashboard.getString(R.string.brewing), text(R.id.tvStatus));
    }

    @Test
    public void cupsAreSentWhenTheUserLetsGoOfTheBar() {
        open();
        SeekBar cups = dashboard.findViewById(R.id.cups_seekBar);
        // Progress 2 is expected to reach the device as 6 cups; the 600 ms wait gives the delayed
        // send time to run.
        cups.setProgress(2);
        CloudHome.idleFor(600);
        assertEquals("set_number_of_cups", last());
        assertEquals(6L, ((Number) home.device.status().get("number_of_cups")).longValue());
    }

    @Test
    public void cupsBarIsLockedWhileBrewing() {
        home.device.set("state", "Brewing");
        TestApp.idle();
        open();
        assertEquals(false, dashboard.findViewById(R.id.cups_seekBar).isEnabled());
    }

    @Test
    public void grindIsSentFromItsSelector() {
        open();
        // Beans row 1 is expected to arrive as grind_enable true.
        KettleDashboardTest.swipeSelector((SelectorView) dashboard.findViewById(R.id.beansSelectorView), 1);
        CloudHome.idleFor(600);
        assertEquals(true, home.device.status().get("grind_enable"));
    }

    @Test
    public void strengthIsSentFromItsSelector() {
        open();
        // Strength row 2 is expected to arrive as 80.
        KettleDashboardTest.swipeSelector((SelectorView) dashboard.findViewById(R.id.strengthSelectorView), 2);
        CloudHome.idleFor(600);
        assertEquals(80L, ((Number) home.device.status().get("coffee_strength")).longValue());
    }

    @Test
    public void preheatIsSentInSeconds() {
        open();
        // Preheat row 2 is expected to arrive as 120, a value in seconds.
        KettleDashboardTest.swipeSelector((SelectorView) dashboard.findViewById(R.id.preheatSelectorView), 2);
        CloudHome.idleFor(600);
        assertEquals(120L, ((Number) home.device.status().get("preheat_time")).longValue());
    }

    @Test
    public void cupsUnitToggleShowsMillilitres() {
        open();
        // Tapping the cups title toggles units; 480 is the millilitre reading, and the choice is
        // stored per user as 3 under cups_unit.
        tap(R.id.title_caps);
        assertEquals(dashboard.getString(R.string.milliters), text(R.id.title_caps));
        assertEquals("480", text(R.id.number_caps));
        assertEquals(3L, KettleDashboardTest.read("users/" + home.user.getId() + "/cups_unit"));
    }
}
