/*
 * Fills the five view fields of a ShoppingAdapter.ItemViewHolder from its row view: the swipe
 * layout, the title, the delete and move actions, and the product image. unbind nulls the same
 * fields and drops the holder reference, so a second call throws IllegalStateException instead of
 * running again.
 */
package am.smarter.smarter3.ui.fridge_cam.shopping;

import am.smarter.smarter3.R;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.daimajia.swipe.SwipeLayout;

public class ShoppingAdapter$ItemViewHolder_ViewBinding implements Unbinder {
  private ShoppingAdapter.ItemViewHolder target;

  @UiThread
  public ShoppingAdapter$ItemViewHolder_ViewBinding(
      ShoppingAdapter.ItemViewHolder target, View source) {
    this.target = target;

    target.swipeLayout = Utils.findRequiredViewAsType(source, R.id.fc_shopping_item_list_swipe, "field 'swipeLayout'", SwipeLayout.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.fc_shopping_item_list_title, "field 'title'", TextView.class);
    // Both action ids must resolve to TextView instances in the row layout, or the lookup throws.
    target.deleteTextView = Utils.findRequiredViewAsType(source, R.id.fc_shopping_item_list_delete_imageView, "field 'deleteTextView'", TextView.class);
    target.moveTextView = Utils.findRequiredViewAsType(source, R.id.fc_shopping_item_list_move_imageView, "field 'moveTextView'", TextView.class);
    target.productImageView = Utils.findRequiredViewAsType(source, R.id.fc_shopping_item_list_imageView, "field 'productImageView'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShoppingAdapter.ItemViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the reference first makes any repeat unbind hit the check above.
    this.target = null;

    target.swipeLayout = null;
    target.title = null;
    target.deleteTextView = null;
    target.moveTextView = null;
    target.productImageView = null;
  }
}
