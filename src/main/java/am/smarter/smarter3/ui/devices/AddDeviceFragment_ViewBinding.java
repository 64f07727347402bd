/*
 * Connects AddDeviceFragment to its layout. The constructor fills three view fields and attaches
 * click listeners to five views, each forwarding to one fragment handler. Each clicked view is
 * kept in one of the view fields so unbind can detach its listener and drop every reference.
 */
package am.smarter.smarter3.ui.devices;

import am.smarter.smarter3.R;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class AddDeviceFragment_ViewBinding implements Unbinder {
  private AddDeviceFragment target;

  private View view2131361957;

  private View view2131362713;

  private View view2131362712;

  private View view2131362696;

  private View view2131362707;

  @UiThread
  public AddDeviceFragment_ViewBinding(final AddDeviceFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the layout lacks the id or the view is not of the given
    // class; the quoted text names the field in that error.
    target.rlForCamera = Utils.findRequiredViewAsType(source, R.id.rlForCamera, "field 'rlForCamera'", RelativeLayout.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", ScrollView.class);
    // rlFridgeCamNew is both a bound field and a click target, so it is found once, cast for the
    // field and then given its listener.
    view = Utils.findRequiredView(source, R.id.rlFridgeCamNew, "field 'rlFridgeCamNew' and method 'onFridgeCamNewClick'");
    target.rlFridgeCamNew = Utils.castView(view, R.id.rlFridgeCamNew, "field 'rlFridgeCamNew'", RelativeLayout.class);
    view2131362707 = view;
    // DebouncingOnClickListener suppresses rapid repeated clicks, so a double tap does not start
    // the same setup screen twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFridgeCamNewClick();
      }
    });
    // Views bound only for clicks are found without a cast, and the message names just the method.
    view = Utils.findRequiredView(source, R.id.rlCoffeeNew, "method 'onCoffeeNewClick'");
    view2131362696 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCoffeeNewClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.rlKettleNew, "method 'onKettleNewClick'");
    view2131362713 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onKettleNewClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.rlKettleGoldNew, "method 'onKettleGoldNewClick'");
    view2131362712 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onKettleGoldNewClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.bScanBarcode, "method 'onScanBarcodeClick'");
    view2131361957 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onScanBarcodeClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AddDeviceFragment target = this.target;
    // Clearing target first makes a second unbind call fail with this exception instead of
    // touching already-cleared fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlForCamera = null;
    target.scrollView = null;
    target.rlFridgeCamNew = null;

    // Listeners are removed before the references are dropped, so the views no longer call into
    // the fragment.
    view2131362707.setOnClickListener(null);
    view2131362707 = null;
    view2131362696.setOnClickListener(null);
    view2131362696 = null;
    view2131362713.setOnClickListener(null);
    view2131362713 = null;
    view2131362712.setOnClickListener(null);
    view2131362712 = null;
    view2131361957.setOnClickListener(null);
    view2131361957 = null;
  }
}
