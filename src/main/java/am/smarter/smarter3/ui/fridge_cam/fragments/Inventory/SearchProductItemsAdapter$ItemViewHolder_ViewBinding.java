/*
 * Fills the title and image fields of SearchProductItemsAdapter.ItemViewHolder from a row view by
 * id. It throws if either view is missing or of the wrong type. unbind nulls both fields and the
 * target, and it throws if called a second time.
 */
package am.smarter.smarter3.ui.fridge_cam.fragments.Inventory;

import am.smarter.smarter3.R;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class SearchProductItemsAdapter$ItemViewHolder_ViewBinding implements Unbinder {
  private SearchProductItemsAdapter.ItemViewHolder target;

  @UiThread
  public SearchProductItemsAdapter$ItemViewHolder_ViewBinding(SearchProductItemsAdapter.ItemViewHolder target,
      View source) {
    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, R.id.item_shopping_list_title, "field 'title'", TextView.class);
    target.image = Utils.findRequiredViewAsType(source, R.id.item_shopping_list_image, "field 'image'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchProductItemsAdapter.ItemViewHolder target = this.target;
    // The target is cleared before the fields, so any later unbind fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.image = null;
  }
}
