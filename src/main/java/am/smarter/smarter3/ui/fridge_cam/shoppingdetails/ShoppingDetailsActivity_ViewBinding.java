/*
 * Binds the activity's toolbar field to the view with the toolbar id, found in the window's decor
 * view unless another root is passed, and nulls the field again on unbind.
 */
package am.smarter.smarter3.ui.fridge_cam.shoppingdetails;

import am.smarter.smarter3.R;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class ShoppingDetailsActivity_ViewBinding implements Unbinder {
  private ShoppingDetailsActivity target;

  @UiThread
  public ShoppingDetailsActivity_ViewBinding(ShoppingDetailsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ShoppingDetailsActivity_ViewBinding(ShoppingDetailsActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType checks that the found view is a Toolbar.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.fc_shopping_details_activity_toolbar, "field 'toolbar'", Toolbar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShoppingDetailsActivity target = this.target;
    // Unbinding works once; a second call throws because the target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
  }
}
