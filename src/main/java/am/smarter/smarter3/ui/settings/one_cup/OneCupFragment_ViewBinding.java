/*
 * Wires a OneCupFragment to its layout. Four views are looked up and cast into the fragment's
 * fields, and the row view also gets a click listener that calls onCarafeClick. unbind clears
 * those fields, removes that listener, and throws if called a second time.
 */
package am.smarter.smarter3.ui.settings.one_cup;

import am.smarter.smarter3.R;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.SwitchCompat;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class OneCupFragment_ViewBinding implements Unbinder {
  private OneCupFragment target;

  /**
   * Kept so unbind can detach the click listener after the fragment's rlForSwitch field has been
   * nulled.
   */
  private View clickableRlForSwitch;

  @UiThread
  public OneCupFragment_ViewBinding(final OneCupFragment target, View source) {
    this.target = target;

    View view;
    target.tvSwitchTitle = Utils.findRequiredViewAsType(source, R.id.tvSwitchTitle, "field 'tvSwitchTitle'", TextView.class);
    target.switchSubtitle = Utils.findRequiredViewAsType(source, R.id.switchSubtitle, "field 'switchSubtitle'", SwitchCompat.class);
    view = Utils.findRequiredView(source, R.id.rlForSwitch, "field 'rlForSwitch' and method 'onCarafeClick'");
    target.rlForSwitch = Utils.castView(view, R.id.rlForSwitch, "field 'rlForSwitch'", RelativeLayout.class);
    clickableRlForSwitch = view;
    // The debouncing listener ignores further clicks until the current one has been handled on the
    // main thread, so rapid taps do not run onCarafeClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onCarafeClick();
      }
    });
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", ScrollView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OneCupFragment target = this.target;
    if (target == null)  throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvSwitchTitle = null;
    target.switchSubtitle = null;
    target.rlForSwitch = null;
    target.scrollView = null;

    clickableRlForSwitch.setOnClickListener(null);
    clickableRlForSwitch = null;
  }
}
