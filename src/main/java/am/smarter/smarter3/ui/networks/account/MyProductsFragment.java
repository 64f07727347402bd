/*
 * Shows the current network's devices through MyProductsAdapter and decides whether the delete
 * option is available. onCreateView copies the network's device list into mDevices and builds the
 * adapter. Each onResume reads the network once for its owner id, then reads that user once before
 * telling the adapter whether the signed-in user is the owner. Until that chain finishes, the
 * adapter treats the user as a non-owner.
 */
package am.smarter.smarter3.ui.networks.account;

import am.smarter.smarter3.R;
import am.smarter.smarter3.base.BaseFragment;
import am.smarter.smarter3.base.CloudManager;
import am.smarter.smarter3.model.CloudDevice;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;
import com.norbsoft.typefacehelper.TypefaceHelper;

import java.util.ArrayList;

public class MyProductsFragment extends BaseFragment {

    private MyProductsAdapter adapter;
    private ArrayList<CloudDevice> mDevices = new ArrayList<>();

    @BindView(R.id.progressBar)
    ProgressBar progressBar;

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_products, container, false);
        ButterKnife.bind(this, view);
        setUpToolbarWithHomeAsUp(view);
        mToolbar.setNavigationIcon(R.drawable.back);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());

        // mDevices lives as long as the fragment, so it is cleared before refilling; otherwise a
        // recreated view would show each device twice.
        mDevices.clear();
        mDevices.addAll(getController().getCurrentNetwork().getDevices());
        adapter = new MyProductsAdapter(mDevices, progressBar, recyclerView);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        // Hidden at start; the adapter shows it again while a removal is in progress.
        progressBar.setVisibility(View.GONE);
        TypefaceHelper.typeface(view);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        CloudManager.addCurrentNetworkListener_singleUse(mNetworkListener);
    }

    /**
     * An empty or missing owner stops the chain, leaving the adapter's owner flag as it was.
     */
    private ValueEventListener mNetworkListener = new ValueEventListener() {
        @Override
        public void onDataChange(DataSnapshot snapshot) {
            String ownerId = (String) snapshot.child("owner").getValue();
            if (!TextUtils.isEmpty(ownerId)) {
                readOwnerData(ownerId);
            }
        }

        @Override
        public void onCancelled(DatabaseError databaseError) {
        }
    };

    private void readOwnerData(final String ownerId) {
        ValueEventListener userListener = new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                // The user snapshot itself is not read; its arrival triggers a case-insensitive
                // compare of ownerId with the signed-in user's id, so "AbC" matches "abc".
                if (adapter != null) {
                    adapter.setUserIsOnwer(ownerId.equalsIgnoreCase(getController().getUserData().getId()));
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        };
        CloudManager.addUserListener_singleUse(ownerId, userListener);
    }
}
