/*
 * Fills in the sign-up form of MainActivity and checks the Firebase account it makes and the error
 * dialogs for bad input. setUp accepts the terms and opens sign-up before each test. signUp always
 * types the same first and last name and varies only the email and password. Each test then reads
 * the Firebase current user, and the database through Screens.
 */
package am.smarter.smarter3.account;

import am.smarter.smarter3.R;
import am.smarter.smarter3.TestApp;
import am.smarter.smarter3.ui.MainActivity;
import am.smarter.smarter3.ui.networks.add.NetworkNewFragment;

import android.util.Base64;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SignUpTest {
    private MainActivity main;

    @Before
    public void setUp() {
        TestApp.reset();
        main = Screens.main();
        Screens.termsAccepted(main);
        Screens.click(main, R.id.welcome_sign_up);
    }

    private void signUp(String email, String password) {
        Screens.type(main, R.id.sign_up_name_textView, "Grace");
        Screens.type(main, R.id.sign_up_surname_textView, "Hopper");
        Screens.type(main, R.id.sign_up_email_textView, email);
        Screens.type(main, R.id.sign_up_password_editText, password);
        Screens.click(main, R.id.sign_up_done);
    }

    @Test
    public void newAccountIsMadeAndTheNewHomeScreenShows() {
        signUp("grace@example.com", "Cobol1959");

        assertTrue(String.valueOf(Screens.shown(main)), Screens.shown(main) instanceof NetworkNewFragment);
        FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
        assertEquals("grace@example.com", user.getEmail());
        // The first name typed in the form is stored as first_name under users/<uid>.
        assertEquals("Grace", Screens.read("users", user.getUid(), "first_name").getValue());
        // The accounts table is keyed by the email's UTF-8 bytes in Base64 with NO_WRAP, so no
        // line break ends the key; the value stored there must be the new uid.
        String key = Base64.encodeToString("grace@example.com".getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
        assertEquals(user.getUid(), Screens.read("accounts", key).getValue());
    }

    @Test
    public void anEmailAlreadyUsedIsToldSo() {
        String used = Screens.existingUser("Ada", null).getEmail();
        signUp(used, "Cobol1959");
        // An email already seeded by existingUser gets the email-in-use message and leaves nobody
        // signed in.
        assertEquals(main.getString(R.string.error) + ": " + main.getString(R.string.sign_up_email_is_used),
                Screens.genericDialog(main));
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
    }

    @Test
    public void aBadlyFormattedEmailShowsTheGeneralErrorNotEmailInUse() {
        signUp("grace.example.com", "Cobol1959");
        // Both halves are R.string.error: a malformed email gets the general message, not
        // sign_up_email_is_used.
        assertEquals(main.getString(R.string.error) + ": " + main.getString(R.string.error),
                Screens.genericDialog(main));
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
    }

    @Test
    public void aPasswordOfSixIsTooShort() {
        // Six characters that include a digit are still refused, so the minimum length is above
        // six.
        signUp("short@example.com", "Abcde1");
        assertEquals(main.getString(R.string.error) + ": " + main.getString(R.string.password_field_to_short),
                Screens.genericDialog(main));
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
    }

    @Test
    public void aPasswordWithoutADigitIsRefused() {
        signUp("nodigit@example.com", "Abcdefgh");
        // Eight letters with no digit get the same password_field_to_short message, so the length
        // rule and the digit rule share one error.
        assertEquals(main.getString(R.string.error) + ": " + main.getString(R.string.password_field_to_short),
                Screens.genericDialog(main));
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
    }
}
