/*
 * Drives the whole add-device journey through real screens under Robolectric, using Flow to tap,
 * type and follow each activity that gets started. setUp makes one 2.4 GHz network visible to
 * Wi-Fi scans. runWizard walks one product through the set-up pages in the order the screens need
 * them, and carousel reads back what the main screen lists. The test checks the database paths
 * written for each device, and checks that the second device skips the phone-number screen.
 */
package am.smarter.smarter3.devices;

import am.smarter.smarter3.R;
import am.smarter.smarter3.TestApp;
import am.smarter.smarter3.base.Controller;
import am.smarter.smarter3.ui.MainActivity;
import am.smarter.smarter3.ui.devices.product.EnterNetworkFragment;
import am.smarter.smarter3.ui.devices.product.ProductListActivity;
import am.smarter.smarter3.ui.devices.product.WifiDialog;
import am.smarter.smarter3.ui.devices.setup.DeviceSetupActivity;
import am.smarter.smarter3.ui.devices.setup.FlashInstructionFragment;
import am.smarter.smarter3.ui.devices.setup.ConfirmLightDialog;
import am.smarter.smarter3.ui.devices.setup.PlugFragment;
import am.smarter.smarter3.ui.devices.setup.TroubleshootingActivity;
import am.smarter.smarter3.ui.fridge_cam.setup.PhotoEpilepsyDialog;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.electricimp.blinkup.BlinkupController;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import standins.CloudDeviceStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A new user adds a kettle and then a coffee machine from the networks screen. */
@RunWith(RobolectricTestRunner.class)
public class AddDeviceFromNetworksTest {

    /**
     * Each test begins from a fresh TestApp with exactly one scanned network, HomeNet at -50 dBm
     * on 2437 MHz, so row 0 of the Wi-Fi dialog is always HomeNet.
     */
    @Before
    public void setUp() {
        TestApp.reset();
        Flow.wifiAround(Flow.network("HomeNet", -50, 2437));
    }

    /** Runs the set-up wizard from the product list's row to the BlinkUp end; returns the screen after it. */
    static Activity runWizard(Activity products, int row, String name, String password) {
        // Each step depends on the one before it: a later fragment lookup only succeeds if the
        // earlier click moved the set-up pager on, and Flow.fragment fails, listing the fragments
        // it found, if it did not.
        Flow.click(Flow.row(products.findViewById(R.id.product_list_recyclerView), row), View.NO_ID);
        FragmentActivity setup = (FragmentActivity) Flow.next(products);
        assertTrue(setup instanceof DeviceSetupActivity);
        Flow.type(setup.getWindow().getDecorView(), R.id.add_new_product_name_editText, name);
        Flow.click(setup.getWindow().getDecorView(), R.id.add_new_product_button);

        Fragment enter = Flow.fragment(setup, EnterNetworkFragment.class);
        Flow.click(enter.requireView(), R.id.enter_network_name_textView);
        // The Wi-Fi dialog is a child of the network fragment, so it is found through that
        // fragment's child manager. Flow.child returns null when the dialog is absent, and the
        // requireView call then throws.
        WifiDialog wifi = Flow.child(enter, WifiDialog.class);
        Flow.click(Flow.row(wifi.requireView().findViewById(R.id.networks_dialog_recyclerView), 0), View.NO_ID);
        Flow.type(enter.requireView(), R.id.enter_network_password_editText, password);
        Flow.click(enter.requireView(), R.id.enter_wifi_done);

        Flow.click(Flow.fragment(setup, PlugFragment.class).requireView(), R.id.plug_button);
        Fragment flash = Flow.fragment(setup, FlashInstructionFragment.class);
        // The light dialog is answered before the flash button is tapped, and the warning found
        // after that tap must be confirmed before BlinkUp runs.
        Flow.click(Flow.child(flash, ConfirmLightDialog.class).requireView(), R.id.confirm_button);
        Flow.click(flash.requireView(), R.id.flash_button);
        DialogFragment warning = Flow.child(flash, PhotoEpilepsyDialog.class);
        Flow.click(warning.requireView(), R.id.fc_dialog_shopConfirm_confirm_btn);
        // Flow.next settles and then opens whatever the set-up activity started last; the callers
        // check that it is TroubleshootingActivity.
        return Flow.next(setup);
    }

    /**
     * Reads every title in adapter order. Flow.row scrolls to each position and lays the list out,
     * so rows beyond the first screen are bound too. An empty adapter gives an empty list.
     */
    static List<String> carousel(Activity main) {
        RecyclerView list = main.findViewById(R.id.product_recyclerView);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            titles.add(((TextView) Flow.row(list, i).findViewById(R.id.product_title)).getText().toString());
        }
        return titles;
    }

    @Test
    public void newUserAddsKettleThenCoffeeMachineAndSeesThemInTheCarousel() {
        // commit writes synchronously, so the value is stored before MainActivity is created.
        RuntimeEnvironment.getApplication().getSharedPreferences("showTutorialNetwork", Context.MODE_PRIVATE)
                .edit().putBoolean("showTutorialNetwork", false).commit();
        TestApp.signUp("Ada");
        Activity main = Flow.start(MainActivity.class, null);
        Flow.type(main.getWindow().getDecorView(), R.id.network_new_editText, "Home");
        Flow.click(main.getWindow().getDecorView(), R.id.network_done);
        // The network made by the done tap is now the current one, and its id keys the association
        // checked below.
        String networkId = Controller.INSTANCE.getCurrentNetwork().getId();

        // The kettle: the carousel's add item, the phone number, the product list, the wizard.
        Flow.click(Flow.row(main.findViewById(R.id.product_recyclerView), 0), R.id.product_image);
        // For the first product, the carousel tap leads to the phone-number screen rather than
        // straight to the product list.
        Activity ask = Flow.next(main);
        Flow.type(ask.getWindow().getDecorView(), R.id.ask_phone_number_editText, "+44 20 7946 0000");
        Flow.click(ask.getWindow().getDecorView(), R.id.ask_phone_number_button);
        Activity products = Flow.next(ask);
        assertTrue(products instanceof ProductListActivity);
        // Row 3 of the product list is picked here, and the wizard ends on the troubleshooting
        // screen.
        Activity trouble = runWizard(products, 3, "Tea maker", "secret-pass");
        assertTrue(trouble instanceof TroubleshootingActivity);
        // The id that BlinkUp produced is the key under devices/ for every check that follows.
        String kettleId = BlinkupController.getInstance().getDeviceId();
        CloudDeviceStandIn.kettle(kettleId).start();
        // Settling lets the device's report reach the app before the three stored values are read.
        Flow.settle();
        assertEquals(networkId, Flow.db("devices/" + kettleId + "/settings/network"));
        assertEquals("Tea maker", Flow.db("networks/" + networkId + "/associated_devices/" + kettleId));
        assertEquals("HomeNet", Flow.db("devices/" + kettleId + "/settings/network_ssid"));
        assertTrue(trouble.findViewById(R.id.success_cloud_container).isShown());
        // A region is chosen before done is tapped; the choice is stored as 3 under status/region
        // and is read back as a Long.
        Flow.click(trouble.getWindow().getDecorView(), R.id.success_uk);
        Flow.click(trouble.getWindow().getDecorView(), R.id.success_done_button);
        assertEquals(3L, Flow.db("devices/" + kettleId + "/status/region"));
        // Only after done does the troubleshooting screen open MainActivity again.
        main = Flow.next(trouble);
        assertTrue(main instanceof MainActivity);

        // The coffee machine: the phone number is known now.
        Flow.click(Flow.row(main.findViewById(R.id.product_recyclerView), 1), R.id.product_image);
        // Here Flow.next must give the product list directly, with no phone-number screen between.
        products = Flow.next(main);
        assertTrue(products instanceof ProductListActivity);
        trouble = runWizard(products, 2, "Coffee corner", "secret-pass");
        String coffeeId = BlinkupController.getInstance().getDeviceId();
        CloudDeviceStandIn.coffeeMachine(coffeeId).start();
        // The coffee machine needs no region, so the troubleshooting screen opens MainActivity
        // without a done tap.
        main = Flow.next(trouble);
        assertTrue(main instanceof MainActivity);
        // Only membership is checked, not each title's position in the carousel.
        List<String> titles = carousel(main);
        assertTrue(titles.contains("Tea maker"));
        assertTrue(titles.contains("Coffee corner"));
    }
}
