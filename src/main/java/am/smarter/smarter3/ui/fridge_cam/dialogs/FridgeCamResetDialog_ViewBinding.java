/*
 * Routes taps on the reset dialog's confirm button to onResetClick, starting when the dialog binds
 * and stopping at unbind. A missing button id makes the constructor throw immediately.
 */
package am.smarter.smarter3.ui.fridge_cam.dialogs;

import am.smarter.smarter3.R;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class FridgeCamResetDialog_ViewBinding implements Unbinder {
  private FridgeCamResetDialog target;

  private View confirmButton;

  @UiThread
  public FridgeCamResetDialog_ViewBinding(FridgeCamResetDialog target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.fc_dialog_fridge_camera_confirm_btn, "method 'onResetClick'");
    confirmButton = view;
    // Debouncing drops a repeat tap delivered before the first is handled, so navigation is not
    // started twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onResetClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FridgeCamResetDialog target = this.target;
    // target marks whether unbind has already run; a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    confirmButton.setOnClickListener(null);
    confirmButton = null;
  }
}
