/*
 * Binds ConnectToFragment to its layout. The constructor finds the prompt text and the device
 * image by id and sets a debouncing click listener on Next that calls onNextClick. unbind reverses
 * this by removing the listener and nulling the fields and the stored button.
 */
package am.smarter.smarter3.ui.devices.setup;

import am.smarter.smarter3.R;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class ConnectToFragment_ViewBinding implements Unbinder {
  /**
   * unbind clears this field, and a null target marks the binding as released, so another unbind
   * throws.
   */
  private ConnectToFragment target;

  private View bNextView;

  @UiThread
  public ConnectToFragment_ViewBinding(final ConnectToFragment target, View source) {
    this.target = target;

    View view;
    target.tvConnect = Utils.findRequiredViewAsType(source, R.id.tvConnect, "field 'tvConnect'", TextView.class);
    target.ivDevice = Utils.findRequiredViewAsType(source, R.id.ivDevice, "field 'ivDevice'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.bNext, "method 'onNextClick'");
    // The button is kept so that unbind can remove its listener.
    bNextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNextClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ConnectToFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvConnect = null;
    target.ivDevice = null;

    bNextView.setOnClickListener(null);
    bNextView = null;
  }
}
