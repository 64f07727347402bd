/*
 * Wires the fragment's four view fields to views in its inflated layout. It also attaches click
 * listeners that call the fragment's remove and move-to-inventory handlers. The two views carrying
 * listeners are kept in view2131361858 and view2131361852 so that unbind can detach their
 * listeners and drop every reference.
 */
package am.smarter.smarter3.ui.fridge_cam.shoppingdetails;

import am.smarter.smarter3.R;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class ShoppingDetailsFragment_ViewBinding implements Unbinder {
  private ShoppingDetailsFragment target;

  private View view2131361858;

  private View view2131361852;

  @UiThread
  public ShoppingDetailsFragment_ViewBinding(final ShoppingDetailsFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws, naming the field, if the id is not in the layout, so the layout
    // must contain every bound id.
    target.emptyView = Utils.findRequiredView(source, R.id.activity_fridge_shopping_list_item_details_card_empty, "field 'emptyView'");
    target.contentView = Utils.findRequiredView(source, R.id.activity_fridge_shopping_list_item_details_card_content, "field 'contentView'");
    target.itemTitleView = Utils.findRequiredViewAsType(source, R.id.activity_fridge_shopping_list_item_details_item_title, "field 'itemTitleView'", TextView.class);
    // The remove view is looked up once and serves both as the button field and as the click
    // target; castView checks that it is a Button.
    view = Utils.findRequiredView(source, R.id.activity_fridge_shopping_list_item_details_remove_item, "field 'removeItemButton' and method 'onRemoveItemClick'");
    target.removeItemButton = Utils.castView(view, R.id.activity_fridge_shopping_list_item_details_remove_item, "field 'removeItemButton'", Button.class);
    view2131361858 = view;
    // The debouncing listener ignores further taps until the current one has been handled, so one
    // rapid double tap cannot start two deletes.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRemoveItemClick();
      }
    });
    // The move-to-inventory button has no field, so only its listener is attached.
    view = Utils.findRequiredView(source, R.id.activity_fridge_shopping_list_item_details_button_move_to_inventory, "method 'onAddToInventoryClick'");
    view2131361852 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAddToInventoryClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ShoppingDetailsFragment target = this.target;
    // A second unbind throws because the target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.emptyView = null;
    target.contentView = null;
    target.itemTitleView = null;
    target.removeItemButton = null;

    // Clearing the listeners stops the buttons from keeping a reference to the fragment after
    // unbind.
    view2131361858.setOnClickListener(null);
    view2131361858 = null;
    view2131361852.setOnClickListener(null);
    view2131361852 = null;
  }
}
