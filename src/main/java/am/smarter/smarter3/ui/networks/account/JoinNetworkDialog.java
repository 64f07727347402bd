/*
 * Dialog that records network mNetworkId in the current user's networks index under a name the
 * user types. A tap on OK checks that the name is not empty and that a user is logged in. It then
 * locks the form and writes the value. On success the dialog closes; on failure it shows the
 * database error and unlocks the form.
 */
package am.smarter.smarter3.ui.networks.account;

import am.smarter.smarter3.R;
import am.smarter.smarter3.base.CloudManager;
import am.smarter.smarter3.base.Dependencies;
import am.smarter.smarter3.base.IUserManager;
import am.smarter.smarter3.util.DialogUtils;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.norbsoft.typefacehelper.TypefaceHelper;

/**
 * Adds the network to the current user's network index under the entered name
 */

public class JoinNetworkDialog extends DialogFragment {

    /**
     * Set only by Builder, and passed to the write together with "networks_index".
     */
    private String mNetworkId;

    @BindView(R.id.tilName)
    TextInputLayout tilName;
    @BindView(R.id.etName)
    TextInputEditText etName;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    @BindView(R.id.bOk)
    Button bOk;

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Retaining the instance keeps mNetworkId, which lives only in this field, across activity
        // recreation.
        setRetainInstance(true);

        // No parent is passed because the view becomes the dialog's content below.
        View content = LayoutInflater.from(getContext()).inflate(R.layout.dialog_join_network, null);
        ButterKnife.bind(this, content);

        Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        tilName.setHintEnabled(false);

        TypefaceHelper.typeface(content);

        dialog.setContentView(content);
        // Clears the default window background so only the layout's own drawing shows.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        setCancelable(true);

        return dialog;
    }

    /**
     * Clears the dismiss message of a retained dialog before its view is destroyed
     */
    @Override
    public void onDestroyView() {
        if (getDialog() != null && getRetainInstance()) {
            getDialog().setDismissMessage(null);
        }
        super.onDestroyView();
    }

    @OnClick(R.id.bOk)
    public void onOkClick() {
        String userName = etName.getText().toString();
        // An empty name is refused with a toast. Any other text is accepted, including text made
        // only of spaces.
        if (userName.isEmpty()) {
            Toast.makeText(getActivity(), R.string.enter_valid_name, Toast.LENGTH_SHORT).show();
            return;
        }

        final IUserManager userManager = Dependencies.INSTANCE.getUserManager();
        // Without a logged-in user the tap does nothing, not even showing a message.
        if (!userManager.isUserLoggedIn()) {
            return;
        }

        showLoading(true);

        // The typed name is the value written. "networks_index" and mNetworkId are passed along to
        // choose where it goes.
        CloudManager.setCurrentUserValue_specialCaseDevHackBypass(userName, new DatabaseReference.CompletionListener() {
            @Override
            public void onComplete(DatabaseError error, DatabaseReference ref) {
                // On error, the message and details are joined with no separator and the form is
                // unlocked for another try. On success the dialog simply closes.
                if (error != null) {
                    DialogUtils.showDialog(
                            getActivity(),
                            error.getMessage() + error.getDetails());
                    showLoading(false);
                } else JoinNetworkDialog.this.dismiss();
            }
        }, "networks_index", mNetworkId);
    }

    private void showLoading(boolean loading) {
        progressBar.setVisibility(loading ? View.VISIBLE : View.GONE);
        bOk.setEnabled(!loading);
        etName.setEnabled(!loading);
    }

    /**
     * create hands over the instance once; a second call returns null.
     */
    public static class Builder {
        private JoinNetworkDialog instance;

        public Builder(String networkId) {
            instance = new JoinNetworkDialog();
            instance.mNetworkId = networkId;
        }

        public JoinNetworkDialog create() {
            JoinNetworkDialog instance = this.instance;
            this.instance = null;
            return instance;
        }
    }
}
