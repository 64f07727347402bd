/*
 * Invites another user by e-mail into a network whose id is set through Builder. When built with
 * the check flag, the dialog first reads the network's "owner" value once, then either reveals the
 * form or dismisses itself. A tap on invite looks up the account by the Base64 of the e-mail,
 * checks the network's pending-member list, and writes the user as pending. It then posts a JSON
 * body to a link endpoint on a background task and offers the returned short link through a share
 * chooser before closing. showLoading keeps the form disabled across this chain until it ends in a
 * toast, an error dialog or dismissal.
 */
package am.smarter.smarter3.ui.networks.account;

import am.smarter.smarter3.R;
import am.smarter.smarter3.base.CloudManager;
import am.smarter.smarter3.base.Controller;
import am.smarter.smarter3.base.Dependencies;
import am.smarter.smarter3.base.IDevicesManager;
import am.smarter.smarter3.base.INewNetworkManager;
import am.smarter.smarter3.base.IUserManager;
import am.smarter.smarter3.model.CloudDevice;
import am.smarter.smarter3.model.Network;
import am.smarter.smarter3.model.fridge_cam.electrolux.Number;
import am.smarter.smarter3.util.DialogUtils;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.ValueEventListener;
import com.norbsoft.typefacehelper.TypefaceHelper;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lets the network owner invite another user by e-mail
 */

public class InviteUserDialog extends DialogFragment implements IDevicesManager.Listener {

    @BindView(R.id.tilEmail) TextInputLayout tilEmail;
    @BindView(R.id.etEmail) TextInputEditText etEmail;
    @BindView(R.id.progressBar5) ProgressBar progressBar;
    @BindView(R.id.bInvite) Button bInvite;
    @BindView(R.id.tvTop) TextView tvTop;
    @BindView(R.id.tvBottom) TextView tvBottom;
    @BindView(R.id.flEmail) FrameLayout flEmail;
    private String mNetworkName;
    private String mNetworkId;
    /**
     * When true, onCreateDialog hides the form behind a spinner until ownership of the network is
     * confirmed.
     */
    private boolean mCheckFirst = false;
    private Network network;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mNetworkName = Controller.INSTANCE.getCurrentNetwork().getName();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Retaining the instance keeps the id and flag across configuration changes, since Builder
        // sets them directly on fields rather than through arguments.
        setRetainInstance(true);

        View content = getActivity().getLayoutInflater().inflate(R.layout.dialog_invite_user, null);
        ButterKnife.bind(this, content);

        Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        tilEmail.setHintEnabled(false);

        TypefaceHelper.typeface(content);

        dialog.setContentView(content);
        Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        setCancelable(true);

        if (mCheckFirst) {
            tvTop.setVisibility(View.INVISIBLE);
            tvBottom.setVisibility(View.INVISIBLE);
            flEmail.setVisibility(View.INVISIBLE);
            bInvite.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);

            // Ownership counts only if a user is logged in and the stored owner id is a non-null
            // string equal to the current id; a logged-out user or a missing owner value leads to
            // dismissal with a toast.
            ValueEventListener listener = new ValueEventListener() {
                @Override
                public void onDataChange(@NonNull DataSnapshot snapshot) {

                    boolean isUserOwner = false;

                    if (snapshot != null) {
                        IUserManager userManager = Dependencies.INSTANCE.getUserManager();
                        if (userManager.isUserLoggedIn()) {
                            String userId = userManager.getCurrentUserID();
                            String ownerId = (String) snapshot.getValue();
                            isUserOwner = ownerId != null && userId.compareTo(ownerId) == 0;
                        }
                    }

                    if (isUserOwner) {
                        tvTop.setVisibility(View.VISIBLE);
                        tvBottom.setVisibility(View.VISIBLE);
                        flEmail.setVisibility(View.VISIBLE);
                        bInvite.setVisibility(View.VISIBLE);
                        progressBar.setVisibility(View.GONE);
                    } else {
                        InviteUserDialog.this.dismiss();
                        Toast.makeText(getActivity(), R.string.not_the_owner, Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onCancelled(@NonNull DatabaseError error) {

                }
            };

            // The listener fires once for the network's "owner" child; until it does, only the
            // progress bar shows.
            CloudManager.addNetworkListener_singleUse(mNetworkId, listener, "owner");
        }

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

    @OnClick(R.id.bInvite)
    public void onInviteClick() {
        // Only an empty string is rejected here; anything else, including surrounding spaces, goes
        // to the account lookup as typed.
        String email = etEmail.getText().toString();
        if (email.isEmpty()) {
            Toast.makeText(getActivity(), R.string.enter_valid_email, Toast.LENGTH_SHORT).show();
            return;
        }

        showLoading(true);

        try {
            // Accounts are keyed by the Base64 of the UTF-8 e-mail without line breaks; for
            // example "a@b" gives "YUBi".
            String userMail = Base64.encodeToString(email.getBytes("UTF-8"), Base64.NO_WRAP);

            ValueEventListener listener = new ValueEventListener() {
                @Override
                public void onDataChange(@NonNull DataSnapshot snapshot) {
                    // A missing value means no account exists; otherwise the value is taken as
                    // that user's id and passed on for the pending check.
                    if (snapshot.getValue() == null) onUserDoesntExist(); else onUserExists((String) snapshot.getValue());
                }

                @Override
                public void onCancelled(@NonNull DatabaseError error) {
                    // A failed read is treated the same as an unknown e-mail, so loading ends with
                    // the not-found toast.
                    onUserDoesntExist();
                }
            };

            CloudManager.addAccountListener_singleUse(userMail, listener);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            Toast.makeText(getActivity(), R.string.enter_valid_email, Toast.LENGTH_SHORT).show();
            showLoading(false);
        }
    }

    private void onUserExists(String userId) {
        // The app's package name is carried through so the link request can name the Android app
        // that opens the invite.
        checkPendingUser(userId, Objects.requireNonNull(getActivity()).getPackageName());
    }

    private void onUserDoesntExist() {
        showNotFoundDialog();
        showLoading(false);
    }

    /**
     * Guarded because the lookup callback can arrive after the fragment has left its activity.
     */
    private void showNotFoundDialog() {
        if (getActivity() != null)
            Toast.makeText(getActivity(), R.string.user_not_found, Toast.LENGTH_SHORT).show();
    }

    private void sendInvitation(String userId, String packageName) {
        // The device fetch runs whether or not the write failed, and its result comes back to
        // onDevicesLoaded. On success loading stays visible, because GenerateLinkTask either ends
        // it or dismisses the dialog. getString throws IllegalStateException when the fragment is
        // detached, which is why that call is wrapped. The endpoint comes from the
        // "dynamic_links_api_url" system property when set, else from the string resource.
        DatabaseReference.CompletionListener listener =
                (error, ref) -> {
                    Dependencies.INSTANCE.getDevicesManager().fetchDevicesForNetwork(mNetworkId, this);
                    if (error != null) {
                        DialogUtils.showDialog(
                                getActivity(),
                                error.getMessage() + error.getDetails());
                        showLoading(false);
                    } else {
                        try {
                            new GenerateLinkTask().execute(getInviteUrl(mNetworkId, packageName), System.getProperty("dynamic_links_api_url", getString(R.string.dynamic_links_api_url)));
                        } catch (IllegalStateException e) {
                            e.printStackTrace();
                        }
                    }
                };

        // The user is written as a pending member first, so a link is only produced after that
        // write completes.
        Dependencies.INSTANCE.getNewNetworkManager().addUserInNetworkPendingMember(mNetworkId, userId, listener);
    }

    private void showLoading(boolean loading) {
        // Disabling the button and field while loading stops a second invite from starting before
        // the first chain ends.
        progressBar.setVisibility(loading ? View.VISIBLE : View.GONE);
        bInvite.setEnabled(!loading);
        etEmail.setEnabled(!loading);
    }

    /**
     * An AsyncTask runs once, so each invite starts a new one; a retry after a failure needs it.
     */
    private class GenerateLinkTask extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... params) {
            try {
                // params[1] is the endpoint URL and params[0] the JSON body, matching the order
                // given in sendInvitation.
                HttpURLConnection connection = (HttpURLConnection) new URL(params[1])
                        .openConnection();
                connection.setDoInput(true);
                connection.setDoOutput(true);
                connection.setRequestMethod("POST");
                connection.setRequestProperty("Content-Type", "application/json; charset=UTF-8");

                OutputStreamWriter os = new OutputStreamWriter(connection.getOutputStream());
                os.write(params[0]);
                os.flush();
                String result = "";
                BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
                String responseLine;
                // Lines are joined without separators, which is enough for the JSON parse in
                // onPostExecute.
                while ((responseLine = reader.readLine()) != null) {
                    result = result + responseLine;
                }
                return result;
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            // The dialog may have been closed while the link was fetched.
            if (!isAdded()) return;
            if (s == null || s.isEmpty()) {
                DialogUtils.showDialog(getActivity(), R.string.server_error);
                showLoading(false);
                return;
            }

            String shortLink;
            try {
                JSONObject responseObject = new JSONObject(s);
                // The response must carry a "shortLink" field; without it the JSONException path
                // shows the server error and re-enables the form.
                shortLink = (String) responseObject.get("shortLink");
            } catch (JSONException e) {
                e.printStackTrace();
                DialogUtils.showDialog(getActivity(), R.string.server_error);
                showLoading(false);
                return;
            }

            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            String shareBody = InviteUserDialog.this.getString(R.string.invitation_link);
            // The shared text is the localized invitation message followed by a space and the
            // short link.
            intent.putExtra(Intent.EXTRA_TEXT, shareBody + " " + shortLink);
            try {
                // If no app can handle the share, the exception is only logged and the dialog
                // still closes below.
                startActivity(Intent.createChooser(intent, ""));
            } catch (android.content.ActivityNotFoundException e) {
                e.printStackTrace();
            }

            try {
                // dismiss can throw IllegalStateException once the fragment's state has been
                // saved, so that failure is only logged.
                dismiss();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Despite its name, this builds the JSON request body for the link endpoint, not a URL.
     * dynamicLinkInfo holds the domain from resources, a link ending in the network id (id "n1"
     * gives ".../network/n1"), and the Android package and iOS bundle identifiers. If a put fails,
     * the object built so far is returned.
     */
    private String getInviteUrl(String networkId, String packageName) {
        JSONObject jo = new JSONObject();
        try {
            JSONObject ah = new JSONObject();
            ah.put("androidPackageName", packageName);
            JSONObject ih = new JSONObject();
            ih.put("iosBundleId", "com.example.app");

            JSONObject dl = new JSONObject();
            dl.put("dynamicLinkDomain", getString(R.string.dynamic_link));
            dl.put("link", "http://app.example/network/" + networkId);
            dl.put("androidInfo", ah);
            dl.put("iosInfo", ih);

            jo.put("dynamicLinkInfo", dl);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jo.toString();
    }

    @Override
    public void onDevicesLoaded(List<CloudDevice> devices) {
        // Only the first device with a non-null id receives the notification number, stamped with
        // the current time in seconds; a network with no such device gets nothing.
        for (int i = 0; i < devices.size(); i++) {
            CloudDevice device = devices.get(i);
            String id = device.getId();
            if (id != null) {
                Number number = new Number(System.currentTimeMillis() / 1000L, 4, true, 1.0f, "total_user");
                Dependencies.INSTANCE.getNewDevicesManager().sendCommandNotificationNumber(id, number);
                return;
            }
        }
    }

    public void checkPendingUser(String userId, String packageName) {
        Dependencies.INSTANCE.getNewNetworkManager().getListPendingMembersInNetwork(mNetworkId, new INewNetworkManager.GetList() {
            @Override
            public void listReady(List<String> list) {
                // The whole list is scanned, and a single match is enough to skip the invite.
                boolean sendInvite = true;
                for (String user : list) {
                    if (user.equals(userId)) {
                        sendInvite = false;
                    }
                }
                if (sendInvite) {
                    sendInvitation(userId, packageName);
                } else {
                    // An already pending user is not invited again; the toast reports them as
                    // added and the form is re-enabled.
                    userHasBeenAdded();
                }
            }

            @Override
            public void emptyList() {
                // With no pending members, the user cannot already be pending, so the invitation
                // goes straight out.
                sendInvitation(userId, packageName);
            }
        });
    }

    private void userHasBeenAdded() {
        showUserHasBeenAdded();
        showLoading(false);
    }

    private void showUserHasBeenAdded() {
        if (getActivity() != null)
            Toast.makeText(getActivity(), R.string.user_has_been_added, Toast.LENGTH_SHORT).show();
    }

    /**
     * Builds a dialog with the network id set; create hands over the instance once and clears its
     * own reference, so a second create returns null.
     */
    public static class Builder {
        private InviteUserDialog instance;

        public Builder(String networkId) {
            instance = new InviteUserDialog();
            instance.mNetworkId = networkId;
        }

        /**
         * checkFirst set to true turns on the ownership check before the form is shown.
         */
        public Builder(String networkId, boolean checkFirst) {
            instance = new InviteUserDialog();
            instance.mNetworkId = networkId;
            instance.mCheckFirst = checkFirst;
        }

        public InviteUserDialog create() {
            InviteUserDialog instance = this.instance;
            this.instance = null;
            return instance;
        }
    }
}
