/*
 * Builds a signed-in user with one network holding one cloud kettle or coffee machine. The records
 * are written through the app's own managers and CloudManager, and a CloudDeviceStandIn is started
 * for the device. Tests call withKettle or withCoffeeMachine, reach the dashboard with
 * openFromCarousel, open whatever a screen starts with follow, and call stop at the end. Every
 * activity controller opened is kept in screens, so stop can tear them down newest first and then
 * stop the device.
 */
package am.smarter.smarter3.cloud;

import am.smarter.smarter3.R;
import am.smarter.smarter3.TestApp;
import am.smarter.smarter3.base.CloudManager;
import am.smarter.smarter3.base.Dependencies;
import am.smarter.smarter3.base.INewNetworkManager;
import am.smarter.smarter3.model.UserData;
import am.smarter.smarter3.ui.MainActivity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;
import java.util.concurrent.TimeUnit;

import standins.CloudDeviceStandIn;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * A signed-in user whose home holds one cloud kettle or coffee machine, written to the database as
 * the app writes them, with the device played by CloudDeviceStandIn; and the product opened from the
 * networks carousel.
 */
final class CloudHome {
    final UserData user;
    final String networkId;
    final CloudDeviceStandIn device;
    /**
     * Every controller opened through this object, oldest first; closeScreens walks it backwards.
     */
    private final java.util.List<ActivityController<?>> screens = new java.util.ArrayList<>();

    private CloudHome(UserData user, String networkId, CloudDeviceStandIn device) {
        this.user = user;
        this.networkId = networkId;
        this.device = device;
    }

    static CloudHome withKettle() {
        return with(true);
    }

    static CloudHome withCoffeeMachine() {
        return with(false);
    }

    /**
     * Starts with TestApp.reset, so any earlier home is gone; the user's name depends only on the
     * product chosen.
     */
    private static CloudHome with(boolean kettle) {
        TestApp.reset();
        UserData user = TestApp.signUp(kettle ? "Kate" : "Cole");
        // One-element arrays let the anonymous listeners hand results out. A value still null
        // after idle means the callback never came.
        final String[] created = new String[1];
        // The network is created asynchronously, so the result is checked only after idle.
        // nameError leaves created null, which fails the assertion.
        Dependencies.INSTANCE.getNewNetworkManager().setOwnerNetwork("Home", user.getId(),
                new INewNetworkManager.AddNewNetworkListener() {
                    @Override
                    public void finish() {
                        created[0] = "ok";
                    }

                    @Override
                    public void nameError() {
                    }
                });
        TestApp.idle();
        assertNotNull("network not created", created[0]);
        String networkId = null;
        // The network the app made is the one listed in the user's networks_index.
        final String[] id = new String[1];
        // The loop keeps the last child key; with the single network in networks_index, that key
        // is the new network's id.
        CloudManager.addUserListener_singleUse(user.getId(), new com.google.firebase.database.ValueEventListener() {
            @Override
            public void onDataChange(com.google.firebase.database.DataSnapshot snapshot) {
                for (com.google.firebase.database.DataSnapshot child : snapshot.getChildren()) id[0] = child.getKey();
            }

            @Override
            public void onCancelled(com.google.firebase.database.DatabaseError error) {
            }
        }, "networks_index");
        TestApp.idle();
        networkId = id[0];
        assertNotNull(networkId);

        // The device as the set-up after BlinkUp leaves it: its network, the network's list, its status.
        String deviceId = kettle ? "kettle-0001" : "coffee-0001";
        String name = kettle ? "My kettle" : "My coffee";
        // Both directions are written: the device's settings/network points at the network, and
        // the network's associated_devices maps the device id to its shown name.
        CloudManager.setDeviceValue(deviceId, networkId, null, "settings", "network");
        CloudManager.setDeviceValue(deviceId, "HomeWiFi", null, "settings", "network_ssid");
        CloudManager.setNetworkValue(networkId, name, null, "associated_devices", deviceId);
        CloudDeviceStandIn device = kettle ? CloudDeviceStandIn.kettle(deviceId) : CloudDeviceStandIn.coffeeMachine(deviceId);
        device.start();
        if (kettle) {
            // Kettles are given their region (UK) at the end of the set-up.
            Dependencies.INSTANCE.getNewDevicesManager().sendRegion(deviceId, 3,
                    new am.smarter.smarter3.base.INewDevicesManager.RegionListener() {
                        @Override
                        public void successful() {
                        }

                        @Override
                        public void error(String error) {
                        }
                    });
        }
        TestApp.idle();
        return new CloudHome(user, networkId, device);
    }

    /** Starts the app's main screen and taps the product in the carousel; returns the dashboard. */
    ActivityController<? extends Activity> openFromCarousel() {
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
        screens.add(screen);
        Activity main = screen.get();
        // Runs the tasks that fall due within one simulated second of start-up.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // The carousel centres its products once it has a width: back on the screen after the first
        // layout, the products come again and are placed as a person sees them.
        screen.pause().resume();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        RecyclerView carousel = main.findViewById(R.id.product_recyclerView);
        assertNotNull(carousel);
        // The carousel opens on the last used product or the "add product" item: swipe to the product.
        carousel.scrollToPosition(0);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        RecyclerView.ViewHolder first = carousel.findViewHolderForAdapterPosition(0);
        assertNotNull("no product in the carousel", first);
        // The tap goes to the product image inside the item, not to the item view itself.
        first.itemView.findViewById(R.id.product_image).performClick();
        TestApp.idle();
        // The dashboard is built from the intent the tap started, so it receives the same extras.
        Intent next = Shadows.shadowOf(main).getNextStartedActivity();
        assertNotNull("the carousel opened nothing", next);
        ActivityController<? extends Activity> dashboard = Robolectric.buildActivity(
                am.smarter.smarter3.ui.dashboard.DashboardActivity.class, next).setup();
        screens.add(dashboard);
        TestApp.idle();
        return dashboard;
    }

    /**
     * Advances the main looper by simulated time, running the tasks due within millis.
     */
    static void idleFor(long millis) {
        ShadowLooper.idleMainLooper(millis, TimeUnit.MILLISECONDS);
    }

    /** Starts a screen the app asked for from the given one (startActivity); returns it. */
    ActivityController<? extends Activity> follow(Activity from) {
        Intent next = Shadows.shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing was started", next);
        try {
            // The class is loaded by the name in the intent; a name that does not resolve fails
            // the test with an AssertionError.
            @SuppressWarnings("unchecked")
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
            ActivityController<? extends Activity> screen = Robolectric.buildActivity(type, next).setup();
            screens.add(screen);
            TestApp.idle();
            return screen;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Closes the screens (their listeners go with them) and switches the device off. */
    void stop() {
        // finally makes the device stop even if closing a screen throws.
        try {
            closeScreens();
        } finally {
            device.stop();
        }
    }

    private void closeScreens() {
        // Newest first, so screens opened from other screens close before the screens that opened
        // them.
        for (int i = screens.size() - 1; i >= 0; i--) {
            try {
                // A RuntimeException is swallowed so that one screen the app already finished does
                // not keep the rest open.
                screens.get(i).pause().stop().destroy();
            } catch (RuntimeException ignored) {
                // already finished by the app
            }
        }
        TestApp.idle();
    }
}
