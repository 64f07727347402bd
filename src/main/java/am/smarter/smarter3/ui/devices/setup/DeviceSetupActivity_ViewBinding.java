/*
 * Connects the activity's viewPager field to the viewPager view of its layout, and releases it
 * later. Creating the binding sets the field at once; unbind clears it and may run only once.
 */
package am.smarter.smarter3.ui.devices.setup;

import am.smarter.smarter3.R;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

/**
 * Binds DeviceSetupActivity.viewPager and clears it again on unbind.
 */
public class DeviceSetupActivity_ViewBinding implements Unbinder {
  private DeviceSetupActivity target;

  @UiThread
  public DeviceSetupActivity_ViewBinding(DeviceSetupActivity target) {
    // With no source given, views are looked up from the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DeviceSetupActivity_ViewBinding(DeviceSetupActivity target, View source) {
    this.target = target;

    // Fails with an exception naming the field if the layout has no view with this id, or if that
    // view is not a ViewPager.
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DeviceSetupActivity target = this.target;
    // A second unbind throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewPager = null;
  }
}
