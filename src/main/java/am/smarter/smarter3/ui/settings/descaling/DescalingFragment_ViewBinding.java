/*
 * Connects a DescalingFragment to its inflated view. The constructor finds the required start/stop
 * button and scroll view and stores them in the fragment's fields. It also routes button clicks
 * through a debouncing listener to onStartStopClick. unbind clears those fields and the listener.
 */
package am.smarter.smarter3.ui.settings.descaling;

import am.smarter.smarter3.R;

import android.view.View;
import android.widget.Button;
import android.widget.ScrollView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class DescalingFragment_ViewBinding implements Unbinder {
  private DescalingFragment target;

  /**
   * Holds the button so unbind can remove the click listener from the same view.
   */
  private View view7f0900d2;

  public DescalingFragment_ViewBinding(final DescalingFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.bStartStop, "field 'bStartStop' and method 'onStartStopClick'");
    target.bStartStop = Utils.castView(view, R.id.bStartStop, "field 'bStartStop'", Button.class);
    view7f0900d2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onStartStopClick();
      }
    });
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", ScrollView.class);
  }

  @Override
  public void unbind() {
    DescalingFragment target = this.target;
    // target is set to null on the first unbind, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bStartStop = null;
    target.scrollView = null;

    view7f0900d2.setOnClickListener(null);
    view7f0900d2 = null;
  }
}
