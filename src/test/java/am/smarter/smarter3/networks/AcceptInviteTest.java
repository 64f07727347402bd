/*
 * Checks what happens when an invited user opens a network invite link. setUp makes Bob and Ada
 * and a Home network with one device, marks Bob as a pending member of Home, and signs Bob in.
 * Each test opens the link in the intro screen and answers the dialog it shows. Accepting must add
 * membership on both the network side and the user side and clear the pending entry. Declining
 * must only clear that entry, and without a pending entry no dialog appears.
 */
package am.smarter.smarter3.networks;

import am.smarter.smarter3.TestApp;
import am.smarter.smarter3.model.UserData;
import am.smarter.smarter3.ui.intro.IntroActivity;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import androidx.appcompat.app.AlertDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AcceptInviteTest {
    private UserData bob;
    private String home;

    @Before
    public void setUp() {
        Net.reset();
        bob = Net.signUp("Bob");
        Net.signUp("Ada");
        home = Net.network("Home");
        Net.device(home, "kettle-inv", "Kettle", "SMKET01");
        // This pending entry is what makes the link an invite for Bob; the last test removes it.
        Db.set(true, "networks", home, "pending_members", bob.getId());
        Net.signIn(bob);
    }

    @After
    public void tearDown() {
        Net.close();
    }

    /** The invite link opened on Bob's phone; returns the question the app asks. */
    private AlertDialog openLink() {
        // The link's path ends in the network id.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("http://app.example/network/" + home));
        Net.open(IntroActivity.class, link);
        TestApp.idle();
        // Null when no dialog has been shown, which the last test relies on.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void acceptingJoinsTheNetwork() {
        openLink().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestApp.idle();
        assertEquals(true, Db.read("networks", home, "members", bob.getId()).getValue());
        assertEquals("Home", Db.read("users", bob.getId(), "networks_index", home).getValue());
        assertNull(Db.read("networks", home, "pending_members", bob.getId()).getValue());
    }

    @Test
    public void decliningOnlyRemovesThePendingEntry() {
        openLink().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        TestApp.idle();
        assertNull(Db.read("networks", home, "pending_members", bob.getId()).getValue());
        assertNull(Db.read("networks", home, "members", bob.getId()).getValue());
        assertNull(Db.read("users", bob.getId(), "networks_index", home).getValue());
    }

    @Test
    public void aLinkForANetworkThatDidNotInviteTheUserAsksNothing() {
        Db.set(null, "networks", home, "pending_members", bob.getId());
        assertTrue(openLink() == null);
    }
}
