/*
 * Robolectric tests of inviting a user to a network from the network detail screen. Sending an
 * invite writes the invitee under the network's pending_members. It then asks the short-link
 * service started in setUp for a link and shares it through a chooser. Other tests check an
 * unknown email, a failing link service, and a retry after that failure. setUp points the
 * dynamic_links_api_url system property at the service and signs up two users before creating the
 * Home network. tearDown clears the property again, so a changed value does not leak into later
 * tests.
 */
package am.smarter.smarter3.networks;

import am.smarter.smarter3.R;
import am.smarter.smarter3.TestApp;
import am.smarter.smarter3.model.UserData;
import am.smarter.smarter3.ui.MainActivity;
import am.smarter.smarter3.ui.networks.detail.NetworkDetailActivity;

import android.content.Intent;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import standins.DynamicLinks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class InviteTest {
    /**
     * links serves and resolves short links, bob is the invitee, and home holds the id of the
     * network he is invited to.
     */
    private DynamicLinks links;
    private UserData bob;
    private String home;

    @Before
    public void setUp() throws Exception {
        Net.reset();
        links = DynamicLinks.start();
        // Points the invite's short-link requests at the service started above.
        System.setProperty("dynamic_links_api_url", links.shortLinksUrl());
        bob = Net.signUp("Bob");
        Net.signUp("Ada");
        home = Net.network("Home");
    }

    @After
    public void tearDown() {
        Net.close();
        System.clearProperty("dynamic_links_api_url");
        links.stop();
    }

    /**
     * The newest child fragment of the host is taken as the dialog on top; the cast fails if that
     * fragment is not a DialogFragment.
     */
    private static DialogFragment lastDialog(Fragment host) {
        List<Fragment> shown = host.getChildFragmentManager().getFragments();
        return (DialogFragment) shown.get(shown.size() - 1);
    }

    /** From the networks screen: settings, invite, yes, then the email and send. */
    private NetworkDetailActivity invite(String email) {
        MainActivity main = Net.openMain();
        main.findViewById(R.id.network_settings).performClick();
        NetworkDetailActivity detail = Net.next(main, NetworkDetailActivity.class);
        Fragment fragment = Net.shown(detail, R.id.flMain);
        detail.findViewById(R.id.network_detail_invite).performClick();
        TestApp.idle();
        // The first dialog asks for confirmation; after yes, the newest dialog is the email form.
        lastDialog(fragment).requireView().findViewById(R.id.network_ask_btn).performClick();
        TestApp.idle();
        DialogFragment invite = lastDialog(fragment);
        ((EditText) invite.requireView().findViewById(R.id.invite_editText)).setText(email);
        invite.requireView().findViewById(R.id.invite_sent_btn).performClick();
        TestApp.idle();
        return detail;
    }

    @Test
    public void inviteAddsThePendingUserAndSharesAShortLinkToTheNetwork() {
        NetworkDetailActivity detail = invite(bob.getEmail());
        // Bob must be pending on the network as soon as the invite is sent, before any link
        // exists.
        assertEquals(true, Db.read("networks", home, "pending_members", bob.getId()).getValue());
        // The link arrives asynchronously, so the test waits until a start is recorded; peek
        // leaves it in place for getNextStartedActivity.
        Net.await(() -> Shadows.shadowOf(detail).peekNextStartedActivity() != null);
        Intent chooser = Shadows.shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        String text = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        // The short link is the last space-separated word of the shared text and must resolve to
        // the network's app address.
        String shortLink = text.substring(text.lastIndexOf(' ') + 1);
        assertTrue(text, shortLink.startsWith("https://" + detail.getString(R.string.dynamic_link) + "/"));
        assertEquals("http://app.example/network/" + home, links.resolve(shortLink));
        assertTrue(detail.isFinishing());
    }

    @Test
    public void anUnknownEmailAddsNobody() {
        NetworkDetailActivity detail = invite("nobody@example.com");
        // An email with no account writes no pending_members node at all and shows the
        // invalid-email toast.
        assertNull(Db.read("networks", home, "pending_members").getValue());
        assertEquals(detail.getString(R.string.enter_valid_email), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aFailingLinkServiceShowsAnErrorAndSharesNothing() {
        // Without its key the service request fails. The pending member is still written, but only
        // an error dialog appears and nothing is shared.
        System.setProperty("dynamic_links_api_url", links.shortLinksUrl().replace("?key=standin-key", ""));
        NetworkDetailActivity detail = invite(bob.getEmail());
        assertEquals(true, Db.read("networks", home, "pending_members", bob.getId()).getValue());
        Net.await(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() != null);
        assertNull(Shadows.shadowOf(detail).peekNextStartedActivity());
    }

    @Test
    public void anInviteSentAgainAfterTheLinkServiceFailedSharesTheLink() {
        System.setProperty("dynamic_links_api_url", links.shortLinksUrl().replace("?key=standin-key", ""));
        NetworkDetailActivity detail = invite(bob.getEmail());
        Net.await(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() != null);
        // The property is restored, and send is tapped again on the invite dialog, which stays
        // shown after the failure.
        System.setProperty("dynamic_links_api_url", links.shortLinksUrl());
        lastDialog(Net.shown(detail, R.id.flMain)).requireView().findViewById(R.id.invite_sent_btn).performClick();
        TestApp.idle();
        Net.await(() -> Shadows.shadowOf(detail).peekNextStartedActivity() != null);
        assertEquals(Intent.ACTION_CHOOSER, Shadows.shadowOf(detail).getNextStartedActivity().getAction());
    }
}
