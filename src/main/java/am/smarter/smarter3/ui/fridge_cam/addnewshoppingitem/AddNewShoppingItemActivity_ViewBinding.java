/*
 * Butter Knife binding for the activity. The one-argument constructor binds against the window's
 * decor view, finds the required toolbar by id and assigns it to the activity's toolbar field, and
 * unbind clears that field. findRequiredViewAsType throws if the view is missing or is not a
 * Toolbar.
 */
package am.smarter.smarter3.ui.fridge_cam.addnewshoppingitem;

import am.smarter.smarter3.R;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class AddNewShoppingItemActivity_ViewBinding implements Unbinder {
  private AddNewShoppingItemActivity target;

  @UiThread
  public AddNewShoppingItemActivity_ViewBinding(AddNewShoppingItemActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddNewShoppingItemActivity_ViewBinding(AddNewShoppingItemActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.fc_add_new_shopping_item_activity_toolbar, "field 'toolbar'", Toolbar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AddNewShoppingItemActivity target = this.target;
    // A second unbind throws, because target is set to null on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
  }
}
