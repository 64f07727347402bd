/*
 * Robolectric tests of the device list screen reached through
 * NavigationUtils.goToCurrentNetworkDevicesList, covering its invite dialog, its settings menu and
 * the wallpaper camera. A DynamicLinks server is started in setUp, and its short-links URL is
 * published through the dynamic_links_api_url system property. Invites go through a menu item that
 * opens a dialog, which the helpers find as the newest child fragment of the fragment in flMain.
 * The tests then check the pending_members entries, toasts, and the intents the screens start.
 */
package am.smarter.smarter3.networks;

import am.smarter.smarter3.R;
import am.smarter.smarter3.TestApp;
import am.smarter.smarter3.model.UserData;
import am.smarter.smarter3.ui.MainActivity;
import am.smarter.smarter3.ui.devices.DeviceListActivity;
import am.smarter.smarter3.ui.networks.WallpaperActivity;
import am.smarter.smarter3.ui.networks.account.AccountOwnerFragment;
import am.smarter.smarter3.ui.networks.account.MyProductsFragment;
import am.smarter.smarter3.ui.networks.account.NetworkDetailsFragment;
import am.smarter.smarter3.ui.networks.account.NetworkSettingsActivity;
import am.smarter.smarter3.ui.networks.account.usermanager.UserManagerFragment;
import am.smarter.smarter3.ui.settings.ifttt.IftttFragment;
import am.smarter.smarter3.util.NavigationUtils;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import standins.DynamicLinks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class OldDeviceListTest {
    private DynamicLinks links;
    private UserData bob;
    private UserData ada;
    private String home;

    @Before
    public void setUp() throws Exception {
        Net.reset();
        links = DynamicLinks.start();
        // The property is set before any screen opens and cleared in tearDown, since a system
        // property would otherwise carry over into later tests in the same JVM.
        System.setProperty("dynamic_links_api_url", links.shortLinksUrl());
        bob = Net.signUp("Bob");
        ada = Net.signUp("Ada");
        home = Net.network("home");
    }

    @After
    public void tearDown() {
        Net.close();
        System.clearProperty("dynamic_links_api_url");
        // The server is stopped after the property is cleared, so no later lookup sees an address
        // that no longer answers.
        links.stop();
    }

    /** The fridge camera's reset dialogs go back to the current network's device list this way. */
    private static DeviceListActivity openList() {
        MainActivity main = Net.openMain();
        NavigationUtils.goToCurrentNetworkDevicesList(main);
        return Net.next(main, DeviceListActivity.class);
    }

    private static DialogFragment inviteDialog(DeviceListActivity list) {
        Fragment fragment = Net.shown(list, R.id.flMain);
        List<Fragment> shown = fragment.getChildFragmentManager().getFragments();
        return (DialogFragment) shown.get(shown.size() - 1);
    }

    private static void invite(DeviceListActivity list, String email) {
        // The invite dialog is opened from the add-user menu item, then idled so that its fragment
        // exists before inviteDialog looks for it.
        Shadows.shadowOf(list).clickMenuItem(R.id.action_add_user);
        TestApp.idle();
        DialogFragment dialog = inviteDialog(list);
        ((EditText) dialog.getDialog().findViewById(R.id.etEmail)).setText(email);
        dialog.getDialog().findViewById(R.id.bInvite).performClick();
        TestApp.idle();
    }

    @Test
    public void theListShowsTheNetworkAndTheOwnerCanInviteWithAShortLink() {
        DeviceListActivity list = openList();
        assertTrue(TestApp.texts(list).contains("Home"));
        invite(list, bob.getEmail());
        assertEquals(true, Db.read("networks", home, "pending_members", bob.getId()).getValue());
        // The share chooser appears only some time after the invite, so the test waits for any
        // started activity before taking it.
        Net.await(() -> Shadows.shadowOf(list).peekNextStartedActivity() != null);
        Intent chooser = Shadows.shadowOf(list).getNextStartedActivity();
        // The chooser wraps the real share intent in EXTRA_INTENT. Its text ends with the link,
        // which is taken after the last space; if the text had no space, lastIndexOf would give -1
        // and the whole text would be used.
        String text = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        // The short link must resolve back to the network's long URL, built from the network id.
        assertEquals("http://app.example/network/" + home, links.resolve(text.substring(text.lastIndexOf(' ') + 1)));
    }

    @Test
    public void anInviteSentAgainAfterTheLinkServiceFailedSharesTheLink() {
        UserData cy = Net.signUp("Cy");
        // This invite is sent with Ada signed in, and Cy exists only as a second address to
        // invite.
        Net.signIn(ada);
        // Dropping the key query from the links URL makes the first link request fail, the failure
        // this test sets up.
        System.setProperty("dynamic_links_api_url", links.shortLinksUrl().replace("?key=standin-key", ""));
        DeviceListActivity list = openList();
        invite(list, bob.getEmail());
        View send = inviteDialog(list).getDialog().findViewById(R.id.bInvite);
        // The send button comes back enabled after the failure, and the same View is clicked again
        // below.
        Net.await(send::isEnabled);
        // Bob is pending now; the next invite goes to Cy.
        System.setProperty("dynamic_links_api_url", links.shortLinksUrl());
        ((EditText) inviteDialog(list).getDialog().findViewById(R.id.etEmail)).setText(cy.getEmail());
        send.performClick();
        TestApp.idle();
        Net.await(() -> Shadows.shadowOf(list).peekNextStartedActivity() != null);
        assertEquals(Intent.ACTION_CHOOSER, Shadows.shadowOf(list).getNextStartedActivity().getAction());
    }

    @Test
    public void anUnknownEmailKeepsThePendingInvitations() {
        // Bob is already pending before the invite, so the test can show that a failed lookup
        // leaves existing invitations in place.
        Db.set(true, "networks", home, "pending_members", bob.getId());
        DeviceListActivity list = openList();
        invite(list, "nobody@example.com");
        assertEquals(true, Db.read("networks", home, "pending_members", bob.getId()).getValue());
        assertEquals(list.getString(R.string.user_not_found), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theSettingsMenuOpensEachRow() {
        DeviceListActivity list = openList();
        Shadows.shadowOf(list).clickMenuItem(R.id.action_settings);
        NetworkSettingsActivity settings = Net.next(list, NetworkSettingsActivity.class);
        // The array follows the settings rows in order. The null at index 2 marks the row that
        // starts WallpaperActivity instead of showing a fragment in flMain.
        Class<?>[] screens = {NetworkDetailsFragment.class, AccountOwnerFragment.class, null,
                UserManagerFragment.class, MyProductsFragment.class, IftttFragment.class};
        for (int row = 0; row < screens.length; row++) {
            // The main looper is idled for 100 ms around the scroll so the row is laid out;
            // otherwise findViewHolderForAdapterPosition returns null.
            org.robolectric.shadows.ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
            RecyclerView rows = settings.findViewById(R.id.recyclerView);
            rows.scrollToPosition(row);
            org.robolectric.shadows.ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
            rows.findViewHolderForAdapterPosition(row).itemView.performClick();
            TestApp.idle();
            if (screens[row] == null) {
                Net.next(settings, WallpaperActivity.class);
                // The wallpaper row starts a separate activity, so there is no back stack entry to
                // pop and the loop moves on.
                continue;
            }
            assertEquals(screens[row], Net.shown(settings, R.id.flMain).getClass());
            // Popping returns to the row list before the next tap; without it the next row's view
            // could not be found.
            settings.getSupportFragmentManager().popBackStackImmediate();
            TestApp.idle();
        }
    }

    @Test
    public void theCameraIsHandedTheWallpaperFileAsContent() {
        // CAMERA is granted up front so that tapping the camera tile goes on to the dialog instead
        // of a permission request.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        DeviceListActivity list = openList();
        Shadows.shadowOf(list).clickMenuItem(R.id.action_settings);
        NetworkSettingsActivity settings = Net.next(list, NetworkSettingsActivity.class);
        org.robolectric.shadows.ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
        RecyclerView rows = settings.findViewById(R.id.recyclerView);
        rows.findViewHolderForAdapterPosition(2).itemView.performClick();
        TestApp.idle();
        WallpaperActivity wallpaper = Net.next(settings, WallpaperActivity.class);
        ((ViewPager) wallpaper.findViewById(R.id.viewPager)).setCurrentItem(2, false);
        TestApp.idle();
        for (Fragment page : wallpaper.getSupportFragmentManager().getFragments()) {
            View camera = page.requireView().findViewById(R.id.rlCamera);
            if (camera.getVisibility() == View.VISIBLE) camera.performClick();
        }
        TestApp.idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestApp.idle();
        Intent capture = Shadows.shadowOf(wallpaper).getNextStartedActivityForResult().intent;
        assertEquals("content", ((Uri) capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getScheme());
    }
}
