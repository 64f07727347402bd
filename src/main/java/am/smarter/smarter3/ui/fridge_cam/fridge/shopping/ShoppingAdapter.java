/*
 * Shows shopping items in swipeable rows. The front shows the description, product image and, for
 * status "fail", a status icon; swiping from the right reveals move and delete actions. Each
 * action is handed to the Listener with that row's ShoppingItem, and the adapter never edits its
 * own list: new contents arrive only through updateData. The item manager inherited from
 * RecyclerSwipeAdapter keeps each row's open or closed state as views are recycled.
 */
package am.smarter.smarter3.ui.fridge_cam.fridge.shopping;

import am.smarter.smarter3.R;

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
import com.daimajia.swipe.SwipeLayout;
import com.daimajia.swipe.adapters.RecyclerSwipeAdapter;

import java.util.List;

public class ShoppingAdapter extends RecyclerSwipeAdapter<ShoppingAdapter.ItemViewHolder>{
    private List<ShoppingItem> items;
    private final Listener listener;
    private Context activity;

    /**
     * Callbacks for the row actions; each one receives the item at the row's bound position.
     */
    public interface Listener {
        void moveToInventoryList(ShoppingItem item);

        void deleteInventoryItem(ShoppingItem item);

        void goToDetail(ShoppingItem item);

        void noFoundItemClick(ShoppingItem item);

    }

    /**
     * activity serves only as the Glide context for product images.
     */
    public ShoppingAdapter(List<ShoppingItem> items, Listener listener, Context activity) {
        this.items = items;
        this.listener = listener;
        this.activity = activity;
    }

    public void updateData(List<ShoppingItem> items) {
        this.items = items;
        this.notifyDataSetChanged();
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fc_shopping_item_list, parent, false);

        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, final int position) {
        holder.updateWith(items.get(position));
        Glide.with(activity)
                .load(items.get(position).getImageUrl())
                .into(holder.productImageView);

        // Any status other than "fail" hides the icon with GONE, so it takes no space in the row.
        if(items.get(position).getStatus().equals("fail")){
            holder.statusIcon.setVisibility(View.VISIBLE);
        }else{
            holder.statusIcon.setVisibility(View.GONE);
        }


        //set show mode.
        holder.swipeLayout.setShowMode(SwipeLayout.ShowMode.LayDown);

        // This later call overrides LayDown, so PullOut is the mode in effect.
        holder.swipeLayout.setShowMode(SwipeLayout.ShowMode.PullOut);
        //add drag edge.
        holder.swipeLayout.addDrag(SwipeLayout.DragEdge.Right, holder.swipeLayout.findViewById(R.id.item_list_bottom_wrapper));


        holder.swipeLayout.addSwipeListener(new SwipeLayout.SwipeListener() {
            @Override
            public void onClose(SwipeLayout layout) {

            }

            @Override
            public void onUpdate(SwipeLayout layout, int leftOffset, int topOffset) {
            }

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
            public void onHandRelease(SwipeLayout layout, float xvel, float yvel) {
            }
        });
        holder.swipeLayout.getSurfaceView().setOnClickListener(view -> {
        });

        // Notifies the listener first, then animates the row closed.
        holder.moveTextView.setOnClickListener(view -> {
            listener.moveToInventoryList(items.get(position));
            holder.swipeLayout.close(true);

        });

        holder.deleteTextView.setOnClickListener(view -> {
            listener.deleteInventoryItem(items.get(position));
            holder.swipeLayout.close(true);
        });

        holder.statusIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The status is checked again at tap time, so only an item that is still "fail"
                // reaches noFoundItemClick.
                if(items.get(position).getStatus().equals("fail")){
                    listener.noFoundItemClick(items.get(position));
                }
            }
        });

        // Lets the swipe item manager restore this position's open or closed state; the manager
        // finds the SwipeLayout through getSwipeLayoutResourceId.
        mItemManger.bindView(holder.itemView, position);

    }

    @Override
    public int getItemCount() {
        return items.size();
    }
    @Override
    public int getSwipeLayoutResourceId(int position) {
        return R.id.fc_shopping_item_list_swipe;
    }

    /**
     * An inner class rather than static, so updateWith can reach the adapter's listener.
     */
    public class ItemViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.fc_shopping_item_list_swipe)
        SwipeLayout swipeLayout;

        @BindView(R.id.fc_shopping_item_list_title)
        TextView title;

        @BindView(R.id.fc_shopping_item_list_delete_imageView)
        TextView deleteTextView;

        @BindView(R.id.fc_shopping_item_list_move_imageView)
        TextView moveTextView;

        @BindView(R.id.fc_shopping_item_list_imageView)
        ImageView productImageView;

        @BindView(R.id.fc_shopping_items_imageView)
        ImageView statusIcon;

        private Context context;
        View itemView;

        public ItemViewHolder(View itemView) {
            super(itemView);

            ButterKnife.bind(this, itemView);

            context = itemView.getContext();
            this.itemView = itemView;
        }


        public void updateWith(ShoppingItem item) {
            title.setText(item.getDescription());
            // This listener is replaced on each bind, so it always passes the item last shown in
            // the row.
            title.setOnClickListener(view -> {
                listener.goToDetail(item);

            });
        }
    }
}
