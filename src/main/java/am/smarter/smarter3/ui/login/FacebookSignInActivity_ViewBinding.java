/*
 * Fills FacebookSignInActivity's progressBar field from the view with id progressBar and sets it
 * to null in unbind. The one-argument constructor searches the activity's window decor view.
 * findRequiredViewAsType throws when no such view exists.
 */
package am.smarter.smarter3.ui.login;

import am.smarter.smarter3.R;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class FacebookSignInActivity_ViewBinding implements Unbinder {
  private FacebookSignInActivity target;

  @UiThread
  public FacebookSignInActivity_ViewBinding(FacebookSignInActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FacebookSignInActivity_ViewBinding(FacebookSignInActivity target, View source) {
    this.target = target;

    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FacebookSignInActivity target = this.target;
    // target is nulled before the field is cleared, so a second unbind throws instead of passing
    // silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.progressBar = null;
  }
}
