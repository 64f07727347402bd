/*
 * Test helpers that act like a person on the add-device screens: they start or follow an activity,
 * tap, type, reach list rows and fragments, read the database and set up Wi-Fi scans. Every tap
 * and every opened activity ends in settle, which runs the main looper and draws two frames of the
 * activity held in current, so callers can assert straight away. type does not settle; the click
 * that follows it does.
 */
package am.smarter.smarter3.devices;

import am.smarter.smarter3.TestApp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertNotNull;

/** Steps a person takes through the add-device screens. */
final class Flow {
    /**
     * The last activity opened through start. settle draws only this one, and skips it once it is
     * destroyed.
     */
    private static Activity current;

    private Flow() {
    }

    /** A second passes and a frame is drawn, so page scrolls finish as on a phone. */
    static void settle() {
        // Runs the main-looper tasks due within the next second, before any drawing.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        if (current != null && !current.isDestroyed()) {
            View d = current.getWindow().getDecorView();
            // Bitmap.createBitmap rejects a width or height of zero, so a decor view that has not
            // been laid out still gets a 1 by 1 canvas.
            Canvas canvas = new Canvas(Bitmap.createBitmap(Math.max(1, d.getWidth()), Math.max(1, d.getHeight()), Bitmap.Config.ARGB_8888));
            // A scroll takes its last step in one frame and ends in the next.
            for (int frame = 0; frame < 2; frame++) {
                d.draw(canvas);
                TestApp.idle();
            }
        }
    }

    static <T extends Activity> T start(Class<T> type, Intent intent) {
        // setup() takes the activity through create, start, resume and visible, so its views exist
        // when it returns.
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        current = activity;
        settle();
        return activity;
    }

    /** Opens the screen the given one started last. */
    @SuppressWarnings("unchecked")
    static Activity next(Activity from) {
        // Settling first lets start requests posted to the looper be recorded.
        // getNextStartedActivity removes the intent it returns, so each call sees the next one.
        settle();
        Intent intent = Shadows.shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started from " + from.getClass().getSimpleName(), intent);
        try {
            // The intent is passed on so that the new activity gets its extras, such as the device
            // type.
            return start((Class<? extends Activity>) Class.forName(intent.getComponent().getClassName()), intent);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Taps the view with the id inside root (root itself for View.NO_ID). */
    static void click(View root, int id) {
        // With View.NO_ID the root itself is tapped; this is how list rows returned by row are
        // clicked.
        View view = id == View.NO_ID ? root : root.findViewById(id);
        assertNotNull("no view " + id, view);
        view.performClick();
        settle();
    }

    /**
     * Throws ClassCastException if the view with the id is not an EditText, and
     * NullPointerException if no view has the id.
     */
    static void type(View root, int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
    }

    /** The row at position of a list, laid out as the screen shows it. */
    static View row(RecyclerView list, int position) {
        // Scrolling, then measuring and laying out explicitly, makes the row bound even when the
        // test has never laid the list out.
        list.scrollToPosition(position);
        // A list with no size is given 1080 by 1920: a width of 0 becomes 1080, while a laid-out
        // width of 720 stays 720.
        int width = list.getWidth() > 0 ? list.getWidth() : 1080;
        int height = list.getHeight() > 0 ? list.getHeight() : 1920;
        list.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        list.layout(list.getLeft(), list.getTop(), list.getLeft() + width, list.getTop() + height);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        assertNotNull("no row " + position, holder);
        return holder.itemView;
    }

    @SuppressWarnings("unchecked")
    static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> type) {
        // Returns the first fragment of the type in the activity's manager; a miss throws and
        // lists what was there.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return (T) f;
        }
        throw new AssertionError("no " + type.getSimpleName() + " in " + activity.getSupportFragmentManager().getFragments());
    }

    @SuppressWarnings("unchecked")
    static <T extends Fragment> T child(Fragment parent, Class<T> type) {
        // Unlike fragment, a miss here returns null, so a caller that chains requireView fails
        // with NullPointerException.
        for (Fragment f : parent.getChildFragmentManager().getFragments()) {
            if (type.isInstance(f)) return (T) f;
        }
        return null;
    }

    /** The value at a database path, as a single read gives it. */
    static Object db(String path) {
        // getValue is null when nothing is stored at the path, which the tests use to assert that
        // nothing was written.
        return TestApp.read(path).getValue();
    }

    static View root(Activity activity) {
        return activity.getWindow().getDecorView();
    }

    /** Wi-Fi on, the location permission given, and the networks a scan finds. */
    static void wifiAround(ScanResult... networks) {
        Context app = RuntimeEnvironment.getApplication();
        // Grants location permission to the whole application, then switches Wi-Fi on and sets the
        // scan list; called with no arguments, the list is empty.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
        WifiManager wm = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        wm.setWifiEnabled(true);
        Shadows.shadowOf(wm).setScanResults(Arrays.asList(networks));
    }

    static ScanResult network(String ssid, int level, int frequency) {
        // level is the signal strength in dBm and frequency is in MHz, as ScanResult defines them.
        ScanResult r = new ScanResult();
        r.SSID = ssid;
        r.level = level;
        r.frequency = frequency;
        return r;
    }
}
