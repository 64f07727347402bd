/*
 * Finds vTop, tvTitle and tvSubtitle in the inflated layout and stores them on the fragment.
 * unbind nulls all three fields and can run only once.
 */
package am.smarter.smarter3.ui.settings.nest;

import am.smarter.smarter3.R;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class NestProtectFragment_ViewBinding implements Unbinder {
  private NestProtectFragment target;

  @UiThread
  public NestProtectFragment_ViewBinding(NestProtectFragment target, View source) {
    this.target = target;

    target.vTop = Utils.findRequiredView(source, R.id.vTop, "field 'vTop'");
    // Besides failing when the id is absent, this variant also checks that the found view is a
    // TextView before assigning it.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.tvSubtitle = Utils.findRequiredViewAsType(source, R.id.tvSubtitle, "field 'tvSubtitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NestProtectFragment target = this.target;
    // Repeat calls throw, since the first call clears target on the next line.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vTop = null;
    target.tvTitle = null;
    target.tvSubtitle = null;
  }
}
