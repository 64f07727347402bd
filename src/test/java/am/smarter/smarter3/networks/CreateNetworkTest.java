/*
 * Robolectric tests of creating a network. A user with no networks sees the new-network form on
 * the main screen. Saving the form writes the network with its name and the user as owner, adds an
 * entry to the user's networks_index, and shows NetworksFragment. Leaving a second new-network
 * form with Up returns to the networks list without writing anything. The database is checked
 * through Db after idling.
 */
package am.smarter.smarter3.networks;

import am.smarter.smarter3.R;
import am.smarter.smarter3.TestApp;
import am.smarter.smarter3.model.UserData;
import am.smarter.smarter3.ui.MainActivity;
import am.smarter.smarter3.ui.networks.NetworksFragment;

import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.google.firebase.database.DataSnapshot;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class CreateNetworkTest {

    @Before
    public void setUp() {
        // Uses TestApp.reset rather than Net.reset, so Controller's network list is not cleared
        // here.
        TestApp.reset();
    }

    @After
    public void tearDown() {
        Net.close();
    }

    @Test
    public void newNetworkIsSavedWithTheUserAsOwnerAndTheNetworksScreenShows() {
        // TestApp.signUp skips the email lookup entry that Net.signUp files. With no networks yet,
        // the main screen shows the new-network form.
        UserData user = TestApp.signUp("Ada");
        MainActivity main = Net.openMain();
        TestApp.idle();
        ((EditText) main.findViewById(R.id.network_new_editText)).setText("Home");
        main.findViewById(R.id.network_done).performClick();
        TestApp.idle();
        Fragment shown = main.getSupportFragmentManager().findFragmentById(R.id.flMain);
        assertTrue(String.valueOf(shown), shown instanceof NetworksFragment);
        DataSnapshot index = Db.read("users", user.getId(), "networks_index");
        assertEquals(1, index.getChildrenCount());
        // The index key is the network's generated id, used to read the network's own node.
        String id = index.getChildren().iterator().next().getKey();
        assertEquals("Home", Db.read("networks", id, "name").getValue());
        assertEquals(user.getId(), Db.read("networks", id, "owner").getValue());
    }

    @Test
    public void upFromAnotherNewNetworkGoesBackWithoutSaving() {
        UserData user = Net.signUp("Ada");
        Net.network("Home");
        MainActivity main = Net.openMain();
        main.findViewById(R.id.network_add_new_network).performClick();
        TestApp.idle();
        assertTrue(Net.shown(main, R.id.flMain) instanceof am.smarter.smarter3.ui.networks.add.NetworkNewFragment);
        ((EditText) main.findViewById(R.id.network_new_editText)).setText("Office");
        // android.R.id.home is the action bar's Up item.
        org.robolectric.Shadows.shadowOf(main).clickMenuItem(android.R.id.home);
        TestApp.idle();
        assertTrue(Net.shown(main, R.id.flMain) instanceof NetworksFragment);
        // Only the first network's index entry exists, so the typed name was not saved.
        assertEquals(1, Db.read("users", user.getId(), "networks_index").getChildrenCount());
    }
}
