/*
 * Wires InventoryGenerateShoppingDialog to its layout when constructed. It sets the checkbox and
 * count fields, and routes checkbox changes and the close and create button clicks to the dialog's
 * methods. The bound views are kept so unbind can remove every listener it added and null the
 * dialog's fields.
 */
package am.smarter.smarter3.ui.fridge_cam.inventory;

import am.smarter.smarter3.R;

import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class InventoryGenerateShoppingDialog_ViewBinding implements Unbinder {
  private InventoryGenerateShoppingDialog target;

  private View checkBoxView;

  private View closeButtonView;

  private View createButtonView;

  public InventoryGenerateShoppingDialog_ViewBinding(InventoryGenerateShoppingDialog target,
      View source) {
    this.target = target;

    View view;
    // One lookup serves both the field and the checked-change method, so the error text names
    // both.
    view = Utils.findRequiredView(source, R.id.fc_inventory_generate_shopping_list_checkBox, "field 'dontCheckBox' and method 'checkBox'");
    target.dontCheckBox = Utils.castView(view, R.id.fc_inventory_generate_shopping_list_checkBox, "field 'dontCheckBox'", CheckBox.class);
    // Kept so unbind can detach the checked-change listener later.
    checkBoxView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton button, boolean checked) {
        target.checkBox(button, checked);
      }
    });
    // Only the text is bound here; no listener is added.
    target.numberTextView = Utils.findRequiredViewAsType(source, R.id.fc_inventory_generate_shopping_list_number_textView, "field 'numberTextView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.fc_inventory_generate_shopping_list_close_button, "method 'closeDialog'");
    closeButtonView = view;
    // DebouncingOnClickListener ignores extra clicks until the main thread re-enables clicking, so
    // a fast double tap calls closeDialog once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.closeDialog();
      }
    });
    view = Utils.findRequiredView(source, R.id.fc_inventory_generate_shopping_list_create_button, "method 'createShoppingList'");
    createButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.createShoppingList();
      }
    });
  }

  @Override
  public void unbind() {
    InventoryGenerateShoppingDialog target = this.target;
    // A second unbind throws, because target was nulled the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.dontCheckBox = null;
    target.numberTextView = null;

    ((CompoundButton) checkBoxView).setOnCheckedChangeListener(null);
    checkBoxView = null;
    closeButtonView.setOnClickListener(null);
    closeButtonView = null;
    createButtonView.setOnClickListener(null);
    createButtonView = null;
  }
}
