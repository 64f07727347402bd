/*
 * Robolectric tests of the network detail screen, which is opened from MainActivity's
 * network_settings button the way a user would tap it. setUp builds one network named Home with
 * Bob joined and Cy only pending. Each test drives the screen through clicks, editor actions and
 * dialog buttons, then checks both the texts on screen and the entries under the networks, users,
 * devices and farm paths. Most clicks are followed by TestApp.idle before anything is read.
 * Confirmation dialogs are found as the newest child fragment of the fragment shown in flMain.
 */
package am.smarter.smarter3.networks;

import am.smarter.smarter3.R;
import am.smarter.smarter3.TestApp;
import am.smarter.smarter3.base.Controller;
import am.smarter.smarter3.model.CloudDevice;
import am.smarter.smarter3.model.UserData;
import am.smarter.smarter3.model.fridge_cam.FridgeCameraDevice;
import am.smarter.smarter3.ui.MainActivity;
import am.smarter.smarter3.ui.networks.detail.NetworkDetailActivity;

import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class NetworkDetailTest {
    /**
     * Bob is a joined member and Cy a pending one; Ada is given no membership here.
     */
    private UserData ada, bob, cy;
    private String home;

    @Before
    public void setUp() {
        Net.reset();
        bob = Net.signUp("Bob");
        cy = Net.signUp("Cy");
        ada = Net.signUp("Ada");
        home = Net.network("Home");
        Net.join(home, bob, "Home");
        // Cy gets only a pending_members flag and no join, so the detail screen has exactly one
        // pending row, which uninviteAPendingMember removes.
        Db.set(true, "networks", home, "pending_members", cy.getId());
    }

    @After
    public void tearDown() {
        // Closing here pairs with the reset at the start of setUp, so every test begins from the
        // same single-network state.
        Net.close();
    }

    /** The networks screen's settings button, as a person taps it. */
    private static NetworkDetailActivity openDetail() {
        MainActivity main = Net.openMain();
        main.findViewById(R.id.network_settings).performClick();
        // The settings tap starts an activity instead of changing MainActivity, so the detail
        // screen is taken from what main started next.
        return Net.next(main, NetworkDetailActivity.class);
    }

    private static Fragment detailFragment(NetworkDetailActivity detail) {
        return Net.shown(detail, R.id.flMain);
    }

    private static View row(NetworkDetailActivity detail, int list, int position) {
        RecyclerView recycler = detail.findViewById(list);
        // The position must already be laid out. Otherwise findViewHolderForAdapterPosition
        // returns null and reading itemView throws NullPointerException.
        return recycler.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Taps a button of the dialog the detail screen shows. */
    private static void confirm(NetworkDetailActivity detail, int button) {
        List<Fragment> shown = detailFragment(detail).getChildFragmentManager().getFragments();
        // Takes the last child fragment, so the dialog must be the most recently added one. Any
        // other fragment type there fails the cast with ClassCastException.
        DialogFragment dialog = (DialogFragment) shown.get(shown.size() - 1);
        dialog.requireView().findViewById(button).performClick();
        TestApp.idle();
    }

    @Test
    public void showsIdNameOwnerMembersAndPendingMembers() {
        NetworkDetailActivity detail = openDetail();
        List<String> texts = TestApp.texts(detail);
        assertTrue(texts.toString(), texts.contains(home));
        assertTrue(texts.contains("Home"));
        assertTrue(texts.contains("Ada Tester"));
        assertTrue(texts.contains("Bob Tester"));
        assertTrue(texts.contains("Cy Tester"));
        // This shows what the default user sees; aMemberWhoIsNotTheOwnerCannotRenameDeleteOrInvite
        // signs in Bob to get the opposite.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.network_detail_delete_imageButton).getVisibility());
    }

    @Test
    public void aMemberWhoIsNotTheOwnerCannotRenameDeleteOrInvite() {
        // Switching to Bob before the screen opens is what hides the rename, delete and invite
        // controls.
        Net.signIn(bob);
        NetworkDetailActivity detail = openDetail();
        assertEquals(View.GONE, detail.findViewById(R.id.network_detail_delete_imageButton).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.network_detail_imageButton).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.network_detail_invite).getVisibility());
    }

    @Test
    public void renameChangesTheNameForEveryMember() {
        NetworkDetailActivity detail = openDetail();
        // The edit button must be tapped first so that the name field accepts the new text.
        detail.findViewById(R.id.network_detail_imageButton).performClick();
        EditText name = detail.findViewById(R.id.network_detail_name_editText);
        name.setText("Cottage");
        // The rename is submitted by the keyboard's send action, not by a button, so this
        // simulates pressing send on the soft keyboard.
        name.onEditorAction(EditorInfo.IME_ACTION_SEND);
        TestApp.idle();
        assertEquals("Cottage", Db.read("networks", home, "name").getValue());
        // The new name must also reach each member's networks_index copy, for the member who stays
        // on the screen and for Bob alike.
        assertEquals("Cottage", Db.read("users", ada.getId(), "networks_index", home).getValue());
        assertEquals("Cottage", Db.read("users", bob.getId(), "networks_index", home).getValue());
        assertTrue(TestApp.texts(detail).contains("Cottage"));
    }

    @Test
    public void aBlankNameIsRefused() {
        NetworkDetailActivity detail = openDetail();
        detail.findViewById(R.id.network_detail_imageButton).performClick();
        EditText name = detail.findViewById(R.id.network_detail_name_editText);
        // Two spaces are blank once trimmed, so the stored name stays Home and the generic error
        // toast is shown.
        name.setText("  ");
        name.onEditorAction(EditorInfo.IME_ACTION_SEND);
        TestApp.idle();
        assertEquals("Home", Db.read("networks", home, "name").getValue());
        assertEquals(detail.getString(R.string.error), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void deleteRemovesTheNetworkItsIndexEntriesDeviceSettingsAndResetsFarming() {
        Net.device(home, "kettle-del", "Kettle", "SMKET01");
        Db.set(85, "devices", "kettle-del", "settings", "temperature");
        Net.device(home, "cam-del", "Fridge", "SMFRI00");
        // The camera_group_id of fridge-del ties cam-del to the inventory path written two lines
        // below.
        Db.set("fridge-del", "devices", "cam-del", "status", "camera_group_id");
        Db.set(true, "devices", "cam-del", "settings", "notify");
        Db.set("milk", "inventory", "fridge-del", "cam-del", "inventoryList", "task-1", "name");
        // The farm task and farm device entries are seeded so the test can check that deleting the
        // network clears them.
        Db.set("milk", "farm", "tasks", "task-1", "name");
        Db.set("on", "farm", "devices", "cam-del", "state");
        NetworkDetailActivity detail = openDetail();
        // Only cam-del gets a FridgeCameraDevice instance, so the delete runs while a camera
        // object for that device already exists.
        for (CloudDevice device : Controller.INSTANCE.getCurrentNetwork().getDevices()) {
            if (device.getId().equals("cam-del")) {
                FridgeCameraDevice.getInstance(device); // as the fridge screen makes it
            }
        }
        TestApp.idle();
        detail.findViewById(R.id.network_detail_delete_imageButton).performClick();
        TestApp.idle();
        // The delete button only opens a dialog; nothing is removed until network_delete_btn in it
        // is tapped.
        confirm(detail, R.id.network_delete_btn);
        assertNull(Db.read("networks", home).getValue());
        assertNull(Db.read("users", ada.getId(), "networks_index", home).getValue());
        assertNull(Db.read("users", bob.getId(), "networks_index", home).getValue());
        assertNull(Db.read("devices", "kettle-del", "settings").getValue());
        assertNull(Db.read("devices", "cam-del", "settings").getValue());
        // Both farm entries must be gone: task-1 under tasks and cam-del under devices.
        assertNull(Db.read("farm", "tasks", "task-1").getValue());
        assertNull(Db.read("farm", "devices", "cam-del").getValue());
        // After a successful delete the detail screen closes itself.
        assertTrue(detail.isFinishing());
    }

    @Test
    public void removeAMember() {
        NetworkDetailActivity detail = openDetail();
        // The assertions below are all about Bob, so position 0 of the members list is expected to
        // be Bob's row.
        row(detail, R.id.fc_network_recycler, 0).findViewById(R.id.fc_network_delete).performClick();
        TestApp.idle();
        confirm(detail, R.id.network_delete_user_btn);
        assertNull(Db.read("networks", home, "members", bob.getId()).getValue());
        assertNull(Db.read("users", bob.getId(), "networks_index", home).getValue());
        assertFalse(TestApp.texts(detail).contains("Bob Tester"));
    }

    @Test
    public void uninviteAPendingMember() {
        NetworkDetailActivity detail = openDetail();
        // Cy is the only pending member, so position 0 of the pending list is Cy.
        row(detail, R.id.fc_network_recycler_pending, 0).findViewById(R.id.fc_network_uninvite).performClick();
        TestApp.idle();
        confirm(detail, R.id.network_delete_pending_btn);
        assertNull(Db.read("networks", home, "pending_members", cy.getId()).getValue());
        assertFalse(TestApp.texts(detail).contains("Cy Tester"));
    }

    @Test
    public void removeAProduct() {
        Net.device(home, "kettle-rm", "Kettle", "SMKET01");
        Db.set(85, "devices", "kettle-rm", "settings", "temperature");
        NetworkDetailActivity detail = openDetail();
        assertTrue(TestApp.texts(detail).contains("Kettle"));
        // Unlike members, a product is removed straight from its row without a confirmation
        // dialog.
        row(detail, R.id.fc_network_recycler_devices, 0).findViewById(R.id.network_product_remove).performClick();
        TestApp.idle();
        assertNull(Db.read("networks", home, "associated_devices", "kettle-rm").getValue());
        assertNull(Db.read("devices", "kettle-rm", "settings").getValue());
        assertFalse(TestApp.texts(detail).contains("Kettle"));
    }

    @Test
    public void onlyOneProductsRemoveIsOpenAtATime() {
        Net.device(home, "kettle-a", "Kettle", "SMKET01");
        Net.device(home, "coffee-b", "Coffee", "SMCOF01");
        NetworkDetailActivity detail = openDetail();
        // Each device row has its own SwipeLayout. open(false) opens it without animation, so no
        // frames need to run.
        com.daimajia.swipe.SwipeLayout first = row(detail, R.id.fc_network_recycler_devices, 0).findViewById(R.id.network_product_swipe);
        com.daimajia.swipe.SwipeLayout second = row(detail, R.id.fc_network_recycler_devices, 1).findViewById(R.id.network_product_swipe);
        first.open(false);
        second.open(false);
        // The list keeps one row open: the second, as the first is closing.
        com.daimajia.swipe.adapters.RecyclerSwipeAdapter<?> devices = (com.daimajia.swipe.adapters.RecyclerSwipeAdapter<?>)
                ((RecyclerView) detail.findViewById(R.id.fc_network_recycler_devices)).getAdapter();
        // getOpenItems lists adapter positions, so [1] means the second row is the only one still
        // open.
        assertEquals(java.util.Collections.singletonList(1), devices.getOpenItems());
    }

    @Test
    public void openAProductOrAddOne() {
        Net.device(home, "coffee-open", "Coffee", "SMCOF01");
        NetworkDetailActivity detail = openDetail();
        // Tapping a device's name opens DashboardActivity and makes that device the network's
        // current device.
        row(detail, R.id.fc_network_recycler_devices, 0).findViewById(R.id.network_product_name).performClick();
        Net.next(detail, am.smarter.smarter3.ui.dashboard.DashboardActivity.class);
        assertEquals("coffee-open", Controller.INSTANCE.getCurrentNetwork().getCurrentDevice().getId());
        // Position 1 comes after the only device, so its tap starts AskPhoneNumberActivity, the
        // add-a-product flow.
        row(detail, R.id.fc_network_recycler_devices, 1).findViewById(R.id.network_product_name).performClick();
        assertEquals(am.smarter.smarter3.ui.devices.product.AskPhoneNumberActivity.class.getName(),
                org.robolectric.Shadows.shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
    }
}
