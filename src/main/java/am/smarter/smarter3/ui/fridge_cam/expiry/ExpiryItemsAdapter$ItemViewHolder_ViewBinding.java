/*
 * Binder of the ButterKnife kind for the expiry row holder: it assigns the title, subtitle and
 * product image views from the row layout to the holder's fields. Each lookup is required, so a
 * missing ID or wrong view type raises an exception during binding. unbind nulls the fields and
 * the stored target, and a second call throws.
 */
package am.smarter.smarter3.ui.fridge_cam.expiry;

import am.smarter.smarter3.R;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class ExpiryItemsAdapter$ItemViewHolder_ViewBinding implements Unbinder {
  private ExpiryItemsAdapter.ItemViewHolder target;

  @UiThread
  public ExpiryItemsAdapter$ItemViewHolder_ViewBinding(ExpiryItemsAdapter.ItemViewHolder target,
      View source) {
    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, R.id.fc_expiry_item_title, "field 'title'", TextView.class);
    target.subtitle = Utils.findRequiredViewAsType(source, R.id.fc_expiry_item_subtitle, "field 'subtitle'", TextView.class);
    target.productImageView = Utils.findRequiredViewAsType(source, R.id.fc_expiry_item_imageView, "field 'productImageView'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ExpiryItemsAdapter.ItemViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target first means a repeated unbind is caught by the null check instead of
    // writing to the holder again.
    this.target = null;

    target.title = null;
    target.subtitle = null;
    target.productImageView = null;
  }
}
