/*
 * Shared set-up and navigation for the network tests. Data is made through the app's own managers,
 * or written with Db in the shape the app leaves it, with TestApp.idle after each step so
 * listeners have fired. Every activity opened through open, openMain or next is recorded in
 * opened. close, called from each tearDown, destroys those activities so their database listeners
 * stop. reset clears Controller's networks from an earlier test. next takes Robolectric's record
 * of the latest started intent and opens that screen with the same intent.
 */
package am.smarter.smarter3.networks;

import am.smarter.smarter3.TestApp;
import am.smarter.smarter3.base.Controller;
import am.smarter.smarter3.base.Dependencies;
import am.smarter.smarter3.base.INewNetworkManager;
import am.smarter.smarter3.base.IUserManager;
import am.smarter.smarter3.model.UserData;
import am.smarter.smarter3.ui.MainActivity;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/** Test set-up through the app's own managers, and the screens the app starts. */
final class Net {
    private Net() {
    }

    /** A fresh app, with no networks cached from an earlier test. */
    static void reset() {
        TestApp.reset();
        Controller.INSTANCE.setNetworks(new ArrayList<>());
    }

    /** Signs a user up as the sign-up screen does, including the email lookup entry. */
    static UserData signUp(String name) {
        UserData user = TestApp.signUp(name);
        TestApp.fileEncodedEmail();
        return user;
    }

    static void signIn(UserData user) {
        // The password has to match the one TestApp.signUp gives its users. A sign-in error fails
        // the test at once.
        Dependencies.INSTANCE.getUserManager().signInWithEmailAndPassword(user.getEmail(), "Secret123", new IUserManager.SignInListener() {
            @Override
            public void onSignInComplete(UserData userData) {
            }

            @Override
            public void onSignInError(String errorMessage) {
                fail(errorMessage);
            }
        });
        TestApp.idle();
    }

    /** A network made as the new-network screen makes it, owned by the signed-in user; its id. */
    static String network(String name) {
        // The owner is whoever is signed in now, which is the last user signed up or signed in.
        String owner = Dependencies.INSTANCE.getUserManager().getCurrentUserID();
        Dependencies.INSTANCE.getNewNetworkManager().setOwnerNetwork(name, owner, new INewNetworkManager.AddNewNetworkListener() {
            @Override
            public void finish() {
            }

            @Override
            public void nameError() {
                fail("network not made");
            }
        });
        TestApp.idle();
        // The manager's listener doesn't return the new id, so the id is found by matching the
        // name among the owner's index values. With two networks of the same name, whichever is
        // read first wins.
        for (com.google.firebase.database.DataSnapshot entry : Db.read("users", owner, "networks_index").getChildren()) {
            if (name.equals(entry.getValue())) {
                return entry.getKey();
            }
        }
        throw new AssertionError("no network " + name);
    }

    /** A device as set-up leaves it: its model in its status, its name in the network's list. */
    static void device(String networkId, String deviceId, String name, String model) {
        // The status holds only the model code, while the network's associated_devices maps the
        // device id to its display name.
        Db.set(model, "devices", deviceId, "status", "device_model");
        Db.set(name, "networks", networkId, "associated_devices", deviceId);
    }

    /** The user joins a network as accepting an invitation does. */
    static void join(String networkId, UserData user, String networkName) {
        Db.set(true, "networks", networkId, "members", user.getId());
        Db.set(networkName, "users", user.getId(), "networks_index", networkId);
    }

    /**
     * Controllers of every screen opened here, in opening order. The list is static, so close must
     * clear it after each test.
     */
    private static final java.util.List<org.robolectric.android.controller.ActivityController<?>> opened = new ArrayList<>();

    /** Closes the screens a test opened, so their database listeners end with the test. */
    static void close() {
        // Destroyed newest first. A screen that has already finished throws, and that is ignored
        // so the rest still close.
        for (int i = opened.size() - 1; i >= 0; i--) {
            try {
                opened.get(i).pause().stop().destroy();
            } catch (RuntimeException ignored) {
                // already finished
            }
        }
        opened.clear();
        TestApp.idle();
    }

    static <T extends Activity> T open(Class<T> type, Intent intent) {
        // Robolectric's setup drives create, start, resume and visibility, so the returned
        // activity is on screen.
        org.robolectric.android.controller.ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        opened.add(controller);
        TestApp.idle();
        return controller.get();
    }

    static MainActivity openMain() {
        MainActivity main = open(MainActivity.class, null);
        TestApp.idle();
        return main;
    }

    static Fragment shown(FragmentActivity activity, int container) {
        return activity.getSupportFragmentManager().findFragmentById(container);
    }

    /** The next activity the given one started, started as the system would. */
    static <T extends Activity> T next(Activity from, Class<T> expected) {
        Intent intent = Shadows.shadowOf(from).getNextStartedActivity();
        // getNextStartedActivity removes the intent it returns, so each started screen can be
        // taken only once.
        assertTrue("no screen was started", intent != null);
        assertTrue("started " + intent.getComponent(), expected.getName().equals(intent.getComponent().getClassName()));
        return open(expected, intent);
    }

    /** Idles the main looper until the condition holds, for work on background threads. */
    static void await(BooleanSupplier condition) {
        // Ten-second limit. Each pass runs queued main-looper work and then sleeps briefly so
        // background threads can post their results.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
