/*
 * Robolectric test of the network settings page where an owner sees and removes members and people
 * who were invited but have not joined yet. It goes from the main screen to the device list, then
 * through the settings menu to the member page. texts() reads that page after forcing both of its
 * lists to build their rows. tapRow() finds a row by the name it shows, taps one of the row's
 * buttons and answers yes to the confirmation. After each removal the test checks the database
 * paths for both sides of the membership.
 */
package am.smarter.smarter3.networks;

import am.smarter.smarter3.R;
import am.smarter.smarter3.TestApp;
import am.smarter.smarter3.model.UserData;
import am.smarter.smarter3.ui.MainActivity;
import am.smarter.smarter3.ui.devices.DeviceListActivity;
import am.smarter.smarter3.ui.networks.account.NetworkSettingsActivity;
import am.smarter.smarter3.util.NavigationUtils;

import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class UserManagerTest {
    @Before
    public void setUp() {
        // Every test starts from an empty world; this test signs up its own users.
        Net.reset();
    }

    @After
    public void tearDown() {
        Net.close();
    }

    /** The screen's texts, with every row of its lists made (the screen's separator leaves the lists no height). */
    private static List<String> texts(NetworkSettingsActivity settings) {
        // Both the members list and the pending list are measured.
        for (int list : new int[]{R.id.fc_network_recycler, R.id.fc_network_recycler_pending}) {
            View rows = settings.findViewById(list);
            // forceLayout makes the next measure really run, even if nothing else has changed.
            rows.forceLayout();
            // The width is fixed at 320 and the height is left unspecified, so each list can grow
            // tall enough to make all of its rows.
            rows.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
        }
        return TestApp.texts(settings);
    }

    /** Taps the button on the list's row that shows the name, then yes on the question. */
    private static void tapRow(NetworkSettingsActivity settings, int list, int nameView, String name, int button) {
        // Called for its side effect: it makes the rows exist before they are scanned below.
        texts(settings);
        RecyclerView rows = settings.findViewById(list);
        for (int i = 0; i < rows.getChildCount(); i++) {
            View row = rows.getChildAt(i);
            // The name has to match the row's name view exactly.
            if (name.equals(((TextView) row.findViewById(nameView)).getText().toString())) {
                row.findViewById(button).performClick();
                TestApp.idle();
                ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
                TestApp.idle();
                // Only the first matching row is tapped.
                return;
            }
        }
        // The test fails if no row shows the name.
        throw new AssertionError("no row " + name);
    }

    @Test
    public void theOwnerSeesMembersAndInviteesByNameAndRemovesThem() {
        UserData bob = Net.signUp("Bob");
        UserData cy = Net.signUp("Cy");
        UserData dee = Net.signUp("Dee");
        // Ada signs up last, just before the network is made; her name is expected among the
        // people shown.
        Net.signUp("Ada");
        String home = Net.network("Home");
        Net.join(home, bob, "Home");
        Net.join(home, cy, "Home");
        // Dee is written straight into pending_members, so she is only invited and never joins.
        Db.set(true, "networks", home, "pending_members", dee.getId());

        MainActivity main = Net.openMain();
        NavigationUtils.goToCurrentNetworkDevicesList(main);
        DeviceListActivity list = Net.next(main, DeviceListActivity.class);
        Shadows.shadowOf(list).clickMenuItem(R.id.action_settings);
        NetworkSettingsActivity settings = Net.next(list, NetworkSettingsActivity.class);
        // Idling for 100 ms lets the menu list lay out its rows.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        RecyclerView menu = settings.findViewById(R.id.recyclerView);
        // Scrolling to the item first makes sure it is bound; without that,
        // findViewHolderForAdapterPosition could return null.
        menu.scrollToPosition(3);
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        // The fourth menu item (position 3) opens the page that lists members and invitees.
        menu.findViewHolderForAdapterPosition(3).itemView.performClick();
        TestApp.idle();

        List<String> shown = texts(settings);
        assertTrue(shown.toString(), shown.containsAll(List.of("Ada Tester", "Bob Tester", "Cy Tester", "Dee Tester")));

        tapRow(settings, R.id.fc_network_recycler, R.id.fc_network_user_name, "Cy Tester", R.id.fc_network_delete);
        // Removing Cy clears both the network's member entry and the user's own index entry, while
        // Bob's entry stays true.
        assertNull(Db.read("networks", home, "members", cy.getId()).getValue());
        assertNull(Db.read("users", cy.getId(), "networks_index", home).getValue());
        assertEquals(true, Db.read("networks", home, "members", bob.getId()).getValue());

        tapRow(settings, R.id.fc_network_recycler_pending, R.id.fc_network_user_name_pending, "Dee Tester", R.id.fc_network_uninvite);
        // Dee was the only invitee, so once she is uninvited the whole pending_members node is
        // gone.
        assertNull(Db.read("networks", home, "pending_members").getValue());
        shown = texts(settings);
        assertTrue(shown.toString(), shown.contains("Bob Tester") && !shown.contains("Cy Tester") && !shown.contains("Dee Tester"));
    }
}
