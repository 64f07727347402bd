/*
 * Attaches EnsureFragment's onNextClick to the Next button through a debouncing listener and
 * detaches it in unbind. The fragment has no bound fields, so only the button is tracked.
 */
package am.smarter.smarter3.ui.devices.setup;

import am.smarter.smarter3.R;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class EnsureFragment_ViewBinding implements Unbinder {
  private EnsureFragment target;

  private View bNextView;

  @UiThread
  public EnsureFragment_ViewBinding(final EnsureFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.bNext, "method 'onNextClick'");
    bNextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNextClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // With no target fields to null, unbind only checks the field and clears it directly.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    bNextView.setOnClickListener(null);
    bNextView = null;
  }
}
