/*
 * Lists product search results in a RecyclerView. Each row is inflated from item_product_search,
 * and ButterKnife fills the holder's title and image fields in its constructor. Each bind sets the
 * item's description, loads its image URL, and points a tap on the row at Listener.onItemClicked
 * with that item. updateData swaps the list and redraws every row.
 */
package am.smarter.smarter3.ui.fridge_cam.addproduct;

import am.smarter.smarter3.R;
import am.smarter.smarter3.util.ImageLoader;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.List;

public class SearchProductItemsAdapter extends RecyclerView.Adapter<SearchProductItemsAdapter.ItemViewHolder> {
    private final Listener listener;

    public interface Listener {
        void onItemClicked(SearchProductItem item);
    }

    /**
     * Held by reference from the caller. The list must be non-null, because getItemCount and
     * onBindViewHolder read it directly.
     */
    private List<SearchProductItem> items;
    public SearchProductItemsAdapter(List<SearchProductItem> items, Listener listener){
        this.items = items;
        this.listener = listener;
    }

    public void updateData(List<SearchProductItem> items){
        this.items = items;
        // Notifies a full data change, so every visible row is rebound against the new list.
        notifyDataSetChanged();
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View container = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_product_search, parent, false);
        return new ItemViewHolder(container);
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        SearchProductItem item = items.get(position);
        holder.updateWith(item);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {

        private final View container;
        private Context context;

        /**
         * These fields are package-visible, not private, because the ButterKnife binding class in
         * this package assigns them directly.
         */
        @BindView(R.id.item_shopping_list_title)
        TextView title;
        @BindView(R.id.item_shopping_list_image)
        ImageView image;

        public ItemViewHolder(View container) {
            super(container);
            // Binding must happen before updateWith runs, because it is what sets title and image.
            ButterKnife.bind(this, container);
            this.context = container.getContext();
            this.container = container;
        }

        public void updateWith(final SearchProductItem searchProductItem) {
            title.setText(searchProductItem.getDescription());
            new ImageLoader(context, null, false).loadImage(searchProductItem.getImageUrl(), image);

            // Replaced on every bind, so a recycled row reports the item it currently displays.
            container.setOnClickListener(view -> {
                listener.onItemClicked(searchProductItem);
            });

        }
    }

}
