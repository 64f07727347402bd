/*
 * Shows shopping items as swipeable rows in a RecyclerView. Each row displays the item's name and
 * an image loaded through Glide, and swiping from the right reveals move and delete actions. Taps
 * on the title and on those actions are reported to the Listener, which ShoppingFragment
 * implements and forwards to its presenter. updateData replaces the whole list and redraws every
 * row, and the swipe item manager inherited from RecyclerSwipeAdapter tracks which rows are open.
 */
package am.smarter.smarter3.ui.fridge_cam.shopping;

import am.smarter.smarter3.R;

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
import com.daimajia.swipe.SwipeLayout;
import com.daimajia.swipe.adapters.RecyclerSwipeAdapter;

import java.util.ArrayList;
import java.util.List;

class ShoppingAdapter extends RecyclerSwipeAdapter<ShoppingAdapter.ItemViewHolder> {

	/**
	 * Replaced by the constructor argument; the caller's list is held by reference, so later
	 * changes to it appear on the next redraw.
	 */
	private List<ShoppingItem> items = new ArrayList<>();
	private final Listener listener;
	private Context activity;

	ShoppingAdapter(List<ShoppingItem> items, Listener listener, Context activity) {
		this.items = items;
		this.listener = listener;
		this.activity = activity;
	}

	/**
	 * Swaps the list reference and redraws all rows, since no per-item change is reported.
	 */
	public void updateData(List<ShoppingItem> items) {
		this.items = items;
		notifyDataSetChanged();
	}

	@Override
	public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		final View view = LayoutInflater.from(parent.getContext())
				.inflate(R.layout.fc_shopping_item_list, parent, false);
		return new ItemViewHolder(view);
	}

	@Override
	public void onBindViewHolder(ItemViewHolder holder, final int position) {
		// updateWith also sets the title's click listener, so a recycled holder points it at the
		// newly bound item.
		holder.updateWith(items.get(position));
		Glide.with(activity)
				.load(items.get(position).getImageUrl())
				.into(holder.productImageView);

		holder.swipeLayout.setShowMode(SwipeLayout.ShowMode.LayDown);
		holder.swipeLayout.setShowMode(SwipeLayout.ShowMode.PullOut);
		// Dragging from the right edge uncovers the item_list_bottom_wrapper view that lies behind
		// the row surface.
		holder.swipeLayout.addDrag(SwipeLayout.DragEdge.Right, holder.swipeLayout.findViewById(R.id.item_list_bottom_wrapper));
		// A new listener is added on each bind, and all of its callbacks are empty.
		holder.swipeLayout.addSwipeListener(new SwipeLayout.SwipeListener() {
			@Override
			public void onClose(SwipeLayout layout) {
				//empty
			}

			@Override
			public void onUpdate(SwipeLayout layout, int leftOffset, int topOffset) {
				//empty
			}

			@Override
			public void onStartOpen(SwipeLayout layout) {
				//empty
			}

			@Override
			public void onOpen(SwipeLayout layout) {
				//empty
			}

			@Override
			public void onStartClose(SwipeLayout layout) {
				//empty
			}

			@Override
			public void onHandRelease(SwipeLayout layout, float xvel, float yvel) {
				//empty
			}
		});

		// Taps on the row surface do nothing; only the title leads to the detail view.
		holder.swipeLayout.getSurfaceView().setOnClickListener(view -> {
		});

		// The item is looked up by the bound position when tapped, and the row then closes with
		// animation.
		holder.moveTextView.setOnClickListener(view -> {
			listener.moveToInventoryList(items.get(position));
			holder.swipeLayout.close(true);
		});

		holder.deleteTextView.setOnClickListener(view -> {
			listener.deleteInventoryItem(items.get(position));
			holder.swipeLayout.close(true);
		});

		// Registers the row with the swipe item manager so its open or closed state follows its
		// position when views are recycled.
		mItemManger.bindView(holder.itemView, position);
	}

	@Override
	public int getItemCount() {
		return items.size();
	}

	/**
	 * Implemented by ShoppingFragment, which passes each call to its presenter.
	 */
	interface Listener {
		void goToDetail(ShoppingItem item);

		void moveToInventoryList(ShoppingItem item);

		void deleteInventoryItem(ShoppingItem item);
	}

	/**
	 * Every row uses the same swipe layout id, which the item manager uses to find that row's
	 * SwipeLayout.
	 */
	@Override
	public int getSwipeLayoutResourceId(int position) {
		return R.id.fc_shopping_item_list_swipe;
	}

	public class ItemViewHolder extends RecyclerView.ViewHolder {
		@BindView(R.id.fc_shopping_item_list_title)
		TextView title;
		@BindView(R.id.fc_shopping_item_list_delete_imageView)
		TextView deleteTextView;
		@BindView(R.id.fc_shopping_item_list_move_imageView)
		TextView moveTextView;
		@BindView(R.id.fc_shopping_item_list_imageView)
		ImageView productImageView;
		@BindView(R.id.fc_shopping_item_list_swipe)
		SwipeLayout swipeLayout;

		private Context context;

		/**
		 * Holds the row's root view, the same view handed to RecyclerView.ViewHolder.
		 */
		View itemView;

		public ItemViewHolder(View itemView) {
			super(itemView);
			// Binding here fills the annotated view fields before onBindViewHolder uses them.
			ButterKnife.bind(this, itemView);
			this.context = itemView.getContext();
			this.itemView = itemView;
		}

		public void updateWith(ShoppingItem item) {
			title.setText(item.getDisplayName());
			title.setOnClickListener(view -> listener.goToDetail(item));
		}
	}
}
