/*
 * Builds the shared test fixture and the small helpers the fridge camera tests use to drive
 * screens. user() signs up, asks the network manager for an owner network, reads that network's id
 * back from the user's networks_index and installs the network in Controller. addCamera() then
 * writes the device records, loads the network's devices and makes the camera current, so
 * withCamera() yields a home ready for opening screens. open() and closeAll() share a static list
 * of activity controllers, so every test must call closeAll() in teardown. click(), runUntil() and
 * pass() all advance the main looper, so posted work runs before the next assertion.
 */
package am.smarter.smarter3.fcsetup;

import am.smarter.smarter3.TestApp;
import am.smarter.smarter3.base.CloudManager;
import am.smarter.smarter3.base.Controller;
import am.smarter.smarter3.base.Dependencies;
import am.smarter.smarter3.base.INewNetworkManager;
import am.smarter.smarter3.model.CloudDevice;
import am.smarter.smarter3.model.Network;
import am.smarter.smarter3.model.UserData;
import am.smarter.smarter3.model.fridge_cam.FridgeCameraDevice;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import standins.FridgeCamera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * Test support: a signed-in user whose home network is made by the app's network manager, and a
 * fridge camera (the FridgeCamera stand-in) registered in it the way the set-up completion writes it,
 * with the network's devices loaded as the app loads them.
 */
final class FridgeCamHome {
    /**
     * Counter shared by all homes in the run; it is appended to device ids so that cameras made in
     * the same nanosecond still differ.
     */
    private static int cameras;

    UserData user;
    Network network;
    /**
     * The first camera added; later addCamera calls return their cameras without replacing this
     * field or device.
     */
    FridgeCamera camera;
    FridgeCameraDevice device;

    private FridgeCamHome() {
    }

    /** A signed-in user with a home network and no device yet. */
    static FridgeCamHome user(String firstName) {
        FridgeCamHome home = new FridgeCamHome();
        home.user = TestApp.signUp(firstName);
        String uid = home.user.getId();
        AtomicBoolean made = new AtomicBoolean();
        // Completion is reported through the listener; nameError is ignored, so a rejected name
        // shows up as the "network not made" assertion failing.
        Dependencies.INSTANCE.getNewNetworkManager().setOwnerNetwork("Home", uid, new INewNetworkManager.AddNewNetworkListener() {
            @Override
            public void nameError() {
            }

            @Override
            public void finish() {
                made.set(true);
            }
        });
        // Idling lets the listener's finish() run before made is checked.
        TestApp.idle();
        assertTrue("network not made", made.get());
        @SuppressWarnings("unchecked")
        Map<String, Object> index = (Map<String, Object>) read("users/" + uid + "/networks_index");
        // Takes the first key, which is the network just made for this newly signed-up user.
        String networkId = index.keySet().iterator().next();
        // As NetworkManager does with the user's networks_index.
        ArrayList<Network> networks = new ArrayList<>();
        networks.add(new Network(networkId, "Home"));
        Controller.INSTANCE.setNetworks(networks);
        Controller.INSTANCE.setCurrentNetwork(networks.get(0));
        home.network = Controller.INSTANCE.getCurrentNetwork();
        return home;
    }

    /** A signed-in user with a set-up fridge camera ("Kitchen cam"), online and uncalibrated, as the current device. */
    static FridgeCamHome withCamera(String firstName) throws Exception {
        FridgeCamHome home = user(firstName);
        home.addCamera("Kitchen cam");
        return home;
    }

    /** Registers a new camera in the current network, as the set-up completion does, and makes it current. */
    FridgeCamera addCamera(String name) throws Exception {
        // Ids combine nanoTime and the counter, giving for example cam…x1 and then cam…x2, so each
        // camera is a new database node.
        FridgeCamera cam = FridgeCamera.start().connect("cam" + System.nanoTime() + "x" + (++cameras));
        String id = cam.deviceId();
        // The four writes link the device to the network, list it under the given name in the
        // current network's associated_devices, and give it an ssid and a camera group id built
        // from its id.
        CloudManager.setDeviceValue(id, network.getId(), null, "settings", "network");
        CloudManager.setCurrentNetworkValue(name, null, "associated_devices", id);
        CloudManager.setDeviceValue(id, "HomeWiFi", null, "settings", "network_ssid");
        CloudManager.setDeviceValue(id, "fridge-" + id, null, "status", "camera_group_id");
        TestApp.idle();
        // Loaded as the networks screen loads them, then picked as its device tile picks one.
        AtomicReference<List<CloudDevice>> loaded = new AtomicReference<>();
        // The callback only stores the list; a non-null value proves the load finished during
        // idle().
        Dependencies.INSTANCE.getDevicesManager().fetchDevicesForNetwork(network.getId(), loaded::set);
        TestApp.idle();
        assertNotNull("devices not loaded", loaded.get());
        // The current network is re-read after the load and the device is looked up on it, so the
        // current device is the loaded one.
        network = Controller.INSTANCE.getCurrentNetwork();
        network.setCurrentDevice(network.getDeviceById(id));
        if (camera == null) {
            camera = cam;
            device = FridgeCameraDevice.getInstance(network.getCurrentDevice());
        }
        return cam;
    }

    /**
     * Controllers of every activity opened through open(); the list lives across tests until
     * closeAll() clears it.
     */
    private static final List<ActivityController<?>> opened = new ArrayList<>();

    /** Starts a screen with the intent the app made for it; closeAll() closes it after the test. */
    static <T extends Activity> T open(Class<T> type, Intent intent) {
        // setup() takes the activity through create, start, resume and making it visible, as
        // happens when a user opens the screen.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        opened.add(controller);
        TestApp.idle();
        return controller.get();
    }

    /** Closes the screens opened in a test, last first, so their database listeners go. */
    static void closeAll() {
        // Reverse order closes the screens opened on top first. Failures from screens the app
        // already finished are ignored, so one failure does not stop the rest from closing.
        for (int i = opened.size() - 1; i >= 0; i--) {
            try {
                opened.get(i).pause().stop().destroy();
            } catch (RuntimeException | AssertionError ignored) {
                // already finished or destroyed by the app
            }
        }
        opened.clear();
        TestApp.idle();
    }

    /** The value at a database path, as a single read gives it. */
    static Object read(String path) {
        return TestApp.read(path).getValue();
    }

    /**
     * Lets the app run (main looper, its clock, and the camera's HTTP answers) until the condition
     * holds; the clock moves 100 ms per step.
     */
    static void runUntil(String what, BooleanSupplier condition) {
        // Runs at most 3000 steps of 100 ms, which is up to 300 s of app clock. The condition is
        // checked before each step, so the method returns at once if it already holds.
        for (int i = 0; i < 3000; i++) {
            if (condition.getAsBoolean()) return;
            ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
            try {
                // The short real sleep gives work on other threads, such as the camera's HTTP
                // answers, time to arrive between steps.
                Thread.sleep(2);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("timed out waiting for " + what);
    }

    /** Lets the app's clock move on by the given time. */
    static void pass(Duration time) {
        // Moves the clock in a single jump; tasks due within that time run, but no condition is
        // checked in between.
        ShadowLooper.idleMainLooper(time.toMillis(), java.util.concurrent.TimeUnit.MILLISECONDS);
    }

    static boolean shown(Activity activity, int id) {
        View view = activity.findViewById(id);
        // A missing view counts as not shown instead of throwing.
        return view != null && view.isShown();
    }

    static void click(Activity activity, int id) {
        // Searching from the decor view covers the whole window of the activity.
        click(activity.getWindow().getDecorView(), id);
    }

    /** Clicks a view of a dialog or other window. */
    static void click(View root, int id) {
        // The view must exist, be shown, and be enabled and clickable, so a click never lands on
        // something a user could not tap. The resource entry name makes the failure message
        // readable.
        View view = root.findViewById(id);
        String name = root.getResources().getResourceEntryName(id);
        assertNotNull("no view to click: " + name, view);
        assertTrue("view not shown: " + name, view.isShown());
        assertTrue("view disabled: " + name, view.isEnabled() && view.isClickable());
        view.performClick();
        // Idling after the click makes its effects visible to the next assertion.
        TestApp.idle();
    }

    static void assertValue(Object expected, String path) {
        // The path doubles as the assertion's failure message.
        assertEquals(path, expected, read(path));
    }
}
