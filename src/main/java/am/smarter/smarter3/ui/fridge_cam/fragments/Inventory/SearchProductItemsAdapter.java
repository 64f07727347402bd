/*
 * RecyclerView adapter for product search results. Each row shows an item's display name and loads
 * its image from the item's URL, and a tap on the row hands the item to the Listener. The list is
 * held by reference and replaced through updateData, which redraws every row. Each holder binds
 * its title and image views through ButterKnife when it is created.
 */
package am.smarter.smarter3.ui.fridge_cam.fragments.Inventory;

import am.smarter.smarter3.R;
import am.smarter.smarter3.util.ImageLoader;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.List;

public class SearchProductItemsAdapter extends RecyclerView.Adapter<SearchProductItemsAdapter.ItemViewHolder> {

    public interface Listener {
        void onItemClicked(SearchProductItem product);
    }

    private List<SearchProductItem> items;

    private final Listener listener;

    public SearchProductItemsAdapter(List<SearchProductItem> items, Listener listener) {
        this.items = items;
        this.listener = listener;
    }

    /**
     * The list is stored as given, not copied; every row is redrawn after the swap.
     */
    public void updateData(List<SearchProductItem> items) {
        this.items = items;
        this.notifyDataSetChanged();
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_product_search, parent, false);
        return new ItemViewHolder(view);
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

        @BindView(R.id.item_shopping_list_title)
        TextView title;

        @BindView(R.id.item_shopping_list_image)
        ImageView image;

        private final View container;

        private Context context;

        public ItemViewHolder(View container) {
            super(container);
            // Binding once per holder here fills title and image before any updateWith call uses
            // them.
            ButterKnife.bind(this, container);
            context = container.getContext();
            this.container = container;
        }

        public void updateWith(SearchProductItem item) {
            title.setText(item.getDisplayName());
            // A new ImageLoader is built on each bind, and the image loads straight into this
            // recycled row's ImageView.
            ImageLoader instance = new ImageLoader(context, null, false);
            instance.loadImage(item.getImageUrl(), image, null);
            // Set on every bind so that the lambda captures the item now shown in this recycled
            // row.
            container.setOnClickListener(view -> listener.onItemClicked(item));
        }
    }

}
