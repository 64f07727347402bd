/*
 * Fills the fragment's tvHold and ivDevice1 fields from the inflated view and routes clicks on
 * bNext to onNextClick, and unbind clears all three links again. Each required lookup fails at
 * construction if the view is absent or of the wrong type, so the layout must contain every id
 * used here.
 */
package am.smarter.smarter3.ui.devices.setup;

import am.smarter.smarter3.R;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class LocateFlashFragment_ViewBinding implements Unbinder {
  private LocateFlashFragment target;

  private View view2131361953;

  @UiThread
  public LocateFlashFragment_ViewBinding(final LocateFlashFragment target, View source) {
    this.target = target;

    View view;
    target.tvHold = Utils.findRequiredViewAsType(source, R.id.tvHold, "field 'tvHold'", TextView.class);
    target.ivDevice1 = Utils.findRequiredViewAsType(source, R.id.ivDevice1, "field 'ivDevice1'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.bNext, "method 'onNextClick'");
    view2131361953 = view;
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
    // The local copy keeps the fragment reachable for clearing its fields after this.target is set
    // to null, and that null makes any later unbind call throw.
    LocateFlashFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvHold = null;
    target.ivDevice1 = null;

    view2131361953.setOnClickListener(null);
    view2131361953 = null;
  }
}
