/*
 * Exercises the fridge camera settings hub: a list of rows in a RecyclerView, each of which either
 * starts another activity or swaps a page into the hub's container, plus a support menu item. Rows
 * are found by their visible title after forcing a layout, so the tests follow the labels a user
 * reads. Started activities are not launched; each is read back, in order, from the shadow's queue
 * of started intents and opened with FridgeCamHome.open when a test goes further. No camera is
 * made in setUp, because one test needs a bare user. Some tests change global state (the feature
 * toggle in Dependencies, or the camera's stored variant), so tearDown re-initialises Dependencies
 * after the screens are closed.
 */
package am.smarter.smarter3.fcsetup;

import am.smarter.smarter3.R;
import am.smarter.smarter3.TestApp;
import am.smarter.smarter3.base.CloudManager;
import am.smarter.smarter3.base.Dependencies;
import am.smarter.smarter3.base.IFeatureToggle;
import am.smarter.smarter3.ui.SmarterSupportActivity;
import am.smarter.smarter3.ui.fridge_cam.ElectroluxSupportActivity;
import am.smarter.smarter3.ui.fridge_cam.settings.FcSettingsActivity;
import am.smarter.smarter3.ui.fridge_cam.settings.MultiCamCommingSoonFragment;
import am.smarter.smarter3.ui.fridge_cam.settings.NotificationFragment;
import am.smarter.smarter3.ui.fridge_cam.settings.register.RegisterFragment;
import am.smarter.smarter3.ui.fridge_cam.settings.register.RegisterJohnLewisWarrantyFragment;
import am.smarter.smarter3.ui.fridge_cam.settings.settings.FridgeCameraSettingsActivity;
import am.smarter.smarter3.ui.settings.electrolux.ElectroluxWebViewActivity;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.MaterialDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standins.FridgeCamera;

import static am.smarter.smarter3.fcsetup.FridgeCamHome.assertValue;
import static am.smarter.smarter3.fcsetup.FridgeCamHome.click;
import static am.smarter.smarter3.fcsetup.FridgeCamHome.runUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CameraSettingsHubTest {
    private FridgeCamHome home;
    /**
     * The extra camera made by userAddsASecondaryCamera; it stays null in every other test, so
     * tearDown stops it only when it is set.
     */
    private FridgeCamera second;

    @Before
    public void setUp() throws Exception {
        // Each test builds its own home, because the variant test needs a user whose camera it
        // configures itself.
        TestApp.reset();
    }

    @After
    public void tearDown() {
        FridgeCamHome.closeAll();
        // Re-initialised after every test, because userAddsASecondaryCamera installs its own
        // feature toggle.
        Dependencies.INSTANCE.init(RuntimeEnvironment.getApplication());
        // home and second stay null in tests that never create them.
        if (home != null) home.camera.stop();
        if (second != null) second.stop();
    }

    private static FcSettingsActivity openHub() {
        return FridgeCamHome.open(FcSettingsActivity.class, new Intent(RuntimeEnvironment.getApplication(), FcSettingsActivity.class));
    }

    /**
     * The fragment in the hub's page container, or null until a row that shows a page has been
     * tapped.
     */
    private static Fragment page(FcSettingsActivity hub) {
        return hub.getSupportFragmentManager().findFragmentById(R.id.fc_settings_activity_container);
    }

    /** Taps the settings row showing this title. */
    private static void tapRow(FcSettingsActivity hub, int title) {
        // Rows exist as child views only after layout, so the list is measured and laid out at
        // 1080 x 4000 pixels; a row that falls beyond that height is not bound and is not found.
        RecyclerView rows = hub.findViewById(R.id.fc_settings_recyclerView);
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1080, 4000);
        // The title resource is resolved to text and compared with each row's main text. The first
        // match is clicked, and the looper is idled so the resulting page change or intent has
        // happened before the method returns.
        String wanted = hub.getString(title);
        for (int i = 0; i < rows.getChildCount(); i++) {
            ViewGroup row = (ViewGroup) rows.getChildAt(i);
            TextView main = row.findViewById(R.id.setting_item_main_text);
            if (wanted.equals(main.getText().toString())) {
                row.performClick();
                TestApp.idle();
                return;
            }
        }
        // Failing when no row matches means a renamed or hidden row cannot pass unnoticed.
        throw new AssertionError("no row " + wanted);
    }

    /**
     * Pops the next intent from this activity's started queue, or returns null when none is left;
     * each call consumes one intent, so calls must follow the order in which the app started them.
     */
    private static Intent next(android.app.Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void userOpensTheCameraSettingsFromTheHub() throws Exception {
        home = FridgeCamHome.withCamera("Hub");
        FcSettingsActivity hub = openHub();
        tapRow(hub, R.string.settings_fridge_cam_settings_main_text);
        // The camera settings row starts FridgeCameraSettingsActivity, and for this camera the
        // support menu item starts SmarterSupportActivity.
        assertEquals(FridgeCameraSettingsActivity.class.getName(), next(hub).getComponent().getClassName());
        shadowOf(hub).clickMenuItem(R.id.menu_fridge_support);
        TestApp.idle();
        assertEquals(SmarterSupportActivity.class.getName(), next(hub).getComponent().getClassName());
    }

    @Test
    public void userTurnsOffTheDoorLeftOpenNotification() throws Exception {
        home = FridgeCamHome.withCamera("Note");
        // The flag lives under the device's notifications node, keyed by user id, and is already
        // true before the hub opens.
        String path = "devices/" + home.camera.deviceId() + "/notifications/" + home.user.getId() + "/door_left_open";
        assertValue(true, path);
        FcSettingsActivity hub = openHub();
        tapRow(hub, R.string.settings_notifications_main_text);
        assertTrue(page(hub) instanceof NotificationFragment);
        CompoundButton door = page(hub).requireView().findViewById(R.id.fragment_notifications_fridgecam_door_left_open);
        assertTrue(door.isChecked());
        door.performClick();
        TestApp.idle();
        // A single tap on the switch writes false back to the same path.
        assertValue(false, path);
    }

    @Test
    public void newCameraStartsWithEveryNotificationOn() throws Exception {
        home = FridgeCamHome.withCamera("Fresh");
        // Reads this user's whole notification map: needs_reposition must be true and no entry may
        // be false, and the map's text is the failure message.
        java.util.Map<?, ?> stored = (java.util.Map<?, ?>) FridgeCamHome.read("devices/" + home.camera.deviceId() + "/notifications/" + home.user.getId());
        assertEquals(true, stored.get("needs_reposition"));
        assertFalse(stored.toString(), stored.containsValue(false));
        FcSettingsActivity hub = openHub();
        tapRow(hub, R.string.settings_notifications_main_text);
        CompoundButton reposition = page(hub).requireView().findViewById(R.id.fragment_notifications_fridgecam_needs_reposition);
        assertTrue(reposition.isChecked());
    }

    @Test
    public void multiCamIsComingSoonWithAWayToSupport() throws Exception {
        home = FridgeCamHome.withCamera("Multi");
        FcSettingsActivity hub = openHub();
        tapRow(hub, R.string.multi_cam_settings_title);
        // Here the multicam row shows a coming-soon page, whose button starts the general support
        // screen.
        assertTrue(page(hub) instanceof MultiCamCommingSoonFragment);
        click(page(hub).requireView(), R.id.fc_multi_cam_coming_soon_button);
        assertEquals(SmarterSupportActivity.class.getName(), next(hub).getComponent().getClassName());
    }

    @Test
    public void electroluxOwnerRegistersTheProductAndGetsElectroluxSupport() throws Exception {
        // Starts from a bare user, so the camera's variant can be written before the device list
        // is loaded again.
        home = FridgeCamHome.user("Elux");
        home.addCamera("Kitchen cam");
        // An Electrolux camera reports its variant.
        CloudManager.setDeviceValue(home.camera.deviceId(), "eluxft1", null, "status", "variant");
        // The written variant takes effect only once the devices are reloaded, which is why
        // reloadDevices runs before the hub opens.
        TestApp.idle();
        home = reloadDevices(home);
        FcSettingsActivity hub = openHub();
        shadowOf(hub).clickMenuItem(R.id.menu_fridge_support);
        TestApp.idle();
        // With that variant the support item starts a different support activity; its contact and
        // chat buttons each start an activity from a support SDK, and those intents sit in that
        // activity's own queue.
        Intent support = next(hub);
        assertEquals(ElectroluxSupportActivity.class.getName(), support.getComponent().getClassName());
        ElectroluxSupportActivity electrolux = FridgeCamHome.open(ElectroluxSupportActivity.class, support);
        click(electrolux, R.id.activity_smarter_support_button_contact_us);
        assertEquals(com.zendesk.sdk.requests.RequestActivity.class.getName(), next(electrolux).getComponent().getClassName());
        click(electrolux, R.id.activity_smarter_support_button_live_chat);
        assertEquals(com.zopim.android.sdk.prechat.ZopimChatActivity.class.getName(), next(electrolux).getComponent().getClassName());

        // Back on the hub, which is still open, the register row shows RegisterFragment.
        tapRow(hub, R.string.settings_register_your_electrolux);
        assertTrue(page(hub) instanceof RegisterFragment);
        click(page(hub).requireView(), R.id.fc_register_zanussi);
        // next(hub) now returns this intent because the support intent was consumed above; it
        // carries the register URL from resources in EXTRA_URL.
        Intent web = next(hub);
        assertEquals(ElectroluxWebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(hub.getString(R.string.zanussi_register), web.getStringExtra(ElectroluxWebViewActivity.EXTRA_URL));
        ElectroluxWebViewActivity page = FridgeCamHome.open(ElectroluxWebViewActivity.class, web);
        // The opened web activity must have loaded exactly the URL it was given.
        assertEquals(hub.getString(R.string.zanussi_register),
                shadowOf((android.webkit.WebView) page.findViewById(R.id.activity_electrolux_web_view_webView)).getLastLoadedUrl());

        // The second register button swaps a warranty page into the same container, and its link
        // passes the other register URL the same way.
        click(page(hub).requireView(), R.id.fc_register_john);
        assertTrue(page(hub) instanceof RegisterJohnLewisWarrantyFragment);
        click(page(hub).requireView(), R.id.warranty_link);
        assertEquals(hub.getString(R.string.john_register), next(hub).getStringExtra(ElectroluxWebViewActivity.EXTRA_URL));
    }

    /** The network's devices loaded again as the app loads them (the variant decides the type). */
    private static FridgeCamHome reloadDevices(FridgeCamHome home) {
        // Fetches the network's devices again and ignores the callback result. It then re-reads
        // the current network from Controller, as addCamera does, and re-selects the camera by id
        // so the screens see the reloaded device.
        String id = home.camera.deviceId();
        Dependencies.INSTANCE.getDevicesManager().fetchDevicesForNetwork(home.network.getId(), devices -> { });
        TestApp.idle();
        home.network = am.smarter.smarter3.base.Controller.INSTANCE.getCurrentNetwork();
        home.network.setCurrentDevice(home.network.getDeviceById(id));
        return home;
    }

    @Test
    public void userAddsASecondaryCamera() throws Exception {
        // The toggle is swapped in before anything is built, and tearDown restores Dependencies
        // afterwards.
        Dependencies.INSTANCE.setFeatureToggle(new IFeatureToggle() {
            @Override
            public boolean shouldShowGreyedOutFeatures() {
                return false;
            }

            @Override
            public boolean isMulticamEnabled() {
                return true;
            }
        });
        home = FridgeCamHome.withCamera("Two");
        second = home.addCamera("Door cam");
        // addCamera made the second camera current, so the first is selected again; the hub acts
        // on the current device.
        home.network.setCurrentDevice(home.network.getDeviceById(home.camera.deviceId()));
        home.device.startListening();   // the fridge screen knows the camera's agent URL
        TestApp.idle();
        FcSettingsActivity hub = openHub();
        tapRow(hub, R.string.settings_fridge_cam_multicam_main_text);
        // The multicam row opens a MaterialDialog whose items are device ids; the second camera's
        // position in that list is the row to click. The dialog's list is laid out first so that
        // the row views exist.
        MaterialDialog pick = (MaterialDialog) ShadowDialog.getLatestDialog();
        int index = pick.getItems().indexOf(second.deviceId());
        assertTrue(index >= 0);
        pick.getRecyclerView().measure(0, 0);
        pick.getRecyclerView().layout(0, 0, 1080, 1920);
        pick.getRecyclerView().getChildAt(index).performClick();
        TestApp.idle();
        // Joining happens asynchronously, and the literal toast text signals that it finished.
        // After that, the first camera's group must contain the second camera and the database
        // must mark it under status/multicam_slaves.
        runUntil("the camera to join", () -> "Secondary device added".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(home.camera.group().contains(second.deviceId()));
        assertValue(true, "devices/" + home.camera.deviceId() + "/status/multicam_slaves/" + second.deviceId());
        // Listening is stopped here because tearDown does not stop it.
        home.device.stopListening();
    }
}
