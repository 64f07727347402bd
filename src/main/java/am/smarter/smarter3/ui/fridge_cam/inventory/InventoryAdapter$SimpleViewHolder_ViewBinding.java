/*
 * Sets each view field of an inventory row holder from the row view passed in, and nulls all of
 * them on unbind. The holder's constructor calls ButterKnife.bind, which gives it its view
 * references.
 */
package am.smarter.smarter3.ui.fridge_cam.inventory;

import am.smarter.smarter3.R;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.daimajia.swipe.SwipeLayout;

public class InventoryAdapter$SimpleViewHolder_ViewBinding implements Unbinder {
  private InventoryAdapter.SimpleViewHolder target;

  public InventoryAdapter$SimpleViewHolder_ViewBinding(InventoryAdapter.SimpleViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent from the row layout or the view is not of
    // the requested class. The quoted field name is used in that error message.
    target.swipeLayout = Utils.findRequiredViewAsType(source, R.id.fc_inventory_items_list_item_swipe, "field 'swipeLayout'", SwipeLayout.class);
    target.titleTextView = Utils.findRequiredViewAsType(source, R.id.fc_inventory_items_list_item_textView, "field 'titleTextView'", TextView.class);
    target.expiryDateTextView = Utils.findRequiredViewAsType(source, R.id.fc_inventory_items_list_item_subtitle_textView, "field 'expiryDateTextView'", TextView.class);
    target.deleteTextView = Utils.findRequiredViewAsType(source, R.id.fc_inventory_items_list_item_delete_textView, "field 'deleteTextView'", TextView.class);
    target.moveTextView = Utils.findRequiredViewAsType(source, R.id.fc_inventory_items_list_item_add_to_shopping_editText, "field 'moveTextView'", TextView.class);
    target.popup = Utils.findRequiredViewAsType(source, R.id.fc_inventory_items_textView, "field 'popup'", TextView.class);
    target.imageView = Utils.findRequiredViewAsType(source, R.id.fc_inventory_items_imageView, "field 'imageView'", ImageView.class);
    target.productImageView = Utils.findRequiredViewAsType(source, R.id.fc_inventory_items_list_item_imageView, "field 'productImageView'", ImageView.class);
  }

  @Override
  public void unbind() {
    InventoryAdapter.SimpleViewHolder target = this.target;
    // A second unbind throws, because target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only the holder's fields are cleared; the views themselves and any listeners set on them are
    // left as they are.
    target.swipeLayout = null;
    target.titleTextView = null;
    target.expiryDateTextView = null;
    target.deleteTextView = null;
    target.moveTextView = null;
    target.popup = null;
    target.imageView = null;
    target.productImageView = null;
  }
}
