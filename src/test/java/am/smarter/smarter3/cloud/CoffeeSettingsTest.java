/*
 * Exercises the coffee machine settings screen, which setUp reaches by opening the dashboard from
 * the carousel and then calling CloudSettings.open, so each test begins on the settings activity.
 * A test picks a page with CloudSettings.row, acts on it, and checks the result in one of several
 * places: the device's received commands and status, the database, the alarm manager's Robolectric
 * shadow, or the map calls that PlayServices records. Rows 0 to 4 hold the wake-up brew, home
 * mode, default cups, notification and about pages, as these tests use them.
 */
package am.smarter.smarter3.cloud;

import am.smarter.smarter3.R;
import am.smarter.smarter3.TestApp;

import android.app.Activity;
import android.app.AlarmManager;
import android.content.Context;
import android.widget.CompoundButton;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The cloud coffee machine's settings, from the dashboard's toolbar, with the stand-in machine. */
@RunWith(RobolectricTestRunner.class)
public class CoffeeSettingsTest {
    private CloudHome home;
    private Activity settings;

    @Before
    public void setUp() {
        home = CloudHome.withCoffeeMachine();
        Activity dashboard = home.openFromCarousel().get();
        settings = CloudSettings.open(home, dashboard);
    }

    @After
    public void tearDown() {
        if (home != null) home.stop();
    }

    @Test
    public void wakeUpBrewIsSavedOnTheMachineAndScheduled() {
        // Adding an alarm and saving must send add_alarm, leave exactly one entry under the
        // device's alarms status, and also schedule a system alarm.
        CloudSettings.row(settings, 0);
        settings.findViewById(R.id.bAddAlarm).performClick();
        TestApp.idle();
        settings.findViewById(R.id.btnSave).performClick();
        TestApp.idle();
        assertEquals("add_alarm", KettleDashboardTest.last(home));
        assertEquals(1, ((Map<?, ?>) home.device.status().get("alarms")).size());
        // getNextScheduledAlarm is null when nothing is scheduled, so the non-null check shows the
        // save reached AlarmManager.
        AlarmManager alarmManager = (AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE);
        assertNotNull(Shadows.shadowOf(alarmManager).getNextScheduledAlarm());
    }

    @Test
    public void homeModeIsSavedAsTheHomeAlarm() {
        // Fine location is granted and the network provider enabled before row 1 opens, so the
        // home mode page starts with location available.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
        android.location.LocationManager locations = (android.location.LocationManager)
                RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        Shadows.shadowOf(locations).setProviderEnabled(android.location.LocationManager.NETWORK_PROVIDER, true);
        CloudSettings.row(settings, 1);
        settings.findViewById(R.id.switchSubtitle).performClick();
        TestApp.idle();
        // Read back through AlarmHelper by device id and the COFFEE_CLOUD type; the switch tap
        // alone is expected to have saved it enabled.
        am.smarter.smarter3.model.GenericAlarm saved = am.smarter.smarter3.alarm_helpers.AlarmHelper.getHomeAlarm(
                settings, home.device.getDeviceId(), am.smarter.smarter3.model.DeviceType.COFFEE_CLOUD);
        assertNotNull(saved);
        assertTrue(saved.isEnabled());
    }

    @Test
    public void defaultCupsAreSent() {
        CloudSettings.row(settings, 2);
        settings.findViewById(R.id.rlCups).performClick();
        TestApp.idle();
        androidx.fragment.app.DialogFragment picker = (androidx.fragment.app.DialogFragment) CloudSettings.dialog(settings);
        // The picker is a list dialog: tap its second row.
        androidx.recyclerview.widget.RecyclerView rows =
                ((com.afollestad.materialdialogs.MaterialDialog) picker.getDialog()).getRecyclerView();
        // The dialog's RecyclerView has no view holders until it is measured and laid out, and
        // findViewHolderForAdapterPosition returns null before that.
        rows.measure(android.view.View.MeasureSpec.makeMeasureSpec(480, android.view.View.MeasureSpec.EXACTLY),
                android.view.View.MeasureSpec.makeMeasureSpec(2000, android.view.View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 480, 2000);
        // Reading the second row's title first lets the assertion compare against whatever the
        // list shows instead of a fixed count.
        String picked = ((TextView) rows.findViewHolderForAdapterPosition(1).itemView
                .findViewById(com.afollestad.materialdialogs.R.id.md_title)).getText().toString();
        rows.findViewHolderForAdapterPosition(1).itemView.performClick();
        TestApp.idle();
        assertEquals("set_default_number_of_cups", KettleDashboardTest.last(home));
        assertEquals(picked, String.valueOf(home.device.status().get("default_number_of_cups")));
    }

    @Test
    public void notificationSettingsAreFetched() {
        CloudSettings.row(settings, 3);
        // TestApp.read already fails when no answer comes; this further requires a value to be
        // stored at the notifications path.
        assertNotNull(KettleDashboardTest.read("devices/" + home.device.getDeviceId() + "/notifications/" + home.user.getId()));
    }

    @Test
    public void renameIsSavedOnLeaving() {
        CloudSettings.row(settings, 4);
        // The visible texts are joined with | and used as the failure message, so a miss shows
        // everything on screen.
        String shown = String.join("|", TestApp.texts(settings));
        assertTrue(shown, shown.contains(home.device.getDeviceId()));
        ((TextView) settings.findViewById(R.id.fragment_about_device_name)).setText("Office coffee");
        // The new name is saved only on leaving, and it lands under the network's
        // associated_devices entry for this device.
        settings.onBackPressed();
        TestApp.idle();
        assertEquals("Office coffee", KettleDashboardTest.read("networks/" + home.networkId + "/associated_devices/"
                + home.device.getDeviceId()));
    }

    @Test
    public void homeModeKeepsTheHomeMarkerWithItsCircle() throws Exception {
        PlayServices.allowLocation();
        CloudSettings.row(settings, 1);
        PlayServices.longPressOnMap(settings, 51.5, -0.12);
        java.util.List<String> calls = PlayServices.mapCalls;
        // Only the map calls after the last clear count; if clear was never recorded, lastIndexOf
        // gives -1 and subList throws.
        assertTrue(calls.toString(), calls.subList(calls.lastIndexOf("clear"), calls.size()).contains("addMarker"));
    }

    @Test
    public void homeModeBrewsWhenThePhoneArrivesHome() throws Exception {
        PlayServices.allowLocation();
        CloudSettings.row(settings, 1);
        PlayServices.longPressOnMap(settings, 51.5, -0.12);
        settings.findViewById(R.id.switchSubtitle).performClick();
        settings.findViewById(R.id.switchAutoBrew).performClick();
        TestApp.idle();
        // The arrival is expected to lead to a start_auto_brew command, which waitForCommand waits
        // for.
        PlayServices.arriveHome(home.device.getDeviceId());
        PlayServices.waitForCommand(home, "start_auto_brew");
    }
}
