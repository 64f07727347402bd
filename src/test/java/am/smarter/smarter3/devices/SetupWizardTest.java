/*
 * Tests the first two pages of DeviceSetupActivity: the name check, how the Wi-Fi dialog filters
 * and orders scan results, the message when Wi-Fi is off, the empty-password rule and the
 * remembered password. Each test opens the activity directly with a device-type extra, moves to
 * the network page through networkPage, and opens the Wi-Fi dialog as a child fragment of that
 * page. Saved Wi-Fi state lives in shared preferences, so setUp empties it before every test.
 */
package am.smarter.smarter3.devices;

import am.smarter.smarter3.R;
import am.smarter.smarter3.TestApp;
import am.smarter.smarter3.data.SharedPref;
import am.smarter.smarter3.model.DeviceType;
import am.smarter.smarter3.ui.devices.product.EnterNetworkFragment;
import am.smarter.smarter3.ui.devices.product.WifiDialog;
import am.smarter.smarter3.ui.devices.setup.DeviceSetupActivity;
import am.smarter.smarter3.ui.devices.setup.PlugFragment;
import am.smarter.smarter3.util.SavedNetworksHelper;

import android.content.Context;
import android.content.Intent;
import android.util.Pair;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The rules of the set-up wizard's name and network pages. */
@RunWith(RobolectricTestRunner.class)
public class SetupWizardTest {
    /**
     * The application context, used to read and clear the saved Wi-Fi password and the saved
     * networks.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        TestApp.reset();
        TestApp.signUp("Wes");
        // Starts with an empty password and no saved networks, so
        // rememberedPasswordIsSavedAndOfferedNextTime counts only its own save.
        new SharedPref(app).setWifiPassword("");
        SavedNetworksHelper.clearSavedNetworks(app);
    }

    private static DeviceSetupActivity open(DeviceType type) {
        // Only the device-type extra is passed; the pager starts at item 0, the name page.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DeviceSetupActivity.class)
                .putExtra(DeviceSetupActivity.EXTRA_DEVICE_TYPE, type);
        return Flow.start(DeviceSetupActivity.class, intent);
    }

    /** Names the product and goes on to the network page. */
    private static Fragment networkPage(DeviceSetupActivity setup) {
        // Taps the name page's button without typing a name; Flow.fragment throws if no
        // EnterNetworkFragment is attached afterwards.
        Flow.click(Flow.root(setup), R.id.add_new_product_button);
        return Flow.fragment(setup, EnterNetworkFragment.class);
    }

    private static void pickNetwork(Fragment enter, int row) {
        Flow.click(enter.requireView(), R.id.enter_network_name_textView);
        // Flow.child returns null when the dialog is missing, and requireView then throws.
        RecyclerView list = Flow.child(enter, WifiDialog.class).requireView().findViewById(R.id.networks_dialog_recyclerView);
        Flow.click(Flow.row(list, row), View.NO_ID);
    }

    @Test
    public void nameShorterThanThreeIsRefused() {
        DeviceSetupActivity setup = open(DeviceType.KETTLE_CLOUD);
        // Two characters, one short of the three that a name needs.
        Flow.type(Flow.root(setup), R.id.add_new_product_name_editText, "Ke");
        Flow.click(Flow.root(setup), R.id.add_new_product_button);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // Item 0 means the pager did not move, and getName shows that no name was stored.
        assertEquals(0, ((androidx.viewpager.widget.ViewPager) setup.findViewById(R.id.viewPager)).getCurrentItem());
        assertNull(setup.getName());
    }

    @Test
    public void wifiListShowsEach24GhzNetworkOnceStrongestFirst() {
        // Four results: the 5180 MHz one is outside the 2.4 GHz band, and "Strong" appears twice,
        // at -65 and -45 dBm. With the 5 GHz network dropped and the duplicate kept once, sorting
        // by level puts Strong at -45 ahead of Weak at -80, giving 2 rows.
        Flow.wifiAround(Flow.network("Weak", -80, 2412), Flow.network("Fast5G", -40, 5180),
                Flow.network("Strong", -65, 2462), Flow.network("Strong", -45, 2437));
        Fragment enter = networkPage(open(DeviceType.KETTLE_CLOUD));
        Flow.click(enter.requireView(), R.id.enter_network_name_textView);
        RecyclerView list = Flow.child(enter, WifiDialog.class).requireView().findViewById(R.id.networks_dialog_recyclerView);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("Strong", ((TextView) Flow.row(list, 0).findViewById(R.id.networks_dialog_wifi_name)).getText().toString());
        assertEquals("Weak", ((TextView) Flow.row(list, 1).findViewById(R.id.networks_dialog_wifi_name)).getText().toString());
    }

    @Test
    public void wifiOffSaysSo() {
        // No networks at all, then Wi-Fi switched off, so the dialog has nothing to list.
        Flow.wifiAround();
        ((android.net.wifi.WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setWifiEnabled(false);
        Fragment enter = networkPage(open(DeviceType.COFFEE_CLOUD));
        Flow.click(enter.requireView(), R.id.enter_network_name_textView);
        TextView message = Flow.child(enter, WifiDialog.class).requireView().findViewById(R.id.networks_dialog_message);
        assertTrue(message.isShown());
        // The dialog shows the no_wifi string in place of a list.
        assertEquals(app.getString(R.string.no_wifi), message.getText().toString());
    }

    @Test
    public void emptyPasswordStaysOnTheNetworkPage() {
        Flow.wifiAround(Flow.network("HomeNet", -50, 2437));
        DeviceSetupActivity setup = open(DeviceType.KETTLE_CLOUD);
        Fragment enter = networkPage(setup);
        pickNetwork(enter, 0);
        // Done is tapped with the password field untouched: the network name is kept, but the
        // password stays null and the pager stays on item 1, the network page.
        Flow.click(enter.requireView(), R.id.enter_wifi_done);
        assertEquals("HomeNet", setup.getNetworkName());
        assertNull(setup.getPassword());
        assertEquals(1, ((androidx.viewpager.widget.ViewPager) setup.findViewById(R.id.viewPager)).getCurrentItem());
    }

    @Test
    public void rememberedPasswordIsSavedAndOfferedNextTime() {
        Flow.wifiAround(Flow.network("HomeNet", -50, 2437));
        DeviceSetupActivity setup = open(DeviceType.COFFEE_CLOUD);
        Fragment enter = networkPage(setup);
        pickNetwork(enter, 0);
        Flow.type(enter.requireView(), R.id.enter_network_password_editText, "pass-1234");
        // Tapping the switch turns on remembering before done is pressed.
        Flow.click(enter.requireView(), R.id.enter_wifi_switch);
        Flow.click(enter.requireView(), R.id.enter_wifi_done);
        // Used as an assertion: it throws unless the pager reached the plug page.
        Flow.fragment(setup, PlugFragment.class);
        assertEquals("pass-1234", new SharedPref(app).getWifiPassword());
        List<Pair<String, String>> saved = SavedNetworksHelper.getNetworks(app);
        assertEquals(1, saved.size());
        assertEquals("HomeNet", saved.get(0).first);
        assertEquals("pass-1234", saved.get(0).second);

        // A second, new activity for another product reads the saved password back, fills the
        // field with it and shows the switch turned on.
        Fragment again = networkPage(open(DeviceType.KETTLE_CLOUD));
        assertEquals("pass-1234", ((TextView) again.requireView().findViewById(R.id.enter_network_password_editText)).getText().toString());
        assertTrue(((SwitchCompat) again.requireView().findViewById(R.id.enter_wifi_switch)).isChecked());
    }
}
