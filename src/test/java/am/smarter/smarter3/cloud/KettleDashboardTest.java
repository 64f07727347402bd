/*
 * Drives the kettle dashboard the way the coffee test does. Each test gets a new CloudHome and
 * must open the dashboard before any tap or text. Device values are seeded and the looper idled
 * before open, and results are checked on the screen, in home.device's status and received
 * commands, and in the database. Besides its tests, it holds static helpers that the coffee
 * dashboard and settings tests also call: CLOUD_CYCLE for waits of one device cycle, last for the
 * newest command, read for a database value, and swipeSelector for a finger drag that moves a
 * SelectorView by a whole number of rows. Those helpers use only their arguments and shared
 * TestApp state, never this class's fields.
 */
package am.smarter.smarter3.cloud;

import am.smarter.smarter3.R;
import am.smarter.smarter3.TestApp;
import am.smarter.smarter3.model.KettleAlarm;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.database.FirebaseDatabase;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The cloud kettle's dashboard, opened from the networks carousel, with the stand-in kettle. */
@RunWith(RobolectricTestRunner.class)
public class KettleDashboardTest {
    private CloudHome home;
    private Activity dashboard;

    @Before
    public void setUp() {
        home = CloudHome.withKettle();
    }

    @After
    public void tearDown() {
        if (home != null) home.stop();
    }

    private void open() {
        dashboard = home.openFromCarousel().get();
    }

    private void tap(int id) {
        dashboard.findViewById(id).performClick();
        TestApp.idle();
    }

    private String text(int id) {
        return ((TextView) dashboard.findViewById(id)).getText().toString();
    }

    /**
     * Formats the resource through the dashboard, so the expected text uses the same locale and
     * format arguments as the screen.
     */
    private String string(int id, Object... args) {
        return dashboard.getString(id, args);
    }

    @Test
    public void boilThenStop() {
        open();
        tap(R.id.btnStart);
        assertEquals("Boiling", home.device.status().get("state"));
        // After 8.5 s the kettle is still Boiling, so the status and the button label are checked
        // mid-boil, with the button now offering stop.
        CloudHome.idleFor(8500);
        assertEquals(string(R.string.boiling), text(R.id.tvStatus));
        assertEquals("Boiling", home.device.status().get("state"));
        assertEquals(string(R.string.stop_small), text(R.id.btnStart));

        tap(R.id.btnStart);
        assertEquals("stop_boil", last(home));
        assertEquals("Idle", home.device.status().get("state"));
    }

    @Test
    public void boilSendsTheDashboardSettingsWithTheStart() {
        open();
        // Three rows give keep_warm_time 15 in the start_boil value, with formula mode sent as
        // false since it was left off; two rows give 10 in a later test, a step of 5 per row.
        swipeSelector((am.smarter.smarter3.views.SelectorView) dashboard.findViewById(R.id.selectorView), 3);
        tap(R.id.btnStart);
        Map<?, ?> start = (Map<?, ?>) home.device.lastValue("start_boil");
        assertEquals(15L, ((Number) start.get("keep_warm_time")).longValue());
        assertEquals(false, start.get("formula_mode_enable"));
        CloudHome.idleFor(CLOUD_CYCLE);
        assertEquals("Keeping Warm", home.device.status().get("state"));
    }

    @Test
    public void coolToDraggedInFormulaModeIsSentAndShownInDegrees() {
        // Formula mode is switched on at the device before the dashboard opens, so the dial drag
        // below sets formula_mode_temperature.
        home.device.set("formula_mode_enable", true);
        TestApp.idle();
        open();
        // 22.5 degrees round from the top is 152.5 of the dial's 260 from its start at 230, so 67.
        TestApp.dragDial(dashboard.findViewById(R.id.circleProgressView), 22.5);
        // The number shows at once after the drag, while the device value only changes after the
        // 600 ms wait.
        assertEquals(string(R.string.temp_format_centered, 67), text(R.id.tvBoilTemperature));
        CloudHome.idleFor(600);
        assertEquals(67.0, ((Number) home.device.status().get("formula_mode_temperature")).doubleValue(), 0.01);
    }

    @Test
    public void coolToDraggedInFahrenheitIsSentInCelsius() {
        home.device.set("formula_mode_enable", true);
        TestApp.idle();
        open();
        // Tapping the boil temperature switches the display to Fahrenheit; the same dial angle
        // still sends 67.0, so the value sent stays in Celsius whatever unit is shown.
        tap(R.id.tvBoilTemperature);
        TestApp.dragDial(dashboard.findViewById(R.id.circleProgressView), 22.5);
        CloudHome.idleFor(600);
        assertEquals(67.0, ((Number) home.device.status().get("formula_mode_temperature")).doubleValue(), 0.01);
    }

    @Test
    public void kettleOffTheBaseIsShown() {
        home.device.set("kettle_is_present", false);
        TestApp.idle();
        open();
        tap(R.id.btnStart);
        assertEquals(string(R.string.kettle_off_base), text(R.id.tvStatus));
        assertEquals("stop_boil", last(home));
        assertEquals("Idle", home.device.status().get("state"));
    }

    @Test
    public void notEnoughWaterIsShown() {
        // With water_level 5, pressing start only shows the not enough water status.
        home.device.set("water_level", 5);
        TestApp.idle();
        open();
        tap(R.id.btnStart);
        assertEquals(string(R.string.not_enough_water), text(R.id.tvStatus));
    }

    @Test
    public void teaPresetSetsTheBoilTemperature() {
        open();
        // The tea preset sets boil_temperature 85 and swaps which preset button is visible.
        tap(R.id.tea_button);
        assertEquals(85.0, ((Number) home.device.status().get("boil_temperature")).doubleValue(), 0.01);
        assertEquals(View.VISIBLE, dashboard.findViewById(R.id.tea_temperature_button).getVisibility());
        assertEquals(View.INVISIBLE, dashboard.findViewById(R.id.quick_temperature_button).getVisibility());
    }

    @Test
    public void keepWarmTimeIsSentWhenTheUserStopsScrolling() {
        open();
        swipeSelector((am.smarter.smarter3.views.SelectorView) dashboard.findViewById(R.id.selectorView), 2);
        CloudHome.idleFor(600);
        assertEquals("set_keep_warm_time", last(home));
        assertEquals(10L, ((Number) home.device.status().get("keep_warm_time")).longValue());
    }

    @Test
    public void temperatureUnitToggleShowsFahrenheit() {
        open();
        // The binding puts the unit toggle on the boil temperature text.
        tap(R.id.tvBoilTemperature);
        assertEquals(string(R.string.fahrenheit), text(R.id.tvCelsius));
        assertEquals(string(R.string.fahrenheit), text(R.id.tvCurrentTempCelsius));
        // 212 is 100 °C shown in Fahrenheit; the unit choice is stored per user as 1 under
        // temperature_unit.
        assertEquals(string(R.string.temp_format_centered, 212), text(R.id.tvBoilTemperature));
        assertEquals(1L, read("users/" + home.user.getId() + "/temperature_unit"));
    }

    @Test
    public void waterLevelUnitCarouselShowsCups() {
        open();
        // Before any unit is picked, the water level reads half.
        assertEquals(string(R.string.half), text(R.id.waterLevel));
        RecyclerView units = dashboard.findViewById(R.id.k_water_level_recyclerView);
        // Layout runs twice because scrollToPosition takes effect only on the next layout pass;
        // without the second pass the holder at position 1 may not exist.
        units.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        units.layout(0, 0, 1000, 200);
        units.scrollToPosition(1);
        units.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        units.layout(0, 0, 1000, 200);
        units.findViewHolderForAdapterPosition(1).itemView.performClick();
        TestApp.idle();
        assertEquals(string(R.string.k_3_5_cups), text(R.id.waterLevel));
    }

    @Test
    public void calibrateWithTheKettleOffTheBase() {
        open();
        tap(R.id.calibrate_button);
        // The calibrate dialog is the first DialogFragment in the fragment manager;
        // findFirst().get() throws if none opened.
        DialogFragment dialog = (DialogFragment) ((FragmentActivity) dashboard).getSupportFragmentManager().getFragments()
                .stream().filter(f -> f instanceof DialogFragment).findFirst().get();
        // The kettle is lifted only after the dialog is up, and calibrating is still expected to
        // send calibrate_weight_sensor and report completion.
        home.device.set("kettle_is_present", false);
        TestApp.idle();
        dialog.getDialog().findViewById(R.id.bCalibrate).performClick();
        TestApp.idle();
        assertEquals("calibrate_weight_sensor", last(home));
        assertEquals(string(R.string.calibration_complete),
                ((TextView) dialog.getDialog().findViewById(R.id.tvTop)).getText().toString());
    }

    @Test
    public void nextAlarmIsShown() {
        // An enabled alarm at 7:30 on all seven days, written in cloud form under status/alarms
        // before the dashboard opens, so a next alarm always exists.
        KettleAlarm alarm = new KettleAlarm();
        alarm.setStartHour(7);
        alarm.setStartMin(30);
        alarm.setEnabled(true);
        alarm.setMonday(true);
        alarm.setTuesday(true);
        alarm.setWednesday(true);
        alarm.setThursday(true);
        alarm.setFriday(true);
        alarm.setSaturday(true);
        alarm.setSunday(true);
        FirebaseDatabase.getInstance().getReference("devices").child(home.device.getDeviceId())
                .child("status").child("alarms").child("a1").setValue(alarm.getKettleCloudAlarmInHM(home.user.getId()));
        TestApp.idle();
        open();
        TextView notice = dashboard.findViewById(R.id.tvHomeModeNotice);
        assertEquals(View.VISIBLE, notice.getVisibility());
        // Either hour form is accepted, since the shown time may or may not be zero padded.
        assertTrue(notice.getText().toString(), notice.getText().toString().contains("7:30")
                || notice.getText().toString().contains("07:30"));
    }

    /**
     * Length of one device cycle, used by tests in this package to wait for one state change.
     */
    static final long CLOUD_CYCLE = standins.CloudDeviceStandIn.CYCLE_MILLIS;

    static String last(CloudHome home) {
        // Throws when the device has received nothing, since the index would then be -1.
        return home.device.received().get(home.device.received().size() - 1);
    }

    static Object read(String path) {
        // The value at the path, null when nothing is stored there.
        return TestApp.read(path).getValue();
    }

    /** A slow finger drag up the selector by the given number of rows. */
    static void swipeSelector(am.smarter.smarter3.views.SelectorView selector, int rows) {
        // The first row of the selector's first child gives the row height; a zero height means
        // the selector was not laid out yet.
        View row = ((android.view.ViewGroup) selector.getChildAt(0)).getChildAt(0);
        int height = row.getHeight();
        assertTrue("selector not laid out", height > 0);
        long t = SystemClock.uptimeMillis();
        // The drag starts low in the first row and moves straight up, with x held at 5.
        float x = 5, y = height * 0.9f;
        selector.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        int steps = 20;
        // Twenty moves, 100 ms apart, each go a further rows times height over 20 up, plus a fixed
        // 20 px; for rows 2 and height 100 the finger goes from y 90 through 60 to -130.
        for (int i = 1; i <= steps; i++) {
            selector.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 100, MotionEvent.ACTION_MOVE, x,
                    y - (float) rows * height * i / steps - 20, 0));
        }
        // The release comes 500 ms after the last move, at the same point, keeping the drag slow
        // to the end.
        selector.dispatchTouchEvent(MotionEvent.obtain(t, t + steps * 100 + 500, MotionEvent.ACTION_UP, x,
                y - rows * height - 20, 0));
        // After 100 ms of idling, the selector must rest exactly on position rows.
        CloudHome.idleFor(100);
        assertEquals(rows, selector.getCurrentPosition());
    }
}
