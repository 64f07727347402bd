/*
 * Shows inventory items in a RecyclerView, one row per list element. Each row shows the item's
 * name, the relative expiry text from ExpirationStatus, and an image loaded by Glide. The adapter
 * keeps the caller's list reference as is, and updateData swaps in a new list and redraws every
 * row.
 */
package am.smarter.smarter3.ui.fridge_cam.fridge.expiry;

import am.smarter.smarter3.R;
import am.smarter.smarter3.ui.fridge_cam.inventory.InventoryItem;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;

import java.util.List;

public class ExpiryItemsAdapter extends RecyclerView.Adapter<ExpiryItemsAdapter.ItemViewHolder> {
    private List<InventoryItem> items;

    ExpiryItemsAdapter(List<InventoryItem> items) {
        this.items = items;
    }

    /**
     * The list reference is replaced, so notifyDataSetChanged is needed; without it, rows could
     * show old data or positions past the new size.
     */
    public void updateData(List<InventoryItem> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row to the parent itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fc_expiry_item, parent, false);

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

    /**
     * Throws IndexOutOfBoundsException for a position outside the current list.
     */
    public InventoryItem getItemAtPosition(int position) {
        return items.get(position);
    }

    public static class ItemViewHolder extends RecyclerView.ViewHolder{
        @BindView(R.id.fc_expiry_item_title)
        TextView title;

        @BindView(R.id.fc_expiry_item_subtitle)
        TextView subtitle;

        @BindView(R.id.fc_expiry_item_imageView)
        ImageView productImageView;

        private Context context;
        private final View itemView;

        private ItemViewHolder(View itemView) {
            super(itemView);

            // Fills the @BindView fields, so they stay null until this call has run.
            ButterKnife.bind(this, itemView);

            context = itemView.getContext();
            this.itemView = itemView;
        }

        private void updateWith(InventoryItem item) {
            title.setText(item.getDisplayName());

            ExpirationStatus expirationStatus = item.getExpirationStatus();
            subtitle.setText(expirationStatus.getRelativeTimeSpanString(context));

            // Glide replaces any earlier request on this target view, so a recycled row gets only
            // this item's image.
            Glide.with(context)
                    .load(item.getImageUrl())
                    .into(productImageView);
        }
    }
}
