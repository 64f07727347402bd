/*
 * Binds the fragment's annotated fields to views in the inflated layout and routes taps on the
 * calibrate and unit buttons to onCalibrateClick and onUnitClick through debouncing listeners. The
 * constructor does every lookup and fails on any missing required view. unbind clears the fields
 * and listeners and may run only once per binding.
 */
package am.smarter.smarter3.ui.dashboard;

import am.smarter.smarter3.R;
import am.smarter.smarter3.views.WaterLevelView;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class WaterLevelFragment_ViewBinding implements Unbinder {
  private WaterLevelFragment target;

  /**
   * Kept only so unbind can detach the calibrate button's click listener.
   */
  private View view2131296493;

  /**
   * Kept only so unbind can detach the unit button's click listener.
   */
  private View view2131296497;

  public WaterLevelFragment_ViewBinding(final WaterLevelFragment target, View source) {
    this.target = target;

    View view;
    target.waterLevelView = Utils.findRequiredViewAsType(source, R.id.waterLevelView, "field 'waterLevelView'", WaterLevelView.class);
    view = Utils.findRequiredView(source, R.id.btnCalibrate, "field 'btnCalibrate' and method 'onCalibrateClick'");
    target.btnCalibrate = Utils.castView(view, R.id.btnCalibrate, "field 'btnCalibrate'", Button.class);
    view2131296493 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCalibrateClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnUnit, "field 'btnUnit' and method 'onUnitClick'");
    target.btnUnit = Utils.castView(view, R.id.btnUnit, "field 'btnUnit'", Button.class);
    view2131296497 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onUnitClick();
      }
    });
    target.tvTop = Utils.findRequiredViewAsType(source, R.id.tvTop, "field 'tvTop'", TextView.class);
    target.rlBackground = Utils.findRequiredViewAsType(source, R.id.rlBackground, "field 'rlBackground'", RelativeLayout.class);
    target.tvToolbarTitle = Utils.findRequiredViewAsType(source, R.id.tvToolbarTitle, "field 'tvToolbarTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    WaterLevelFragment target = this.target;
    // A second call finds target null and throws, so unbind must run exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.waterLevelView = null;
    target.btnCalibrate = null;
    target.btnUnit = null;
    target.tvTop = null;
    target.rlBackground = null;
    target.tvToolbarTitle = null;

    // Detaching the listeners stops the buttons from calling back into a fragment that no longer
    // holds these views.
    view2131296493.setOnClickListener(null);
    view2131296493 = null;
    view2131296497.setOnClickListener(null);
    view2131296497 = null;
  }
}
