/*
 * Routes clicks on bSetupNetwork to onNetworkClick and clicks on bSetupExisting to
 * onExistingSetupClick, keeping each button so unbind can remove its listener. The fragment has no
 * bound fields, so only listeners are attached and cleared, and a second unbind throws because
 * target is already null.
 */
package am.smarter.smarter3.ui.devices.setup;

import am.smarter.smarter3.R;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class OldSetupTypeFragment_ViewBinding implements Unbinder {
  private OldSetupTypeFragment target;

  private View view2131361962;

  private View view2131361961;

  @UiThread
  public OldSetupTypeFragment_ViewBinding(final OldSetupTypeFragment target, View source) {
    this.target = target;

    // The single local view variable is reused for both buttons; each button is saved in its own
    // field right after lookup, before the variable is overwritten.
    View view;
    view = Utils.findRequiredView(source, R.id.bSetupNetwork, "method 'onNetworkClick'");
    view2131361962 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNetworkClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.bSetupExisting, "method 'onExistingSetupClick'");
    view2131361961 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onExistingSetupClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    view2131361962.setOnClickListener(null);
    view2131361962 = null;
    view2131361961.setOnClickListener(null);
    view2131361961 = null;
  }
}
