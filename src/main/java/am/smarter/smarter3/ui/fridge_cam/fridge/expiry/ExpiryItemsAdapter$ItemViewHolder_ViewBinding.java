/*
 * Connects an ExpiryItemsAdapter.ItemViewHolder to its row layout. The constructor finds the
 * title, subtitle and image views by id and stores them in the holder, throwing if one is missing
 * or has another type. unbind clears those fields and the stored holder. A second call throws
 * IllegalStateException because the target is already null.
 */
package am.smarter.smarter3.ui.fridge_cam.fridge.expiry;

import am.smarter.smarter3.R;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class ExpiryItemsAdapter$ItemViewHolder_ViewBinding implements Unbinder {
  private ExpiryItemsAdapter.ItemViewHolder target;

  public ExpiryItemsAdapter$ItemViewHolder_ViewBinding(ExpiryItemsAdapter.ItemViewHolder target,
      View source) {
    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, R.id.fc_expiry_item_title, "field 'title'", TextView.class);
    target.subtitle = Utils.findRequiredViewAsType(source, R.id.fc_expiry_item_subtitle, "field 'subtitle'", TextView.class);
    target.productImageView = Utils.findRequiredViewAsType(source, R.id.fc_expiry_item_imageView, "field 'productImageView'", ImageView.class);
  }

  @Override
  public void unbind() {
    ExpiryItemsAdapter.ItemViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.subtitle = null;
    target.productImageView = null;
  }
}
