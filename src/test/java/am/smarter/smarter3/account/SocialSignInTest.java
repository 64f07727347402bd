/*
 * Checks sign-in through Google, Twitter and Facebook on MainActivity, and calls the user
 * manager's Facebook credential sign-in directly. Each test starts with the terms accepted.
 * Google's screen is answered with receiveResult. Twitter is answered by a session placed on
 * TwitterCore before the tap. Facebook runs through FacebookSignInActivity: the test supplies its
 * login result and leaves its Graph request to fail. Outcomes are read from the fragment shown,
 * the Firebase current user, the database and the latest toast. The Twitter session is shared
 * static state, so tearDown clears it after every test.
 */
package am.smarter.smarter3.account;

import am.smarter.smarter3.R;
import am.smarter.smarter3.TestApp;
import am.smarter.smarter3.base.Controller;
import am.smarter.smarter3.base.Dependencies;
import am.smarter.smarter3.base.IUserManager;
import am.smarter.smarter3.model.UserData;
import am.smarter.smarter3.ui.MainActivity;
import am.smarter.smarter3.ui.login.FacebookSignInActivity;
import am.smarter.smarter3.ui.login.SignInFragment;
import am.smarter.smarter3.ui.networks.NetworksFragment;
import am.smarter.smarter3.ui.networks.add.NetworkNewFragment;

import android.app.Activity;
import android.content.Intent;
import android.util.Base64;

import com.facebook.AccessToken;
import com.facebook.FacebookActivity;
import com.facebook.login.LoginClient;
import com.facebook.login.LoginFragment;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.firebase.auth.FacebookAuthProvider;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.twitter.sdk.android.core.TwitterCore;
import com.twitter.sdk.android.core.TwitterSession;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SocialSignInTest {
    private MainActivity main;

    @Before
    public void setUp() {
        TestApp.reset();
        main = Screens.main();
        Screens.termsAccepted(main);
    }

    @After
    public void tearDown() {
        // Cleared after each test so that one test's session cannot make the next test's Twitter
        // tap succeed; twitterRefusedShowsTheSocialNetworkError needs there to be none.
        TwitterCore.getInstance().setSession(null);
    }

    /**
     * Builds the accounts key the same way the app does: the email's UTF-8 bytes in Base64 without
     * line wrapping.
     */
    private static String encoded(String email) {
        return Base64.encodeToString(email.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    /** Signs in with Google, where Google's sign-in screen hands back the account the person picked. */
    private void googleSignIn(String photo) throws Exception {
        Screens.click(main, R.id.welcome_log_in);
        Screens.click(main, R.id.login_google_plus);
        // The Google sign-in screen is started for a result; keeping that request lets the test
        // answer the same intent below.
        ShadowActivity.IntentForResult request = Shadows.shadowOf(main).getNextStartedActivityForResult();
        // Builds the account from JSON. The photo fragment goes in just before expirationTime, so
        // when present it must end with a comma.
        GoogleSignInAccount account = GoogleSignInAccount.zab("{\"id\":\"g-1\",\"tokenId\":\"google-id-token-1\","
                + "\"email\":\"grace@example.com\",\"displayName\":\"Grace Hopper\"," + photo
                + "\"expirationTime\":\"4102444800\","
                + "\"obfuscatedIdentifier\":\"g-1\",\"grantedScopes\":[\"email\",\"profile\"]}");
        // The account goes back with RESULT_OK under the googleSignInAccount extra. The idle that
        // follows lets the Firebase sign-in and the database writes finish.
        Shadows.shadowOf(main).receiveResult(request.intent, Activity.RESULT_OK,
                new Intent().putExtra("googleSignInAccount", account));
        TestApp.idle();
    }

    @Test
    public void googleSignInMakesTheAccountAndShowsTheNewHomeScreen() throws Exception {
        googleSignIn("\"photoUrl\":\"https://photos.example/grace.png\",");

        assertTrue(String.valueOf(Screens.shown(main)), Screens.shown(main) instanceof NetworkNewFragment);
        FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
        // The display name is split: its first word becomes first_name and the rest becomes
        // last_name.
        assertEquals("Grace", Screens.read("users", user.getUid(), "first_name").getValue());
        assertEquals("Hopper", Screens.read("users", user.getUid(), "last_name").getValue());
        assertEquals(user.getUid(), Screens.read("accounts", encoded("grace@example.com")).getValue());
    }

    @Test
    public void aGoogleAccountWithoutAPhotoSignsInWithAnEmptyPhoto() throws Exception {
        googleSignIn("");

        assertTrue(String.valueOf(Screens.shown(main)), Screens.shown(main) instanceof NetworkNewFragment);
        // With no photoUrl, the stored photoURL is the empty string rather than absent.
        assertEquals("", Screens.read("users", FirebaseAuth.getInstance().getCurrentUser().getUid(), "photoURL").getValue());
    }

    @Test
    public void twitterSignInFromSignUpMakesTheAccountAndShowsTheNewHomeScreen() {
        // The session is set before the tap, and the assertions follow the click directly, with no
        // Twitter login screen answered in between.
        TwitterCore.getInstance().setSession(new TwitterSession("Ada Lovelace", "tw-token", "tw-secret", "ada@example.com"));
        Screens.click(main, R.id.welcome_sign_up);
        Screens.click(main, R.id.sign_up_twitter);

        assertTrue(String.valueOf(Screens.shown(main)), Screens.shown(main) instanceof NetworkNewFragment);
        FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
        // first_name is the first word of the session's user name, and email comes from the
        // session itself.
        assertEquals("Ada", Screens.read("users", user.getUid(), "first_name").getValue());
        assertEquals("ada@example.com", Screens.read("users", user.getUid(), "email").getValue());
    }

    @Test
    public void twitterRefusedShowsTheSocialNetworkError() {
        // No session is set here, so the Twitter tap is refused, the social-network error dialog
        // shows and sign-in stays open.
        Screens.click(main, R.id.welcome_log_in);
        Screens.click(main, R.id.login_twitter);

        assertEquals(main.getString(R.string.error) + ": " + main.getString(R.string.log_in_error_social_network),
                Screens.genericDialog(main));
        assertTrue(Screens.shown(main) instanceof SignInFragment);
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
    }

    @Test
    public void facebookLoginResultGoesOnToTheGraphRequestAndEndsSignedOutWhenItFails() throws Exception {
        Screens.click(main, R.id.welcome_log_in);
        Screens.click(main, R.id.login_facebook);
        // Facebook sign-in runs in its own activity started from main; the test builds that
        // activity from the same intent.
        Intent started = Screens.nextStarted(main);
        assertEquals(FacebookSignInActivity.class.getName(), started.getComponent().getClassName());

        FacebookSignInActivity facebook = Robolectric.buildActivity(FacebookSignInActivity.class, started).setup().get();
        TestApp.idle();
        ShadowActivity.IntentForResult login = Shadows.shadowOf(facebook).getNextStartedActivityForResult();
        assertEquals(FacebookActivity.class.getName(), login.intent.getComponent().getClassName());

        // What Facebook's login screen hands back: a token for the request it was given.
        LoginClient.Request loginRequest = login.intent.getBundleExtra(LoginFragment.REQUEST_KEY)
                .getParcelable(LoginFragment.EXTRA_REQUEST);
        // The token reuses the request's application id and permissions, so it matches what was
        // asked for.
        AccessToken token = new AccessToken("fb-token-1", loginRequest.getApplicationId(), "fb-user-1",
                loginRequest.getPermissions(), Collections.emptySet(), null, null, null, null, null);
        // The result goes back under RESULT_KEY as a token result built from the same request.
        Shadows.shadowOf(facebook).receiveResult(login.intent, Activity.RESULT_OK, new Intent()
                .putExtra(LoginFragment.RESULT_KEY, LoginClient.Result.createTokenResult(loginRequest, token)));
        TestApp.idle();
        // The SDK must now hold the token as current, and the progress bar shows while the Graph
        // request is pending.
        assertEquals(token, AccessToken.getCurrentAccessToken());
        assertTrue(facebook.findViewById(R.id.progressBar).isShown());

        // The Graph "me" request cannot reach Facebook here: the app signs out and closes the screen.
        for (int i = 0; i < 100 && !facebook.isFinishing(); i++) {
            Thread.sleep(100);
            TestApp.idle();
        }
        assertTrue(facebook.isFinishing());
        assertEquals(facebook.getString(R.string.log_in_error_social_network), ShadowToast.getTextOfLatestToast());
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
    }

    @Test
    public void googleSignInNotCompletedShowsTheError() {
        Screens.click(main, R.id.welcome_log_in);
        Screens.click(main, R.id.login_google_plus);
        ShadowActivity.IntentForResult request = Shadows.shadowOf(main).getNextStartedActivityForResult();
        Shadows.shadowOf(main).receiveResult(request.intent, Activity.RESULT_CANCELED, new Intent());
        TestApp.idle();

        // A cancelled Google result gives only a toast with the error text, not the dialog, and
        // sign-in stays shown.
        assertEquals(main.getString(R.string.error), ShadowToast.getTextOfLatestToast());
        assertTrue(Screens.shown(main) instanceof SignInFragment);
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
    }

    @Test
    public void aReturningTwitterUserKeepsTheirRecordAndSeesTheirHomes() {
        // The first Twitter sign-in creates the user. A home is then added for that uid, and the
        // user is signed out before a second sign-in.
        TwitterCore.getInstance().setSession(new TwitterSession("Ada Lovelace", "tw-token-2", "tw-secret-2", "ada@example.com"));
        Screens.click(main, R.id.welcome_log_in);
        Screens.click(main, R.id.login_twitter);
        String uid = FirebaseAuth.getInstance().getCurrentUser().getUid();
        // Because the uid now has a home, the second sign-in must land on NetworksFragment instead
        // of the new-home screen.
        Screens.existingUserHome(uid, "Home");
        Controller.INSTANCE.signOutUser(main);
        // A new main screen is opened for the second sign-in after signOutUser.
        main = Screens.main();

        // Same token and secret but a different name and email. The test expects the same uid and
        // the first record's first_name, so the record is not rewritten from the new session.
        TwitterCore.getInstance().setSession(new TwitterSession("Someone Else", "tw-token-2", "tw-secret-2", "else@example.com"));
        Screens.click(main, R.id.welcome_log_in);
        Screens.click(main, R.id.login_twitter);

        assertEquals(uid, FirebaseAuth.getInstance().getCurrentUser().getUid());
        assertEquals("Ada", Screens.read("users", uid, "first_name").getValue());
        assertTrue(String.valueOf(Screens.shown(main)), Screens.shown(main) instanceof NetworksFragment);
    }

    /** What FacebookSignInActivity does with the Graph reply: the credential sign-in makes the user's record. */
    @Test
    public void facebookCredentialSignInMakesTheUsersRecord() {
        // The AtomicReference lets the anonymous listener pass its result out through a final
        // local.
        AtomicReference<UserData> signedIn = new AtomicReference<>();
        Dependencies.INSTANCE.getUserManager().signInWithFacebook(FacebookAuthProvider.getCredential("fb-token-3"),
                "Ann", "Lee", "ann@example.com", new IUserManager.SignInListener() {
                    @Override
                    public void onSignInComplete(UserData userData) {
                        signedIn.set(userData);
                    }

                    @Override
                    public void onSignInError(String errorMessage) {
                        // Any sign-in error fails the test at once with the error message.
                        throw new AssertionError(errorMessage);
                    }
                });
        // The listener fires only once the app has idled, so the reference is read after this
        // call.
        TestApp.idle();

        String uid = FirebaseAuth.getInstance().getCurrentUser().getUid();
        assertEquals(uid, signedIn.get().getId());
        assertEquals("ann@example.com", Screens.read("users", uid, "email").getValue());
        assertTrue(Dependencies.INSTANCE.getUserManager().isUserLoggedIn());
    }
}
