/*
 * Binds the door-closed dialog's video view field and its confirm button's click handler when the
 * dialog binds its view, and clears both on unbind. The dialog's onCreateView depends on videoView
 * being set here before it configures playback.
 */
package am.smarter.smarter3.ui.fridge_cam.dialogs;

import am.smarter.smarter3.R;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.VideoView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class DoorclosedCustomDialog_ViewBinding implements Unbinder {
  private DoorclosedCustomDialog target;

  private View confirmButton;

  @UiThread
  public DoorclosedCustomDialog_ViewBinding(DoorclosedCustomDialog target, View source) {
    this.target = target;

    View view;
    // The view must exist and be a VideoView. Otherwise binding throws, before onCreateView could
    // dereference a null field.
    target.videoView = Utils.findRequiredViewAsType(source, R.id.fc_calibration_fragment_videoViewDoorClosed, "field 'videoView'", VideoView.class);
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
    DoorclosedCustomDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The field is cleared on the dialog itself, so after unbind its code must not touch
    // videoView.
    target.videoView = null;

    confirmButton.setOnClickListener(null);
    confirmButton = null;
  }
}
