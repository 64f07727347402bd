/*
 * Robolectric tests that drive the cloud kettle's settings screen through its rows and check what
 * reaches the kettle (home.device's received commands and status), the database, the local alarm
 * store or the Android shadows. The rows cover wake-up alarms, home mode, formula modes,
 * notifications and About. Every test starts from a home with a kettle, opens the dashboard from
 * the carousel and then the settings activity from that dashboard. Taps are mostly followed by
 * TestApp.idle or CloudHome.idleFor, so work posted by the tap has run before the next step or
 * assertion. The home-mode arrival test hands map and geofence events to the app through
 * PlayServices.
 */
package am.smarter.smarter3.cloud;

import am.smarter.smarter3.R;
import am.smarter.smarter3.TestApp;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** The cloud kettle's settings, from the dashboard's toolbar, with the stand-in kettle. */
@RunWith(RobolectricTestRunner.class)
public class KettleSettingsTest {
    /**
     * Owns the kettle device and is stopped in tearDown, after every test.
     */
    private CloudHome home;
    private Activity dashboard;
    private Activity settings;

    /**
     * The settings activity is opened from the dashboard, which needs the home, so the three
     * fields are set in this order.
     */
    @Before
    public void setUp() {
        home = CloudHome.withKettle();
        dashboard = home.openFromCarousel().get();
        settings = CloudSettings.open(home, dashboard);
    }

    @After
    public void tearDown() {
        // JUnit runs this even when setUp failed, and home is then null, so the check keeps a
        // NullPointerException from hiding the real failure.
        if (home != null) home.stop();
    }

    @Test
    public void wakeUpAlarmIsSavedOnTheKettleAndScheduled() {
        // Row 0 is the wake-up alarm section; the add button opens a new alarm and Save sends it.
        CloudSettings.row(settings, 0);
        settings.findViewById(R.id.bAddAlarm).performClick();
        TestApp.idle();
        settings.findViewById(R.id.btnSave).performClick();
        TestApp.idle();
        // The kettle must have received add_alarm as its most recent command.
        assertEquals("add_alarm", KettleDashboardTest.last(home));
        Map<?, ?> alarms = (Map<?, ?>) home.device.status().get("alarms");
        // The message carries every received command and the alarm map, so a wrong count shows
        // what actually reached the kettle.
        assertEquals(home.device.received() + " " + alarms, 1, alarms.size());
        AlarmManager alarmManager = (AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE);
        // Besides the copy on the kettle, a local AlarmManager alarm must be scheduled.
        assertNotNull(Shadows.shadowOf(alarmManager).getNextScheduledAlarm());
    }

    @Test
    public void twoAlarmsDeletedOneAfterTheOtherAreBothRemoved() {
        CloudSettings.row(settings, 0);
        // Two alarms are added; the second gets its own repeat day before being saved.
        for (int i = 0; i < 2; i++) {
            settings.findViewById(R.id.bAddAlarm).performClick();
            TestApp.idle();
            if (i == 1) {
                // On Mondays, so it does not clash with the first.
                settings.findViewById(R.id.rlRepeat).performClick();
                TestApp.idle();
                Dialog days = ((androidx.fragment.app.DialogFragment) CloudSettings.dialog(settings)).getDialog();
                days.findViewById(R.id.tvMonday).performClick();
                TestApp.idle();
                days.findViewById(R.id.bConfirm).performClick();
                TestApp.idle();
            }
            settings.findViewById(R.id.btnSave).performClick();
            // This idles for longer than TestApp.idle, so each save has settled before the next
            // add or before the list is read.
            CloudHome.idleFor(2000);
        }
        RecyclerView list = settings.findViewById(R.id.rvForAlarms);
        // A RecyclerView creates no view holders until it is measured and laid out, and
        // findViewHolderForAdapterPosition would return null for both rows without this.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        // Both delete buttons are fetched before either is tapped, so the second still belongs to
        // the row as it was before the first delete.
        View first = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.swipe_item_list_delete_text_view);
        View second = list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.swipe_item_list_delete_text_view);
        // The second tap comes before the kettle's answer to the first rebuilds the list.
        first.performClick();
        second.performClick();
        CloudHome.idleFor(2000);
        Map<?, ?> alarms = (Map<?, ?>) home.device.status().get("alarms");
        // Null and empty both pass, because the kettle's status may drop the alarms key once the
        // last one is gone.
        assertTrue(String.valueOf(alarms), alarms == null || alarms.isEmpty());
    }

    /** A new wake-up alarm's tone row, tapped. */
    private static void openToneDialog(Activity screen) {
        // Takes the activity as a parameter, so the recreation test can pass the instance its own
        // controller started.
        CloudSettings.row(screen, 0);
        screen.findViewById(R.id.bAddAlarm).performClick();
        TestApp.idle();
        screen.findViewById(R.id.rlTone).performClick();
        TestApp.idle();
    }

    @Test
    public void theToneDialogClosesOnOk() {
        openToneDialog(settings);
        // The tone picker is a DialogFragment; its Dialog is kept so it can be checked after OK.
        Dialog tone = ((androidx.fragment.app.DialogFragment) CloudSettings.dialog(settings)).getDialog();
        tone.findViewById(R.id.okBtn).performClick();
        TestApp.idle();
        assertFalse(tone.isShowing());
    }

    @Test
    public void theToneDialogClosesWhenTheScreenIsRecreated() {
        // The toolbar's settings item starts a new settings screen, and home.follow returns its
        // ActivityController, which recreate needs.
        Shadows.shadowOf(dashboard).clickMenuItem(R.id.action_settings);
        TestApp.idle();
        org.robolectric.android.controller.ActivityController<? extends Activity> screen = home.follow(dashboard);
        openToneDialog(screen.get());
        screen.recreate();
        TestApp.idle();
        boolean shown;
        // CloudSettings.dialog fails with an AssertionError when no dialog is found, so that
        // outcome counts as not shown, like a null.
        try {
            shown = CloudSettings.dialog(screen.get()) != null;
        } catch (AssertionError none) {
            shown = false;
        }
        assertFalse(shown);
    }

    @Test
    public void formulaModeIsSwitchedOnTheKettle() {
        // Row 2 is formula mode; switchSubtitle turns it on, and the kettle must get
        // set_formula_mode_enable with the flag true in its status.
        CloudSettings.row(settings, 2);
        ((CompoundButton) settings.findViewById(R.id.switchSubtitle)).performClick();
        TestApp.idle();
        assertEquals("set_formula_mode_enable", KettleDashboardTest.last(home));
        assertEquals(true, home.device.status().get("formula_mode_enable"));
    }

    @Test
    public void formulaTemperatureRowsWaitForTheKettleStatus() {
        // The kettle has just published and the dashboard has it: the formula screen's own copy
        // comes only with the next push. The rows are tapped before that.
        home.device.set("water_temperature", 21);
        RecyclerView rows = settings.findViewById(R.id.fc_settings_recyclerView);
        rows.findViewHolderForAdapterPosition(2).itemView.performClick();
        TestApp.idle();
        // The latest dialog is remembered, so a newly opened temperature picker would break the
        // assertSame below.
        Dialog before = ShadowDialog.getLatestDialog();
        int sent = home.device.received().size();
        settings.findViewById(R.id.rlCoolTo).performClick();
        TestApp.idle();
        settings.findViewById(R.id.rlHeatTo).performClick();
        TestApp.idle();
        // Neither row may send a command or open a picker before the formula screen has the kettle
        // status.
        assertEquals(home.device.received().toString(), sent, home.device.received().size());
        assertSame(before, ShadowDialog.getLatestDialog());
    }

    @Test
    public void kettleDefaultFormulaModeIsSent() {
        // Row 3's switchFormula must set manual_formula_mode_enable to true on the kettle.
        CloudSettings.row(settings, 3);
        ((CompoundButton) settings.findViewById(R.id.switchFormula)).performClick();
        TestApp.idle();
        assertEquals(true, home.device.status().get("manual_formula_mode_enable"));
    }

    @Test
    public void notificationSettingsAreFetchedAndPosted() {
        CloudSettings.row(settings, 4);
        // Opening row 4 fetches the notification settings, and the fetch writes the defaults under
        // devices/<device id>/notifications/<user id>.
        Object stored = KettleDashboardTest.read("devices/" + home.device.getDeviceId() + "/notifications/" + home.user.getId());
        assertNotNull("the fetch stores the default settings", stored);
        CompoundButton boilFinished = settings.findViewById(R.id.fragment_notifications_kettle_switch_boil_finished);
        boolean before = boilFinished.isChecked();
        boilFinished.performClick();
        TestApp.idle();
        // The switch must have flipped, and the stored value must differ from the fetched one,
        // which shows the change was posted.
        assertTrue(!before == boilFinished.isChecked());
        assertFalse(stored.equals(KettleDashboardTest.read("devices/" + home.device.getDeviceId() + "/notifications/" + home.user.getId())));
    }

    @Test
    public void aboutShowsTheKettle() {
        CloudSettings.row(settings, 5);
        // All visible texts are joined with "|", so a failing assertion prints the whole screen.
        // The screen must show the device id, the network name HomeWiFi and the UK region label.
        String shown = String.join("|", TestApp.texts(settings));
        assertTrue(shown, shown.contains(home.device.getDeviceId()));
        assertTrue(shown, shown.contains("HomeWiFi"));
        assertTrue(shown, shown.contains(settings.getString(R.string.fragment_about_region_uk)));
    }

    @Test
    public void aboutWithoutARegionShowsAnError() {
        // With no region in the kettle status, opening About shows the generic error toast.
        home.device.set("region", null);
        TestApp.idle();
        CloudSettings.row(settings, 5);
        assertEquals(settings.getString(R.string.error), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void regionIsChanged() {
        CloudSettings.row(settings, 5);
        // The region button opens the choice, and picking US must store 1 under status/region and
        // update the label on screen.
        settings.findViewById(R.id.fragment_about_region_button).performClick();
        settings.findViewById(R.id.region_us_text).performClick();
        TestApp.idle();
        assertEquals(1L, KettleDashboardTest.read("devices/" + home.device.getDeviceId() + "/status/region"));
        assertEquals(settings.getString(R.string.fragment_about_region_us),
                ((TextView) settings.findViewById(R.id.fragment_about_region_data)).getText().toString());
    }

    @Test
    public void renameIsSavedOnLeaving() {
        CloudSettings.row(settings, 5);
        ((TextView) settings.findViewById(R.id.fragment_about_device_name)).setText("Office kettle");
        settings.onBackPressed();
        TestApp.idle();
        assertEquals("Office kettle", KettleDashboardTest.read("networks/" + home.networkId + "/associated_devices/"
                + home.device.getDeviceId()));
    }

    @Test
    public void homeModeNeedsTheHomeLocationFromTheMap() {
        // Location is granted and the network provider turned on, so the only thing missing when
        // home mode is switched on is the home location.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
        android.location.LocationManager locations = (android.location.LocationManager)
                RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        Shadows.shadowOf(locations).setProviderEnabled(android.location.LocationManager.NETWORK_PROVIDER, true);
        CloudSettings.row(settings, 1);
        settings.findViewById(R.id.switchSubtitle).performClick();
        TestApp.idle();
        // The home location comes from a long press on the map (Play services): without it the
        // enabled home mode is not saved and the user is asked for it.
        assertEquals("set your home location", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        am.smarter.smarter3.model.GenericAlarm saved = am.smarter.smarter3.alarm_helpers.AlarmHelper.getHomeAlarm(
                settings, home.device.getDeviceId(), am.smarter.smarter3.model.DeviceType.KETTLE_CLOUD);
        // Either no home alarm is stored or the stored one stays disabled.
        assertTrue(saved == null || !saved.isEnabled());
    }

    @Test
    public void homeModeDaysAreListedWhole() {
        CloudSettings.row(settings, 1);
        // Active on opens the day picker. Monday and Tuesday are picked and confirmed, so the
        // stored alarm repeats on Monday and the label reads the two day names joined by ", ".
        settings.findViewById(R.id.rlActiveOn).performClick();
        TestApp.idle();
        androidx.fragment.app.DialogFragment days = (androidx.fragment.app.DialogFragment) CloudSettings.dialog(settings);
        days.getDialog().findViewById(R.id.tvMonday).performClick();
        TestApp.idle();
        days.getDialog().findViewById(R.id.tvTuesday).performClick();
        TestApp.idle();
        days.getDialog().findViewById(R.id.bConfirm).performClick();
        TestApp.idle();
        assertTrue(am.smarter.smarter3.alarm_helpers.AlarmHelper.getHomeAlarm(settings, home.device.getDeviceId(),
                am.smarter.smarter3.model.DeviceType.KETTLE_CLOUD).isMonday());
        assertEquals(settings.getString(R.string.mon) + ", " + settings.getString(R.string.tue),
                ((TextView) settings.findViewById(R.id.tvActiveOn)).getText().toString());
    }

    @Test
    public void homeModeBoilsWhenThePhoneArrivesHome() throws Exception {
        // The map long press at 51.5, -0.12 sets home before home mode and auto-boil are switched
        // on, since home mode without a home location is not saved. arriveHome builds its dwell
        // geofence at the same point. waitForCommand then runs the services the app started until
        // the kettle receives start_auto_boil.
        PlayServices.allowLocation();
        CloudSettings.row(settings, 1);
        PlayServices.longPressOnMap(settings, 51.5, -0.12);
        settings.findViewById(R.id.switchSubtitle).performClick();
        settings.findViewById(R.id.switchAutoBoil).performClick();
        TestApp.idle();
        PlayServices.arriveHome(home.device.getDeviceId());
        PlayServices.waitForCommand(home, "start_auto_boil");
    }
}
