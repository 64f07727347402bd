/*
 * Binds a DashboardKettleFragment to its inflated layout and releases it again. The constructor
 * resolves each view by resource id under source and assigns it to a fragment field. For twelve
 * views it installs a debouncing click listener that calls a fragment method, and the binding
 * keeps its own reference to each of those twelve views. One of them, k_options, is only a click
 * target and never gets a fragment field. unbind may run only once: it nulls each assigned
 * fragment field and then removes all twelve listeners. Any required view that is absent or of the
 * wrong class makes the constructor throw.
 */
package am.smarter.smarter3.ui.dashboard;

import am.smarter.smarter3.R;
import am.smarter.smarter3.views.CircleProgressKettle;
import am.smarter.smarter3.views.SelectorView;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class DashboardKettleFragment_ViewBinding implements Unbinder {
    /**
     * Fragment being bound. It is nulled by unbind, and a null value marks the binding as already
     * cleared.
     */
    private DashboardKettleFragment target;

    /**
     * The twelve views given click listeners, kept so unbind can detach them without going through
     * the fragment's fields. For k_options this is the only reference at all.
     */
    private View teaButtonClick;
    private View coffeeButtonClick;
    private View quickButtonClick;
    private View quickTemperatureButtonClick;
    private View coffeeTemperatureButtonClick;
    private View teaTemperatureButtonClick;
    private View calibrateClick;
    private View btnStartClick;
    private View ivOverlayBackClick;
    private View tvBoilTemperatureClick;
    private View ivArrowIndicatorClick;
    private View kOptionsClick;

    /**
     * Every lookup searches below source in the order written. The first missing or mistyped view
     * throws, leaving fields already assigned on target in place and later ones unset.
     */
    public DashboardKettleFragment_ViewBinding(final DashboardKettleFragment target, View source) {
        this.target = target;

        // waterLevel uses id waterLevel, and recyclerView uses id k_water_level_recyclerView. The
        // quoted field names only appear in error messages.
        target.waterLevel = Utils.findRequiredViewAsType(source, R.id.waterLevel, "field 'waterLevel'", TextView.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.k_water_level_recyclerView, "field 'recyclerView'", RecyclerView.class);
        target.k_water_level_circle = Utils.findRequiredViewAsType(source, R.id.k_water_level_circle, "field 'k_water_level_circle'", ImageView.class);
        target.k_water_level = Utils.findRequiredViewAsType(source, R.id.k_water_level, "field 'k_water_level'", SeekBar.class);

        // The tea, coffee and quick image buttons each call a matching set...Temperature method.
        // The quick button's handler is setQuickTemperature.
        View tea = Utils.findRequiredView(source, R.id.tea_button, "field 'tea_button' and method 'setTeaTemperature'");
        target.tea_button = Utils.castView(tea, R.id.tea_button, "field 'tea_button'", ImageButton.class);
        teaButtonClick = tea;
        // The anonymous listener captures target, keeping the fragment reachable from this view
        // until unbind clears the listener. Debouncing drops a click that arrives before the
        // previous click's re-enable step runs on the main thread.
        tea.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.setTeaTemperature();
            }
        });

        View coffee = Utils.findRequiredView(source, R.id.coffee_button, "field 'coffee_button' and method 'setCoffeeTemperature'");
        target.coffee_button = Utils.castView(coffee, R.id.coffee_button, "field 'coffee_button'", ImageButton.class);
        coffeeButtonClick = coffee;
        coffee.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.setCoffeeTemperature();
            }
        });

        View quick = Utils.findRequiredView(source, R.id.quick_button, "field 'quick_button' and method 'setQuickTemperature'");
        target.quick_button = Utils.castView(quick, R.id.quick_button, "field 'quick_button'", ImageButton.class);
        quickButtonClick = quick;
        quick.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.setQuickTemperature();
            }
        });

        // The text buttons for the same three presets call showQuick, showCoffee and showTea
        // instead. Each preset therefore has two distinct click paths, one through the image
        // button and one through the text button.
        View quickTemp = Utils.findRequiredView(source, R.id.quick_temperature_button, "field 'quick_temperature_button' and method 'showQuick'");
        target.quick_temperature_button = Utils.castView(quickTemp, R.id.quick_temperature_button, "field 'quick_temperature_button'", TextView.class);
        quickTemperatureButtonClick = quickTemp;
        quickTemp.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.showQuick();
            }
        });

        View coffeeTemp = Utils.findRequiredView(source, R.id.coffee_temperature_button, "field 'coffee_temperature_button' and method 'showCoffee'");
        target.coffee_temperature_button = Utils.castView(coffeeTemp, R.id.coffee_temperature_button, "field 'coffee_temperature_button'", TextView.class);
        coffeeTemperatureButtonClick = coffeeTemp;
        coffeeTemp.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.showCoffee();
            }
        });

        View teaTemp = Utils.findRequiredView(source, R.id.tea_temperature_button, "field 'tea_temperature_button' and method 'showTea'");
        target.tea_temperature_button = Utils.castView(teaTemp, R.id.tea_temperature_button, "field 'tea_temperature_button'", TextView.class);
        teaTemperatureButtonClick = teaTemp;
        teaTemp.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.showTea();
            }
        });
        target.tvHomeModeNotice = Utils.findRequiredViewAsType(source, R.id.tvHomeModeNotice, "field 'tvHomeModeNotice'", TextView.class);
        target.tvFormulaMode = Utils.findRequiredViewAsType(source, R.id.tvFormulaMode, "field 'tvFormulaMode'", TextView.class);
        target.c_temperature_imageView = Utils.findRequiredViewAsType(source, R.id.c_temperature_imageView, "field 'c_temperature_imageView'", ImageView.class);

        // Field calibrate is bound to id calibrate_button and must be a Button. The descriptions
        // use the field name, not the id.
        View calibrate = Utils.findRequiredView(source, R.id.calibrate_button, "field 'calibrate' and method 'onCalibrateClick'");
        target.calibrate = Utils.castView(calibrate, R.id.calibrate_button, "field 'calibrate'", Button.class);
        calibrateClick = calibrate;
        calibrate.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onCalibrateClick();
            }
        });
        target.tvStatus = Utils.findRequiredViewAsType(source, R.id.tvStatus, "field 'tvStatus'", TextView.class);

        // btnStart is a TextView whose taps go to onStartClick.
        View btnStart = Utils.findRequiredView(source, R.id.btnStart, "field 'btnStart' and method 'onStartClick'");
        target.btnStart = Utils.castView(btnStart, R.id.btnStart, "field 'btnStart'", TextView.class);
        btnStartClick = btnStart;
        btnStart.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onStartClick();
            }
        });
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
        // slider must be a LinearLayout and circleProgressView a CircleProgressKettle. If the
        // layout uses another class at these ids, castView throws at this point.
        target.slider = Utils.findRequiredViewAsType(source, R.id.slider, "field 'slider'", LinearLayout.class);
        target.circleProgressView = Utils.findRequiredViewAsType(source, R.id.circleProgressView, "field 'circleProgressView'", CircleProgressKettle.class);
        target.selectorView = Utils.findRequiredViewAsType(source, R.id.selectorView, "field 'selectorView'", SelectorView.class);
        target.tvCelsius = Utils.findRequiredViewAsType(source, R.id.tvCelsius, "field 'tvCelsius'", TextView.class);
        target.tvCurrentTempCelsius = Utils.findRequiredViewAsType(source, R.id.tvCurrentTempCelsius, "field 'tvCurrentTempCelsius'", TextView.class);
        target.rlOccupyingLayout = Utils.findRequiredViewAsType(source, R.id.rlOccupyingLayout, "field 'rlOccupyingLayout'", RelativeLayout.class);
        target.tvUserOccupying = Utils.findRequiredViewAsType(source, R.id.tvUserOccupying, "field 'tvUserOccupying'", TextView.class);

        View ivOverlayBack = Utils.findRequiredView(source, R.id.ivOverlayBack, "field 'ivOverlayBack' and method 'onOverlayBackClick'");
        target.ivOverlayBack = Utils.castView(ivOverlayBack, R.id.ivOverlayBack, "field 'ivOverlayBack'", ImageView.class);
        ivOverlayBackClick = ivOverlayBack;
        ivOverlayBack.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onOverlayBackClick();
            }
        });

        // Tapping the boil temperature text calls onCelsiusClick, while the other temperature
        // texts nearby stay plain TextViews without listeners.
        View tvBoilTemp = Utils.findRequiredView(source, R.id.tvBoilTemperature, "field 'tvBoilTemperature' and method 'onCelsiusClick'");
        target.tvBoilTemperature = Utils.castView(tvBoilTemp, R.id.tvBoilTemperature, "field 'tvBoilTemperature'", TextView.class);
        tvBoilTemperatureClick = tvBoilTemp;
        tvBoilTemp.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onCelsiusClick();
            }
        });
        target.tvCurrentTemp = Utils.findRequiredViewAsType(source, R.id.tvCurrentTemp, "field 'tvCurrentTemp'", TextView.class);
        // Field kettleProgressBar is filled from id kettleProgressCircle and must be a
        // ProgressBar.
        target.kettleProgressBar = Utils.findRequiredViewAsType(source, R.id.kettleProgressCircle, "field 'kettleProgressBar'", ProgressBar.class);
        target.llDeviceSettings = Utils.findRequiredViewAsType(source, R.id.llDeviceSettings, "field 'llDeviceSettings'", ConstraintLayout.class);
        // rlSettingsControlWrapper uses findRequiredView alone, so its class is not checked.
        target.rlSettingsControlWrapper = Utils.findRequiredView(source, R.id.rlSettingsControlWrapper, "field 'rlSettingsControlWrapper'");

        // Here the arrow is an ImageButton that calls hidePopup. Opening the control panel belongs
        // to k_options below.
        View ivArrowIndicator = Utils.findRequiredView(source, R.id.ivArrowIndicator, "field 'ivArrowIndicator' and method 'hidePopup'");
        target.ivArrowIndicator = Utils.castView(ivArrowIndicator, R.id.ivArrowIndicator, "field 'ivArrowIndicator'", ImageButton.class);
        ivArrowIndicatorClick = ivArrowIndicator;
        ivArrowIndicator.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.hidePopup();
            }
        });
        target.tvAlarm = Utils.findRequiredViewAsType(source, R.id.tvAlarm, "field 'tvAlarm'", TextView.class);

        // k_options is looked up only to attach a listener, so its description names just the
        // method. No cast is made, and afterwards the view is reachable only through
        // kOptionsClick.
        View kOptions = Utils.findRequiredView(source, R.id.k_options, "method 'onControlPanelClicked'");
        kOptionsClick = kOptions;
        kOptions.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onControlPanelClicked();
            }
        });
    }

    @Override
    public void unbind() {
        // Reading target into a local and then nulling the field makes any repeated unbind throw
        // IllegalStateException before touching views.
        DashboardKettleFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulls each fragment field assigned in the constructor. k_options needs no entry here
        // because it was never stored on the fragment.
        target.waterLevel = null;
        target.recyclerView = null;
        target.k_water_level_circle = null;
        target.k_water_level = null;
        target.tea_button = null;
        target.coffee_button = null;
        target.quick_button = null;
        target.quick_temperature_button = null;
        target.coffee_temperature_button = null;
        target.tea_temperature_button = null;
        target.tvHomeModeNotice = null;
        target.tvFormulaMode = null;
        target.c_temperature_imageView = null;
        target.calibrate = null;
        target.tvStatus = null;
        target.btnStart = null;
        target.tvTitle = null;
        target.slider = null;
        target.circleProgressView = null;
        target.selectorView = null;
        target.tvCelsius = null;
        target.tvCurrentTempCelsius = null;
        target.rlOccupyingLayout = null;
        target.tvUserOccupying = null;
        target.ivOverlayBack = null;
        target.tvBoilTemperature = null;
        target.tvCurrentTemp = null;
        target.kettleProgressBar = null;
        target.llDeviceSettings = null;
        target.rlSettingsControlWrapper = null;
        target.ivArrowIndicator = null;
        target.tvAlarm = null;

        // The kept views are used because the fragment fields are already null. Clearing each
        // listener also drops the fragment reference it captured.
        teaButtonClick.setOnClickListener(null);
        teaButtonClick = null;
        coffeeButtonClick.setOnClickListener(null);
        coffeeButtonClick = null;
        quickButtonClick.setOnClickListener(null);
        quickButtonClick = null;
        quickTemperatureButtonClick.setOnClickListener(null);
        quickTemperatureButtonClick = null;
        coffeeTemperatureButtonClick.setOnClickListener(null);
        coffeeTemperatureButtonClick = null;
        teaTemperatureButtonClick.setOnClickListener(null);
        teaTemperatureButtonClick = null;
        calibrateClick.setOnClickListener(null);
        calibrateClick = null;
        btnStartClick.setOnClickListener(null);
        btnStartClick = null;
        ivOverlayBackClick.setOnClickListener(null);
        ivOverlayBackClick = null;
        tvBoilTemperatureClick.setOnClickListener(null);
        tvBoilTemperatureClick = null;
        ivArrowIndicatorClick.setOnClickListener(null);
        ivArrowIndicatorClick = null;
        // kOptionsClick is the only route to the k_options view, so this is the only place its
        // listener can be removed.
        kOptionsClick.setOnClickListener(null);
        kOptionsClick = null;
    }
}
