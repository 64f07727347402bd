/*
 * Draws the fridge inventory as a swipeable list. Each row shows the item's name, its relative
 * expiry text and its image, loaded through Glide. A status icon is chosen from whether the item
 * was found in the fridge, whether it must be tracked, and its farming state. Swiping a row right
 * reveals move and delete actions. Every user action is passed to an InventoryItemsListener
 * supplied by the screen. The item list and a static farming flag are replaced together through
 * updateData, which redraws every row.
 */
package am.smarter.smarter3.ui.fridge_cam.inventory;

import am.smarter.smarter3.R;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.daimajia.swipe.SwipeLayout;
import com.daimajia.swipe.adapters.RecyclerSwipeAdapter;

import java.util.List;

public class InventoryAdapter extends RecyclerSwipeAdapter<InventoryAdapter.SimpleViewHolder> {

    /**
     * Held by reference and read on every bind and every click. Rows reflect whatever list
     * updateData installed last.
     */
    private List<InventoryItem> items;
    private AppCompatActivity activity;
    private final InventoryItemsListener listener;
    private Drawable defaultBackgroundproduct;
    /**
     * Static, so one value is shared by every adapter instance and by SimpleViewHolder's icon
     * click handler. In this code it is set only through updateData.
     */
    private static boolean farming;

    /**
     * Returns the list the adapter is currently drawing, not a copy.
     */
    public List<InventoryItem> getCurrentList() {
        return items;
    }

    public interface InventoryItemsListener {
        void deleteInventoryItem(InventoryItem item);

        void moveToShoppingList(InventoryItem item);

        void onInventoryItemClick(InventoryItem item);

        void needToTrackClick(InventoryItem item);

        void foundItemClick(InventoryItem item);

        void waitingItemForFarming(InventoryItem item);
    }

    public InventoryAdapter(List<InventoryItem> items, InventoryItemsListener listener, AppCompatActivity activity) {
        this.items = items;
        this.listener = listener;
        this.activity = activity;
        // Loaded once and reused by every row as Glide's error drawable.
        this.defaultBackgroundproduct = activity.getResources().getDrawable(R.drawable.fc_ic_inventory_default_product);
    }

    /**
     * The farming flag decides whether items whose farming status is "waiting" get an icon and a
     * click action.
     */
    public void updateData(List<InventoryItem> items, boolean farming) {
        this.items = items;
        InventoryAdapter.farming = farming;
        notifyDataSetChanged();
    }

    @Override
    public SimpleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.
                from(parent.getContext()).
                inflate(R.layout.fc_inventory_items_list_item_swipe, parent, false);
        return new SimpleViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final SimpleViewHolder viewHolder, final int position) {


        // Text and click listeners are set first. Glide and the status logic below then fill in
        // the image and icon views.
        viewHolder.updateWith(items.get(position), listener, activity);
        // A new options object is made per bind, with only the error drawable set. A failed image
        // load shows the default product picture.
        final RequestOptions options = new RequestOptions();
        options.error(defaultBackgroundproduct);

        Glide
                .with(activity)
                .load(items.get(position).getImageUrl())
                .apply(options)
                .into(viewHolder.productImageView);



        // Icon cases: found and needs tracking gives the track icon plus a fading popup; found
        // otherwise gives the "right" icon; not found with status "waiting" while farming gives
        // the waiting icon; anything else hides the icon. Each branch sets the popup's visibility,
        // because recycled rows keep the previous row's state.
        if (items.get(position).isFoundInFridge()) {
            if (items.get(position).isNeedToTrack()) {
                viewHolder.imageView.setVisibility(View.VISIBLE);
                viewHolder.imageView.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.fc_ic_inventory_track_w));
                viewHolder.popup.setVisibility(View.VISIBLE);
                // The popup fades to alpha 0 over 4000 ms and is then set GONE, so it stops taking
                // layout space.
                viewHolder.popup.animate()
                        .setDuration(4000)
                        .alpha(0.0f)
                        .setListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                super.onAnimationEnd(animation);
                                if (viewHolder.popup != null)
                                    viewHolder.popup.setVisibility(View.GONE);
                            }
                        });
            } else {
                viewHolder.imageView.setVisibility(View.VISIBLE);
                viewHolder.imageView.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.fc_ic_inventory_right));
                viewHolder.popup.setVisibility(View.GONE);
            }
        } else if (items.get(position).getFarmingStatus()!=null && items.get(position).getFarmingStatus().equals("waiting") && farming) {
            viewHolder.imageView.setVisibility(View.VISIBLE);
            viewHolder.imageView.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.fc_ic_inventory_farming_waiting));
            viewHolder.popup.setVisibility(View.GONE);
        } else {
            viewHolder.imageView.setVisibility(View.GONE);
            viewHolder.popup.setVisibility(View.GONE);
        }

        // The second setShowMode call replaces the first, so rows use PullOut.
        viewHolder.swipeLayout.setShowMode(SwipeLayout.ShowMode.LayDown);
        viewHolder.swipeLayout.setShowMode(SwipeLayout.ShowMode.PullOut);

        // The right edge reveals the bottom wrapper that holds the move and delete actions.
        viewHolder.swipeLayout.addDrag(SwipeLayout.DragEdge.Right, viewHolder.swipeLayout.findViewById(R.id.item_list_bottom_wrapper));

        viewHolder.swipeLayout.addSwipeListener(new SwipeLayout.SwipeListener() {
            @Override
            public void onStartOpen(SwipeLayout layout) {
            }

            @Override
            public void onOpen(SwipeLayout layout) {
            }

            @Override
            public void onStartClose(SwipeLayout layout) {
            }

            @Override
            public void onClose(SwipeLayout layout) {
            }

            @Override
            public void onUpdate(SwipeLayout layout, int leftOffset, int topOffset) {
            }

            @Override
            public void onHandRelease(SwipeLayout layout, float xvel, float yvel) {
            }
        });

        viewHolder.swipeLayout.getSurfaceView().setOnClickListener(view -> {});


        // position is fixed at bind time. The item is fetched from the current items list when the
        // click happens, and the row is then closed with animation.
        viewHolder.moveTextView.setOnClickListener(view -> {
            listener.moveToShoppingList(items.get(position));
            viewHolder.swipeLayout.close(true);
        });

        viewHolder.deleteTextView.setOnClickListener(v -> {
            listener.deleteInventoryItem(items.get(position));
            viewHolder.swipeLayout.close(true);
        });

        // Closes any swipe left open on a recycled row before it shows its new item.
        viewHolder.swipeLayout.close(true);

        // Registers the row with RecyclerSwipeAdapter's item manager, which finds the swipe layout
        // through getSwipeLayoutResourceId.
        mItemManger.bindView(viewHolder.itemView, position);

    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getSwipeLayoutResourceId(int i) {
        return R.id.fc_inventory_items_list_item_swipe;
    }

    public static class SimpleViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.fc_inventory_items_list_item_swipe)
        SwipeLayout swipeLayout;

        @BindView(R.id.fc_inventory_items_list_item_textView)
        TextView titleTextView;

        @BindView(R.id.fc_inventory_items_list_item_subtitle_textView)
        TextView expiryDateTextView;

        @BindView(R.id.fc_inventory_items_list_item_delete_textView)
        TextView deleteTextView;

        @BindView(R.id.fc_inventory_items_list_item_add_to_shopping_editText)
        TextView moveTextView;

        @BindView(R.id.fc_inventory_items_textView)
        TextView popup;

        @BindView(R.id.fc_inventory_items_imageView)
        ImageView imageView;

        @BindView(R.id.fc_inventory_items_list_item_imageView)
        ImageView productImageView;

        public SimpleViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        /**
         * Tapping the title, product image or expiry text all open the item. getExpirationStatus
         * must not return null here, or the expiry text throws.
         */
        public void updateWith(InventoryItem item, InventoryItemsListener listener, AppCompatActivity activity) {
            titleTextView.setText(item.getDisplayName());
            expiryDateTextView.setText(item.getExpirationStatus().getRelativeTimeSpanString(activity));
            titleTextView.setOnClickListener(view -> listener.onInventoryItemClick(item));
            productImageView.setOnClickListener(view -> listener.onInventoryItemClick(item));
            expiryDateTextView.setOnClickListener(view -> listener.onInventoryItemClick(item));
            // Follows the same cases as the icon choice in onBindViewHolder: tracking, found, or
            // waiting while farming. An item matching none of them ignores the click; its icon is
            // hidden anyway.
            imageView.setOnClickListener(view -> {
                if (item.isFoundInFridge()) {
                    if (item.isNeedToTrack()) {
                        listener.needToTrackClick(item);
                    } else {
                        listener.foundItemClick(item);
                    }
                } else if("waiting".equals(item.getFarmingStatus()) && InventoryAdapter.farming){
                    listener.waitingItemForFarming(item);
                }
            });
        }
    }
}
