package am.smarter.smarter3.cloud;

import am.smarter.smarter3.TestApp;
import am.smarter.smarter3.alarm_helpers.AlarmHelper;
import am.smarter.smarter3.alarm_helpers.HomeWifiReceiver;
import am.smarter.smarter3.base.Controller;
import am.smarter.smarter3.model.CloudDevice;
import am.smarter.smarter3.model.GenericAlarm;
import am.smarter.smarter3.model.Network;

import android.app.Activity;
import android.app.Application;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.location.Geofence;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.internal.IGoogleMapDelegate;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Array;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * What Play services hands the home-mode screens, which can't run here: the map (a long press picks
 * home) and a geofence transition, delivered to the pending intent the app registered.
 */
final class PlayServices {
    private PlayServices() {
    }

    /** Location allowed and the network location provider on. */
    static void allowLocation() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
    }

    /** What the screen asked of its map, in order. */
    static final java.util.List<String> mapCalls = new java.util.ArrayList<>();

    /** Hands the screen its map and long-presses the map at the given place. */
    static void longPressOnMap(Activity screen, double latitude, double longitude) throws Exception {
        mapCalls.clear();
        // The map's factories are set up with the map by Play services.
        for (Class<?> factory : new Class<?>[]{BitmapDescriptorFactory.class, CameraUpdateFactory.class}) {
            for (Method m : factory.getMethods()) {
                if (Modifier.isStatic(m.getModifiers()) && m.getParameterCount() == 1 && m.getParameterTypes()[0].isInterface()) {
                    m.invoke(null, answering(m.getParameterTypes()[0], null));
                }
            }
        }
        Object[] longClick = new Object[1];
        GoogleMap map = new GoogleMap(answering(IGoogleMapDelegate.class, longClick));
        for (Fragment f : ((FragmentActivity) screen).getSupportFragmentManager().getFragments()) {
            if (f instanceof OnMapReadyCallback) ((OnMapReadyCallback) f).onMapReady(map);
        }
        assertNotNull("the screen took no long press", longClick[0]);
        for (Method m : longClick[0].getClass().getMethods()) {
            if (m.getParameterCount() == 1 && m.getParameterTypes()[0] == LatLng.class) {
                m.setAccessible(true);
                m.invoke(longClick[0], new LatLng(latitude, longitude));
            }
        }
        TestApp.idle();
    }

    /** A stand-in for a map interface: defaults, keeping the long-click listener it is given. */
    @SuppressWarnings("unchecked")
    private static <T> T answering(Class<T> type, Object[] longClick) {
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            if (method.getName().equals("setOnMapLongClickListener")) longClick[0] = args[0];
            if (type == IGoogleMapDelegate.class) mapCalls.add(method.getName());
            Class<?> r = method.getReturnType();
            if (r.isPrimitive()) return r == void.class ? null : Array.get(Array.newInstance(r, 1), 0);
            return r.isInterface() ? answering(r, longClick) : null;
        });
    }

    /**
     * Inside home mode's hours (read from the phone's real clock, so they are opened to the whole
     * day) the phone dwells in the device's home geofence: Play services sends the app's pending
     * intent.
     */
    static void arriveHome(String deviceId) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        for (Network network : Controller.INSTANCE.getNetworks()) {
            CloudDevice device = network.getDeviceById(deviceId);
            if (device != null) {
                GenericAlarm alarm = AlarmHelper.getHomeAlarm(app, deviceId, device.getType());
                alarm.setStartHour(0);
                alarm.setStartMin(0);
                alarm.setStopHour(23);
                alarm.setStopMin(59);
                AlarmHelper.saveAndSetHomeAlarm(app, alarm, device.getType(), deviceId);
            }
        }
        PendingIntent registered = PendingIntent.getBroadcast(app, 0, new Intent(app, HomeWifiReceiver.class),
                PendingIntent.FLAG_NO_CREATE);
        assertNotNull("no geofence pending intent", registered);
        Parcel parcel = Parcel.obtain();
        ((Parcelable) new Geofence.Builder().setRequestId(deviceId).setCircularRegion(51.5, -0.12, 100)
                .setExpirationDuration(Geofence.NEVER_EXPIRE).setTransitionTypes(Geofence.GEOFENCE_TRANSITION_DWELL)
                .setLoiteringDelay(500).build()).writeToParcel(parcel, 0);
        ArrayList<byte[]> geofences = new ArrayList<>();
        geofences.add(parcel.marshall());
        parcel.recycle();
        registered.send(app, 0, new Intent()
                .putExtra("com.google.android.location.intent.extra.transition", Geofence.GEOFENCE_TRANSITION_DWELL)
                .putExtra("com.google.android.location.intent.extra.geofence_list", geofences));
        TestApp.idle();
    }

    /** Runs the services the app started, as Android would, until the device received the command (20 s). */
    static void waitForCommand(CloudHome home, String command) throws Exception {
        for (int i = 0; i < 400 && !home.device.received().contains(command); i++) {
            Intent started;
            while ((started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
                Robolectric.buildService(Class.forName(started.getComponent().getClassName()).asSubclass(Service.class), started)
                        .create().startCommand(0, 1);
            }
            CloudHome.idleFor(50);
            Thread.sleep(50);
        }
        assertTrue(home.device.received().toString(), home.device.received().contains(command));
    }
}
