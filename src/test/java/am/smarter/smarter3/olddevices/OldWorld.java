package am.smarter.smarter3.olddevices;

import am.smarter.smarter3.R;
import am.smarter.smarter3.TestApp;
import am.smarter.smarter3.base.CloudManager;
import am.smarter.smarter3.base.Controller;
import am.smarter.smarter3.model.CloudDevice;
import am.smarter.smarter3.model.DeviceType;
import am.smarter.smarter3.model_old.ApplicationState;
import am.smarter.smarter3.model_old.CoffeeDeviceService;
import am.smarter.smarter3.model_old.Device;
import am.smarter.smarter3.model_old.KettleDeviceService;
import am.smarter.smarter3.model_old.MachineType;
import am.smarter.smarter3.model_old.OldController;
import am.smarter.smarter3.ui.MainActivity;
import am.smarter.smarter3.ui.dashboard.DashboardActivity;
import am.smarter.smarter3.views.SelectorView;
import am.smarter.smarter3.util.old_devices.DeviceSockets;
import am.smarter.smarter3.util.old_devices.UDPSession;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import standins.OldWifiDevice;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * The world of the old Wi-Fi devices for tests: a stand-in device on this machine that discovery
 * points at, a phone joined to the home Wi-Fi, a signed-in user with a network, the services the
 * app starts run as Android would run them, and bounded waits for the device's threads.
 */
final class OldWorld {
    /**
     * The same name is given to the phone's connection in joinHomeWifi and to a found device's
     * ssid in addFoundDevice.
     */
    static final String HOME_WIFI = "HomeWifi";

    private OldWorld() {
    }

    /** Starts a stand-in device and points the app's discovery at it. */
    static OldWifiDevice device(int type, int version) throws Exception {
        OldWifiDevice device = new OldWifiDevice(type, version);
        System.setProperty("old_devices_discovery_address", device.start());
        return device;
    }

    /** The phone joined to the home Wi-Fi. */
    static void joinHomeWifi() {
        Application app = RuntimeEnvironment.getApplication();
        WifiManager wifi = (WifiManager) app.getSystemService(android.content.Context.WIFI_SERVICE);
        wifi.setWifiEnabled(true);
        WifiInfo info = wifi.getConnectionInfo();
        // The SSID is set through the shadow of the connection info and the info is then put back,
        // so getConnectionInfo reports HOME_WIFI.
        shadowOf(info).setSSID(HOME_WIFI);
        shadowOf(wifi).setConnectionInfo(info);
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifiInfo = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        // Both the Wi-Fi entry and the active network are set, so code that asks either way sees a
        // connected Wi-Fi.
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifiInfo);
        shadowOf(cm).setActiveNetworkInfo(wifiInfo);
    }

    /** A new user who made the network "Home" on the networks screen. */
    static MainActivity userWithNetwork(String name) {
        TestApp.signUp(name);
        MainActivity main = opened(Robolectric.buildActivity(MainActivity.class).setup()).get();
        // Each idle lets the sign-up and the network's creation finish on the main looper before
        // the next step reads their result.
        TestApp.idle();
        ((EditText) main.findViewById(R.id.network_new_editText)).setText("Home");
        main.findViewById(R.id.network_done).performClick();
        TestApp.idle();
        return main;
    }

    /**
     * Adds the old device that discovery finds to the current network, as the old direct Wi-Fi
     * set-up does once the device has joined the home Wi-Fi: links it locally, writes its status,
     * settings and the network's entry, then returns to the networks screen. Returns the device as
     * the networks screen lists it.
     */
    static CloudDevice addFoundDevice(MachineType type, String name) {
        // Discovery searches whatever address the last call to device set; null means nothing
        // answered.
        Device device = new UDPSession().findNetworkDevices(type);
        assertNotNull("discovery found no " + type, device);
        device.ssid = HOME_WIFI;
        Map<String, Object> status = new HashMap<>();
        // The status records the address and port as discovered, so a later change of port shows
        // against this entry.
        status.put("ip", device.iAddr.getHostAddress());
        status.put("port", device.addr.getPort());
        status.put("type", device.getMachineType().getEnumValue());
        status.put("firmware", device.version);
        status.put("ssid", device.ssid);
        status.put("device_model", type == MachineType.COFFEE_MACHINE ? "SMCOF00" : "SMKET00");
        // push supplies the new device id, which is used for the local link and for all three
        // database writes below.
        String id = CloudManager.push("devices");
        // Reads the signed-in user and the current network, so userWithNetwork must have run
        // first.
        String userId = Controller.INSTANCE.getUserData().getId();
        if (type == MachineType.COFFEE_MACHINE) {
            OldController.INSTANCE.setLinkedCoffeeMachine(RuntimeEnvironment.getApplication(), device, id, userId);
        } else {
            OldController.INSTANCE.setLinkedKettle(RuntimeEnvironment.getApplication(), device, id, userId);
        }
        CloudManager.setDeviceValue(id, status, null, "status");
        // The device and the network are linked both ways: the device's settings name the network,
        // and the network's associated_devices maps the id to the given name.
        CloudManager.setDeviceValue(id, Controller.INSTANCE.getCurrentNetwork().getId(), null, "settings", "network");
        CloudManager.setCurrentNetworkValue(name, null, "associated_devices", id);
        TestApp.idle();
        // A fresh networks screen is opened so the current network loads the new device;
        // getDeviceById returning null means it was not listed.
        opened(Robolectric.buildActivity(MainActivity.class).setup());
        TestApp.idle();
        CloudDevice listed = Controller.INSTANCE.getCurrentNetwork().getDeviceById(id);
        assertNotNull("the networks screen does not list " + name, listed);
        return listed;
    }

    /**
     * Adds a cloud device of the given model to the current network as its set-up leaves it in the
     * database, then returns to the networks screen. Returns the device as that screen lists it.
     */
    static CloudDevice addCloudDevice(String model, String name) {
        // Unlike addFoundDevice, nothing is linked locally and only the model is written under
        // status.
        String id = CloudManager.push("devices");
        CloudManager.setDeviceValue(id, model, null, "status", "device_model");
        CloudManager.setDeviceValue(id, Controller.INSTANCE.getCurrentNetwork().getId(), null, "settings", "network");
        CloudManager.setCurrentNetworkValue(name, null, "associated_devices", id);
        TestApp.idle();
        opened(Robolectric.buildActivity(MainActivity.class).setup());
        TestApp.idle();
        CloudDevice listed = Controller.INSTANCE.getCurrentNetwork().getDeviceById(id);
        assertNotNull("the networks screen does not list " + name, listed);
        return listed;
    }

    /** Opens the device's dashboard as a tap on it in the networks screen's carousel does. */
    static DashboardActivity openDashboard(CloudDevice device) {
        // Set before setup(), so the device is already current when the activity is created.
        Controller.INSTANCE.getCurrentNetwork().setCurrentDevice(device);
        DashboardActivity dashboard = opened(Robolectric.buildActivity(DashboardActivity.class).setup()).get();
        TestApp.idle();
        return dashboard;
    }

    /** A user's swipe on a selector that comes to rest at the given row. */
    static void userSelects(SelectorView selector, int position) {
        // Jumps to the row without animation; an ACTION_UP at (0, 0) then ends the gesture as a
        // lifted finger would.
        selector.scrollTo(position, false);
        long now = SystemClock.uptimeMillis();
        MotionEvent up = MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 0, 0, 0);
        selector.onTouchEvent(up);
        up.recycle();
        // 600 ms of main-looper time lets work that the selector posted on release run before the
        // test reads the selection.
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
    }

    /** The last text a view draws (for views that draw their text themselves). */
    static String drawnText(View view) {
        // Draws into a Robolectric canvas whose shadow records drawText calls. Only the last call
        // is returned, or null if nothing was drawn, which is why callers compare with
        // "Low".equals.
        Canvas canvas = new Canvas();
        view.draw(canvas);
        ShadowCanvas shadow = shadowOf(canvas);
        int count = shadow.getTextHistoryCount();
        return count == 0 ? null : shadow.getDrawnTextEvent(count - 1).text;
    }

    /** Whether the device received exactly this frame. */
    static boolean received(OldWifiDevice device, int... frame) {
        // Each int is cast to a byte, so values above 127 wrap (200 becomes -56). A logged frame
        // matches only with the same length and the same bytes, so a frame with extra or missing
        // bytes does not count.
        byte[] bytes = new byte[frame.length];
        for (int i = 0; i < frame.length; i++) {
            bytes[i] = (byte) frame[i];
        }
        for (byte[] got : device.getCommands()) {
            if (Arrays.equals(got, bytes)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Both lists are static, so they outlive a single test; stop clears them and must run after
     * every test that opens screens or starts services.
     */
    private static final List<ServiceController<? extends Service>> started = new ArrayList<>();
    private static final List<ActivityController<? extends Activity>> screens = new ArrayList<>();

    /** Keeps a screen opened by a test, to close it when the test ends. */
    static <T extends Activity> ActivityController<T> opened(ActivityController<T> controller) {
        // Returns the same controller, so the call can be wrapped around
        // buildActivity(...).setup() inline.
        screens.add(controller);
        return controller;
    }

    /** Runs the services the app asked Android to start, as Android would (on their own threads). */
    static void runStartedServices() {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent;
        // Drains every intent the app passed to startService. Robolectric only records these
        // intents, so each one is built by class name, created and given one startCommand (flags
        // 0, start id 1).
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            try {
                Class<? extends Service> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Service.class);
                ServiceController<? extends Service> controller = Robolectric.buildService(cls, intent).create();
                controller.startCommand(0, 1);
                // Kept so that stop can destroy it.
                started.add(controller);
            } catch (ClassNotFoundException e) {
                // An unknown class name fails the test instead of being skipped.
                throw new AssertionError(e);
            }
        }
    }

    /** Polls (idling the main looper) until the condition holds, for at most the given seconds. */
    static void waitUntil(String what, int seconds, BooleanSupplier condition) {
        // For example, 10 seconds gives a deadline 10 000 ms ahead, polled about every 50 ms plus
        // the time each round's work takes.
        long end = System.currentTimeMillis() + seconds * 1000L;
        while (System.currentTimeMillis() < end) {
            TestApp.idle();
            // Services started by work that the idle just ran are run in the same round, so their
            // effects can meet the condition.
            runStartedServices();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                // The interrupt flag is restored and polling stops; the final check below still
                // decides the result.
                Thread.currentThread().interrupt();
                break;
            }
        }
        // One last idle and check after the deadline, so a condition that came true during the
        // final sleep still passes.
        TestApp.idle();
        if (!condition.getAsBoolean()) {
            fail("timed out waiting for " + what);
        }
    }

    /** Ends the device readers the app started, their services and the stand-in. */
    static void stop(OldWifiDevice device) {
        for (int i = screens.size() - 1; i >= 0; i--) {
            try {
                // Screens are closed newest first; a screen that a test already finished throws
                // here and is skipped.
                screens.get(i).pause().stop().destroy();
            } catch (RuntimeException ignored) {
                // already finished
            }
        }
        screens.clear();
        // Services are stopped and the app is moved to the background before the wait for the
        // reading threads; services are destroyed and sockets closed only after that.
        KettleDeviceService.stop();
        CoffeeDeviceService.stop();
        OldController.INSTANCE.setApplicationState(ApplicationState.Background);
        long end = System.currentTimeMillis() + 10_000;
        // Waits up to 10 s for every thread running startReadingLogic to leave it; after that the
        // cleanup goes on regardless.
        while (readerRunning() && System.currentTimeMillis() < end) {
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                break;
            }
        }
        for (ServiceController<? extends Service> controller : started) {
            controller.destroy();
        }
        started.clear();
        // Sockets of both device types are closed, whichever type the test used.
        DeviceSockets.disconnectSocket(MachineType.KETTLE);
        DeviceSockets.disconnectSocket(MachineType.COFFEE_MACHINE);
        if (device != null) {
            device.stop();
        }
        // Discovery stays pointed at this machine: no search of a later test broadcasts.
        System.setProperty("old_devices_discovery_address", "127.0.0.1:9");
        // A search still running holds the discovery port; the next test needs it.
        end = System.currentTimeMillis() + 25_000;
        // Polled every 200 ms for up to 25 s; after that the next test starts anyway.
        while (!discoveryPortFree() && System.currentTimeMillis() < end) {
            try {
                Thread.sleep(200);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                break;
            }
        }
    }

    private static boolean discoveryPortFree() {
        // Binding the port and closing it at once is the whole check; any IOException, such as the
        // port still being bound, counts as busy.
        try (java.net.DatagramSocket socket = new java.net.DatagramSocket(2081)) {
            return true;
        } catch (java.io.IOException e) {
            return false;
        }
    }

    private static boolean readerRunning() {
        // Takes a snapshot of all live threads; a frame of any class with that method name counts.
        for (StackTraceElement[] stack : Thread.getAllStackTraces().values()) {
            for (StackTraceElement frame : stack) {
                if (frame.getMethodName().equals("startReadingLogic")) {
                    return true;
                }
            }
        }
        return false;
    }
}
