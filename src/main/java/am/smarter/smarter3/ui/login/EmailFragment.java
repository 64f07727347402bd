/*
 * Collects an email address to finish a social sign-up, then saves it with the user's stored first
 * and last name. A click on Next checks the length, locks the form and writes a name/email map for
 * the current user through CloudManager. When the write succeeds, the same values are copied into
 * Controller's UserData and MainActivity opens as a fresh task. When it fails, the form unlocks
 * and the database error is shown in a dialog.
 */
package am.smarter.smarter3.ui.login;

import am.smarter.smarter3.R;
import am.smarter.smarter3.base.CloudManager;
import am.smarter.smarter3.base.Controller;
import am.smarter.smarter3.base.Dependencies;
import am.smarter.smarter3.model.UserData;
import am.smarter.smarter3.ui.MainActivity;
import am.smarter.smarter3.util.DialogUtils;
import am.smarter.smarter3.util.Utils;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.FacebookSdk;
import com.facebook.login.LoginManager;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.norbsoft.typefacehelper.TypefaceHelper;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

public class EmailFragment extends TwitterGenericFragment {

    @BindView(R.id.etEmail) TextInputEditText etEmail;
    @BindView(R.id.tilEmail) TextInputLayout tilEmail;
    @BindView(R.id.progressBar) ProgressBar progressBar;
    @BindView(R.id.bNext) Button bNext;

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.twitter_email, container, false);
        ButterKnife.bind(this, layout);
        setUpToolbar(layout);
        TypefaceHelper.typeface(layout);
        // Clears any current Facebook login each time this view is built.
        FacebookSdk.sdkInitialize(getActivity().getApplicationContext());
        LoginManager.getInstance().logOut();
        return layout;
    }

    @OnClick(R.id.bNext)
    protected void onSignUpClick() {
        String email = etEmail.getText().toString();
        // Requires at least 3 characters, and `requireNonNull` fails fast if the fragment is
        // detached. When the check reports the text as too short (presumably with the error shown
        // on tilEmail), the click ends here and nothing is saved.
        if (Utils.checkForLength(Objects.requireNonNull(getActivity()), email, tilEmail, R.string.field_to_short3, 3))
            return;

        setLoading(true);
        saveUserData(email);
    }

    @Override
    protected void setLoading(boolean loading) {
        // Turning off the button and the field while saving means a second click cannot start
        // another write while one is still pending.
        progressBar.setVisibility(loading ? View.VISIBLE : View.GONE);
        bNext.setEnabled(!loading);
        etEmail.setEnabled(!loading);
    }

    private void saveUserData(final String email) {
        final UserData userData = Controller.INSTANCE.getUserData();
        Map<String, String> stringMap = new HashMap<>();
        // first_name and last_name come from the UserData already held by Controller; only the
        // email is new input.
        stringMap.put("first_name", userData.getFirstName());
        stringMap.put("last_name", userData.getLastName());
        stringMap.put("email", email);
        // The uid is read once, before the asynchronous write, and is then stamped onto the
        // updated UserData in the callback.
        final String uid = Dependencies.INSTANCE.getUserManager().getCurrentUserID();
        CloudManager.setCurrentUserValue(stringMap, new DatabaseReference.CompletionListener() {
            @Override
            public void onComplete(DatabaseError databaseError, DatabaseReference databaseReference) {
                if (databaseError != null) {
                    setLoading(false);
                    // The message and the details are joined with no separator.
                    DialogUtils.showDialog(getActivity(), databaseError.getMessage() + databaseError.getDetails());
                } else {
                    // Re-reads Controller's UserData in the callback instead of reusing
                    // `userData`, so any changes made during the write are kept and only email and
                    // id are overwritten.
                    UserData updatedUserData = Controller.INSTANCE.getUserData();
                    updatedUserData.setEmail(email);
                    updatedUserData.setId(uid);
                    Controller.INSTANCE.setUserData(updatedUserData);
                    Intent intent = new Intent(getActivity(), MainActivity.class);
                    // NEW_TASK plus CLEAR_TASK drops the login screens from the back stack, so
                    // Back from MainActivity cannot return here.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                }
            }
        });
    }

}
