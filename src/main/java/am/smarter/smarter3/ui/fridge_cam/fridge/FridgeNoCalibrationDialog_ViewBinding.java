/*
 * Connects the dialog's only button to noCalibration through a debounced click listener and
 * detaches it in unbind; a second unbind throws.
 */
package am.smarter.smarter3.ui.fridge_cam.fridge;

import am.smarter.smarter3.R;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class FridgeNoCalibrationDialog_ViewBinding implements Unbinder {
  private FridgeNoCalibrationDialog target;

  /**
   * Kept only so unbind can remove the button's listener.
   */
  private View view7f0907e3;

  @UiThread
  public FridgeNoCalibrationDialog_ViewBinding(final FridgeNoCalibrationDialog target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.fc_fridge_no_calibration_dialog_button, "method 'noCalibration'");
    view7f0907e3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.noCalibration();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // No fields are bound here, so after target is dropped only the listener needs clearing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    view7f0907e3.setOnClickListener(null);
    view7f0907e3 = null;
  }
}
