/*
 * Connects the offline dialog's confirm button to onConfirmationClick and disconnects it again.
 * The constructor finds the button in the inflated view and installs a click listener. unbind
 * drops both references and may run only once.
 */
package am.smarter.smarter3.ui.fridge_cam.dialogs;

import am.smarter.smarter3.R;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class OfflineNotificationDialog_ViewBinding implements Unbinder {
  private OfflineNotificationDialog target;

  private View confirmButton;

  @UiThread
  public OfflineNotificationDialog_ViewBinding(final OfflineNotificationDialog target, View source) {
    this.target = target;

    View view;
    // Throws if the layout has no view with this id; the text names the bound method in that
    // error.
    view = Utils.findRequiredView(source, R.id.fc_dialog_blinkup_confirm_btn, "method 'onConfirmationClick'");
    confirmButton = view;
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
    // A second unbind finds target already null and fails here, before touching the cleared button
    // field.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    confirmButton.setOnClickListener(null);
    confirmButton = null;
  }
}
