/*
 * Wires the turn-camera-off confirm button to onConfirmClick and releases it on unbind, which may
 * be called only once.
 */
package am.smarter.smarter3.ui.fridge_cam.dialogs;

import am.smarter.smarter3.R;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class TurnCamOffDialog_ViewBinding implements Unbinder {
  private TurnCamOffDialog target;

  private View confirmButton;

  @UiThread
  public TurnCamOffDialog_ViewBinding(final TurnCamOffDialog target, View source) {
    this.target = target;

    View view;
    // Fails with an exception when the inflated layout lacks the confirm button id.
    view = Utils.findRequiredView(source, R.id.fc_turn_fridge_cam_off_confirm_button, "method 'onConfirmClick'");
    confirmButton = view;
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
    // Checked first so that a repeated unbind stops before touching the already cleared button
    // field.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    confirmButton.setOnClickListener(null);
    confirmButton = null;
  }
}
