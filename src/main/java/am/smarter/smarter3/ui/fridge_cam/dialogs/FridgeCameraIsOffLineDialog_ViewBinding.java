/*
 * Connects the offline dialog's OK button to onClickCloseDoor when the dialog binds, and removes
 * the connection on unbind. The button is looked up by id and must be present, or binding fails at
 * once.
 */
package am.smarter.smarter3.ui.fridge_cam.dialogs;

import am.smarter.smarter3.R;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class FridgeCameraIsOffLineDialog_ViewBinding implements Unbinder {
  private FridgeCameraIsOffLineDialog target;

  private View okButton;

  @UiThread
  public FridgeCameraIsOffLineDialog_ViewBinding(FridgeCameraIsOffLineDialog target,
      View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.fc_dialog_fridge_camera_off_line_ok_button, "method 'onClickCloseDoor'");
    okButton = view;
    // The debouncing wrapper ignores a second tap that arrives before the first is processed.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickCloseDoor();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FridgeCameraIsOffLineDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the listener and the reference stops the button from calling into a dialog that has
    // been unbound.
    okButton.setOnClickListener(null);
    okButton = null;
  }
}
