/*
 * Binds AddProductScanFragment to its layout. The scanner preview is looked up and assigned to
 * mScannerView, and the close button is wired to onCloseButtonClick through a debouncing listener,
 * which ignores rapid repeat taps. unbind reverses both steps and can run only once.
 */
package am.smarter.smarter3.ui.fridge_cam.addproductscan;

import am.smarter.smarter3.R;
import am.smarter.smarter3.views.CustomZBarScannerView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class AddProductScanFragment_ViewBinding implements Unbinder {
  private AddProductScanFragment target;

  /**
   * Keeps the close button so that unbind can detach its listener.
   */
  private View view2131362264;

  @UiThread
  public AddProductScanFragment_ViewBinding(final AddProductScanFragment target, View source) {
    this.target = target;

    View view;
    target.mScannerView = Utils.findRequiredViewAsType(source, R.id.fc_fragment_add_scan_camera_preview, "field 'mScannerView'", CustomZBarScannerView.class);
    view = Utils.findRequiredView(source, R.id.fc_fragment_add_scan_close, "method 'onCloseButtonClick'");
    view2131362264 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCloseButtonClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AddProductScanFragment target = this.target;
    // A second unbind throws, because target is nulled on the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mScannerView = null;

    view2131362264.setOnClickListener(null);
    view2131362264 = null;
  }
}
