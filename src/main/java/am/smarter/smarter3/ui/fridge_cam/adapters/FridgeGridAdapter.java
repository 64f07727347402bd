/*
 * Feeds a RecyclerView grid of fridge cameras: each camera passed to addCamera becomes one tile
 * showing its last image, and one extra tile always follows them for adding a camera. getItemCount
 * reports the camera count plus one. onBindViewHolder uses the position to choose between the two
 * tile kinds, which share one layout and differ only in which view is visible. Tapping a camera
 * tile hands that camera's id and fridge id to the hosting FridgeActivity.
 */
package am.smarter.smarter3.ui.fridge_cam.adapters;

import am.smarter.smarter3.R;
import am.smarter.smarter3.model.fridge_cam.FridgeCameraDevice;
import am.smarter.smarter3.ui.fridge_cam.fridge.FridgeActivity;

import android.content.Context;
import android.graphics.Bitmap;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.util.ArrayList;

public class FridgeGridAdapter extends RecyclerView.Adapter<FridgeGridAdapter.ViewHolder> {

    /**
     * Backing list in display order: position i shows cameras.get(i), and position cameras.size()
     * is the add tile.
     */
    private ArrayList<FridgeCameraDevice> cameras = new ArrayList<>();
    /**
     * Must be a FridgeActivity, because camera-tile clicks cast it to one; any other context fails
     * with ClassCastException on the first tap.
     */
    private Context mContext;

    public FridgeGridAdapter(Context context) {
        this.mContext = context;
    }

    public void addCamera(FridgeCameraDevice camera) {
        cameras.add(camera);
        // Rebinds the whole grid, so the add tile moves down one slot after each addition.
        notifyDataSetChanged();
    }

    public void clearCameras() {
        cameras.clear();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.fc_item_fridge_cameras, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // The extra last position shows the "add camera" tile
        if (position == cameras.size()) {
            // Both views live in the same recycled layout, so each branch sets both visibilities;
            // a holder reused from the other kind of tile would otherwise keep showing its old
            // view.
            holder.ivPhoto.setVisibility(View.INVISIBLE);
            holder.rlAdd.setVisibility(View.VISIBLE);
            holder.rlAdd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        } else {
            Bitmap image = cameras.get(position).getLastImage();
            holder.rlAdd.setVisibility(View.INVISIBLE);
            holder.ivPhoto.setVisibility(View.VISIBLE);
            holder.ivPhoto.setImageBitmap(image);
            holder.ivPhoto.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String cameraId = cameras.get(position).getId();
                    String fridgeId = cameras.get(position).fridgeID;
                    ((FridgeActivity) mContext).initFragment(cameraId, fridgeId);
                }
            });
        }
    }


    @Override
    public int getItemCount() {
        // One more than the camera count for the add tile; with no cameras the grid shows only
        // that tile, at position 0.
        return cameras.size() + 1;
    }

    /**
     * Caches the two views each tile toggles between, looked up once per inflated layout.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public View layout;
        public ImageView ivPhoto;
        public RelativeLayout rlAdd;

        public ViewHolder(View v) {
            super(v);
            layout = v;
            ivPhoto = (ImageView) layout.findViewById(R.id.ivPhoto);
            rlAdd = (RelativeLayout) layout.findViewById(R.id.rlAdd);
        }
    }
}
