/*
 * Checks that logging out from either settings screen returns to the welcome screen with nobody
 * signed in. setUp signs a user up and opens MainActivity. Each test opens another activity and
 * taps its log-out control. backOnTheMainScreen then takes the MainActivity intent that the
 * log-out started, delivers it to the open main screen and checks that the welcome fragment shows
 * and the Firebase user is gone.
 */
package am.smarter.smarter3.account;

import am.smarter.smarter3.R;
import am.smarter.smarter3.TestApp;
import am.smarter.smarter3.ui.MainActivity;
import am.smarter.smarter3.ui.login.WelcomeFragment;
import am.smarter.smarter3.ui.networks.account.AccountOwnerFragment;
import am.smarter.smarter3.ui.networks.account.NetworkSettingsActivity;
import am.smarter.smarter3.ui.networks.quicksettings.QuickSettingsActivity;

import android.app.Activity;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.auth.FirebaseAuth;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SignOutTest {
    private ActivityController<MainActivity> main;

    @Before
    public void setUp() {
        TestApp.reset();
        TestApp.signUp("Ada");
        main = Robolectric.buildActivity(MainActivity.class).setup();
        TestApp.idle();
    }

    /** The main screen the sign-out started, handed to the open main screen as Android does. */
    private void backOnTheMainScreen() {
        Intent intent = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        // The intent must carry extraClearFragments set to true; if the extra is missing, the
        // default of false fails the assertion.
        assertTrue(intent.getBooleanExtra("extraClearFragments", false));
        // Robolectric does not deliver a started intent by itself, so the intent is handed to the
        // existing controller as a new intent.
        main.newIntent(intent);
        TestApp.idle();
        assertTrue(String.valueOf(Screens.shown(main.get())), Screens.shown(main.get()) instanceof WelcomeFragment);
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
    }

    @Test
    public void quickSettingsLogOutReturnsToTheWelcomeScreen() {
        Activity quick = Robolectric.buildActivity(QuickSettingsActivity.class).setup().get();
        TestApp.idle();
        Screens.click(quick, R.id.tvLogOut);
        backOnTheMainScreen();
    }

    @Test
    public void accountOwnerLogOutReturnsToTheWelcomeScreen() {
        NetworkSettingsActivity settings = Robolectric.buildActivity(NetworkSettingsActivity.class).setup().get();
        TestApp.idle();
        RecyclerView list = settings.findViewById(R.id.recyclerView);
        // Row 1 is the account owner entry. The list is measured and laid out by hand at 1000 by
        // 2000, because without a layout findViewHolderForAdapterPosition finds no holder.
        list.scrollToPosition(1);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        TestApp.idle();
        assertTrue(Screens.shown(settings) instanceof AccountOwnerFragment);
        Screens.click(settings, R.id.bLogOut);
        backOnTheMainScreen();
    }
}
