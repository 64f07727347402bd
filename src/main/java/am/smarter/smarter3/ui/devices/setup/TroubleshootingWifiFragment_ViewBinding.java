/*
 * Wires the fragment's three views and its retry button after inflation, and undoes that in
 * unbind. Clicks go through DebouncingOnClickListener, so quick repeat taps are dropped.
 * findRequiredView throws if an id is missing from the layout, naming the field or method it was
 * for.
 */
package am.smarter.smarter3.ui.devices.setup;

import am.smarter.smarter3.R;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class TroubleshootingWifiFragment_ViewBinding implements Unbinder {
  private TroubleshootingWifiFragment target;

  /**
   * Kept so that unbind can remove the click listener.
   */
  private View viewRetry;

  @UiThread
  public TroubleshootingWifiFragment_ViewBinding(final TroubleshootingWifiFragment target, View source) {
    this.target = target;

    View view;
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tvContent, "field 'tvContent'", TextView.class);
    target.flConnecting = Utils.findRequiredViewAsType(source, R.id.flConnecting, "field 'flConnecting'", FrameLayout.class);
    target.rlTroubleshooting = Utils.findRequiredViewAsType(source, R.id.rlTroubleshooting, "field 'rlTroubleshooting'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.fragment_troubleshooting_button_retry, "method 'onResetClick'");
    viewRetry = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onResetClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    TroubleshootingWifiFragment target = this.target;
    // A second unbind throws instead of repeating silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind fail at once.
    this.target = null;

    target.tvContent = null;
    target.flConnecting = null;
    target.rlTroubleshooting = null;

    viewRetry.setOnClickListener(null);
    viewRetry = null;
  }
}
