/*
 * Attaches the capture-view popup's button to the dialog's onConfirmClick when the dialog binds,
 * and removes it on unbind. A missing button id makes the constructor throw straight away rather
 * than failing later on a click.
 */
package am.smarter.smarter3.ui.fridge_cam.dialogs;

import am.smarter.smarter3.R;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class CaptureViewDialog_ViewBinding implements Unbinder {
  private CaptureViewDialog target;

  private View setCaptureViewButton;

  @UiThread
  public CaptureViewDialog_ViewBinding(CaptureViewDialog target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.fc_fragment_popUp_button_set_capture_view, "method 'onConfirmClick'");
    setCaptureViewButton = view;
    // The debouncing wrapper ignores a repeat click delivered before the first is handled, so
    // dismiss is not requested twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onConfirmClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CaptureViewDialog target = this.target;
    // After the first unbind target is null, so calling unbind again throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    setCaptureViewButton.setOnClickListener(null);
    setCaptureViewButton = null;
  }
}
