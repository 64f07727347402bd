/*
 * RecyclerView adapter for expiring inventory items. Each row shows the item's name, a subtitle
 * whose text and colour come from the item's expiration status, and an image loaded with Glide. A
 * tap on a row is reported through ExpiryItemsListener; the fragment implements it and passes the
 * tap on to the presenter. New data replaces the whole list and redraws every row.
 */
package am.smarter.smarter3.ui.fridge_cam.expiry;

import am.smarter.smarter3.R;
import am.smarter.smarter3.ui.fridge_cam.inventory.InventoryItem;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;

import java.util.List;

class ExpiryItemsAdapter extends RecyclerView.Adapter<ExpiryItemsAdapter.ItemViewHolder> {

    /**
     * Not final, because updateData swaps in the list it is given rather than copying it; changes
     * made to that list elsewhere show up here.
     */
    private List<InventoryItem> items;
    private final ExpiryItemsListener listener;

    ExpiryItemsAdapter(List<InventoryItem> inventoryItems, ExpiryItemsListener listener) {
        this.items = inventoryItems;
        this.listener = listener;
    }

    public void updateData(List<InventoryItem> inventoryItems) {
        items = inventoryItems;
        // A full refresh with no diffing, so every visible row is bound again.
        notifyDataSetChanged();
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.fc_expiry_item, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int layoutPosition) {
        // Position-based lookup; it assumes the list has not changed since the last notify.
        holder.updateWith(items.get(layoutPosition), listener);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public InventoryItem getItemAtPosition(int position) {
        return items.get(position);
    }

    public static class ItemViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.fc_expiry_item_title)
        TextView title;

        @BindView(R.id.fc_expiry_item_subtitle)
        TextView subtitle;

        @BindView(R.id.fc_expiry_item_imageView)
        ImageView productImageView;

        private final View itemView;
        /**
         * Cached from the row view and used for string resources, colours and the Glide request.
         */
        private Context context;

        private ItemViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            context = itemView.getContext();
            this.itemView = itemView;
        }

        private void updateWith(InventoryItem inventoryItem, ExpiryItemsListener listener) {
            title.setText(inventoryItem.getDisplayName());

            // The subtitle's text and colour both come from this status object, which the item
            // supplies.
            am.smarter.smarter3.ui.fridge_cam.fridge.expiry.ExpirationStatus expirationStatus = inventoryItem.getExpirationStatus();
            subtitle.setText(expirationStatus.getRelativeTimeSpanString(context));
            subtitle.setTextColor(expirationStatus.getDisplayTextColour(context));

            Glide.with(context).load(inventoryItem.getImageUrl()).into(productImageView);
            // The listener is set again on every bind, so a recycled row reports its current item
            // and not the one it showed before.
            itemView.setOnClickListener(v -> listener.onInventoryItemClick(inventoryItem));
        }
    }

    public interface ExpiryItemsListener {
        void onInventoryItemClick(InventoryItem inventoryItem);
    }

}
