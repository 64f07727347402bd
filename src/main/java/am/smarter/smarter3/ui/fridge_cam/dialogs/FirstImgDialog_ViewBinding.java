package am.smarter.smarter3.ui.fridge_cam.dialogs;

import am.smarter.smarter3.R;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * Routes taps on FirstImgDialog's fc_wifi_confirm_btn to onConfirmClick through a debounced
 * listener. unbind removes the listener and may run only once.
 */
public class FirstImgDialog_ViewBinding implements Unbinder {
  private FirstImgDialog target;

  private View view2131296798;

  public FirstImgDialog_ViewBinding(FirstImgDialog target, View source) {
    this.target = target;

    View view;
    // Throws if the button is missing from the inflated view.
    view = Utils.findRequiredView(source, R.id.fc_wifi_confirm_btn, "method 'onConfirmClick'");
    view2131296798 = view;
    // Debouncing keeps a quick double tap from launching SettingsActivity twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onConfirmClick();
      }
    });
  }

  @Override
  public void unbind() {
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    view2131296798.setOnClickListener(null);
    view2131296798 = null;
  }
}
