/*
 * Fills ExpiryActivity's toolbar field from the view with id toolbar and empties it again in
 * unbind. The one-argument constructor searches the activity's window decor view, which is the
 * whole window. findRequiredViewAsType throws when no view with that id exists.
 */
package am.smarter.smarter3.ui.fridge_cam.expiry;

import am.smarter.smarter3.R;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class ExpiryActivity_ViewBinding implements Unbinder {
  private ExpiryActivity target;

  @UiThread
  public ExpiryActivity_ViewBinding(ExpiryActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ExpiryActivity_ViewBinding(ExpiryActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ExpiryActivity target = this.target;
    // target is nulled before the field is cleared, so unbind works once and a second call throws
    // here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
  }
}
