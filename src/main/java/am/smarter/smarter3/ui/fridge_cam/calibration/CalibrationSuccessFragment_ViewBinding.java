/*
 * Links the Done button in the success fragment's layout to onDoneClick and removes that link
 * again in unbind. The constructor must run before any click can reach the fragment, and unbind
 * may be called only once.
 */
package am.smarter.smarter3.ui.fridge_cam.calibration;

import am.smarter.smarter3.R;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class CalibrationSuccessFragment_ViewBinding implements Unbinder {
  private CalibrationSuccessFragment target;

  private View view7f0903c4;

  public CalibrationSuccessFragment_ViewBinding(final CalibrationSuccessFragment target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView fails at bind time if the layout lacks this id, so a renamed button shows
    // up at once rather than as a silent missing handler.
    view = Utils.findRequiredView(source, R.id.fridge_cam_setup_calibration_success_button_done, "method 'onDoneClick'");
    view7f0903c4 = view;
    // The debouncing listener drops repeated taps that come in before the first is handled, so
    // finish() is not requested twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDoneClick();
      }
    });
  }

  @Override
  public void unbind() {
    // Clearing target first makes a second unbind throw instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // Removing the listener and the view reference lets the fragment be collected even if the view
    // outlives it.
    view7f0903c4.setOnClickListener(null);
    view7f0903c4 = null;
  }
}
