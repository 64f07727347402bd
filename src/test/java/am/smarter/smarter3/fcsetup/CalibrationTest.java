/*
 * Drives the camera calibration screens end to end under Robolectric: from the recalibrate button
 * in the camera settings, through mounting, the pin step and the live view, to either success or
 * an error state. Each test starts from a reset app with a signed-in user and one online camera
 * from FridgeCamHome. It taps real views with click() and waits with runUntil(), which advances
 * the main looper clock until a condition holds. Outcomes are read from the screen (the fragment
 * in flMain, or a dialog fragment found by type), from the request names the camera object
 * recorded, and from database paths.
 */
package am.smarter.smarter3.fcsetup;

import am.smarter.smarter3.R;
import am.smarter.smarter3.TestApp;
import am.smarter.smarter3.ui.fridge_cam.calibration.CalibrationActivity;
import am.smarter.smarter3.ui.fridge_cam.calibration.CalibrationSuccessFragment;
import am.smarter.smarter3.ui.fridge_cam.calibration.CaptureDialog;
import am.smarter.smarter3.ui.fridge_cam.calibration.CloseFridgeDoorDialog;
import am.smarter.smarter3.ui.fridge_cam.calibration.PoorWifiCustomDialog;
import am.smarter.smarter3.ui.fridge_cam.calibration.mounting.CalibrationMountingFragment;
import am.smarter.smarter3.ui.fridge_cam.calibration.oldstreaming.CaliFragment;
import am.smarter.smarter3.ui.fridge_cam.calibration.oldstreaming.PinDialog;
import am.smarter.smarter3.ui.fridge_cam.calibration.pin.PinFragment;
import am.smarter.smarter3.ui.fridge_cam.settings.settings.FridgeCameraSettingsActivity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import static am.smarter.smarter3.fcsetup.FridgeCamHome.assertValue;
import static am.smarter.smarter3.fcsetup.FridgeCamHome.click;
import static am.smarter.smarter3.fcsetup.FridgeCamHome.runUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CalibrationTest {
    private FridgeCamHome home;

    @Before
    public void setUp() throws Exception {
        // Starting each test from a reset app keeps it independent of the user, network and camera
        // a previous test made.
        TestApp.reset();
        home = FridgeCamHome.withCamera("Cal");
    }

    @After
    public void tearDown() {
        // Screens are closed first, last opened first, and only then is the camera from setUp
        // stopped.
        FridgeCamHome.closeAll();
        home.camera.stop();
    }

    /** Opens calibration as the camera's settings do (recalibrate). */
    private CalibrationActivity openCalibration() {
        // Going through the settings screen, rather than starting CalibrationActivity directly,
        // means the test uses whatever intent the recalibrate button builds for the current
        // device.
        FridgeCameraSettingsActivity settings = FridgeCamHome.open(FridgeCameraSettingsActivity.class, FridgeCameraSettingsActivity.getCameraSettingsIntent(RuntimeEnvironment.getApplication()));
        click(settings, R.id.activity_fridgecam_settings_recalibrate);
        // Robolectric only records the start request, so the intent is taken from the shadow, its
        // target checked, and the activity opened by hand.
        Intent intent = shadowOf(settings).getNextStartedActivity();
        assertEquals(CalibrationActivity.class.getName(), intent.getComponent().getClassName());
        CalibrationActivity calibration = FridgeCamHome.open(CalibrationActivity.class, intent);
        return calibration;
    }

    /**
     * The fragment currently in the flMain container, which is the calibration step on screen;
     * null if none has been added.
     */
    private static Fragment top(CalibrationActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.flMain);
    }

    /**
     * Returns the first attached fragment of the given type, cast to DialogFragment, or null when
     * none is attached; the tests use null to mean the dialog has not appeared yet.
     */
    private static DialogFragment dialog(CalibrationActivity activity, Class<?> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return (DialogFragment) f;
        }
        return null;
    }

    /** Mounting, then the pin step, then the camera's live view. */
    private CaliFragment streamView(CalibrationActivity activity) {
        // Each step is asserted before its button is clicked, so a changed step order fails here
        // with a clear assertion rather than with a missing view inside click().
        assertTrue(top(activity) instanceof CalibrationMountingFragment);
        click(top(activity).requireView(), R.id.fc_calibration_mounting_button);
        assertTrue(top(activity) instanceof PinFragment);
        click(top(activity).requireView(), R.id.fc_pin_button);
        assertTrue(top(activity) instanceof CaliFragment);
        return (CaliFragment) top(activity);
    }

    private static boolean shows(Fragment fragment, int id) {
        // requireView() throws if the fragment has no view, and a missing id gives a
        // NullPointerException here, unlike FridgeCamHome.shown, which returns false.
        View view = fragment.requireView().findViewById(id);
        // isShown() is true only when the view and all of its ancestors are visible and the view
        // is attached.
        return view.isShown();
    }

    @Test
    public void userCalibratesTheCamera() {
        CalibrationActivity activity = openCalibration();
        CaliFragment live = streamView(activity);
        // The capture button becomes visible only once the stream is up; by then the camera must
        // have received both od_start_feed and od_feed.
        runUntil("the camera's live view", () -> shows(live, R.id.fc_calibration_captureBtn));
        assertTrue(home.camera.requests().contains("od_start_feed"));
        assertTrue(home.camera.requests().contains("od_feed"));

        click(live.requireView(), R.id.fc_calibration_captureBtn);
        // Capture opens a CaptureDialog whose button sends the capture; the door dialog arrives
        // later, hence the wait before it is clicked.
        click(dialog(activity, CaptureDialog.class).requireView(), R.id.fc_capture_set_capture_button);
        runUntil("the close-the-door step", () -> dialog(activity, CloseFridgeDoorDialog.class) != null);
        click(dialog(activity, CloseFridgeDoorDialog.class).requireView(), R.id.fc_dialog_closeddoor_confirm_btn);

        // Success requires that the camera received confirm_door_closed and that
        // CalibrationFirstTime was stored as true under the device's app_settings.
        runUntil("calibration success", () -> top(activity) instanceof CalibrationSuccessFragment);
        assertTrue(home.camera.requests().contains("confirm_door_closed"));
        assertValue(true, "devices/" + home.camera.deviceId() + "/app_settings/CalibrationFirstTime");
        click(top(activity).requireView(), R.id.fridge_cam_setup_calibration_success_button_done);
        // Done finishes CalibrationActivity instead of stepping back through the calibration
        // steps.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void calibrationEndingOutsideTheAngleRangeOffersTryAgain() {
        // The result is set before the screen opens, so the whole calibration run sees it.
        home.camera.setCalibrationResult("angle_outside_of_range");
        CalibrationActivity activity = openCalibration();
        CaliFragment live = streamView(activity);
        runUntil("the camera's live view", () -> shows(live, R.id.fc_calibration_captureBtn));
        click(live.requireView(), R.id.fc_calibration_captureBtn);
        click(dialog(activity, CaptureDialog.class).requireView(), R.id.fc_capture_set_capture_button);
        runUntil("the close-the-door step", () -> dialog(activity, CloseFridgeDoorDialog.class) != null);
        click(dialog(activity, CloseFridgeDoorDialog.class).requireView(), R.id.fc_dialog_closeddoor_confirm_btn);

        // On this result the live view stays on screen and shows a try-again button, and the angle
        // error text appears in the fc_calibration_connecting_camera TextView.
        runUntil("the try-again button", () -> shows(live, R.id.fc_calibration_try_again_button));
        assertEquals(activity.getString(R.string.fridge_cam_setup_calibration_angle_outside_range_error_message),
                ((TextView) live.requireView().findViewById(R.id.fc_calibration_connecting_camera)).getText().toString());
        click(live.requireView(), R.id.fc_calibration_try_again_button);
        // Try again leaves the live view for the pin step, not for mounting.
        assertTrue("try again goes back a step", top(activity) instanceof PinFragment);
    }

    @Test
    public void poorSignalStopsTheStreamWithTheWifiAdvice() {
        // A low rssi_state is reported before the screen opens, so the low signal is already known
        // when the live view starts.
        home.camera.report("rssi_state", "low");
        CalibrationActivity activity = openCalibration();
        CaliFragment live = streamView(activity);
        runUntil("the poor Wi-Fi advice", () -> dialog(activity, PoorWifiCustomDialog.class) != null);
        assertTrue(shows(live, R.id.fc_calibration_try_again_button));
        // The feed is never started (no od_start_feed), yet od_cancel_feed is sent, and the
        // try-again button shows behind the Wi-Fi dialog.
        assertFalse(home.camera.requests().contains("od_start_feed"));
        assertTrue("the calibration is cancelled", home.camera.requests().contains("od_cancel_feed"));
    }

    @Test
    public void sleepingCameraIsAskedForThePinAfterThirtySeconds() {
        // With the camera asleep, the pin dialog is timed: there is none after 29 s of app clock
        // and one after 31 s, so the threshold lies between the two. pass() moves the clock
        // without polling in between.
        home.camera.sleep();
        CalibrationActivity activity = openCalibration();
        streamView(activity);
        FridgeCamHome.pass(Duration.ofSeconds(29));
        assertNull(dialog(activity, PinDialog.class));
        FridgeCamHome.pass(Duration.ofSeconds(2));
        assertTrue(dialog(activity, PinDialog.class) != null);
    }

    @Test
    public void pinStepWaitsForTheCameraToBeOnline() {
        CalibrationActivity activity = openCalibration();
        // Only the mounting button is clicked, so the pin step is on top while the camera's online
        // state changes.
        click(top(activity).requireView(), R.id.fc_calibration_mounting_button);
        home.camera.report("online_state", "offline");
        // idle() lets the reported state reach the pin screen before the button's enabled state is
        // checked.
        TestApp.idle();
        assertFalse(top(activity).requireView().findViewById(R.id.fc_pin_button).isEnabled());
        home.camera.report("online_state", "online");
        TestApp.idle();
        assertTrue(top(activity).requireView().findViewById(R.id.fc_pin_button).isEnabled());
        // Back from the pin step returns to mounting instead of leaving the activity.
        activity.onBackPressed();
        TestApp.idle();
        assertTrue("back from the pin step shows mounting", top(activity) instanceof CalibrationMountingFragment);
    }
}
