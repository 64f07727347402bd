/*
 * Runs the app under Robolectric from its launcher entry and checks which fragment fills
 * R.id.flMain for a new visitor and for a signed-up user. launch resolves the single launcher
 * activity and lets it run for one simulated second. It then builds whatever activity that screen
 * asked to start, because Robolectric records a start request without carrying it out. setUp
 * clears the shared app state first, so each test begins signed out with an empty database.
 */
package am.smarter.smarter3;

import am.smarter.smarter3.ui.login.WelcomeFragment;
import am.smarter.smarter3.ui.networks.add.NetworkNewFragment;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Starts the app from the manifest's launcher, as a person would, and prints what the screen shows.
 * The README's start command runs this class.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Before
    public void setUp() {
        TestApp.reset();
    }

    /** The launcher activity, started as the home screen starts it; returns the screen after it. */
    private Activity launch() {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launcher, 0);
        // Exactly one launcher activity is expected; the test fails on none or on several.
        assertEquals(1, found.size());
        launcher.setClassName(found.get(0).activityInfo.packageName, found.get(0).activityInfo.name);
        Activity intro = Robolectric.buildActivity(loadActivity(found.get(0).activityInfo.name), launcher).setup().get();
        // Advances the main looper's clock by one second and runs what falls due, so a start that
        // the intro screen posts with a delay of up to a second is seen below.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        Intent next = Shadows.shadowOf(intro).getNextStartedActivity();
        assertTrue("the launcher opened no screen", next != null);
        // setup() takes the activity through create, start, resume and becoming visible before its
        // fragments are inspected.
        Activity main = Robolectric.buildActivity(loadActivity(next.getComponent().getClassName()), next).setup().get();
        TestApp.idle();
        return main;
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> loadActivity(String name) {
        try {
            return (Class<? extends Activity>) Class.forName(name);
        } catch (ClassNotFoundException e) {
            // A missing class fails the test rather than making every caller declare the checked
            // exception.
            throw new AssertionError(e);
        }
    }

    private static Fragment shown(Activity activity) {
        return ((FragmentActivity) activity).getSupportFragmentManager().findFragmentById(R.id.flMain);
    }

    @Test
    public void newUserSeesSignInAndSignUp() {
        Activity screen = launch();
        List<String> texts = TestApp.texts(screen);
        // Prints the screen's texts to the test output, so a run shows what a person would read.
        System.out.println("Screen of " + screen.getClass().getSimpleName() + " / "
                + shown(screen).getClass().getSimpleName() + ":");
        for (String text : texts) {
            System.out.println("  " + text);
        }
        assertTrue(shown(screen) instanceof WelcomeFragment);
        assertTrue(screen.findViewById(R.id.welcome_log_in).isShown());
        assertTrue(screen.findViewById(R.id.welcome_sign_up).isShown());
    }

    @Test
    public void signedInUserWithoutNetworkLandsOnNewNetwork() {
        // The user is still signed in when the app starts, since signUp does not sign out.
        TestApp.signUp("Ada");
        Activity screen = launch();
        assertTrue(shown(screen) instanceof NetworkNewFragment);
    }
}
