/*
 * Drives the password-reset screen as a person would. Each test starts at ResetPasswordFragment by
 * tapping log in and then reset password, with the terms already accepted. One test resets a known
 * account's password and expects the confirmation dialog and the recorded reset email. The other
 * uses an unknown address and expects the sign-in service's error text.
 */
package am.smarter.smarter3.account;

import am.smarter.smarter3.R;
import am.smarter.smarter3.TestApp;
import am.smarter.smarter3.ui.MainActivity;
import am.smarter.smarter3.ui.login.ResetPasswordFragment;

import com.google.firebase.auth.FirebaseAuth;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ResetPasswordTest {
    private MainActivity main;

    @Before
    public void setUp() {
        TestApp.reset();
        main = Screens.main();
        Screens.termsAccepted(main);
        Screens.click(main, R.id.welcome_log_in);
        Screens.click(main, R.id.login_reset_password);
    }

    @Test
    public void aResetMailIsSentAndTold() {
        // The account is made after the screens are opened and is signed out again, so the next
        // check confirms the screen did not move.
        String email = Screens.existingUser("Ada", null).getEmail();
        assertTrue(Screens.shown(main) instanceof ResetPasswordFragment);
        Screens.type(main, R.id.reset_email_textView, email);
        Screens.click(main, R.id.reset_done);

        assertEquals(main.getString(R.string.reset_password_reset) + ": " + main.getString(R.string.reset_password_reset_a_link),
                Screens.genericDialog(main));
        assertTrue(FirebaseAuth.getInstance().getPasswordResetEmails().contains(email));
    }

    @Test
    public void anUnknownEmailShowsTheError() {
        Screens.type(main, R.id.reset_email_textView, "nobody@example.com");
        Screens.click(main, R.id.reset_done);

        assertEquals(main.getString(R.string.error)
                        + ": There is no user record corresponding to this identifier. The user may have been deleted.",
                Screens.genericDialog(main));
        // The done button is enabled once the error is shown.
        assertTrue(main.findViewById(R.id.reset_done).isEnabled());
    }
}
