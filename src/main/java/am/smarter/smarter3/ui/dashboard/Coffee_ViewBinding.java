/*
 * Connects the Coffee screen's annotated view fields and click handlers to a given layout, then
 * releases them on unbind. The constructor resolves every id and throws if a view is missing or of
 * the wrong class. It assigns each view to its field and, for the five clickable views, attaches a
 * debouncing listener that calls the matching Coffee method. Those five views are also kept here,
 * because unbind must detach their listeners after nulling Coffee's fields; unbind may run only
 * once.
 */
package am.smarter.smarter3.ui.dashboard;

import am.smarter.smarter3.R;
import am.smarter.smarter3.views.CircleProgressView;
import am.smarter.smarter3.views.SelectorView;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.wang.avi.AVLoadingIndicatorView;

public class Coffee_ViewBinding implements Unbinder {
  /**
   * Held until unbind and null afterwards, which is how a repeated unbind is detected.
   */
  private Coffee target;

  /**
   * Raw references to the clickable views, separate from Coffee's fields, so their listeners can
   * still be removed after those fields are nulled.
   */
  private View flArrowIndicatorWrapperView;

  private View tvBoilTemperatureView;

  private View btnWaterLevelView;

  private View btnStartView;

  private View ivOverlayBackView;

  /**
   * Runs on the UI thread; every lookup searches source, so source must contain all of these ids.
   */
  @UiThread
  public Coffee_ViewBinding(final Coffee target, View source) {
    this.target = target;

    // Each description string names the field, so a missing or mistyped view raises an error that
    // says which binding failed.
    target.llDeviceSettings = Utils.findRequiredViewAsType(source, R.id.llDeviceSettings, "field 'llDeviceSettings'", LinearLayout.class);
    View view;
    // Views that are both fields and click targets are found untyped, cast separately for the
    // field, and kept for unbind before their listener is set.
    view = Utils.findRequiredView(source, R.id.flArrowIndicatorWrapper, "field 'flArrowIndicatorWrapper' and method 'onControlPanelClicked'");
    target.flArrowIndicatorWrapper = Utils.castView(view, R.id.flArrowIndicatorWrapper, "field 'flArrowIndicatorWrapper'", FrameLayout.class);
    flArrowIndicatorWrapperView = view;
    // Debounced listener: a second tap arriving before the first has been handled is dropped, so a
    // double tap does not call onControlPanelClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onControlPanelClicked();
      }
    });
    target.ivArrowIndicator = Utils.findRequiredViewAsType(source, R.id.ivArrowIndicator, "field 'ivArrowIndicator'", ImageView.class);
    target.rlSettingsControlWrapper = Utils.findRequiredViewAsType(source, R.id.rlSettingsControlWrapper, "field 'rlSettingsControlWrapper'", LinearLayout.class);
    target.tvStrength = Utils.findRequiredViewAsType(source, R.id.tvStrength, "field 'tvStrength'", TextView.class);
    // The sliders are bound as plain View with no cast, so their fields accept whatever view class
    // the layout uses.
    target.strengthSlider = Utils.findRequiredView(source, R.id.strengthSlider, "field 'strengthSlider'");
    target.strengthSelectorView = Utils.findRequiredViewAsType(source, R.id.strengthSelectorView, "field 'strengthSelectorView'", SelectorView.class);
    target.tvWarm = Utils.findRequiredViewAsType(source, R.id.tvWarm, "field 'tvWarm'", TextView.class);
    target.keepWarmSlider = Utils.findRequiredView(source, R.id.keepWarmSlider, "field 'keepWarmSlider'");
    target.keepWarmSelectorView = Utils.findRequiredViewAsType(source, R.id.keepWarmSelectorView, "field 'keepWarmSelectorView'", SelectorView.class);
    target.tvBeans = Utils.findRequiredViewAsType(source, R.id.tvBeans, "field 'tvBeans'", TextView.class);
    target.beansSlider = Utils.findRequiredView(source, R.id.beansSlider, "field 'beansSlider'");
    target.beansSelectorView = Utils.findRequiredViewAsType(source, R.id.beansSelectorView, "field 'beansSelectorView'", SelectorView.class);
    target.tvPreheat = Utils.findRequiredViewAsType(source, R.id.tvPreheat, "field 'tvPreheat'", TextView.class);
    target.preheatSlider = Utils.findRequiredView(source, R.id.preheatSlider, "field 'preheatSlider'");
    target.preheatSelectorView = Utils.findRequiredViewAsType(source, R.id.preheatSelectorView, "field 'preheatSelectorView'", SelectorView.class);
    target.llMainContentWrapper = Utils.findRequiredViewAsType(source, R.id.llMainContentWrapper, "field 'llMainContentWrapper'", LinearLayout.class);
    target.tvToolbarTitle = Utils.findRequiredViewAsType(source, R.id.tvToolbarTitle, "field 'tvToolbarTitle'", TextView.class);
    target.tvTop = Utils.findRequiredViewAsType(source, R.id.tvTop, "field 'tvTop'", TextView.class);
    target.tvFormulaMode = Utils.findRequiredViewAsType(source, R.id.tvFormulaMode, "field 'tvFormulaMode'", TextView.class);
    target.tvStatus = Utils.findRequiredViewAsType(source, R.id.tvStatus, "field 'tvStatus'", TextView.class);
    target.tvAlarm = Utils.findRequiredViewAsType(source, R.id.tvAlarm, "field 'tvAlarm'", TextView.class);
    target.circleProgressView = Utils.findRequiredViewAsType(source, R.id.circleProgressView, "field 'circleProgressView'", CircleProgressView.class);
    target.tvCurrentTemp = Utils.findRequiredViewAsType(source, R.id.tvCurrentTemp, "field 'tvCurrentTemp'", TextView.class);
    target.tvCelsius = Utils.findRequiredViewAsType(source, R.id.tvCelsius, "field 'tvCelsius'", TextView.class);
    target.linearLayout = Utils.findRequiredViewAsType(source, R.id.linearLayout, "field 'linearLayout'", LinearLayout.class);
    // The boil-temperature text view is the click target for onCupsViewClicked; it follows the
    // same find, cast, keep, listen pattern.
    view = Utils.findRequiredView(source, R.id.tvBoilTemperature, "field 'tvBoilTemperature' and method 'onCupsViewClicked'");
    target.tvBoilTemperature = Utils.castView(view, R.id.tvBoilTemperature, "field 'tvBoilTemperature'", TextView.class);
    tvBoilTemperatureView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCupsViewClicked();
      }
    });
    target.flLoadingViewWrapper = Utils.findRequiredViewAsType(source, R.id.flLoadingViewWrapper, "field 'flLoadingViewWrapper'", FrameLayout.class);
    target.avLoadingView = Utils.findRequiredViewAsType(source, R.id.avLoadingView, "field 'avLoadingView'", AVLoadingIndicatorView.class);
    // The water-level and start buttons follow the same pattern: typed field, kept view, debounced
    // handler.
    view = Utils.findRequiredView(source, R.id.btnWaterLevel, "field 'btnWaterLevel' and method 'onWaterLevel'");
    target.btnWaterLevel = Utils.castView(view, R.id.btnWaterLevel, "field 'btnWaterLevel'", Button.class);
    btnWaterLevelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onWaterLevel();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnStart, "field 'btnStart' and method 'onStartClick'");
    target.btnStart = Utils.castView(view, R.id.btnStart, "field 'btnStart'", Button.class);
    btnStartView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onStartClick();
      }
    });
    target.rlOccupyingLayout = Utils.findRequiredViewAsType(source, R.id.rlOccupyingLayout, "field 'rlOccupyingLayout'", RelativeLayout.class);
    // The overlay back image is the last clickable view; after it only tvUserOccupying is bound,
    // as a plain field.
    view = Utils.findRequiredView(source, R.id.ivOverlayBack, "field 'ivOverlayBack' and method 'onOverlayBackClick'");
    target.ivOverlayBack = Utils.castView(view, R.id.ivOverlayBack, "field 'ivOverlayBack'", ImageView.class);
    ivOverlayBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onOverlayBackClick();
      }
    });
    target.tvUserOccupying = Utils.findRequiredViewAsType(source, R.id.tvUserOccupying, "field 'tvUserOccupying'", TextView.class);
  }

  /**
   * Releases every view reference so Coffee no longer holds views from a discarded layout.
   */
  @Override
  public void unbind() {
    Coffee target = this.target;
    // Fails on a second call, since the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Fields are nulled in binding order; Coffee code that reads these views after this point gets
    // null.
    target.llDeviceSettings = null;
    target.flArrowIndicatorWrapper = null;
    target.ivArrowIndicator = null;
    target.rlSettingsControlWrapper = null;
    target.tvStrength = null;
    target.strengthSlider = null;
    target.strengthSelectorView = null;
    target.tvWarm = null;
    target.keepWarmSlider = null;
    target.keepWarmSelectorView = null;
    target.tvBeans = null;
    target.beansSlider = null;
    target.beansSelectorView = null;
    target.tvPreheat = null;
    target.preheatSlider = null;
    target.preheatSelectorView = null;
    target.llMainContentWrapper = null;
    target.tvToolbarTitle = null;
    target.tvTop = null;
    target.tvFormulaMode = null;
    target.tvStatus = null;
    target.tvAlarm = null;
    target.circleProgressView = null;
    target.tvCurrentTemp = null;
    target.tvCelsius = null;
    target.linearLayout = null;
    target.tvBoilTemperature = null;
    target.flLoadingViewWrapper = null;
    target.avLoadingView = null;
    target.btnWaterLevel = null;
    target.btnStart = null;
    target.rlOccupyingLayout = null;
    target.ivOverlayBack = null;
    target.tvUserOccupying = null;

    // Listeners are detached through the kept references, which still point at the views after
    // Coffee's fields were cleared.
    flArrowIndicatorWrapperView.setOnClickListener(null);
    flArrowIndicatorWrapperView = null;
    tvBoilTemperatureView.setOnClickListener(null);
    tvBoilTemperatureView = null;
    btnWaterLevelView.setOnClickListener(null);
    btnWaterLevelView = null;
    btnStartView.setOnClickListener(null);
    btnStartView = null;
    ivOverlayBackView.setOnClickListener(null);
    ivOverlayBackView = null;
  }
}
