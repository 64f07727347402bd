/*
 * Connects the confirm button's clicks to the dialog's handler at bind time, and removes the
 * listener in unbind.
 */
package am.smarter.smarter3.ui.fridge_cam.calibration.oldstreaming;

import am.smarter.smarter3.R;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class PoorWifiCustomDialog_ViewBinding implements Unbinder {
  private PoorWifiCustomDialog target;

  private View confirmButton;

  public PoorWifiCustomDialog_ViewBinding(final PoorWifiCustomDialog target, View source) {
    this.target = target;

    View view;
    // Throws if the layout lacks this id, so a mismatched layout fails at bind time.
    view = Utils.findRequiredView(source, R.id.fc_dialog_wifi_confirm_btn, "method 'onConfirmClick'");
    confirmButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onConfirmClick();
      }
    });
  }

  /**
   * A second call throws; the method clears the target and detaches the listener.
   */
  @Override
  public void unbind() {
    PoorWifiCustomDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    confirmButton.setOnClickListener(null);
    confirmButton = null;
  }
}
