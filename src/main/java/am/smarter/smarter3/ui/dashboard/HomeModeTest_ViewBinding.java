/*
 * Connects HomeModeTest's mapLayout field to the FrameLayout with that id in the given view;
 * unbind clears it, and a second unbind throws IllegalStateException.
 */
package am.smarter.smarter3.ui.dashboard;

import am.smarter.smarter3.R;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class HomeModeTest_ViewBinding implements Unbinder {
  private HomeModeTest target;

  public HomeModeTest_ViewBinding(HomeModeTest target, View source) {
    this.target = target;

    target.mapLayout = Utils.findRequiredViewAsType(source, R.id.mapLayout, "field 'mapLayout'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    HomeModeTest target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mapLayout = null;
  }
}
