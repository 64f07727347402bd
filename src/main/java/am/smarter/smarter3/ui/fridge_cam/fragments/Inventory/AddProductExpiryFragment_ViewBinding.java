/*
 * Connects AddProductExpiryFragment to its layout. The constructor looks up the title, date picker
 * and checkbox by id and stores them in the fragment's fields, and it wires the two buttons to
 * onAnotherClick and onContinueClick. The button views are kept so unbind can detach their click
 * listeners. unbind also nulls the fragment's fields and the target, and a second call throws.
 */
package am.smarter.smarter3.ui.fridge_cam.fragments.Inventory;

import am.smarter.smarter3.R;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class AddProductExpiryFragment_ViewBinding implements Unbinder {
  private AddProductExpiryFragment target;

  private View addAnotherView;

  private View continueView;

  @UiThread
  public AddProductExpiryFragment_ViewBinding(final AddProductExpiryFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing from the layout or the view is of another
    // type. The quoted field name goes into that error message.
    target.productTitle = Utils.findRequiredViewAsType(source, R.id.add_expiry_item_title, "field 'productTitle'", TextView.class);
    target.datePicker = Utils.findRequiredViewAsType(source, R.id.add_expiry_date_picker, "field 'datePicker'", DatePicker.class);
    target.noExpiryCheckbox = Utils.findRequiredViewAsType(source, R.id.add_expiry_no_expiry_checkbox, "field 'noExpiryCheckbox'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.add_expiry_add_another_button, "method 'onAnotherClick'");
    addAnotherView = view;
    // DebouncingOnClickListener ignores a click that arrives right after the one before it, so a
    // double tap calls onAnotherClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAnotherClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.add_expiry_contine_button, "method 'onContinueClick'");
    continueView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onContinueClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AddProductExpiryFragment target = this.target;
    // Clearing target first makes a repeated unbind fail here instead of touching views that are
    // already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.productTitle = null;
    target.datePicker = null;
    target.noExpiryCheckbox = null;

    addAnotherView.setOnClickListener(null);
    addAnotherView = null;
    continueView.setOnClickListener(null);
    continueView = null;
  }
}
