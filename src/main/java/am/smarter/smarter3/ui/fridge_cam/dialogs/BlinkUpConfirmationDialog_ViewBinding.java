/*
 * Connects the dialog's confirm button to onConfirmationClick when the dialog binds its inflated
 * view, and disconnects it on unbind. The constructor looks the button up by id and fails at once
 * if the layout lacks it. unbind may run only once per binding.
 */
package am.smarter.smarter3.ui.fridge_cam.dialogs;

import am.smarter.smarter3.R;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class BlinkUpConfirmationDialog_ViewBinding implements Unbinder {
  private BlinkUpConfirmationDialog target;

  private View confirmButton;

  @UiThread
  public BlinkUpConfirmationDialog_ViewBinding(BlinkUpConfirmationDialog target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.fc_dialog_blinkup_confirm_btn, "method 'onConfirmationClick'");
    confirmButton = view;
    // The debouncing listener drops a second click that arrives before the first has been handled,
    // so one double tap advances the setup only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onConfirmationClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BlinkUpConfirmationDialog target = this.target;
    // target doubles as the already-unbound flag, which makes a second unbind throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    confirmButton.setOnClickListener(null);
    confirmButton = null;
  }
}
