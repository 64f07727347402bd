/*
 * Lists the current network's devices and lets the network owner remove one after a confirmation.
 * onBindViewHolder fills each row from the shared device list, picking image and subtitle by
 * device type, and shows the delete label only while mUserIsOwner is true. setUserIsOnwer flips
 * that flag and redraws the rows. A row click checks connectivity and ownership, confirms, hides
 * the list behind the progress bar and calls removeDevice, which deletes the device from the
 * network's associated devices, sometimes writes a removed flag, and ends in onDeviceRemoved. The
 * device list, progress bar and RecyclerView come from the caller and are changed here.
 */
package am.smarter.smarter3.ui.networks.account;

import am.smarter.smarter3.R;
import am.smarter.smarter3.base.CloudManager;
import am.smarter.smarter3.base.Controller;
import am.smarter.smarter3.model.CloudDevice;
import am.smarter.smarter3.util.DialogUtils;
import am.smarter.smarter3.util.Utils;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.norbsoft.typefacehelper.TypefaceHelper;

import java.util.ArrayList;

public class MyProductsAdapter extends RecyclerView.Adapter<MyProductsAdapter.DevicesListViewHolder> {

    /**
     * Starts false, so delete labels stay hidden and row clicks do nothing until
     * setUserIsOnwer(true) is called.
     */
    private boolean mUserIsOwner = false;
    /**
     * The same list instance the caller passed in, so removals made in onDeviceRemoved are visible
     * to the caller.
     */
    private ArrayList<CloudDevice> mDevices;
    private ProgressBar mProgressBar;
    private RecyclerView mRecyclerView;
    /**
     * Set only once onCreateViewHolder runs; the confirmation dialog, error dialogs and the nav
     * bar margin all read it from here.
     */
    private Context mContext;

    public MyProductsAdapter(ArrayList<CloudDevice> devices, ProgressBar progressBar, RecyclerView recyclerView) {
        mDevices = devices;
        mProgressBar = progressBar;
        mRecyclerView = recyclerView;
    }

    @Override
    public DevicesListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_product, parent, false);
        TypefaceHelper.typeface(view);
        mContext = parent.getContext();
        return new DevicesListViewHolder(view);
    }

    @Override
    public void onBindViewHolder(DevicesListViewHolder holder, final int position) {
        CloudDevice device = mDevices.get(position);
        holder.bindDevice(device);
        holder.tvTitle.setText(device.getName());
        // INVISIBLE rather than GONE keeps the label's space, so rows keep the same layout whether
        // or not the user is owner.
        holder.tvDelete.setVisibility(mUserIsOwner ? View.VISIBLE : View.INVISIBLE);
        switch (device.getType()) {
            case KETTLE:
                holder.ivProduct.setImageResource(R.drawable.ikettle1);
                holder.tvSubTitle.setText(R.string.ikettle_network);
                break;
            case KETTLE_CLOUD:
                holder.ivProduct.setImageResource(R.drawable.ikettle1);
                holder.tvSubTitle.setText(R.string.kettle_cloud);
                break;
            case KETTLE_CLOUD_GOLD:
                holder.ivProduct.setImageResource(R.drawable.ikettle_gold);
                holder.tvSubTitle.setText(R.string.kettle_cloud);
                break;
            case COFFEE:
                holder.ivProduct.setImageResource(R.drawable.coffee1);
                holder.tvSubTitle.setText(R.string.coffee);
                break;
            case COFFEE_CLOUD:
                holder.ivProduct.setImageResource(R.drawable.coffee1);
                holder.tvSubTitle.setText(R.string.coffee_cloud);
        }

        //when setting the margin it needs to be done on the rootview
        View rootView = (View) holder.ivProduct.getParent();
        //set last item to have a margin so that the navbar doesn't overlap the entry
        if (position == getItemCount() - 1) {
            Utils.setNavBarMargin(mContext, rootView);
        } else {
            // Holders are recycled, so a row that was last earlier and got the nav bar margin must
            // have its bottom margin reset here. Without this, that gap would stay in the middle
            // of the list.
            ViewGroup.LayoutParams lp = rootView.getLayoutParams();
            ((RecyclerView.LayoutParams) lp).bottomMargin = 0;
            rootView.setLayoutParams(lp);
        }
    }

    /**
     * Called once the owner check completes; it redraws every row so each delete label follows the
     * new flag.
     */
    public void setUserIsOnwer(boolean isOwner) {
        mUserIsOwner = isOwner;
        if (mDevices != null) {
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        return mDevices.size();
    }

    public class DevicesListViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView tvTitle, tvSubTitle, tvDelete;
        public ImageView ivProduct;
        public CloudDevice device;

        public DevicesListViewHolder(View view) {
            super(view);
            ivProduct = (ImageView) view.findViewById(R.id.ivProduct);
            tvTitle = (TextView) view.findViewById(R.id.tvTitle);
            tvSubTitle = (TextView) view.findViewById(R.id.tvSubTitle);
            tvDelete = (TextView) view.findViewById(R.id.tvDelete);
            view.setOnClickListener(this);
            TypefaceHelper.typeface(view);
        }

        public void bindDevice(CloudDevice device) {
            this.device = device;
        }

        @Override
        public void onClick(View view) {
            // Connectivity is checked before ownership, so an offline non-owner still sees the
            // no-connection dialog.
            if (!Controller.INSTANCE.isConnected()) {
                DialogUtils.showDialog(view.getContext(), R.string.no_internet_connection);
                return;
            }
            // A non-owner gets no dialog; the click is simply swallowed.
            if (!mUserIsOwner) {
                return;
            }

            /*
             * Remove device confirmation dialog
             */
            AlertDialog.Builder builder = new AlertDialog.Builder(mContext, R.style.AppCompatAlertDialogStyle);
            builder.setMessage(mContext.getString(R.string.remove_device_confirmation, device.getName()));
            builder.setPositiveButton(R.string.remove, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    dialog.dismiss();
                    // The list stays hidden behind the progress bar until onDeviceRemoved, or a
                    // removal error, restores it.
                    mProgressBar.setVisibility(View.VISIBLE);
                    mRecyclerView.setVisibility(View.INVISIBLE);
                    removeDevice(device);
                }
            });
            builder.setNegativeButton(R.string.cancel, null);
            builder.show();
        }
    }

    /**
     * Removes the device under the current network's associated_devices, then branches on the id
     * length. An id of exactly 20 characters goes through setFlagLegacyDeviceRemoved, and any
     * other length goes straight to onDeviceRemoved. On error the progress bar is hidden, the list
     * is shown again, the error message and details are displayed, and the local list stays
     * unchanged.
     */
    private void removeDevice(final CloudDevice device) {
        DatabaseReference.CompletionListener removeNetworkDeviceListener = new DatabaseReference.CompletionListener() {
            @Override
            public void onComplete(DatabaseError error, DatabaseReference databaseReference) {
                if (error != null) {
                    mProgressBar.setVisibility(View.GONE);
                    mRecyclerView.setVisibility(View.VISIBLE);
                    DialogUtils.showDialog(mContext, error.getMessage() + error.getDetails());
                    return;
                }
                //legacy device is removed from the database and a removal flag should be set
                if (device.getId().length() == 20) {
                    setFlagLegacyDeviceRemoved(device);
                } else {
                    onDeviceRemoved(device);
                }
            }
        };
        CloudManager.removeValue(removeNetworkDeviceListener, "networks",
                Controller.INSTANCE.getCurrentNetwork().getId(), "associated_devices", device.getId());
    }

    /**
     * Writes true to the device's removed value, and once that write completes it finishes through
     * onDeviceRemoved, the same as the direct path.
     */
    private void setFlagLegacyDeviceRemoved(final CloudDevice device) {
        DatabaseReference.CompletionListener listener = new DatabaseReference.CompletionListener() {
            @Override
            public void onComplete(DatabaseError databaseError, DatabaseReference databaseReference) {
                onDeviceRemoved(device);
            }
        };
        CloudManager.setDeviceValue(device.getId(), true, listener, "removed");
    }

    /**
     * Restores the list view and removes the device from the shared list by equals. It then stores
     * that list back on the current network so other screens see the removal, and redraws all
     * rows.
     */
    private void onDeviceRemoved(CloudDevice device) {
        mProgressBar.setVisibility(View.GONE);
        mRecyclerView.setVisibility(View.VISIBLE);
        mDevices.remove(device);
        Controller.INSTANCE.getCurrentNetwork().setDevices(mDevices);
        notifyDataSetChanged();
    }
}
