/*
 * Connects the dialog's bConfirm view to its onConfirmButtonClick method when constructed, and
 * removes that link in unbind. The constructor must run before unbind, and unbind may run only
 * once: a second call finds target null and throws.
 */
package am.smarter.smarter3.ui.devices.setup;

import am.smarter.smarter3.R;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class LightInformationDialog_ViewBinding implements Unbinder {
  private LightInformationDialog target;

  private View view2131361943;

  @UiThread
  public LightInformationDialog_ViewBinding(final LightInformationDialog target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.bConfirm, "method 'onConfirmButtonClick'");
    view2131361943 = view;
    // DebouncingOnClickListener filters out rapid repeat clicks before calling doClick, which
    // forwards the click to the dialog.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onConfirmButtonClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    view2131361943.setOnClickListener(null);
    view2131361943 = null;
  }
}
