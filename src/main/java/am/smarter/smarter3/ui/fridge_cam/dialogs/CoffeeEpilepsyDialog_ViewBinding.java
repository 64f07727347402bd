package am.smarter.smarter3.ui.fridge_cam.dialogs;

import am.smarter.smarter3.R;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * Wires CoffeeEpilepsyDialog's bConfirm button to onConfirmButtonClick through a debounced
 * listener, and removes that listener on unbind.
 */
public class CoffeeEpilepsyDialog_ViewBinding implements Unbinder {
  private CoffeeEpilepsyDialog target;

  private View view2131296452;

  public CoffeeEpilepsyDialog_ViewBinding(CoffeeEpilepsyDialog target, View source) {
    this.target = target;

    View view;
    // Throws, naming onConfirmButtonClick, when the custom view has no bConfirm.
    view = Utils.findRequiredView(source, R.id.bConfirm, "method 'onConfirmButtonClick'");
    view2131296452 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onConfirmButtonClick();
      }
    });
  }

  @Override
  public void unbind() {
    // Unbinding twice throws. Clearing the listener afterwards drops the button's reference to the
    // dialog.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    view2131296452.setOnClickListener(null);
    view2131296452 = null;
  }
}
