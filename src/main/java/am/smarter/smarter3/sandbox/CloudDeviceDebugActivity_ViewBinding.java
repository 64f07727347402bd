/*
 * Links the activity's three view fields to views found by ID, and later clears them. The
 * one-argument constructor searches the window's decor view. Each lookup throws if its view is
 * missing or has the wrong type.
 */
package am.smarter.smarter3.sandbox;

import am.smarter.smarter3.R;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class CloudDeviceDebugActivity_ViewBinding implements Unbinder {

  private CloudDeviceDebugActivity target;

  public CloudDeviceDebugActivity_ViewBinding(CloudDeviceDebugActivity target) {
    // Searches the decor view so that every ID in the activity's content can be found.
    this(target, target.getWindow().getDecorView());
  }

  public CloudDeviceDebugActivity_ViewBinding(CloudDeviceDebugActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.activity_cloud_device_debug_toolbar, "field 'toolbar'", Toolbar.class);
    target.logContent = Utils.findRequiredViewAsType(source, R.id.activity_cloud_device_debug_content, "field 'logContent'", TextView.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.activity_cloud_device_debug_scrollview, "field 'scrollView'", NestedScrollView.class);
  }

  @Override
  public void unbind() {
    CloudDeviceDebugActivity target = this.target;
    // A second call fails here, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.logContent = null;
    target.scrollView = null;
  }
}
