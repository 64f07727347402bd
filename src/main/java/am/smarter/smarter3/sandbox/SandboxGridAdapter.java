/*
 * Shows a list of bitmaps in a RecyclerView, one image per item. addFeature appends a bitmap and
 * refreshes the whole list. recycleFeatures empties the list and then frees the bitmaps it held.
 */
package am.smarter.smarter3.sandbox;

import am.smarter.smarter3.R;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

public class SandboxGridAdapter extends RecyclerView.Adapter<SandboxGridAdapter.ViewHolder> {
    public class ViewHolder extends RecyclerView.ViewHolder {
        public View layout;

        public ImageView ivFeature;

        public ViewHolder(View v) {
            super(v);
            layout = v;
            ivFeature = (ImageView) layout.findViewById(R.id.ivFeature);
        }
    }

    private ArrayList<Bitmap> features = new ArrayList<Bitmap>();
    private Context mContext;
    public SandboxGridAdapter(Context ctx) {
        super();
        this.mContext = ctx;
    }

    public void addFeature(Bitmap bitmap) {
        features.add(bitmap);
        notifyDataSetChanged();
    }

    /**
     * The list is emptied and the view is told before any bitmap is recycled, so the RecyclerView
     * has no items left that show those bitmaps. The copy keeps the references needed to free
     * them.
     */
    public void recycleFeatures() {
        // helper var to destroy each bitmap
        ArrayList<Bitmap> bitmapsToDestroy = new ArrayList<>(features);

        clearFeatures();
        notifyDataSetChanged();

       for (Bitmap bitmap : bitmapsToDestroy) {
           bitmap.recycle();
       }
    }

    /**
     * This does not notify the RecyclerView, so callers must call notifyDataSetChanged themselves,
     * as recycleFeatures does.
     */
    public void clearFeatures(){
        this.features.clear();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View v = inflater.inflate(R.layout.sandbox_feature_item, parent, false);
        ViewHolder vh = new ViewHolder(v);
        return vh;
    }


    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The position comes from the range given by getItemCount, so it indexes the current
        // features list.
        Bitmap bitmap = features.get(position);
        holder.ivFeature.setImageBitmap(bitmap);
    }

    @Override
    public int getItemCount() {
        return features.size();
    }
}
