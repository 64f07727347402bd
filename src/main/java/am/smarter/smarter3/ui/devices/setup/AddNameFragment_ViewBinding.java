/*
 * Wires AddNameFragment to its layout. The constructor fills the label and the name field by id
 * and attaches a debouncing click listener to Next that calls onNextClick. It keeps the button so
 * that unbind can remove the listener and null the fields.
 */
package am.smarter.smarter3.ui.devices.setup;

import am.smarter.smarter3.R;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class AddNameFragment_ViewBinding implements Unbinder {
  private AddNameFragment target;

  private View bNextView;

  @UiThread
  public AddNameFragment_ViewBinding(final AddNameFragment target, View source) {
    this.target = target;

    View view;
    target.tvGiveName = Utils.findRequiredViewAsType(source, R.id.tvGiveName, "field 'tvGiveName'", TextView.class);
    target.etProductName = Utils.findRequiredViewAsType(source, R.id.etProductName, "field 'etProductName'", EditText.class);
    view = Utils.findRequiredView(source, R.id.bNext, "method 'onNextClick'");
    bNextView = view;
    // DebouncingOnClickListener ignores clicks that follow too closely, so a quick double tap
    // doesn't run onNextClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNextClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AddNameFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvGiveName = null;
    target.etProductName = null;

    // Removing the listener drops the button's reference to the fragment.
    bNextView.setOnClickListener(null);
    bNextView = null;
  }
}
