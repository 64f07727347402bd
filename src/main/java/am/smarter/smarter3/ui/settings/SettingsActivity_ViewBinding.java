/*
 * Connects SettingsActivity's container view to its rlMain field and later lets go of it. The
 * one-argument constructor searches the window's decor view, the two-argument one does the lookup,
 * and unbind() drops both the target and the field so the binding holds no views afterwards.
 */
package am.smarter.smarter3.ui.settings;

import am.smarter.smarter3.R;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class SettingsActivity_ViewBinding implements Unbinder {
  private SettingsActivity target;

  /**
   * Searches the whole window through the decor view.
   */
  @UiThread
  public SettingsActivity_ViewBinding(SettingsActivity target) {
    // Binding must come after setContentView, or flMain is not in the decor view yet and the
    // lookup below throws.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SettingsActivity_ViewBinding(SettingsActivity target, View source) {
    this.target = target;

    // The id flMain is bound to field rlMain as a FrameLayout. This throws if the view is missing.
    target.rlMain = Utils.findRequiredViewAsType(source, R.id.flMain, "field 'rlMain'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SettingsActivity target = this.target;
    // Calling unbind() twice throws.
    if (target == null)  throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlMain = null;
  }
}
