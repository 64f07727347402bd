/*
 * Shows the current network's name and id, and lets its owner delete the whole network.
 * checkAccountOwner reads the network once and shows the delete button only if its owner equals
 * the signed-in user's id. Deleting runs from the button through a yes/no dialog to removeNetwork,
 * which checks connectivity and then reads the network once with mNetworkListener. That listener
 * clears each member's and pending member's networks_index entry, removes the network node, and
 * three seconds after the removal completes finishes the activity with RESULT_OK.
 */
package am.smarter.smarter3.ui.networks.account;

import am.smarter.smarter3.R;
import am.smarter.smarter3.base.BaseFragment;
import am.smarter.smarter3.base.CloudManager;
import am.smarter.smarter3.model.Network;
import am.smarter.smarter3.util.DialogUtils;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.ValueEventListener;
import com.norbsoft.typefacehelper.TypefaceHelper;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

public class NetworkDetailsFragment extends BaseFragment {

    private Network mNetwork;

    @BindView(R.id.tvNetworkName)
    TextView tvNetworkName;
    @BindView(R.id.tvNetworkID)
    TextView tvNetworkID;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    @BindView(R.id.bDeleteNetwork)
    Button deleteButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_network_details, container, false);
        ButterKnife.bind(this, view);
        setUpToolbarWithHomeAsUp(view);
        mToolbar.setNavigationIcon(R.drawable.back);
        mNetwork = getController().getCurrentNetwork();
        tvNetworkName.setText(mNetwork.getName());
        tvNetworkID.setText(mNetwork.getId());
        checkAccountOwner();
        TypefaceHelper.typeface(view);
        return view;
    }

    /**
     * The comparison is exact and case-sensitive, unlike the owner check in MyProductsFragment; a
     * missing owner hides the button.
     */
    private void checkAccountOwner() {
        CloudManager.addCurrentNetworkListener_singleUse(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                String owner = (String) snapshot.child("owner").getValue();
                if ((owner != null) && (owner.equals(getController().getUserData().getId()))) {
                    deleteButton.setVisibility(View.VISIBLE);
                } else {
                    deleteButton.setVisibility(View.GONE);
                }
            }

            @Override
            public void onCancelled(DatabaseError error) {
            }
        });
    }

    public void renameNetwork() {
    }

    /**
     * The network snapshot must be read before the network is deleted, since the member lists come
     * from it. The index removals are sent first and not awaited, and then the network node itself
     * is removed.
     */
    private ValueEventListener mNetworkListener = new ValueEventListener() {
        @Override
        public void onDataChange(DataSnapshot dataSnapshot) {
            if (dataSnapshot == null)
                return;
            // Only the keys of members and pending_members are used, each as a user id whose
            // networks_index entry for this network is removed.
            HashMap<String, Object> memberIds = (HashMap<String, Object>) dataSnapshot.child("members").getValue();
            if (memberIds != null) {
                for (Map.Entry<String, Object> entry : memberIds.entrySet()) {
                    CloudManager.removeValue("users", entry.getKey(), "networks_index", mNetwork.getId());
                }
            }

            HashMap<String, Object> pendingMemberIds = (HashMap<String, Object>) dataSnapshot.child("pending_members").getValue();
            if (pendingMemberIds != null) {
                for (Map.Entry<String, Object> entry : pendingMemberIds.entrySet()) {
                    CloudManager.removeValue("users", entry.getKey(), "networks_index", mNetwork.getId());
                }
            }

            CloudManager.removeValue(new DatabaseReference.CompletionListener() {
                @Override
                public void onComplete(DatabaseError databaseError, DatabaseReference databaseReference) {
                    // The Handler is bound to the thread running the completion callback; the 3000
                    // ms delay passes before the result is set.
                    Handler handler = new Handler();
                    //Finish with a result after a short delay
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Intent extras = new Intent();
                            extras.putExtra("returnKey", "return");
                            // The fragment can be detached during the delay, in which case no
                            // result is set and nothing is finished.
                            Activity activity = getActivity();
                            if (activity == null)
                                return;
                            // The caller receives RESULT_OK with a "returnKey" extra of "return".
                            activity.setResult(Activity.RESULT_OK, extras);
                            activity.finish();
                        }
                    }, 3000);
                }
            }, "networks", mNetwork.getId());
        }

        @Override
        public void onCancelled(DatabaseError databaseError) {
        }
    };


    @OnClick(R.id.bDeleteNetwork)
    protected void onDeleteNetworkClick() {
        // requireNonNull throws at once if the fragment has no activity, rather than failing later
        // inside the builder.
        AlertDialog.Builder builder = new AlertDialog.Builder(Objects.requireNonNull(getActivity()), R.style.AppCompatAlertDialogStyle);
        builder.setMessage(getActivity().getString(R.string.are_you_sure_delete_network));
        builder.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int id) {
                removeNetwork();
            }
        });
        builder.setNegativeButton(R.string.no, null);
        builder.show();
    }

    /**
     * When offline, only a dialog is shown and nothing is deleted; otherwise the progress bar
     * stays visible until the activity finishes.
     */
    private void removeNetwork() {
        if (!getController().isConnected()) {
            DialogUtils.showDialog(getActivity(), R.string.no_internet_connection);
            return;
        }
        progressBar.setVisibility(View.VISIBLE);
        CloudManager.addCurrentNetworkListener_singleUse(mNetworkListener);
    }
}
