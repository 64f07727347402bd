/*
 * Tests the single-camera settings screen: the values it shows from the camera's reported status,
 * and the commands it sends for flash, stop, factory reset and recalibrate. Every test starts with
 * a fresh user and one camera, and keeps the device's status path so it can check what the app
 * writes back. An action is started by clicking its row, confirmed in the dialog fragment it
 * opens, and awaited through the toast the screen posts. The camera's first recorded request must
 * then be the expected command, and the status path must hold the new value. The refusal cases
 * check that no request was sent at all.
 */
package am.smarter.smarter3.fcsetup;

import am.smarter.smarter3.R;
import am.smarter.smarter3.TestApp;
import am.smarter.smarter3.base.CloudManager;
import am.smarter.smarter3.ui.fridge_cam.settings.CameraOffDialogFragment;
import am.smarter.smarter3.ui.fridge_cam.settings.settings.FactoryResetConfirmationDialog;
import am.smarter.smarter3.ui.fridge_cam.settings.settings.FridgeCamResetDialog;
import am.smarter.smarter3.ui.fridge_cam.settings.settings.FridgeCameraSettingsActivity;
import am.smarter.smarter3.ui.fridge_cam.settings.settings.OwnerDialog;
import am.smarter.smarter3.ui.fridge_cam.settings.settings.TurnCamOffDialog;

import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static am.smarter.smarter3.fcsetup.FridgeCamHome.assertValue;
import static am.smarter.smarter3.fcsetup.FridgeCamHome.click;
import static am.smarter.smarter3.fcsetup.FridgeCamHome.runUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class CameraSettingsTest {
    private FridgeCamHome home;
    /**
     * Prefix of the device's status node, ending in a slash so a field name can be appended
     * directly.
     */
    private String status;

    @Before
    public void setUp() throws Exception {
        TestApp.reset();
        home = FridgeCamHome.withCamera("Set");
        status = "devices/" + home.camera.deviceId() + "/status/";
    }

    @After
    public void tearDown() {
        FridgeCamHome.closeAll();
        home.camera.stop();
    }

    private static FridgeCameraSettingsActivity openSettings() {
        return FridgeCamHome.open(FridgeCameraSettingsActivity.class,
                FridgeCameraSettingsActivity.getCameraSettingsIntent(RuntimeEnvironment.getApplication()));
    }

    /**
     * First attached fragment of the given type, cast to that type, or null; the tests use it to
     * see which dialog an action opened.
     */
    private static <T extends Fragment> T shown(FridgeCameraSettingsActivity activity, Class<T> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
        }
        return null;
    }

    /**
     * Reads a TextView by id; it throws if the id is missing or the view is not a TextView.
     */
    private static String text(FridgeCameraSettingsActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void userSeesTheCameraAndTurnsTheFlashOn() {
        // last_update is reported before the screen opens so that the last-image label gets
        // filled; the test only checks that the label is not empty.
        home.camera.report("last_update", "1700000000");
        FridgeCameraSettingsActivity settings = openSettings();
        // The test sets none of these values, so the name, battery 87, rssi -52 and state "high"
        // come from the camera made in setUp.
        assertEquals("Kitchen cam", text(settings, R.id.setting_fridge_name_fridge_cam));
        assertEquals(settings.getString(R.string.fridge_cam_settings_battery_level_value, 87),
                text(settings, R.id.activity_fridgecam_settings_battery_level));
        assertEquals(settings.getString(R.string.fridge_cam_settings_charging_status_not_charging),
                text(settings, R.id.activity_fridgecam_settings_charging_status));
        assertEquals("-52", text(settings, R.id.activity_fridgecam_settings_rssi));
        assertEquals("high", text(settings, R.id.activity_fridgecam_settings_rssi_state));
        assertFalse(text(settings, R.id.activity_fridgecam_settings_last_image).isEmpty());
        CompoundButton flash = settings.findViewById(R.id.flash_switch);
        // The flash starts off; one tap must send mode=2 as the camera's first request, store "on"
        // and check the switch.
        assertFalse(flash.isChecked());

        click(settings, R.id.activity_fridgecam_settings_flash);
        runUntil("the flash to be on", () -> settings.getString(R.string.fridge_cam_settings_flash_success)
                .equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("set_flash_mode?mode=2", home.camera.requests().get(0));
        assertValue("on", status + "flash_mode");
        assertTrue(flash.isChecked());
    }

    @Test
    public void flashTapTurnsTheFlashOnWhenTheCameraReportsNoFlashMode() {
        // With no flash mode reported, the tap still turns the flash on, sending the same mode=2
        // request.
        home.camera.report("flash_mode", null);
        FridgeCameraSettingsActivity settings = openSettings();
        click(settings, R.id.activity_fridgecam_settings_flash);
        runUntil("the flash to be on", () -> settings.getString(R.string.fridge_cam_settings_flash_success)
                .equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("set_flash_mode?mode=2", home.camera.requests().get(0));
        assertValue("on", status + "flash_mode");
    }

    @Test
    public void userStopsTheCamera() {
        FridgeCameraSettingsActivity settings = openSettings();
        click(settings, R.id.activity_fridgecam_settings_stop_camera);
        // Stopping needs confirmation in TurnCamOffDialog; once the success toast shows,
        // online_state must read offline.
        click(shown(settings, TurnCamOffDialog.class).requireView(), R.id.fc_turn_fridge_cam_off_confirm_button);
        runUntil("the camera to stop", () -> settings.getString(R.string.fridge_cam_settings_stop_camera_success)
                .equals(ShadowToast.getTextOfLatestToast()));
        assertValue("offline", status + "online_state");
    }

    @Test
    public void cancellingTheStopLeavesNoSpinner() {
        FridgeCameraSettingsActivity settings = openSettings();
        click(settings, R.id.activity_fridgecam_settings_stop_camera);
        // The dialog's cancel button has the id fc_factory_reset_negative_button; cancelling must
        // leave the loading indicator hidden and send nothing to the camera.
        click(shown(settings, TurnCamOffDialog.class).requireView(), R.id.fc_factory_reset_negative_button);
        assertFalse(FridgeCamHome.shown(settings, R.id.activity_fridgecam_settings_stop_camera_loading_indicator));
        assertTrue(home.camera.requests().isEmpty());
    }

    @Test
    public void cameraWithoutAnAgentKeyIsNotStopped() {
        // Clearing status/feed leaves the camera without the key the stop needs. The error toast
        // is present straight after the click, with no waiting, and no request is sent.
        CloudManager.setDeviceValue(home.camera.deviceId(), null, null, "status", "feed");
        FridgeCameraSettingsActivity settings = openSettings();
        click(settings, R.id.activity_fridgecam_settings_stop_camera);
        click(shown(settings, TurnCamOffDialog.class).requireView(), R.id.fc_turn_fridge_cam_off_confirm_button);
        assertEquals(settings.getString(R.string.fridge_cam_settings_stop_camera_error), ShadowToast.getTextOfLatestToast());
        assertTrue(home.camera.requests().isEmpty());
    }

    @Test
    public void ownerFactoryResetsTheCamera() {
        FridgeCameraSettingsActivity settings = openSettings();
        click(settings, R.id.activity_fridgecam_settings_factory_reset);
        // The network owner is asked to confirm first. Once FridgeCamResetDialog appears,
        // factory_reset must be the first request and the device must be marked offline.
        DialogFragment confirm = shown(settings, FactoryResetConfirmationDialog.class);
        assertNotNull("owner is asked to confirm", confirm);
        click(confirm.requireView(), R.id.fc_factory_reset_confirm_button);
        runUntil("the reset to be done", () -> shown(settings, FridgeCamResetDialog.class) != null);
        assertEquals("factory_reset", home.camera.requests().get(0));
        assertValue("offline", status + "online_state");
    }

    @Test
    public void memberWhoIsNotTheOwnerCannotFactoryReset() {
        // Making another id the network owner means the reset button shows OwnerDialog and sends
        // no request.
        CloudManager.setNetworkValue(home.network.getId(), "someone-else", null, "owner");
        FridgeCameraSettingsActivity settings = openSettings();
        click(settings, R.id.activity_fridgecam_settings_factory_reset);
        assertNotNull(shown(settings, OwnerDialog.class));
        assertTrue(home.camera.requests().isEmpty());
    }

    @Test
    public void offlineCameraActionsShowTheCameraIsOff() {
        // With the camera offline, recalibrate shows CameraOffDialogFragment instead of starting
        // calibration; OK dismisses the dialog and nothing is started.
        home.camera.report("online_state", "offline");
        FridgeCameraSettingsActivity settings = openSettings();
        click(settings, R.id.activity_fridgecam_settings_recalibrate);
        CameraOffDialogFragment off = shown(settings, CameraOffDialogFragment.class);
        assertNotNull(off);
        click(off.requireView(), R.id.fc_dialog_fridge_camera_off_line_ok_button);
        assertEquals(null, shown(settings, CameraOffDialogFragment.class));
        assertEquals(null, org.robolectric.Shadows.shadowOf(settings).getNextStartedActivity());
    }
}
