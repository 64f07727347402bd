/*
 * Connects the factory reset dialog's confirm and negative buttons to their handlers when the
 * dialog binds its view, and detaches both on unbind. Each button is looked up by id and must
 * exist, or the constructor throws before any listener is set.
 */
package am.smarter.smarter3.ui.fridge_cam.dialogs;

import am.smarter.smarter3.R;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class FactoryResetConfirmationDialog_ViewBinding implements Unbinder {
  private FactoryResetConfirmationDialog target;

  private View confirmButton;

  private View negativeButton;

  @UiThread
  public FactoryResetConfirmationDialog_ViewBinding(FactoryResetConfirmationDialog target,
      View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.fc_factory_reset_confirm_button, "method 'onConfirmClick'");
    confirmButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onConfirmClick();
      }
    });
    // The local view variable is reused for the second button; each button keeps its own field so
    // unbind can reach it.
    view = Utils.findRequiredView(source, R.id.fc_factory_reset_negative_button, "method 'onNegativeClick'");
    negativeButton = view;
    // Each listener is debounced on its own, which drops a second tap that arrives before the
    // first has been handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNegativeClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FactoryResetConfirmationDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Both listeners are removed so the views no longer call into the dialog after unbind.
    confirmButton.setOnClickListener(null);
    confirmButton = null;
    negativeButton.setOnClickListener(null);
    negativeButton = null;
  }
}
