/*
 * Base for login fragments that sign in with Twitter and then with Firebase. Subclasses supply
 * `setLoading` and call `setUpTwitter()`. That chain authorizes, requests the email, verifies the
 * account to read the name and photo, and builds a Firebase credential from the session token and
 * secret. It then hands everything to the user manager. The name, surname, email and photo fields
 * are filled step by step along this chain and read at its end. Every failure turns loading off.
 * Most failures also sign out through Controller and show an error dialog.
 */
package am.smarter.smarter3.ui.login;

import am.smarter.smarter3.R;
import am.smarter.smarter3.base.BaseFragment;
import am.smarter.smarter3.base.Dependencies;
import am.smarter.smarter3.base.IUserManager;
import am.smarter.smarter3.model.UserData;
import am.smarter.smarter3.ui.networks.NetworksFragment;
import am.smarter.smarter3.ui.networks.add.NetworkNewFragment;
import am.smarter.smarter3.util.NavigationUtils;

import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.TwitterAuthProvider;
import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterCore;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;
import com.twitter.sdk.android.core.identity.TwitterAuthClient;
import com.twitter.sdk.android.core.models.User;

public abstract class TwitterGenericFragment extends BaseFragment {

    private TwitterAuthClient mClient;
    /**
     * Created in `setUpTwitter()`, so it is null until that method runs.
     */
    TwitterPresenter twitterPresenter;

    /**
     * Default to empty strings, so any value that no step supplies is sent as "" rather than null.
     */
    private String mName = "";
    private String mLastName = "";
    private String mEmail = "";
    private String mPhotoUrl = "";


    protected void setUpTwitter() {
        // The presenter and the auth client are created fresh on each call, replacing any earlier
        // ones.
        twitterPresenter = new TwitterPresenter(this);
        mClient = new TwitterAuthClient();
        setLoading(true);
        mClient.authorize(getActivity(), new Callback<TwitterSession>() {
            @Override
            public void success(Result<TwitterSession> twitterSessionResult) {
                successfullLoginEmail(mClient, twitterSessionResult);
            }

            @Override
            public void failure(TwitterException exception) {
                setLoading(false);
                showErrorSocialNetwork();
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The Twitter auth client gets its result through this call; without it, the authorize
        // callback would never fire.
        if (mClient != null) {
            mClient.onActivityResult(requestCode, resultCode, data);
        }
    }

    private void successfullLoginEmail(TwitterAuthClient client, final Result<TwitterSession> twitterSessionResult) {
        client.requestEmail(twitterSessionResult.data,
                new Callback<String>() {
                    @Override
                    public void success(Result<String> result) {
                        // Stored before the account is verified; `successfulLogin` reads it when
                        // signing in.
                        mEmail = result.data;
                        successfulLogin(twitterSessionResult);

                    }

                    @Override
                    public void failure(TwitterException exception) {
                        setLoading(false);
                        showError();
                    }
                });
    }

    private void successfulLogin(final Result<TwitterSession> twitterSessionResult) {
        TwitterCore.getInstance().getApiClient(twitterSessionResult.data)
                .getAccountService().verifyCredentials(true, true, true)
                .enqueue(new Callback<User>() {
                    @Override
                    public void failure(TwitterException e) {
                        setLoading(false);
                        Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_LONG).show();
                        // A failed verification shows the raw exception message and signs out,
                        // without the dialog used elsewhere.
                        getController().signOutUser(getActivity());
                    }

                    @Override
                    public void success(Result<User> userResult) {
                        // Must run before the sign-in call, which reads `mName`, `mLastName` and
                        // `mPhotoUrl`.
                        getNamePhotoLastName(twitterSessionResult, userResult);
                        final AuthCredential authCredential = TwitterAuthProvider.getCredential(
                                twitterSessionResult.data.getAuthToken().token,
                                twitterSessionResult.data.getAuthToken().secret);
                        Dependencies.INSTANCE.getUserManager().signInWithTwitterAndGoogle(authCredential, mName, mLastName, mEmail, mPhotoUrl, new IUserManager.SignInListener() {
                            @Override
                            public void onSignInComplete(UserData userData) {
                                // Loading is turned off only when the user has no email. Otherwise
                                // the spinner keeps running while `twitterPresenter.getNetworks()`
                                // continues.
                                if (TextUtils.isEmpty(userData.getEmail()))
                                    setLoading(false);
                                twitterPresenter.getNetworks();
                            }

                            @Override
                            public void onSignInError(String errorMessage) {
                                setLoading(false);
                                showErrorSocialNetwork();
                            }
                        });
                    }
                });
    }

    private void getNamePhotoLastName(Result<TwitterSession> twitterSessionResult, Result<User> userResult) {
        // The Twitter user name is the fallback first name when the profile has no display name.
        mName = twitterSessionResult.data.getUserName();
        if (userResult.data.name != null) {
            // Splits on runs of whitespace and keeps only the first two words. For example, "Ada
            // King Lovelace" gives mName "Ada" and mLastName "King". A single word leaves
            // mLastName as it was.
            final String[] parsedName = userResult.data.name.split("\\s+");
            if (parsedName[0] != null) {
                mName = parsedName[0];
            }
            if (parsedName.length > 1) {
                if (parsedName[1] != null) {
                    mLastName = parsedName[1];
                }
            }
        }
        if (userResult.data.profileImageUrl != null) {
            mPhotoUrl = userResult.data.profileImageUrl;
        }
    }

    /**
     * Signs out before showing the dialog, so a failed Firebase sign-in leaves no half-open
     * session.
     */
    void showErrorSocialNetwork () {
        getController().signOutUser(getActivity());
        GenericDialog dialog = GenericDialog.Companion.newInstance(getString(R.string.error),
                getString(R.string.log_in_error_social_network));
        dialog.show(getChildFragmentManager(), "");
    }

    /**
     * Used when the email request fails; it differs from `showErrorSocialNetwork` only in its
     * message string.
     */
    void showError(){
        getController().signOutUser(getActivity());
        GenericDialog dialog = GenericDialog.Companion.newInstance(getString(R.string.error),
                getString(R.string.login_error));
        dialog.show(getChildFragmentManager(), "");
    }


    protected abstract void setLoading(boolean loading);

    /**
     * Package-private, so other classes in this package, such as TwitterPresenter, can call this
     * and `goToNewNetworks`.
     */
    void goToNetwork() {
        NavigationUtils.navigateTo(getActivity(), NetworksFragment.Companion.newInstance(), true, true);
    }

    void goToNewNetworks(){
        NavigationUtils.navigateTo(getActivity(), NetworkNewFragment.Companion.newInstance(false), true, true);
    }
}
