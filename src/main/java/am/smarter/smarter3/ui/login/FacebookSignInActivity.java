/*
 * Signs a user in with Facebook and then with Firebase, and opens a follow-up screen. `onCreate`
 * picks the target class and starts the Facebook login at once. The result comes back through
 * `onActivityResult`, which forwards it to the CallbackManager. On success, a Graph "me" request
 * fetches the first name, last name and email. These are passed with a Firebase credential to the
 * user manager. A user with no email is sent to add a network; otherwise the target class opens as
 * a new task. Cancel, any error, or Back signs the user out and finishes the activity.
 */
package am.smarter.smarter3.ui.login;

import am.smarter.smarter3.R;
import am.smarter.smarter3.base.BaseActivity;
import am.smarter.smarter3.base.Dependencies;
import am.smarter.smarter3.base.IUserManager;
import am.smarter.smarter3.model.UserData;
import am.smarter.smarter3.ui.MainActivity;
import am.smarter.smarter3.util.NavigationUtils;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.FacebookAuthProvider;

import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

public class FacebookSignInActivity extends BaseActivity {
    private CallbackManager mCallbackManager;
    private String mName;
    private String mLastName;
    private String mEmail;
    private String mPhotoUrl;
    /**
     * Activity opened after a successful sign-in that has an email; chosen in `onCreate`.
     */
    Class callbackClass;
    @BindView(R.id.progressBar)  ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_progress);
        ButterKnife.bind(FacebookSignInActivity.this);
        // The extra holds a fully qualified class name. If it is missing, empty or cannot be
        // resolved, the target falls back to MainActivity.
        String className = getIntent().getStringExtra("CompleteCallback");
        if (className != null && !className.equals("")) {
            try {
                callbackClass = Class.forName(className);
            } catch (ClassNotFoundException e) {
                callbackClass = MainActivity.class;
                e.printStackTrace();
            }
        } else {
            callbackClass = MainActivity.class;
        }
        setUpFb();
    }

    private void setUpFb() {
        FacebookSdk.sdkInitialize(getApplicationContext());
        // Logs out first, so the login below always prompts instead of reusing an earlier Facebook
        // session.
        LoginManager.getInstance().logOut();
        mCallbackManager = CallbackManager.Factory.create();
        LoginManager.getInstance().registerCallback(mCallbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(final LoginResult loginResult) {
                // Looked up by id again, although the same view is also bound to `progressBar`.
                findViewById(R.id.progressBar).setVisibility(View.VISIBLE);
                runGraphRequest(loginResult.getAccessToken());
            }

            @Override
            public void onCancel() {
                Toast.makeText(FacebookSignInActivity.this, R.string.toast_facebook_login_cancelled,
                        Toast.LENGTH_LONG).show();
                onErrorSignOutAndFinish();
            }

            @Override
            public void onError(FacebookException error) {
                showErrorSocialNetwork();
                onErrorSignOutAndFinish();
            }
        });
        // Asks for the email and public_profile read permissions; the outcome reaches the callback
        // above through `onActivityResult`.
        LoginManager.getInstance().logInWithReadPermissions(this, Arrays.asList("email", "public_profile"));
    }

    private void runGraphRequest(final AccessToken accessToken) {
        GraphRequest request = GraphRequest.newMeRequest(
                accessToken,
                new GraphRequest.GraphJSONObjectCallback() {
                    @Override
                    public void onCompleted(JSONObject json, GraphResponse response) {
                        if (response.getError() != null) {
                            // Uses the SDK's user-facing message when there is one, and otherwise
                            // the app's generic social-network error string.
                            Toast.makeText(FacebookSignInActivity.this,
                                    response.getError().getErrorUserMessage() != null ? response.getError().getErrorUserMessage() : getString(R.string.log_in_error_social_network),
                                    Toast.LENGTH_LONG).show();
                            onErrorSignOutAndFinish();
                        } else {
                            try {
                                mName = json.getString("first_name");
                                mLastName = json.getString("last_name");
                                // Without an email (declined, or a phone account) sign-in goes on.
                                mEmail = json.isNull("email") ? null : json.getString("email");
                            } catch (JSONException e) {
                                e.printStackTrace();
                                onErrorSignOutAndFinish();
                                return;
                            }
                            // Runs only after all three values are parsed; `mEmail` may be null
                            // here.
                            loginViaFb(accessToken, mName, mLastName, mEmail);
                        }

                    }
                });
        Bundle parameters = new Bundle();
        // Only these three fields are asked for; a missing first or last name throws JSONException,
        // a missing email is left null.
        parameters.putString("fields", "first_name, last_name, email");
        request.setParameters(parameters);
        request.executeAsync();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Null only if `setUpFb` has not run yet; after that, every result goes to the Facebook
        // SDK.
        if (mCallbackManager != null) {
            mCallbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    private void loginViaFb(AccessToken accessToken, String name, String lastName, String email) {
        // Turns the Facebook access token string into a Firebase credential for the user manager.
        AuthCredential credential = FacebookAuthProvider.getCredential(accessToken.getToken());
        Dependencies.INSTANCE.getUserManager().signInWithFacebook(credential, name, lastName, email, new IUserManager.SignInListener() {
            @Override
            public void onSignInComplete(UserData userData) {
                // An empty or null email keeps the user in this flow: the spinner is hidden and
                // NavigationUtils opens the add-network step instead of `callbackClass`.
                if (TextUtils.isEmpty(userData.getEmail())) {
                    progressBar.setVisibility(View.GONE);
                    NavigationUtils.addNewNetwork(mContext);
                } else {
                    Intent intent = new Intent(FacebookSignInActivity.this, callbackClass);
                    // Clears the task so Back from the target cannot return to this login screen.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                }
            }

            @Override
            public void onSignInError(String errorMessage) {
                Toast.makeText(FacebookSignInActivity.this, errorMessage,
                        Toast.LENGTH_LONG).show();
                onErrorSignOutAndFinish();
            }


        });
    }

    void showErrorSocialNetwork () {
        GenericDialog dialog = GenericDialog.Companion.newInstance(getString(R.string.error),
                getString(R.string.log_in_error_social_network));
        // Shown without a tag, so it cannot be found again by tag.
        dialog.show(getSupportFragmentManager(), "");;
    }

    @Override
    public void onBackPressed() {
        // Back is treated as an abort: it signs the user out instead of just closing, so no
        // half-finished sign-in stays active.
        onErrorSignOutAndFinish();
    }

    /**
     * Shared exit for cancel, Graph, JSON and sign-in errors: Controller signs the user out before
     * the activity finishes.
     */
    public void onErrorSignOutAndFinish(){
        getController().signOutUser(this);
        finish();
    }

    @Override
    public int getContentResId() {
        return R.id.flMain;
    }
}
