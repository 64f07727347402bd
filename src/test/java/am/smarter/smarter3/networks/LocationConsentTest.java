/*
 * Robolectric tests of the location question shown over the networks screen for a user with one
 * network. Accepting stores the current time under the user's locationAccepted entry, and the
 * question does not appear the next time the screen opens. Refusing stores zero and writes false
 * to the location preference. shownDialog looks for the dialog among the child fragments of the
 * fragment in flMain and returns null when it is absent.
 */
package am.smarter.smarter3.networks;

import am.smarter.smarter3.R;
import am.smarter.smarter3.TestApp;
import am.smarter.smarter3.model.UserData;
import am.smarter.smarter3.ui.MainActivity;
import am.smarter.smarter3.ui.location.LocationDialog;

import androidx.fragment.app.Fragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LocationConsentTest {
    private UserData ada;

    @Before
    public void setUp() {
        Net.reset();
        ada = Net.signUp("Ada");
        Net.network("Home");
    }

    @After
    public void tearDown() {
        Net.close();
    }

    private static LocationDialog shownDialog(MainActivity main) {
        for (Fragment f : Net.shown(main, R.id.flMain).getChildFragmentManager().getFragments()) {
            if (f instanceof LocationDialog) {
                return (LocationDialog) f;
            }
        }
        return null;
    }

    @Test
    public void acceptingRecordsTheTimeAndTheQuestionIsNotAskedAgain() {
        MainActivity main = Net.openMain();
        // Taken before the tap, so the stored acceptance time, in the same milliseconds, must be
        // at least this value.
        long before = System.currentTimeMillis();
        shownDialog(main).requireView().findViewById(R.id.location_yes_button).performClick();
        TestApp.idle();
        long accepted = (Long) Db.read("users", ada.getId(), "locationAccepted").getValue();
        assertTrue(accepted >= before);
        // A second main screen opened after accepting must not show the dialog.
        assertEquals(null, shownDialog(Net.openMain()));
    }

    @Test
    public void refusingRecordsZero() {
        MainActivity main = Net.openMain();
        shownDialog(main).requireView().findViewById(R.id.location_not_button).performClick();
        TestApp.idle();
        assertEquals(0L, ((Number) Db.read("users", ada.getId(), "locationAccepted").getValue()).longValue());
        // The default of true makes this fail if the preference was never written.
        assertFalse(main.getSharedPreferences("location", 0).getBoolean("location", true));
    }
}
