/*
 * Builds the shared starting state for the fridge tests and walks the app to the fridge screen.
 * create resets the app, signs up a user and makes a network through the app's network manager,
 * waiting on its callback. It then writes the camera's status, links the camera to the network and
 * stores an image named after LAST_UPDATE. launch and openFridge go through the real launcher,
 * intro and networks carousel, building each next screen from the intent the previous one started.
 * read and value expose database paths for assertions.
 */
package am.smarter.smarter3.fridge;

import am.smarter.smarter3.R;
import am.smarter.smarter3.TestApp;
import am.smarter.smarter3.base.CloudManager;
import am.smarter.smarter3.base.Dependencies;
import am.smarter.smarter3.base.INewNetworkManager;
import am.smarter.smarter3.model.UserData;
import am.smarter.smarter3.ui.fridge_cam.fridge.FridgeActivity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Color;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.storage.FirebaseStorage;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * A signed-in user whose network holds a fridge camera, written as the app and the camera write
 * it: the network through the app's network manager, the camera's status node, its fridge id and
 * its latest image in Storage (FridgeCam/&lt;camera&gt;/&lt;last_update&gt;.jpg).
 */
final class FridgeWorld {
    /**
     * LAST_UPDATE is both the status timestamp and the image file name, and FRIDGE is written as
     * camera_group_id, so these constants keep status, image and inventory paths in step.
     */
    static final String CAMERA = "cam-1";
    static final String FRIDGE = "fridge-1";
    static final String LAST_UPDATE = "1700000000";

    final UserData user;
    final String networkId;

    private FridgeWorld(UserData user, String networkId) {
        this.user = user;
        this.networkId = networkId;
    }

    static FridgeWorld create() {
        TestApp.reset();
        UserData user = TestApp.signUp("Fran");
        // Only finish sets this to true; if nameError is called, or no callback at all, it stays
        // false and the assertion below fails.
        AtomicReference<Boolean> done = new AtomicReference<>(false);
        Dependencies.INSTANCE.getNewNetworkManager().setOwnerNetwork("Home", user.getId(),
                new INewNetworkManager.AddNewNetworkListener() {
                    @Override
                    public void finish() {
                        done.set(true);
                    }

                    @Override
                    public void nameError() {
                    }
                });
        // The callback only arrives after idling, so the check must follow this call.
        TestApp.idle();
        assertTrue("network not made", done.get());
        // Takes the first key of the user's networks_index as the network id, expecting the
        // freshly made user to hold only this network.
        String networkId = read("users/" + user.getId() + "/networks_index").keySet().iterator().next();

        Map<String, Object> status = new HashMap<>();
        status.put("device_model", "SMFRI00");
        status.put("camera_group_id", FRIDGE);
        status.put("last_update", LAST_UPDATE);
        status.put("online_state", "online");
        status.put("battery_percentage", 80L);
        status.put("rssi", -50L);
        // Writes the status node directly, as the camera would, with the fridge id under
        // camera_group_id.
        FirebaseDatabase.getInstance().getReference().child("devices").child(CAMERA).child("status").setValue(status);
        // Links the camera to the network under associated_devices, with the name Fridge Cam.
        CloudManager.setNetworkValue(networkId, "Fridge Cam", null, "associated_devices", CAMERA);
        putImage("FridgeCam/" + CAMERA + "/" + LAST_UPDATE + ".jpg");
        TestApp.idle();
        return new FridgeWorld(user, networkId);
    }

    /** A small real JPEG in Storage at path. */
    static void putImage(String path) {
        // A 40 by 30 white bitmap compressed at JPEG quality 80 gives real image bytes.
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.WHITE);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
        // The upload is not awaited here; create idles after calling this.
        FirebaseStorage.getInstance().getReference().child(path).putBytes(out.toByteArray());
    }

    @SuppressWarnings("unchecked")
    static Map<String, Object> read(String path) {
        // The cast is unchecked, so a path holding a scalar throws ClassCastException; use value
        // for those paths.
        return (Map<String, Object>) TestApp.read(path).getValue();
    }

    static Object value(String path) {
        return TestApp.read(path).getValue();
    }

    /** Starts the app from its launcher and returns the screen after the intro. */
    static Activity launch() {
        // The networks tutorial was seen before (its strings are another area's).
        RuntimeEnvironment.getApplication().getSharedPreferences("showTutorialNetwork", 0).edit()
                .putBoolean("showTutorialNetwork", false).commit();
        // Finds the activity marked as launcher for this package and starts it with that intent,
        // using the first match.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launcher, 0);
        launcher.setClassName(found.get(0).activityInfo.packageName, found.get(0).activityInfo.name);
        Activity intro = Robolectric.buildActivity(load(found.get(0).activityInfo.name), launcher).setup().get();
        // Runs the main looper for one second of clock time, so work the intro posts with a delay
        // of up to a second gets run.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        Intent next = Shadows.shadowOf(intro).getNextStartedActivity();
        assertNotNull("the launcher opened no screen", next);
        // Robolectric does not follow started intents, so the next screen is built by hand from
        // the intent the intro started.
        Activity main = Robolectric.buildActivity(load(next.getComponent().getClassName()), next).setup().get();
        TestApp.idle();
        return main;
    }

    /** From the app's start, taps the fridge camera in the networks carousel and opens its screen. */
    static FridgeActivity openFridge() {
        Activity main = launch();
        RecyclerView carousel = main.findViewById(R.id.product_recyclerView);
        assertNotNull("no networks carousel", carousel);
        // Position 0 is taken to be the fridge camera, the only device create adds.
        carousel.scrollToPosition(0);
        TestApp.idle();
        RecyclerView.ViewHolder first = carousel.findViewHolderForAdapterPosition(0);
        assertNotNull("the carousel shows no device", first);
        first.itemView.findViewById(R.id.product_image).performClick();
        TestApp.idle();
        Intent intent = Shadows.shadowOf(main).getNextStartedActivity();
        assertNotNull("the tap opened no screen", intent);
        assertEquals(FridgeActivity.class.getName(), intent.getComponent().getClassName());
        // visible() attaches the activity's window so its views, including list rows, are laid
        // out.
        ActivityController<FridgeActivity> fridge = Robolectric.buildActivity(FridgeActivity.class, intent);
        fridge.setup().visible();
        TestApp.idle();
        return fridge.get();
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> load(String name) {
        try {
            return (Class<? extends Activity>) Class.forName(name);
        } catch (ClassNotFoundException e) {
            // A missing class becomes a test failure instead of a checked exception.
            throw new AssertionError(e);
        }
    }
}
