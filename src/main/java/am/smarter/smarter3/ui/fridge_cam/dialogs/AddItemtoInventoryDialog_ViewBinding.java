package am.smarter.smarter3.ui.fridge_cam.dialogs;

import am.smarter.smarter3.R;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * Links AddItemtoInventoryDialog to its inflated view. The constructor finds the confirm button
 * and sends its clicks to onConfirmClick. unbind detaches that listener so the button no longer
 * holds the dialog.
 */
public class AddItemtoInventoryDialog_ViewBinding implements Unbinder {
  private AddItemtoInventoryDialog target;

  private View view2131296798;

  public AddItemtoInventoryDialog_ViewBinding(AddItemtoInventoryDialog target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the view has no fc_wifi_confirm_btn, and names the bound method
    // in the message.
    view = Utils.findRequiredView(source, R.id.fc_wifi_confirm_btn, "method 'onConfirmClick'");
    view2131296798 = view;
    // The debouncing listener ignores taps that follow one another too quickly, so a double tap
    // does not dismiss twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onConfirmClick();
      }
    });
  }

  @Override
  public void unbind() {
    // A second unbind fails at once, because target was already nulled by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    view2131296798.setOnClickListener(null);
    view2131296798 = null;
  }
}
