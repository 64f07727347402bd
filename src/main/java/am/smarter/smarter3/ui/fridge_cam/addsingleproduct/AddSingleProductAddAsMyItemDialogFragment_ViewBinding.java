/*
 * Binds the custom-item dialog. It fills editText and datePicker, and wires the accept and
 * no-expiry buttons to onClickAccept and onClickSkip through debouncing listeners, which ignore
 * rapid repeat taps. unbind clears the fields and detaches both listeners, and a second call
 * throws.
 */
package am.smarter.smarter3.ui.fridge_cam.addsingleproduct;

import am.smarter.smarter3.R;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class AddSingleProductAddAsMyItemDialogFragment_ViewBinding implements Unbinder {
  private AddSingleProductAddAsMyItemDialogFragment target;

  /**
   * Both buttons are kept so that unbind can remove their click listeners.
   */
  private View view2131362163;

  private View view2131362164;

  @UiThread
  public AddSingleProductAddAsMyItemDialogFragment_ViewBinding(
      final AddSingleProductAddAsMyItemDialogFragment target, View source) {
    this.target = target;

    View view;
    target.editText = Utils.findRequiredViewAsType(source, R.id.fc_add_single_product_add_as_my_item_name_editText, "field 'editText'", EditText.class);
    target.datePicker = Utils.findRequiredViewAsType(source, R.id.fc_add_single_product_add_as_my_item_date_picker, "field 'datePicker'", DatePicker.class);
    view = Utils.findRequiredView(source, R.id.fc_add_single_product_add_as_my_item_next_button, "method 'onClickAccept'");
    view2131362163 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickAccept();
      }
    });
    view = Utils.findRequiredView(source, R.id.fc_add_single_product_add_as_my_item_no_expiry_button, "method 'onClickSkip'");
    view2131362164 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSkip();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AddSingleProductAddAsMyItemDialogFragment target = this.target;
    // The target is nulled first, so a repeated unbind fails here instead of touching cleared
    // views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.editText = null;
    target.datePicker = null;

    view2131362163.setOnClickListener(null);
    view2131362163 = null;
    view2131362164.setOnClickListener(null);
    view2131362164 = null;
  }
}
