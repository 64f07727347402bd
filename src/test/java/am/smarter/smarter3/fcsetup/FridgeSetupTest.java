/*
 * Drives the fridge camera set-up wizard end to end under Robolectric, from the product picker
 * through BlinkUp to the completion screen. Before each test a camera endpoint is started,
 * BlinkupController is pointed at its agent URL, the Wi-Fi scan is given one 2.4 GHz and one 5 GHz
 * network, and location permission is granted. runWizard taps through every page and returns the
 * intent for the completion screen. The tests open that screen and check the cloud values written
 * for the device, the 20 second wait before leaving, and which support screen a failed set-up
 * opens. runWizard also stores the wizard in a field that a test later checks for finishing, so
 * runWizard must run before that check.
 */
package am.smarter.smarter3.fcsetup;

import am.smarter.smarter3.R;
import am.smarter.smarter3.TestApp;
import am.smarter.smarter3.base.CloudManager;
import am.smarter.smarter3.ui.SmarterSupportActivity;
import am.smarter.smarter3.ui.devices.product.ProductListActivity;
import am.smarter.smarter3.ui.fridge_cam.calibration.CalibrationActivity;
import am.smarter.smarter3.ui.fridge_cam.setup.FridgeSetupActivity;
import am.smarter.smarter3.ui.fridge_cam.setup.FridgeSetupBlinkupCompleteActivity;
import am.smarter.smarter3.ui.support.SmarterSupportListActivity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.electricimp.blinkup.BlinkupController;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowScanResult;

import java.time.Duration;
import java.util.Arrays;

import standins.FridgeCamera;

import static am.smarter.smarter3.fcsetup.FridgeCamHome.assertValue;
import static am.smarter.smarter3.fcsetup.FridgeCamHome.click;
import static am.smarter.smarter3.fcsetup.FridgeCamHome.read;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FridgeSetupTest {
    /**
     * One camera endpoint per test: created in setUp and stopped in tearDown.
     */
    private FridgeCamera camera;

    @Before
    public void setUp() throws Exception {
        // Reset comes first, so that app state left by an earlier test cannot reach the new camera
        // or screens.
        TestApp.reset();
        camera = FridgeCamera.start();
        // The agent URL belongs to this run's camera, so it must be set before the wizard reaches
        // BlinkUp.
        BlinkupController.setAgentBaseUrl(camera.agentBaseUrl());
        Context app = RuntimeEnvironment.getApplication();
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        wifi.setWifiEnabled(true);
        // 2437 MHz lies in the 2.4 GHz band and 5180 MHz in the 5 GHz band; runWizard asserts that
        // only one row is listed, so this pair exercises the band filter.
        shadowOf(wifi).setScanResults(Arrays.asList(
                ShadowScanResult.newInstance("HomeWiFi", "00:11:22:33:44:55", "[WPA2]", -40, 2437),
                ShadowScanResult.newInstance("HomeWiFi-5G", "00:11:22:33:44:56", "[WPA2]", -35, 5180)));
        // Android returns Wi-Fi scan results only to apps that hold fine location permission, so
        // it is granted before any screen opens.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
    }

    @After
    public void tearDown() {
        // Screens are closed first, then the camera endpoint is stopped, in the reverse order of
        // setUp.
        FridgeCamHome.closeAll();
        camera.stop();
    }

    /**
     * Returns the fragment currently held in R.id.flMain, the container for the wizard's pages;
     * the cast requires a FragmentActivity.
     */
    private static Fragment page(Activity activity) {
        return ((FragmentActivity) activity).getSupportFragmentManager().findFragmentById(R.id.flMain);
    }

    /**
     * Each call takes one intent off the shadow's queue of started activities, so a second call
     * sees the next start; an empty queue fails the test with the screen's name.
     */
    private static Intent next(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertNotNull("no screen started from " + activity.getClass().getSimpleName(), intent);
        return intent;
    }

    /** From the product picker to the wizard's first page. */
    private FridgeSetupActivity openWizard() {
        ProductListActivity picker = FridgeCamHome.open(ProductListActivity.class, new Intent(RuntimeEnvironment.getApplication(), ProductListActivity.class));
        TestApp.idle();
        RecyclerView products = picker.findViewById(R.id.product_list_recyclerView);
        products.measure(0, 0);
        products.layout(0, 0, 1080, 1920);
        products.getChildAt(0).performClick();
        Intent intent = next(picker);
        assertEquals(FridgeSetupActivity.class.getName(), intent.getComponent().getClassName());
        FridgeSetupActivity wizard = FridgeCamHome.open(FridgeSetupActivity.class, intent);
        return wizard;
    }

    /**
     * Set by runWizard and kept so that a test can later assert that leaving the completion flow
     * finishes the wizard as well.
     */
    private FridgeSetupActivity wizard;

    /** Goes through the wizard's pages as a user does; returns the screen BlinkUp opens when done. */
    private Intent runWizard() {
        wizard = openWizard();
        // The first page is recognised by its "yes" text.
        assertTrue(TestApp.texts(wizard).contains(wizard.getString(R.string.fc_yes)));

        click(wizard, R.id.yes_button);                       // battery charged
        click(wizard, R.id.no_calibration_dialog_button);     // router near the fridge
        click(wizard, R.id.fc_setup_wifi_two_g);              // 2.4 GHz router
        click(wizard, R.id.fc_setup_wifi_button);
        EditText name = wizard.findViewById(R.id.add_new_product_name_editText);
        name.setText("Kitchen cam");
        click(wizard, R.id.add_new_product_button);

        click(wizard, R.id.enter_network_name_textView);      // the Wi-Fi list
        // The network list opens as the first child fragment of the current page, not in the
        // activity's own manager.
        DialogFragment list = (DialogFragment) page(wizard).getChildFragmentManager().getFragments().get(0);
        RecyclerView networks = list.requireView().findViewById(R.id.networks_dialog_recyclerView);
        networks.measure(0, 0);
        networks.layout(0, 0, 1080, 1920);
        // Of the two scanned networks (2437 MHz and 5180 MHz), only the 2437 MHz one may appear.
        assertEquals("only 2.4 GHz networks are offered", 1, networks.getAdapter().getItemCount());
        networks.getChildAt(0).performClick();
        TestApp.idle();
        EditText password = wizard.findViewById(R.id.enter_network_password_editText);
        password.setText("s3cret-pw");
        click(wizard, R.id.enter_network_button);
        // The confirmation dialog is found by this fixed tag string, which differs from the
        // wizard's own class name.
        DialogFragment ensure = (DialogFragment) wizard.getSupportFragmentManager()
                .findFragmentByTag("am.smarter.smarter3.ui.devices.setup.DeviceSetupActivity");
        click(ensure.requireView(), R.id.fc_setup_ensure_ok_button);

        click(wizard, R.id.fc_blink_up_skip);                 // pin pressed
        click(wizard, R.id.fc_blink_up_epilepsy_confirm_btn); // warning read: BlinkUp runs
        // The SSID picked from the list and the password typed must reach BlinkUp unchanged.
        assertEquals("HomeWiFi", BlinkupController.getInstance().getLastSsid());
        assertEquals("s3cret-pw", BlinkupController.getInstance().getLastPassword());

        Intent done = next(wizard);
        assertEquals(FridgeSetupBlinkupCompleteActivity.class.getName(), done.getComponent().getClassName());
        return done;
    }

    @Test
    public void newUserSetsUpAFridgeCamera() {
        // Signs in a new user whose home network is later checked for the new device.
        FridgeCamHome home = FridgeCamHome.user("Ada");
        Intent done = runWizard();
        String id = BlinkupController.getInstance().getDeviceId();
        // Connecting with the id that BlinkUp produced makes the camera report in, which the
        // completion screen waits for.
        camera.connect(id);
        FridgeSetupBlinkupCompleteActivity complete =
                FridgeCamHome.open(FridgeSetupBlinkupCompleteActivity.class, done);

        // The device is stored under the network with the name typed in the wizard, linked back to
        // that network and given the chosen SSID, and it becomes the network's current device.
        String networkId = home.network.getId();
        assertValue("Kitchen cam", "networks/" + networkId + "/associated_devices/" + id);
        assertValue(networkId, "devices/" + id + "/settings/network");
        assertValue("HomeWiFi", "devices/" + id + "/settings/network_ssid");
        assertNotNull(read("devices/" + id + "/status/camera_group_id"));
        assertEquals(id, home.network.getCurrentDevice().getId());

        // Next works only once the 20 second wait has run; see
        // leavingTheSuccessScreenWaitsForTheCameraToSettle.
        FridgeCamHome.pass(Duration.ofSeconds(20));
        click(complete, R.id.bNext);
        assertEquals(CalibrationActivity.class.getName(), next(complete).getComponent().getClassName());
        // Moving on to calibration also finishes the wizard that runWizard opened.
        assertTrue(wizard.isFinishing());
    }

    /** The screens support opens from a set-up no camera reported in to. */
    private static void supportOpensOnly(Intent done, Class<?> screen) {
        // No camera connects, so after 60 seconds the troubleshooting view must be showing.
        FridgeSetupBlinkupCompleteActivity failed = FridgeCamHome.open(FridgeSetupBlinkupCompleteActivity.class, done);
        FridgeCamHome.pass(Duration.ofSeconds(60));
        assertTrue(failed.findViewById(R.id.troubleshooting_network).isShown());
        click(failed, R.id.troubleshooting_device_support_button);
        assertEquals(screen.getName(), next(failed).getComponent().getClassName());
        // Exactly one screen may start per support tap; a second queued intent fails the test.
        assertNull("a second screen opened", shadowOf(failed).getNextStartedActivity());
    }

    @Test
    public void supportFromAFailedSetUpOpensOneScreen() {
        FridgeCamHome home = FridgeCamHome.user("Di");
        // With flashes unseen, no camera reports in. BlinkupController is a shared instance, so
        // the flag is restored in finally even if an assertion fails.
        BlinkupController.getInstance().setDeviceSeesFlashes(false);
        try {
            Intent done = runWizard();
            supportOpensOnly(done, SmarterSupportActivity.class);
            // With this user value set, the same done intent opens a fresh completion screen whose
            // support button leads to SmarterSupportListActivity instead of
            // SmarterSupportActivity.
            CloudManager.setUserValue(home.user.getId(), 1500000000L, null, "eluxft1_user");
            supportOpensOnly(done, SmarterSupportListActivity.class);
        } finally {
            BlinkupController.getInstance().setDeviceSeesFlashes(true);
        }
    }

    @Test
    public void leavingTheSuccessScreenWaitsForTheCameraToSettle() {
        FridgeCamHome.user("Bo");
        Intent done = runWizard();
        camera.connect(BlinkupController.getInstance().getDeviceId());
        FridgeSetupBlinkupCompleteActivity complete = FridgeCamHome.open(FridgeSetupBlinkupCompleteActivity.class, done);
        // At 19 seconds, one short of the wait, back must be ignored; one second later Next shows
        // and back finishes the screen.
        FridgeCamHome.pass(Duration.ofSeconds(19));
        complete.onBackPressed();
        assertTrue("back is ignored during the 20 s wait", !complete.isFinishing());
        FridgeCamHome.pass(Duration.ofSeconds(1));
        assertTrue(complete.findViewById(R.id.bNext).isShown());
        complete.onBackPressed();
        assertTrue(complete.isFinishing());
    }
}
