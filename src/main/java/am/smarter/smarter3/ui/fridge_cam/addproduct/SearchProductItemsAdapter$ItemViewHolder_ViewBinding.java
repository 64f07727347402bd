/*
 * Fills SearchProductItemsAdapter.ItemViewHolder's title and image fields from the row's views by
 * id and clears them on unbind. findRequiredViewAsType fails if a view is missing or of the wrong
 * type. Unbind works once: a second call throws IllegalStateException.
 */
package am.smarter.smarter3.ui.fridge_cam.addproduct;

import am.smarter.smarter3.R;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class SearchProductItemsAdapter$ItemViewHolder_ViewBinding implements Unbinder {
  private SearchProductItemsAdapter.ItemViewHolder target;

  public SearchProductItemsAdapter$ItemViewHolder_ViewBinding(SearchProductItemsAdapter.ItemViewHolder target,
      View source) {
    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, R.id.item_shopping_list_title, "field 'title'", TextView.class);
    target.image = Utils.findRequiredViewAsType(source, R.id.item_shopping_list_image, "field 'image'", ImageView.class);
  }

  @Override
  public void unbind() {
    SearchProductItemsAdapter.ItemViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropping the holder reference first marks the binding as cleared before the fields are
    // nulled.
    this.target = null;

    target.title = null;
    target.image = null;
  }
}
