/*
 * Looks up the vTop view in the inflated layout and assigns it to the fragment's field. unbind
 * clears that field and drops the held fragment reference.
 */
package am.smarter.smarter3.ui.settings.nest;

import am.smarter.smarter3.R;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class NestCamFragment_ViewBinding implements Unbinder {
  private NestCamFragment target;

  @UiThread
  public NestCamFragment_ViewBinding(NestCamFragment target, View source) {
    this.target = target;

    // The quoted description is what the failure message names if the layout has no view with this
    // id.
    target.vTop = Utils.findRequiredView(source, R.id.vTop, "field 'vTop'");
  }

  @Override
  @CallSuper
  public void unbind() {
    NestCamFragment target = this.target;
    // A second unbind throws here, because the first call nulls target on the next line.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vTop = null;
  }
}
