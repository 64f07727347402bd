/*
 * Checks the terms dialog that the welcome screen shows. It appears before sign-in until accepted.
 * A refusal from the network origin offers a support page. An acceptance from that origin writes
 * an accepted value for the signed-in user. Acceptance is kept in the Conditions preferences,
 * which is why later welcome actions skip the dialog.
 */
package am.smarter.smarter3.account;

import am.smarter.smarter3.R;
import am.smarter.smarter3.TestApp;
import am.smarter.smarter3.model.UserData;
import am.smarter.smarter3.ui.MainActivity;
import am.smarter.smarter3.ui.login.SignInFragment;
import am.smarter.smarter3.ui.login.SignUpFragment;
import am.smarter.smarter3.ui.login.WelcomeDialog;
import am.smarter.smarter3.ui.login.WelcomeFragment;

import android.content.Intent;

import androidx.appcompat.app.AlertDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class TermsTest {

    @Before
    public void setUp() {
        TestApp.reset();
    }

    @Test
    public void signInShowsTheTermsUntilAcceptedThenGoesStraightOn() {
        MainActivity main = Screens.main();
        Screens.click(main, R.id.welcome_log_in);
        assertTrue(Screens.dialogs(main).get(0) instanceof WelcomeDialog);

        Screens.click(main, R.id.welcome_yes_button);
        assertTrue(Screens.shown(main) instanceof SignInFragment);
        // Accepting stores false under the Conditions key; the read's default of true makes a
        // missing value fail.
        assertFalse(main.getSharedPreferences("Conditions", 0).getBoolean("Conditions", true));

        // Back on the welcome screen, the sign-up tap now opens at once with no dialog, because
        // the acceptance was saved.
        main.getSupportFragmentManager().popBackStackImmediate();
        Screens.click(main, R.id.welcome_sign_up);
        assertTrue(Screens.dialogs(main).isEmpty());
        assertTrue(Screens.shown(main) instanceof SignUpFragment);
    }

    @Test
    public void refusingFromTheNetworkOriginOffersTheSupportPage() {
        MainActivity main = Screens.main();
        ((WelcomeFragment) Screens.shown(main)).showDialog("network");
        TestApp.idle();
        // With the network origin, refusing opens an alert instead of simply closing the dialog.
        Screens.click(main, R.id.welcome_no_button);

        AlertDialog alert = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(alert.isShowing());
        // The alert's negative button leads to the support page, started as an ACTION_VIEW intent.
        alert.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        TestApp.idle();
        Intent view = Screens.nextStarted(main);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://support.company.example/hc/en-us", view.getDataString());
    }

    @Test
    public void acceptingFromTheNetworkOriginRecordsItForTheUser() {
        UserData user = TestApp.signUp("Ada");
        MainActivity main = Screens.main();
        WelcomeDialog.Companion.newInstance("network").show(main.getSupportFragmentManager(), WelcomeDialog.class.getName());
        TestApp.idle();
        Screens.click(main, R.id.welcome_yes_button);

        assertTrue(Screens.dialogs(main).isEmpty());
        // The accepted value must be stored as a Long, not merely be present.
        assertTrue(Screens.read("users", user.getId(), "accepted").getValue() instanceof Long);
    }
}
