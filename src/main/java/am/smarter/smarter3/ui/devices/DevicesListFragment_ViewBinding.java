/*
 * Connects the fragment's four view fields to the inflated layout and clears them again. The
 * constructor finds each required view by id in the source view and checks the pager, progress bar
 * and text view against their expected classes. unbind sets all four fields to null, so the
 * fragment keeps no view references after its view is gone.
 */
package am.smarter.smarter3.ui.devices;

import am.smarter.smarter3.R;
import am.smarter.smarter3.views.BlockingViewPager;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class DevicesListFragment_ViewBinding implements Unbinder {
  private DevicesListFragment target;

  @UiThread
  public DevicesListFragment_ViewBinding(DevicesListFragment target, View source) {
    this.target = target;

    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", BlockingViewPager.class);
    target.listContainer = Utils.findRequiredView(source, R.id.list_container, "field 'listContainer'");
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.tvNetworkName = Utils.findRequiredViewAsType(source, R.id.tvNetworkName, "field 'tvNetworkName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DevicesListFragment target = this.target;
    // Calling unbind a second time throws, because the target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewPager = null;
    target.listContainer = null;
    target.progressBar = null;
    target.tvNetworkName = null;
  }
}
