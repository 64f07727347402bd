/*
 * Shows resolution centre items in a RecyclerView. Each row is inflated from
 * item_resolution_center, and its holder finds the title, body and product image views once. On
 * every bind the holder sets the item's display name and message, loads the image from the item's
 * product info URL, and routes a tap on the row to Listener.onItemClicked with that item.
 * updateData swaps the whole list and redraws every row.
 */
package am.smarter.smarter3.ui.fridge_cam.adapters;

import am.smarter.smarter3.R;
import am.smarter.smarter3.ui.fridge_cam.fragments.resolutioncentre.ResolutionCentreItem;
import am.smarter.smarter3.util.ImageLoader;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter for displaying {@link ResolutionCentreItem}s
 */
public class ResolutionCentreItemsAdapter extends RecyclerView.Adapter<ResolutionCentreItemsAdapter.ItemViewHolder> {
    /**
     * The constructor replaces this initial list. The list must not be null, because getItemCount
     * calls size on it.
     */
    private List<ResolutionCentreItem> items = new ArrayList<>();
    private final Listener listener;

    public ResolutionCentreItemsAdapter(List<ResolutionCentreItem> items, Listener listener){
        // The caller's list is kept by reference, so later changes to it show up only when rows
        // are rebound or updateData is called.
        this.items = items;
        this.listener = listener;
    }

    public void updateData(List<ResolutionCentreItem> items){
        this.items = items;
        // Notifies a full change, so all visible rows are rebound rather than animated
        // individually.
        notifyDataSetChanged();
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_resolution_center, parent, false);
        return new ItemViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        holder.updateWith(items.get(position));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {
        private final View itemView;
        private final TextView title;
        private final TextView body;
        private final ImageView productImage;
        /**
         * The row's context is reused for every image load this holder makes.
         */
        private Context context;

        public ItemViewHolder(View itemView) {
            super(itemView);
            context = itemView.getContext();
            this.itemView = itemView;
            this.title = (TextView) itemView.findViewById(R.id.tvTitle);
            this.body = (TextView) itemView.findViewById(R.id.tvBody);
            this.productImage = (ImageView) itemView.findViewById(R.id.ivProductImage);
        }

        public void updateWith(final ResolutionCentreItem resolutionCentreItem){
            title.setText(resolutionCentreItem.getDisplayName());
            body.setText(resolutionCentreItem.getDisplayMessage());
            // A new ImageLoader is made on every bind. getProductInfo() must return non-null here,
            // or binding throws.
            new ImageLoader(context, null, false).loadImage(resolutionCentreItem.getProductInfo().getImageURL(), productImage);
            // The click listener is replaced on each bind, so a recycled row reports the item it
            // currently shows, not the one it showed first.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClicked(resolutionCentreItem);
                }
            });
        }
    }

    public interface Listener{
        void onItemClicked(ResolutionCentreItem item);
    }
}
