/*
 * Robolectric tests of browsing networks on the main screen. Each test builds users, networks and
 * devices through Net and Db, opens MainActivity, and then drives the product carousel, the
 * network pager or the support button. It then checks the screen that was started, or the current
 * network and device held by Controller.INSTANCE. setUp runs Net.reset so no networks cached by an
 * earlier test remain. tearDown runs Net.close, which destroys every screen Net opened so their
 * database listeners end with the test.
 */
package am.smarter.smarter3.networks;

import am.smarter.smarter3.R;
import am.smarter.smarter3.TestApp;
import am.smarter.smarter3.base.Controller;
import am.smarter.smarter3.model.UserData;
import am.smarter.smarter3.ui.MainActivity;
import am.smarter.smarter3.ui.SmarterSupportActivity;
import am.smarter.smarter3.ui.dashboard.DashboardActivity;
import am.smarter.smarter3.ui.devices.product.AskPhoneNumberActivity;
import am.smarter.smarter3.ui.devices.product.ProductListActivity;
import am.smarter.smarter3.ui.fridge_cam.fridge.FridgeActivity;
import am.smarter.smarter3.ui.networks.NetworksFragment;
import am.smarter.smarter3.ui.support.SmarterSupportListActivity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class BrowseNetworksTest {

    @Before
    public void setUp() {
        Net.reset();
    }

    @After
    public void tearDown() {
        Net.close();
    }

    private static RecyclerView carousel(MainActivity main) {
        return main.findViewById(R.id.product_recyclerView);
    }

    private static List<String> carouselTitles(MainActivity main) {
        RecyclerView list = carousel(main);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(i);
            titles.add(holder == null ? "?" : ((TextView) holder.itemView.findViewById(R.id.product_title)).getText().toString());
        }
        return titles;
    }

    /**
     * Scrolls first so the holder at that position is bound, because
     * findViewHolderForAdapterPosition gives null for an unbound position and the click would then
     * throw. Idling after the scroll lets layout run, and idling after the click lets the started
     * intent or state change settle.
     */
    private static void tapCarousel(MainActivity main, int position) {
        RecyclerView list = carousel(main);
        list.scrollToPosition(position);
        TestApp.idle();
        list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.product_image).performClick();
        TestApp.idle();
    }

    @Test
    public void carouselShowsTheNetworksProductsAndOpensOne() {
        Net.signUp("Ada");
        String home = Net.network("Home");
        Net.device(home, "kettle-1", "Kitchen kettle", "SMKET01");
        MainActivity main = Net.openMain();
        assertTrue(Net.shown(main, R.id.flMain) instanceof NetworksFragment);
        // Two items: the one device plus the add-product entry, which the test below shows is the
        // only item when a network has no devices.
        assertEquals(2, carousel(main).getAdapter().getItemCount());
        tapCarousel(main, 0);
        Net.next(main, DashboardActivity.class);
        // Tapping a product makes it the current device of Controller's current network.
        assertEquals("kettle-1", Controller.INSTANCE.getCurrentNetwork().getCurrentDevice().getId());
    }

    @Test
    public void aFridgeCameraOpensTheFridgeScreen() {
        Net.signUp("Ada");
        String home = Net.network("Home");
        Net.device(home, "cam-browse", "Fridge", "SMFRI00");
        MainActivity main = Net.openMain();
        tapCarousel(main, 0);
        // Read from the raw started-intent record rather than through Net.next, so FridgeActivity
        // is only checked and never launched.
        Intent intent = Shadows.shadowOf(main).getNextStartedActivity();
        assertEquals(FridgeActivity.class.getName(), intent.getComponent().getClassName());
    }

    @Test
    public void addProductAsksForAPhoneNumberUntilOneIsSet() {
        Net.signUp("Ada");
        Net.network("Home");
        MainActivity main = Net.openMain();
        assertEquals(1, carousel(main).getAdapter().getItemCount());
        tapCarousel(main, 0);
        // With no telephone_number flag stored, the add entry leads to AskPhoneNumberActivity.
        Net.next(main, AskPhoneNumberActivity.class);

        // commit writes synchronously, so the next tap already sees the flag and goes straight to
        // the product list.
        main.getSharedPreferences("telephone_number", Context.MODE_PRIVATE).edit().putBoolean("telephone_number", true).commit();
        tapCarousel(main, 0);
        assertEquals(ProductListActivity.class.getName(), Shadows.shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void turningThePageSwitchesTheCurrentNetworkAndItsProducts() {
        Net.signUp("Ada");
        String home = Net.network("Home");
        String office = Net.network("Office");
        Net.device(home, "kettle-h", "Home kettle", "SMKET01");
        Net.device(office, "coffee-o", "Office coffee", "SMCOF01");
        MainActivity main = Net.openMain();
        ViewPager pager = main.findViewById(R.id.network_pager);
        assertEquals(2, pager.getAdapter().getCount());
        // The test doesn't assume which network is on page 0. It only requires that page 1 holds a
        // different current network, and it then expects the device that belongs to whichever
        // network that is.
        String first = Controller.INSTANCE.getCurrentNetwork().getId();
        pager.setCurrentItem(1);
        TestApp.idle();
        String second = Controller.INSTANCE.getCurrentNetwork().getId();
        assertTrue(!first.equals(second));
        tapCarousel(main, 0);
        assertEquals(second.equals(home) ? "kettle-h" : "coffee-o",
                Controller.INSTANCE.getCurrentNetwork().getCurrentDevice().getId());
    }

    @Test
    public void networksLostWhileAwayFromTheLastPageLeaveTheOneLeft() {
        UserData user = Net.signUp("Ada");
        String home = Net.network("Home");
        String office = Net.network("Office");
        String cottage = Net.network("Cottage");
        // Built directly instead of through Net.openMain so the test can pause and resume it.
        // Because Net.close doesn't track it, the test destroys it itself at the end.
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = screen.get();
        TestApp.idle();
        ViewPager pager = main.findViewById(R.id.network_pager);
        pager.setCurrentItem(2);
        TestApp.idle();
        // kept is never the current network. If page 2 shows home, kept is office; if it shows
        // office or cottage, kept is home. So the network on screen is always one of the two
        // removed.
        String kept = Controller.INSTANCE.getCurrentNetwork().getId().equals(home) ? office : home;

        screen.pause(); // another screen is in front while two of the networks go
        for (String id : List.of(home, office, cottage)) {
            if (!id.equals(kept)) {
                // A null value deletes the index entry, which is how the user loses that network.
                Db.set(null, "users", user.getId(), "networks_index", id);
            }
        }
        screen.resume();
        TestApp.idle();

        // After resume, the pager must drop to one page and the current network must move to the
        // survivor, even though the page index 2 that was current no longer exists.
        assertEquals(1, pager.getAdapter().getCount());
        assertEquals(kept, Controller.INSTANCE.getCurrentNetwork().getId());
        screen.pause().stop().destroy();
    }

    @Test
    public void supportOpensTheListForElectroluxUsersAndTheSupportScreenOtherwise() {
        UserData user = Net.signUp("Ada");
        Net.network("Home");
        MainActivity main = Net.openMain();
        main.findViewById(R.id.network_support).performClick();
        TestApp.idle();
        Net.next(main, SmarterSupportActivity.class);

        // Storing a value at the user's eluxft1_user entry switches the support button's target to
        // SmarterSupportListActivity.
        Db.set(1500000000L, "users", user.getId(), "eluxft1_user");
        main.findViewById(R.id.network_support).performClick();
        TestApp.idle();
        Net.next(main, SmarterSupportListActivity.class);
    }
}
