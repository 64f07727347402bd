/*
 * Drives the email sign-in screen of MainActivity under Robolectric and checks where each attempt
 * ends: the fragment shown, the Firebase current user, the error dialog text, the toast and the
 * database records. Each test resets the app and may seed a user with Screens.existingUser. It
 * then opens sign-in through openSignIn, which accepts the terms and taps log in, and submits
 * credentials through signIn. The assertions follow signIn directly, so the tests rely on the
 * click leaving the flow settled.
 */
package am.smarter.smarter3.account;

import am.smarter.smarter3.R;
import am.smarter.smarter3.TestApp;
import am.smarter.smarter3.model.UserData;
import am.smarter.smarter3.ui.MainActivity;
import am.smarter.smarter3.ui.login.SignInFragment;
import am.smarter.smarter3.ui.networks.NetworksFragment;
import am.smarter.smarter3.ui.networks.add.NetworkNewFragment;

import android.content.Context;
import android.net.ConnectivityManager;

import com.google.firebase.auth.FirebaseAuth;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SignInTest {
    private MainActivity main;

    @Before
    public void setUp() {
        // Runs before every test, so each test starts from TestApp's reset state; any seeded user
        // is created after it.
        TestApp.reset();
    }

    private void openSignIn() {
        main = Screens.main();
        // The terms must be accepted first, or tapping log in shows the terms dialog instead of
        // the sign-in screen, as TermsTest checks.
        Screens.termsAccepted(main);
        Screens.click(main, R.id.welcome_log_in);
    }

    private void signIn(String email, String password) {
        Screens.type(main, R.id.login_email_textView, email);
        Screens.type(main, R.id.login_password_editText, password);
        Screens.click(main, R.id.login_done);
    }

    @Test
    public void aUserWithAHomeLandsOnTheHomes() {
        UserData user = Screens.existingUser("Ada", "Home");
        openSignIn();
        signIn(user.getEmail(), "Secret123");

        // The shown fragment's string form is the failure message, so a wrong landing screen names
        // itself in the report.
        assertTrue(String.valueOf(Screens.shown(main)), Screens.shown(main) instanceof NetworksFragment);
        // The signed-in Firebase uid must be the seeded user's own id, not just any signed-in
        // user.
        assertEquals(user.getId(), FirebaseAuth.getInstance().getCurrentUser().getUid());
    }

    @Test
    public void aUserWithoutAHomeLandsOnTheNewHomeScreenAndTheTermsAreRecorded() {
        UserData user = Screens.existingUser("Bob", null);
        openSignIn();
        signIn(user.getEmail(), "Secret123");

        assertTrue(String.valueOf(Screens.shown(main)), Screens.shown(main) instanceof NetworkNewFragment);
        // A first sign-in with no home must also leave an accepted value under users/<id>, so the
        // terms are recorded for that user.
        assertNotNull(Screens.read("users", user.getId(), "accepted").getValue());
    }

    @Test
    public void aWrongPasswordShowsTheLoginError() {
        UserData user = Screens.existingUser("Cy", null);
        openSignIn();
        signIn(user.getEmail(), "Wrong123");

        // The dialog text is the error title, a colon and a space, then the message: error + ": "
        // + login_error.
        assertEquals(main.getString(R.string.error) + ": " + main.getString(R.string.login_error), Screens.genericDialog(main));
        assertTrue(Screens.shown(main) instanceof SignInFragment);
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
    }

    @Test
    public void anUnknownEmailShowsTheWrongEmailMessage() {
        openSignIn();
        signIn("nobody@example.com", "Secret123");

        assertEquals(main.getString(R.string.error) + ": " + main.getString(R.string.login_wrong_email), Screens.genericDialog(main));
        assertTrue(Screens.shown(main) instanceof SignInFragment);
    }

    @Test
    public void anEmptyPasswordSendsNothing() {
        UserData user = Screens.existingUser("Dee", null);
        openSignIn();
        // An empty password is stopped before anything is sent: no dialog, no change of screen and
        // nobody signed in.
        signIn(user.getEmail(), "");

        assertNull(Screens.genericDialog(main));
        assertTrue(Screens.shown(main) instanceof SignInFragment);
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
    }

    @Test
    public void withoutAConnectionTheUserIsAskedToCheckIt() {
        UserData user = Screens.existingUser("Eve", null);
        openSignIn();
        ConnectivityManager cm = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The active network is cleared only after openSignIn, so only the submit sees no
        // connection.
        Shadows.shadowOf(cm).setActiveNetworkInfo(null);
        signIn(user.getEmail(), "Secret123");

        // Being offline is reported with a toast, not with the error dialog that the other
        // failures use.
        assertEquals(main.getString(R.string.check_your_internet), ShadowToast.getTextOfLatestToast());
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
    }
}
