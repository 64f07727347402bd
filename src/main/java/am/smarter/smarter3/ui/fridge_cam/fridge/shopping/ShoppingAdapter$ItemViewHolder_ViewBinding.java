/*
 * Connects a ShoppingAdapter.ItemViewHolder to its row layout. It finds the swipe layout, title,
 * move and delete texts, product image and status icon by id, throwing if any is missing or has
 * another type. unbind nulls all six fields and the stored holder, and throws
 * IllegalStateException if called again.
 */
package am.smarter.smarter3.ui.fridge_cam.fridge.shopping;

import am.smarter.smarter3.R;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.daimajia.swipe.SwipeLayout;

public class ShoppingAdapter$ItemViewHolder_ViewBinding implements Unbinder {
  private ShoppingAdapter.ItemViewHolder target;

  public ShoppingAdapter$ItemViewHolder_ViewBinding(ShoppingAdapter.ItemViewHolder target,
      View source) {
    this.target = target;

    target.swipeLayout = Utils.findRequiredViewAsType(source, R.id.fc_shopping_item_list_swipe, "field 'swipeLayout'", SwipeLayout.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.fc_shopping_item_list_title, "field 'title'", TextView.class);
    // These ids end in imageView but are bound as TextView, so the layout must declare TextView or
    // a subclass there.
    target.deleteTextView = Utils.findRequiredViewAsType(source, R.id.fc_shopping_item_list_delete_imageView, "field 'deleteTextView'", TextView.class);
    target.moveTextView = Utils.findRequiredViewAsType(source, R.id.fc_shopping_item_list_move_imageView, "field 'moveTextView'", TextView.class);
    target.productImageView = Utils.findRequiredViewAsType(source, R.id.fc_shopping_item_list_imageView, "field 'productImageView'", ImageView.class);
    target.statusIcon = Utils.findRequiredViewAsType(source, R.id.fc_shopping_items_imageView, "field 'statusIcon'", ImageView.class);
  }

  @Override
  public void unbind() {
    ShoppingAdapter.ItemViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.swipeLayout = null;
    target.title = null;
    target.deleteTextView = null;
    target.moveTextView = null;
    target.productImageView = null;
    target.statusIcon = null;
  }
}
