/*
 * Connects a DashboardOldCoffeeFragment's view fields and click handlers to an inflated view tree.
 * The constructor looks up each view by id in the source view, casts it to the class its field
 * expects and stores it on the fragment. For four views it also installs a debounced click
 * listener that calls a fragment method. Those four views are also kept in this object's own
 * fields, so that unbind can later null the fragment's fields and detach the listeners. unbind may
 * run only once.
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
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.wang.avi.AVLoadingIndicatorView;

public class DashboardOldCoffeeFragment_ViewBinding implements Unbinder {
    /**
     * The fragment whose fields are filled. unbind sets it to null, and that null is how a second
     * unbind call is detected.
     */
    private DashboardOldCoffeeFragment target;

    /**
     * Each clickable view is held here only so that unbind can remove its listener. The fragment
     * keeps its own reference in its field.
     */
    private View view7f090373;

    private View view7f090708;

    private View view7f0900f2;

    private View view7f0900ef;

    /**
     * Every lookup is required: a missing id makes Utils.findRequiredView throw with the
     * description string, and a view of the wrong class makes the cast throw. The source tree must
     * therefore contain all of these ids. Lookups run in order, so a failure leaves the fragment's
     * earlier fields set and the later ones unset.
     */
    public DashboardOldCoffeeFragment_ViewBinding(final DashboardOldCoffeeFragment target, View source) {
        this.target = target;

        View view;
        // The view is looked up once and then used for both the field and the click handler, which
        // is why the description string names both.
        view = Utils.findRequiredView(source, R.id.flArrowIndicatorWrapper, "field 'flArrowIndicatorWrapper' and method 'onControlPanelClicked'");
        target.flArrowIndicatorWrapper = Utils.castView(view, R.id.flArrowIndicatorWrapper, "field 'flArrowIndicatorWrapper'", FrameLayout.class);
        view7f090373 = view;
        // The debouncing listener ignores taps that arrive before it re-enables itself, so rapid
        // repeated taps lead to a single onControlPanelClicked call.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onControlPanelClicked();
            }
        });
        target.ivArrowIndicator = Utils.findRequiredViewAsType(source, R.id.ivArrowIndicator, "field 'ivArrowIndicator'", ImageView.class);
        target.rlSettingsControlWrapper = Utils.findRequiredViewAsType(source, R.id.rlSettingsControlWrapper, "field 'rlSettingsControlWrapper'", LinearLayout.class);
        target.tvStrength = Utils.findRequiredViewAsType(source, R.id.tvStrength, "field 'tvStrength'", TextView.class);
        // The sliders are stored as plain View with no class check, unlike the selector views
        // bound beside them.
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
        // tvBoilTemperature is a TextView, yet it takes clicks; taps on it go to onPlusClick.
        view = Utils.findRequiredView(source, R.id.tvBoilTemperature, "field 'tvBoilTemperature' and method 'onPlusClick'");
        target.tvBoilTemperature = Utils.castView(view, R.id.tvBoilTemperature, "field 'tvBoilTemperature'", TextView.class);
        view7f090708 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onPlusClick();
            }
        });
        target.flLoadingViewWrapper = Utils.findRequiredViewAsType(source, R.id.flLoadingViewWrapper, "field 'flLoadingViewWrapper'", FrameLayout.class);
        target.avLoadingView = Utils.findRequiredViewAsType(source, R.id.avLoadingView, "field 'avLoadingView'", AVLoadingIndicatorView.class);
        view = Utils.findRequiredView(source, R.id.btnWaterLevel, "field 'btnWaterLevel' and method 'onWaterLevel'");
        target.btnWaterLevel = Utils.castView(view, R.id.btnWaterLevel, "field 'btnWaterLevel'", Button.class);
        view7f0900f2 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onWaterLevel();
            }
        });
        view = Utils.findRequiredView(source, R.id.btnStart, "field 'btnStart' and method 'onStartClick'");
        target.btnStart = Utils.castView(view, R.id.btnStart, "field 'btnStart'", Button.class);
        view7f0900ef = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // castParam casts the clicked view to TextView to match the parameter of
                // onStartClick. btnStart already passed the Button cast, and Button extends
                // TextView, so this cast holds.
                target.onStartClick(Utils.castParam(p0, "doClick", 0, "onStartClick", 0, TextView.class));
            }
        });
        target.llDeviceSettings = Utils.findRequiredViewAsType(source, R.id.llDeviceSettings, "field 'llDeviceSettings'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        // The target is copied to a local and this.target is cleared first, so a repeat call
        // throws IllegalStateException instead of clearing twice.
        DashboardOldCoffeeFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // All fragment fields are nulled so that the fragment holds no views from the released
        // layout after unbind.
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
        target.llDeviceSettings = null;

        // Each anonymous listener captures the fragment, so removing the listeners cuts the views'
        // hold on it. Nulling the fields then drops this object's references to the views.
        view7f090373.setOnClickListener(null);
        view7f090373 = null;
        view7f090708.setOnClickListener(null);
        view7f090708 = null;
        view7f0900f2.setOnClickListener(null);
        view7f0900f2 = null;
        view7f0900ef.setOnClickListener(null);
        view7f0900ef = null;
    }
}
