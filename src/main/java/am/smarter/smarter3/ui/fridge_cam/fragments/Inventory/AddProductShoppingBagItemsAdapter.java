/*
 * RecyclerView adapter listing the products collected so far. Each row shows the product's name
 * and, for products with an expiry, a date text from ExpirationStatus. The list is held by
 * reference and swapped wholesale through updateData, which redraws every row. Row taps and
 * remove-button taps go to the Listener with that row's ProductInfo. The adapter never changes its
 * own list, so a removal shows only after the owner calls updateData.
 */
package am.smarter.smarter3.ui.fridge_cam.fragments.Inventory;

import am.smarter.smarter3.R;
import am.smarter.smarter3.model.fridge_cam.ProductInfo;
import am.smarter.smarter3.ui.fridge_cam.expiry.ExpirationStatus;

import android.content.Context;
import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class AddProductShoppingBagItemsAdapter extends RecyclerView.Adapter<AddProductShoppingBagItemsAdapter.ItemViewHolder> {

    public interface Listener {
        void onShoppingBagItemClick(ProductInfo productInfo);

        void onShoppingBagItemRemoveClick(ProductInfo productInfo);
    }

    /**
     * This initial empty list is always replaced by the constructor's argument.
     */
    private List<ProductInfo> items = new ArrayList<>();

    private final Listener listener;

    public AddProductShoppingBagItemsAdapter(List<ProductInfo> items, Listener listener) {
        this.items = items;
        this.listener = listener;
    }

    public void updateData(List<ProductInfo> items) {
        // The list is stored as given; later changes to it by the caller appear only after a
        // notify call such as this one.
        this.items = items;
        this.notifyDataSetChanged();
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_shopping_bag, parent, false);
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

        private final TextView title;
        private final TextView subTitle;
        private final AppCompatButton removeButton;
        private final View itemView;

        private Context context;

        public ItemViewHolder(View itemView) {
            super(itemView);
            // The context is kept so updateWith can format expiry dates with it.
            context = itemView.getContext();
            this.itemView = itemView;
            title = (TextView) itemView.findViewById(R.id.item_shopping_bag_item_title);
            subTitle = (TextView) itemView.findViewById(R.id.item_shopping_bag_item_subtitle);
            removeButton = (AppCompatButton) itemView.findViewById(R.id.item_shopping_bag_item_remove_button);
        }

        public void updateWith(ProductInfo shoppingBagItem) {
            title.setText(shoppingBagItem.getName());
            // Clearing and hiding the subtitle matters because holders are recycled, and a row
            // without expiry would otherwise keep the previous item's date.
            if (shoppingBagItem.hasExpiry) {
                subTitle.setText(ExpirationStatus.forProduct(shoppingBagItem).getDateString(context));
                subTitle.setVisibility(View.VISIBLE);
            } else {
                subTitle.setText("");
                subTitle.setVisibility(View.GONE);
            }
            // Listeners are set on every bind so that the closures capture the item now shown, not
            // the one the holder displayed first.
            removeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onShoppingBagItemRemoveClick(shoppingBagItem);
                }
            });
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onShoppingBagItemClick(shoppingBagItem);
                }
            });
        }
    }

}
