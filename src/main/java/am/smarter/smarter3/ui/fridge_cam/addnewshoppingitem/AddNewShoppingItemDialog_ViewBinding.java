/*
 * Butter Knife binding for the dialog. The constructor finds the required checkbox and confirm
 * button in the dialog's view, stores the checkbox in the dialog's field, and wires the button to
 * onConfirmClick through a debouncing listener. unbind clears the field and removes that click
 * listener.
 */
package am.smarter.smarter3.ui.fridge_cam.addnewshoppingitem;

import am.smarter.smarter3.R;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class AddNewShoppingItemDialog_ViewBinding implements Unbinder {
  private AddNewShoppingItemDialog target;

  /**
   * Kept so unbind can detach the click listener from the same button.
   */
  private View view2131362155;

  @UiThread
  public AddNewShoppingItemDialog_ViewBinding(final AddNewShoppingItemDialog target, View source) {
    this.target = target;

    View view;
    target.dontShowCheckBox = Utils.findRequiredViewAsType(source, R.id.fc_add_new_shopping_item_dialog_checkBox, "field 'dontShowCheckBox'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.fc_add_new_shopping_item_dialog_button, "method 'onConfirmClick'");
    view2131362155 = view;
    // DebouncingOnClickListener ignores further clicks until the main thread has run its posted
    // reset, so a fast double tap calls onConfirmClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onConfirmClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AddNewShoppingItemDialog target = this.target;
    // Unbinding twice throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.dontShowCheckBox = null;

    view2131362155.setOnClickListener(null);
    view2131362155 = null;
  }
}
