/*
 * Covers what the troubleshooting screen shows after BlinkUp for three cases: a device that never
 * reports, a kettle that reports but has no region chosen, and a coffee machine. blinkUp fills the
 * set-up activity's fields directly and pages it to its end, after telling the shared
 * BlinkupController whether the device will see the flashes. setUp fixes one current network,
 * net-1, so associations are looked for under networks/net-1.
 */
package am.smarter.smarter3.devices;

import am.smarter.smarter3.R;
import am.smarter.smarter3.TestApp;
import am.smarter.smarter3.model.DeviceType;
import am.smarter.smarter3.model.Network;
import am.smarter.smarter3.base.Controller;
import am.smarter.smarter3.ui.SmarterSupportActivity;
import am.smarter.smarter3.ui.devices.setup.DeviceSetupActivity;
import am.smarter.smarter3.ui.devices.setup.TroubleshootingActivity;

import android.app.Activity;
import android.content.Intent;

import com.electricimp.blinkup.BlinkupController;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** What follows BlinkUp: the device reports in, or the troubleshooting panel. */
@RunWith(RobolectricTestRunner.class)
public class TroubleshootingTest {

    @Before
    public void setUp() {
        TestApp.reset();
        TestApp.signUp("Tom");
        // Both the Controller's network list and its current network are set, so a device that
        // reports in is associated with net-1.
        Network home = new Network("net-1", "Home");
        Controller.INSTANCE.setNetworks(new java.util.ArrayList<>(java.util.Collections.singletonList(home)));
        Controller.INSTANCE.setCurrentNetwork(home);
    }

    @After
    public void tearDown() {
        // The controller from getInstance outlives the test, so the flag is set back to true for
        // the next one.
        BlinkupController.getInstance().setDeviceSeesFlashes(true);
    }

    /** BlinkUp as the wizard's last page runs it, then the screen it opens. */
    private static Activity blinkUp(DeviceType type, boolean deviceThere) {
        BlinkupController.getInstance().setDeviceSeesFlashes(deviceThere);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DeviceSetupActivity.class)
                .putExtra(DeviceSetupActivity.EXTRA_DEVICE_TYPE, type);
        DeviceSetupActivity setup = Flow.start(DeviceSetupActivity.class, intent);
        // Setting the name, network and password directly skips the typing and the checks on the
        // first pages.
        setup.setName("My device");
        setup.setNetworkName("HomeNet");
        setup.setPassword("pass-1234");
        // Four onNext calls, each followed by a settle, step from the first page past the last
        // one; Flow.next then opens what the final step started.
        for (int page = 0; page < 4; page++) {
            setup.onNext();
            Flow.settle();
        }
        return Flow.next(setup);
    }

    @Test
    public void deviceThatNeverReportsShowsTroubleshootingWithSupport() {
        Activity trouble = blinkUp(DeviceType.KETTLE_CLOUD, false);
        assertTrue(trouble.findViewById(R.id.troubleshooting_connecting).isShown());
        // Advancing the looper clock by the screen's own timeout runs the pending timeout task
        // without real waiting.
        ShadowLooper.idleMainLooper(TroubleshootingActivity.BLINKUP_TOKEN_STATUS_TIMEOUT, TimeUnit.MILLISECONDS);
        assertTrue(trouble.findViewById(R.id.troubleshooting_network).isShown());
        assertFalse(trouble.findViewById(R.id.troubleshooting_connecting).isShown());
        assertTrue(trouble.findViewById(R.id.troubleshooting_device_support_button).isShown());
        // A device that never reported is not associated with the network.
        assertNull(Flow.db("networks/net-1/associated_devices"));

        Flow.click(Flow.root(trouble), R.id.troubleshooting_device_support_button);
        // getNextStartedActivity is read without settling, which works because Flow.click has
        // already settled.
        assertEquals(SmarterSupportActivity.class.getName(),
                Shadows.shadowOf(trouble).getNextStartedActivity().getComponent().getClassName());
        Flow.click(Flow.root(trouble), R.id.troubleshooting_shooting_button);
        // This button closes the screen itself rather than starting another one.
        assertTrue(trouble.isFinishing());
    }

    @Test
    public void kettleDoneWithoutRegionAsksForOne() {
        Activity trouble = blinkUp(DeviceType.KETTLE_CLOUD, true);
        String id = BlinkupController.getInstance().getDeviceId();
        assertTrue(trouble.findViewById(R.id.success_cloud_container).isShown());
        // The button is enabled by hand so that the tap reaches its handler with no region chosen.
        trouble.findViewById(R.id.success_done_button).setEnabled(true);
        Flow.click(Flow.root(trouble), R.id.success_done_button);
        // The tap is refused with a toast asking for a region; nothing is written and no activity
        // is started.
        assertEquals(trouble.getString(R.string.setting_successful_select), ShadowToast.getTextOfLatestToast());
        assertNull(Flow.db("devices/" + id + "/status/region"));
        assertNull(Shadows.shadowOf(trouble).getNextStartedActivity());
    }

    @Test
    public void coffeeMachineGoesStraightToTheMainScreen() {
        Activity trouble = blinkUp(DeviceType.COFFEE_CLOUD, true);
        String id = BlinkupController.getInstance().getDeviceId();
        assertEquals("My device", Flow.db("networks/net-1/associated_devices/" + id));
        // Unlike the kettle, the coffee machine gets no success panel and no region prompt; the
        // screen opens MainActivity on its own.
        assertFalse(trouble.findViewById(R.id.success_cloud_container).isShown());
        assertTrue(Flow.next(trouble) instanceof am.smarter.smarter3.ui.MainActivity);
    }
}
