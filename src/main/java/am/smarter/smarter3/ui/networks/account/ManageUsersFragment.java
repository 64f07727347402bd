/*
 * Loads the current network's owner and member names from the Firebase database and lists them,
 * letting the owner remove members or invite new ones. Each reloadData call bumps mLoadGeneration
 * and starts a one-shot read of the network. Its handler reads the owner's first name and then
 * last name and builds mOwner. It then walks a queue of member ids one at a time, reading both
 * names for each before moving on. The name caches and mCurrentMember are shared by every step, so
 * reads run strictly one after another, and each callback compares its captured generation with
 * the current one so a stale load stops.
 */
package am.smarter.smarter3.ui.networks.account;

import am.smarter.smarter3.R;
import am.smarter.smarter3.base.CloudManager;
import am.smarter.smarter3.base.Controller;
import am.smarter.smarter3.base.Dependencies;
import am.smarter.smarter3.model.UserData;
import am.smarter.smarter3.util.DialogUtils;

import android.content.DialogInterface;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.core.util.Pair;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.ValueEventListener;
import com.norbsoft.typefacehelper.TypefaceHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.Queue;

public class ManageUsersFragment extends Fragment {

    @BindView(R.id.toolbar) Toolbar mToolbar;
    @BindView(R.id.tvToolbarTitle) TextView tvToolbarTitle;
    @BindView(R.id.tvAccountOwnerName) TextView tvAccountOwnerName;
    @BindView(R.id.llUsers) LinearLayout llUsers;
    @BindView(R.id.progressBar) ProgressBar progressBar;
    @BindView(R.id.scrollView) ScrollView scrollView;
    @BindView(R.id.bInvite) View bInvite;

    /**
     * Marks mMembersCount before any member map has been read; fillMembersInLayout draws nothing
     * while it holds this value.
     */
    private static final int NOT_SET = -1;

    private UserData mOwner;
    private ArrayList<Pair<String, UserData>> mMembers = new ArrayList<Pair<String, UserData>>();
    /**
     * Set in readMembersData; the only read of it is the test against NOT_SET.
     */
    private int mMembersCount = NOT_SET;
    /**
     * Scratch values written by one in-flight read and used by the next step; the two name caches
     * serve the owner first and then every member in turn.
     */
    private String mOwnerIDCache, mFirstNameCache, mLastNameCache, mCurrentMember;
    private HashMap<String, Boolean> mMembersCache;
    /**
     * Incremented by each reloadData; callbacks capture it and return early once it has moved on,
     * so results from an older load never mix into a newer one.
     */
    private int mLoadGeneration;
    /**
     * Pairs of member id and the map's Boolean value; only the id is used.
     */
    private Queue<Pair<String, Boolean>> mMemberQueue;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_manage_users, container, false);
        ButterKnife.bind(this, v);

        setUpToolbarWithHomeAsUp(v);

        TypefaceHelper.typeface(v);

        return v;
    }

    protected void setUpToolbarWithHomeAsUp(View view) {
        tvToolbarTitle = (TextView) view.findViewById(R.id.tvToolbarTitle);
        mToolbar.setTitle("");
        mToolbar.setNavigationIcon(R.drawable.back);
        ((AppCompatActivity)getActivity()).setSupportActionBar(mToolbar);

        ActionBar actionBar = ((AppCompatActivity)getActivity()).getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowTitleEnabled(false);
        }
    }

    /**
     * Example: onResume starts load 1, then a member removal calls reloadData and starts load 2.
     * Any name reads still pending from load 1 compare 1 against 2 and return without touching the
     * caches.
     */
    private void reloadData() {
        scrollView.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);

        final int generation = ++mLoadGeneration;
        CloudManager.addCurrentNetworkListener_singleUse(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                if (generation == mLoadGeneration)
                    mNetworkListener.onDataChange(dataSnapshot);
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                mNetworkListener.onCancelled(databaseError);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        reloadData();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    private ValueEventListener mNetworkListener = new ValueEventListener() {
        @Override
        public void onDataChange(DataSnapshot dataSnapshot) {
            // An empty or missing owner id ends the load here, leaving the progress bar showing.
            String ownerID = (String) dataSnapshot.child("owner").getValue();

            if (!TextUtils.isEmpty(ownerID)) {
                readOwnerData(ownerID);

                // The members map is stored for readMembersData, which runs only after both owner
                // names arrive.
                mMembersCache = (HashMap<String, Boolean>) dataSnapshot.child("members").getValue();
            }
        }

        @Override
        public void onCancelled(DatabaseError databaseError) {
            // ignored
        }
    };

    /**
     * Reads first_name and only then last_name, nesting the second read inside the first so the
     * caches fill in order; a cancelled read logs a warning and ends the chain.
     */
    private void readOwnerData(final String ownerID) {
        mOwnerIDCache = ownerID;
        // Reads the current generation without incrementing it, since this read is part of the
        // load reloadData started.
        final int generation = mLoadGeneration;
        ValueEventListener listener = new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                if (generation != mLoadGeneration) return;
                mFirstNameCache = (String) dataSnapshot.getValue();

                ValueEventListener listener = new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        if (generation != mLoadGeneration) return;
                        mLastNameCache = (String) dataSnapshot.getValue();
                        completeOwnerData(ownerID);
                    }

                    @Override
                    public void onCancelled(DatabaseError databaseError) {
                        Log.w("Smarter", "Firebase error: " + databaseError.getMessage() + " " + databaseError.getDetails());
                    }
                };

                CloudManager.addUserListener_singleUse(ownerID, listener, "last_name");
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                Log.w("Smarter", "Firebase error: " + databaseError.getMessage() + " " + databaseError.getDetails());
            }
        };

        CloudManager.addUserListener_singleUse(ownerID, listener, "first_name");
    }

    private void completeOwnerData(String ownerID) {
        UserData data = new UserData();
        data.setFirstName(mFirstNameCache);
        data.setLastName(mLastNameCache);
        data.setId(ownerID);

        mOwner = data;

        // On the first load mMembersCount is still NOT_SET, so this call draws nothing. On a
        // reload it redraws the owner with the previous member list until the member reads finish.
        fillMembersInLayout();

        readMembersData(ownerID);
    }

    private void readMembersData(String ownerID) {
        mMembers.clear();
        mFirstNameCache = null;
        mLastNameCache = null;

        if (mMembersCache != null) {
            if (mMembersCache.entrySet().size() > 0) {
                // One less than the map size, matching the owner's own entry that getNextMember
                // skips. Example: members {A, O, B} with owner O give a count of 2 and a queue of
                // three ids, of which only A and B are read.
                mMembersCount = mMembersCache.entrySet().size() - 1;
            } else {
                mMembersCount = 0;
            }

            // The queue follows the map's iteration order, so members are listed in that order.
            mMemberQueue = new LinkedList<Pair<String, Boolean>>();
            for(Map.Entry<String, Boolean> entry : mMembersCache.entrySet()) {
                mMemberQueue.add(new Pair<String, Boolean>(entry.getKey(), entry.getValue()));
            }

            // A null map sets the count and draws the layout directly in the else branch.
            getNextMember();
        } else {
            mMembersCount = 0;
            fillMembersInLayout();
        }
    }

    /**
     * Takes ids off the queue until one differs from the owner id, then reads that member's names.
     * addMember calls back here, so members are read one at a time until the queue empties and
     * onMemberFetchComplete draws the list.
     */
    private void getNextMember() {
        if (mMemberQueue.isEmpty()) {
            onMemberFetchComplete();
            return;
        } else {
            mCurrentMember = mMemberQueue.remove().first;

            if (mOwnerIDCache.compareTo(mCurrentMember) == 0) { // skip owner
                getNextMember();
                return;
            }
        }

        // Same generation as the running load, captured so these callbacks can detect a newer
        // load.
        final int generation = mLoadGeneration;
        ValueEventListener listener = new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                if (generation != mLoadGeneration) return;
                mFirstNameCache = (String) dataSnapshot.getValue();

                ValueEventListener listener = new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        if (generation != mLoadGeneration) return;
                        mLastNameCache = (String) dataSnapshot.getValue();
                        addMember();
                    }

                    @Override
                    public void onCancelled(DatabaseError databaseError) {
                        Log.w("Smarter", "Firebase error: " + databaseError.getMessage() + " " + databaseError.getDetails());
                    }
                };

                CloudManager.addUserListener_singleUse(mCurrentMember, listener, "last_name");
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                Log.w("Smarter", "Firebase error: " + databaseError.getMessage() + " " + databaseError.getDetails());
            }
        };

        CloudManager.addUserListener_singleUse(mCurrentMember, listener, "first_name");
    }

    private void addMember() {
        UserData data = new UserData();
        data.setFirstName(mFirstNameCache);
        data.setLastName(mLastNameCache);

        // mCurrentMember still holds this member's id, because the next queue entry is taken only
        // after this call.
        mMembers.add(new Pair<String, UserData>(mCurrentMember, data));

        getNextMember();
    }

    private void onMemberFetchComplete() {
        fillMembersInLayout();
    }

    /**
     * Returns early, keeping the progress bar, when the fragment is no longer attached, when the
     * owner or member count is not yet known, or when no user is logged in.
     */
    private void fillMembersInLayout() {
        if (!isAdded())
            return;

        if (mOwner == null || mMembersCount == NOT_SET) {
            return;
        }
        if (!Dependencies.INSTANCE.getUserManager().isUserLoggedIn())
            return;

        // Only the owner sees a remove action on each row and a visible invite button.
        boolean isOwner = Dependencies.INSTANCE.getUserManager().getCurrentUserID().compareTo(mOwner.getId()) == 0;
        tvAccountOwnerName.setText(mOwner.getFirstName() + " " + mOwner.getLastName());
        final LayoutInflater inflater = LayoutInflater.from(getContext());

        // Rows are rebuilt from scratch on every call, so repeated draws during one load do not
        // duplicate them.
        llUsers.removeAllViews();

        for(final Pair<String, UserData> member : mMembers) {
            View rootView = inflater.inflate(R.layout.item_user, null);

            TextView tvUserName = (TextView) rootView.findViewById(R.id.tvUserName);
            TextView tvAction = (TextView) rootView.findViewById(R.id.tvAction);

            tvUserName.setText(member.second.getFirstName() + " " + member.second.getLastName());

            tvAction.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Each row captures its own member id, so each remove action targets that
                    // row's member.
                    showRemoveDialog(member.first);
                }
            });

            if (!isOwner)
                tvAction.setVisibility(View.GONE);

            bInvite.setVisibility(isOwner ? View.VISIBLE : View.GONE);

            llUsers.addView(rootView);
        }

        progressBar.setVisibility(View.GONE);
        scrollView.setVisibility(View.VISIBLE);
    }

    private void showRemoveDialog(final String uid) {
        // Checked before the confirmation is shown, so an offline user gets the no-connection
        // message instead.
        if (!Controller.INSTANCE.isConnected()) {
            DialogUtils.showDialog(getActivity(), R.string.no_internet_connection);
            return;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.AppCompatAlertDialogStyle);
        builder.setMessage(getActivity().getString(R.string.are_you_sure_delete_user));
        builder.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
            public void onClick(final DialogInterface dialog, int id) {
                progressBar.setVisibility(View.VISIBLE);
                // Removes uid from the current network's members; the completion listener then
                // reloads the whole list.
                CloudManager.removeCurrentNetworkValue(getOnReloadDataListener(dialog), "members", uid);
            }
        });
        builder.setNegativeButton(R.string.no, null);
        builder.show();
    }

    /**
     * Runs whether or not databaseError is set. The dialog is dismissed and reloadData starts a
     * new load, whose generation stops any reads still pending.
     */
    private DatabaseReference.CompletionListener getOnReloadDataListener(final DialogInterface d) {
        return new DatabaseReference.CompletionListener() {
            @Override public void onComplete(DatabaseError databaseError, DatabaseReference databaseReference) {
                d.dismiss();
                progressBar.setVisibility(View.VISIBLE);
                reloadData();
            }
        };
    }

    @OnClick(R.id.bInvite)
    protected void onInviteClick() {
        // The invite dialog is built for the current network's id.
        new InviteUserDialog.Builder(Controller.INSTANCE.getCurrentNetwork().getId())
                .create().show(getFragmentManager(), "");
    }
}
