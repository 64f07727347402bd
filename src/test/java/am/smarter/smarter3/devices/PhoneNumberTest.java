/*
 * Checks the phone-number screen. A valid number is stored under the user's database entry, sets a
 * shared preference and opens the product list; an invalid one shows a dialog and changes nothing.
 * Each test starts from a reset TestApp with a newly signed-up user, whose id builds the database
 * path.
 */
package am.smarter.smarter3.devices;

import am.smarter.smarter3.R;
import am.smarter.smarter3.TestApp;
import am.smarter.smarter3.model.UserData;
import am.smarter.smarter3.ui.devices.product.AskPhoneNumberActivity;
import am.smarter.smarter3.ui.devices.product.ProductListActivity;

import android.app.Activity;
import android.content.Context;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The phone number asked for before the first product. */
@RunWith(RobolectricTestRunner.class)
public class PhoneNumberTest {
    private UserData user;

    @Before
    public void setUp() {
        TestApp.reset();
        user = TestApp.signUp("Phil");
    }

    /**
     * Reads the telephone_number preference with a default of false, so it stays false until the
     * app writes true.
     */
    private static boolean flag() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("telephone_number", Context.MODE_PRIVATE)
                .getBoolean("telephone_number", false);
    }

    @Test
    public void numberIsSavedOnTheUserAndTheProductListOpens() {
        Activity ask = Flow.start(AskPhoneNumberActivity.class, null);
        Flow.type(Flow.root(ask), R.id.ask_phone_number_editText, "+44 20 7946 0000");
        Flow.click(Flow.root(ask), R.id.ask_phone_number_button);
        assertEquals("+44 20 7946 0000", Flow.db("users/" + user.getId() + "/phone_number"));
        assertTrue(flag());
        // Flow.next fails if the screen started nothing.
        assertTrue(Flow.next(ask) instanceof ProductListActivity);
    }

    @Test
    public void invalidNumberIsRefused() {
        Activity ask = Flow.start(AskPhoneNumberActivity.class, null);
        Flow.type(Flow.root(ask), R.id.ask_phone_number_editText, "call me");
        Flow.click(Flow.root(ask), R.id.ask_phone_number_button);
        // Flow.click has already settled, so the dialog and any started activity are in place for
        // these checks.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertNull(Flow.db("users/" + user.getId() + "/phone_number"));
        assertFalse(flag());
        // Null means the screen started no activity.
        assertNull(Shadows.shadowOf(ask).getNextStartedActivity());
    }
}
