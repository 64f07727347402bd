/*
 * Connects a Kettle screen's fields to views of the given layout, routes clicks on five views to
 * Kettle's handler methods, and undoes both in unbind. Three of the clickable views are also
 * stored in Kettle's fields; flArrowIndicatorWrapper and btnWaterLevel are held only by this
 * binder. Every lookup uses Utils.findRequiredView or findRequiredViewAsType, which throw when the
 * id is missing or the view has another type, so a layout lacking any of these ids fails in the
 * constructor. unbind can succeed only once.
 */
package am.smarter.smarter3.ui.dashboard;

import am.smarter.smarter3.R;
import am.smarter.smarter3.views.CircleProgressView;
import am.smarter.smarter3.views.SelectorView;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class Kettle_ViewBinding implements Unbinder {
  private Kettle target;

  /**
   * The five clicked views are kept here so unbind can remove their listeners, since Kettle's own
   * fields are cleared first and hold only three of them.
   */
  private View btnStartView;

  private View ivOverlayBackView;

  private View tvBoilTemperatureView;

  private View flArrowIndicatorWrapperView;

  private View btnWaterLevelView;

  /**
   * target is final because the click listeners created below call its handlers.
   */
  public Kettle_ViewBinding(final Kettle target, View source) {
    this.target = target;

    View view;
    target.tvTop = Utils.findRequiredViewAsType(source, R.id.tvTop, "field 'tvTop'", TextView.class);
    target.tvToolbarTitle = Utils.findRequiredViewAsType(source, R.id.tvToolbarTitle, "field 'tvToolbarTitle'", TextView.class);
    target.tvStatus = Utils.findRequiredViewAsType(source, R.id.tvStatus, "field 'tvStatus'", TextView.class);
    // One lookup serves both the listener and the field: findRequiredView fetches the view, and
    // castView checks that it is an AppCompatButton.
    view = Utils.findRequiredView(source, R.id.btnStart, "field 'btnStart' and method 'onStartClick'");
    target.btnStart = Utils.castView(view, R.id.btnStart, "field 'btnStart'", AppCompatButton.class);
    btnStartView = view;
    // DebouncingOnClickListener ignores a click that arrives before its posted re-enable has run,
    // so a quick double tap reaches onStartClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onStartClick();
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.slider = Utils.findRequiredViewAsType(source, R.id.slider, "field 'slider'", LinearLayout.class);
    target.circleProgressView = Utils.findRequiredViewAsType(source, R.id.circleProgressView, "field 'circleProgressView'", CircleProgressView.class);
    target.selectorView = Utils.findRequiredViewAsType(source, R.id.selectorView, "field 'selectorView'", SelectorView.class);
    target.tvCelsius = Utils.findRequiredViewAsType(source, R.id.tvCelsius, "field 'tvCelsius'", TextView.class);
    target.rlOccupyingLayout = Utils.findRequiredViewAsType(source, R.id.rlOccupyingLayout, "field 'rlOccupyingLayout'", RelativeLayout.class);
    target.tvUserOccupying = Utils.findRequiredViewAsType(source, R.id.tvUserOccupying, "field 'tvUserOccupying'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ivOverlayBack, "field 'ivOverlayBack' and method 'onOverlayBackClick'");
    target.ivOverlayBack = Utils.castView(view, R.id.ivOverlayBack, "field 'ivOverlayBack'", ImageView.class);
    ivOverlayBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onOverlayBackClick();
      }
    });
    // Bound as a plain View, with no type check.
    target.llFormulaModeWrapper = Utils.findRequiredView(source, R.id.llFormulaModeWrapper, "field 'llFormulaModeWrapper'");
    view = Utils.findRequiredView(source, R.id.tvBoilTemperature, "field 'tvBoilTemperature' and method 'onCelsiusClick'");
    target.tvBoilTemperature = Utils.castView(view, R.id.tvBoilTemperature, "field 'tvBoilTemperature'", TextView.class);
    tvBoilTemperatureView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCelsiusClick();
      }
    });
    target.tvCurrentTemp = Utils.findRequiredViewAsType(source, R.id.tvCurrentTemp, "field 'tvCurrentTemp'", TextView.class);
    // The field kettleProgressBar is filled from the id kettleProgressCircle.
    target.kettleProgressBar = Utils.findRequiredViewAsType(source, R.id.kettleProgressCircle, "field 'kettleProgressBar'", ProgressBar.class);
    target.flLoadingViewWrapper = Utils.findRequiredViewAsType(source, R.id.flLoadingViewWrapper, "field 'flLoadingViewWrapper'", FrameLayout.class);
    target.llMainContentWrapper = Utils.findRequiredViewAsType(source, R.id.llMainContentWrapper, "field 'llMainContentWrapper'", LinearLayout.class);
    target.llDeviceSettings = Utils.findRequiredViewAsType(source, R.id.llDeviceSettings, "field 'llDeviceSettings'", LinearLayout.class);
    target.rlSettingsControlWrapper = Utils.findRequiredViewAsType(source, R.id.rlSettingsControlWrapper, "field 'rlSettingsControlWrapper'", RelativeLayout.class);
    target.ivArrowIndicator = Utils.findRequiredViewAsType(source, R.id.ivArrowIndicator, "field 'ivArrowIndicator'", ImageView.class);
    target.tvAlarm = Utils.findRequiredViewAsType(source, R.id.tvAlarm, "field 'tvAlarm'", TextView.class);
    // Only a listener is attached here; no field of Kettle receives this view.
    view = Utils.findRequiredView(source, R.id.flArrowIndicatorWrapper, "method 'onControlPanelClicked'");
    flArrowIndicatorWrapperView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onControlPanelClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnWaterLevel, "method 'onWaterLevel'");
    btnWaterLevelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onWaterLevel();
      }
    });
  }

  /**
   * Setting this.target to null first makes a second call throw instead of clearing the fields
   * again.
   */
  @Override
  public void unbind() {
    Kettle target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields leaves Kettle holding no views from a layout that is being torn down.
    target.tvTop = null;
    target.tvToolbarTitle = null;
    target.tvStatus = null;
    target.btnStart = null;
    target.tvTitle = null;
    target.slider = null;
    target.circleProgressView = null;
    target.selectorView = null;
    target.tvCelsius = null;
    target.rlOccupyingLayout = null;
    target.tvUserOccupying = null;
    target.ivOverlayBack = null;
    target.llFormulaModeWrapper = null;
    target.tvBoilTemperature = null;
    target.tvCurrentTemp = null;
    target.kettleProgressBar = null;
    target.flLoadingViewWrapper = null;
    target.llMainContentWrapper = null;
    target.llDeviceSettings = null;
    target.rlSettingsControlWrapper = null;
    target.ivArrowIndicator = null;
    target.tvAlarm = null;

    // Listeners are removed through the stored views, which still point at the views after
    // Kettle's fields are null; otherwise each view would keep a listener that calls into Kettle.
    btnStartView.setOnClickListener(null);
    btnStartView = null;
    ivOverlayBackView.setOnClickListener(null);
    ivOverlayBackView = null;
    tvBoilTemperatureView.setOnClickListener(null);
    tvBoilTemperatureView = null;
    flArrowIndicatorWrapperView.setOnClickListener(null);
    flArrowIndicatorWrapperView = null;
    btnWaterLevelView.setOnClickListener(null);
    btnWaterLevelView = null;
  }
}
