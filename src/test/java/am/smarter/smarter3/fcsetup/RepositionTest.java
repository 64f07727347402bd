/*
 * Tests the reposition screen for a camera that is waiting for half calibration. setUp builds a
 * home with a camera that reports wait_for_reposition and starts the device listening; tearDown
 * undoes both steps and stops the camera. repositionWithDoorClosed opens the screen, taps
 * reposition and accepts the door-closed dialog. Each test then checks the latest toast, the
 * requests the camera received, and whether the screen finished.
 */
package am.smarter.smarter3.fcsetup;

import am.smarter.smarter3.R;
import am.smarter.smarter3.TestApp;
import am.smarter.smarter3.ui.fridge_cam.repositon.RepositionActivity;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static am.smarter.smarter3.fcsetup.FridgeCamHome.click;
import static am.smarter.smarter3.fcsetup.FridgeCamHome.runUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class RepositionTest {
    /**
     * Shared by setUp, tearDown and every test; it holds the user's camera and device.
     */
    private FridgeCamHome home;

    @Before
    public void setUp() throws Exception {
        TestApp.reset();
        home = FridgeCamHome.withCamera("Rep");
        home.camera.report("calibration_state", "wait_for_reposition");
        home.device.startListening();   // as the fridge screen does, which knows the camera's agent URL
        // Running queued work lets the reported state reach the device before any screen opens.
        TestApp.idle();
    }

    @After
    public void tearDown() {
        FridgeCamHome.closeAll();
        // Listening stops before the camera does, in the reverse order of setUp.
        home.device.stopListening();
        home.camera.stop();
    }

    /** The reposition screen as the fridge screen opens it, with the door-closed confirmation answered. */
    private RepositionActivity repositionWithDoorClosed() {
        RepositionActivity activity = FridgeCamHome.open(RepositionActivity.class, RepositionActivity.getIntentForCameraHalfCalibration(RuntimeEnvironment.getApplication(), home.device));
        click(activity, R.id.fc_reposition_button);
        // The confirmation must be the most recent dialog shown and must be a MaterialDialog.
        MaterialDialog confirm = (MaterialDialog) ShadowDialog.getLatestDialog();
        confirm.getActionButton(DialogAction.POSITIVE).performClick();
        TestApp.idle();
        return activity;
    }

    private static String toast() {
        // Only the newest toast is visible here, so the tests poll with runUntil until the
        // expected text arrives.
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void userRepositionsTheCamera() {
        RepositionActivity activity = repositionWithDoorClosed();
        runUntil("the camera to take the request", () ->
                activity.getString(R.string.fridge_cam_setup_half_calibration_success_toast).equals(toast()));
        runUntil("the camera to be repositioned", activity::isFinishing);
        // The first request the camera received was the reposition, and its calibration state has
        // moved to calibration_finished.
        assertEquals("reposition", home.camera.requests().get(0));
        FridgeCamHome.assertValue("calibration_finished", "devices/" + home.camera.deviceId() + "/status/calibration_state");
    }

    @Test
    public void offlineCameraIsNotAskedToReposition() {
        // The camera is reported offline before the screen opens. The screen then refuses on its
        // own: the offline toast shows, no request reaches the camera, and the screen stays open.
        home.camera.report("online_state", "offline");
        RepositionActivity activity = repositionWithDoorClosed();
        assertEquals(activity.getString(R.string.fridge_cam_setup_half_calibration_error_camera_offline_toast), toast());
        assertTrue(home.camera.requests().isEmpty());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void agentRefusingTheRequestShowsTheError() {
        // A sleeping camera makes its agent refuse the request; 5 seconds after the error the
        // screen must still be open.
        home.camera.sleep();
        RepositionActivity activity = repositionWithDoorClosed();
        runUntil("the error", () -> activity.getString(R.string.fridge_cam_setup_half_calibration_error_toast).equals(toast()));
        FridgeCamHome.pass(java.time.Duration.ofSeconds(5));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void screenOpensForACameraWithNoCalibrationState() {
        // A null calibration state must not stop the screen from showing the reposition button.
        home.camera.report("calibration_state", null);
        RepositionActivity activity = FridgeCamHome.open(RepositionActivity.class, RepositionActivity.getIntentForCameraHalfCalibration(RuntimeEnvironment.getApplication(), home.device));
        assertTrue(FridgeCamHome.shown(activity, R.id.fc_reposition_button));
    }

    @Test
    public void cameraGoingOfflineAndBackAfterRepositioningIsNotAskedAgain() {
        RepositionActivity activity = repositionWithDoorClosed();
        runUntil("the camera to take the request", () ->
                activity.getString(R.string.fridge_cam_setup_half_calibration_success_toast).equals(toast()));
        // After the first request succeeds, the camera drops offline and comes back online; the
        // screen must not send a second reposition.
        home.camera.report("online_state", "offline");
        TestApp.idle();
        home.camera.report("online_state", "online");
        // Wall-clock time, not the scheduler's, gives the screen a real second to react while
        // runUntil keeps running work; the request list must still hold one entry.
        long end = System.currentTimeMillis() + 1000;
        runUntil("a second to pass", () -> System.currentTimeMillis() > end);
        assertEquals(java.util.Collections.singletonList("reposition"), home.camera.requests());
    }
}
