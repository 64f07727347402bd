/*
 * Connects a DashboardCoffeeFragment to the views of an already inflated layout, and later
 * disconnects it. The constructor looks up each view by resource id under source and stores it in
 * a field of the fragment. For six clickable views it also installs a debouncing click listener
 * that forwards to a fragment method, and the binding keeps its own reference to each of those six
 * views. unbind may run only once after construction: it clears every fragment field the
 * constructor set, then detaches the six listeners through the kept references. A missing view, or
 * a view of the wrong class, makes construction throw instead of leaving a field null.
 */
package am.smarter.smarter3.ui.dashboard;

import am.smarter.smarter3.R;
import am.smarter.smarter3.views.SelectorView;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class DashboardCoffeeFragment_ViewBinding implements Unbinder {
    /**
     * Fragment being bound. unbind sets this to null, which is how a second unbind call is
     * detected.
     */
    private DashboardCoffeeFragment target;

    /**
     * The six views that get click listeners. They are kept here so unbind can still reach them
     * and detach the listeners after the fragment's own fields have been cleared.
     */
    private View cOptionsClick;
    private View ivArrowIndicatorClick;
    private View titleCapsClick;
    private View numberCapsClick;
    private View btnStartClick;
    private View ivOverlayBackClick;

    /**
     * source is the root searched for every id. Lookups run in the order written, and the first
     * missing or mistyped view aborts the constructor with an exception. Fields already assigned
     * on target before that point stay assigned.
     */
    public DashboardCoffeeFragment_ViewBinding(final DashboardCoffeeFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType finds the id and casts the view to the given class. The quoted
        // string only names the field in the error raised when the view is absent or of another
        // class.
        target.waterLevel = Utils.findRequiredViewAsType(source, R.id.c_waterLevel, "field 'waterLevel'", TextView.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.c_water_level_recyclerView, "field 'recyclerView'", RecyclerView.class);
        target.c_water_level_circle = Utils.findRequiredViewAsType(source, R.id.c_water_level_circle, "field 'c_water_level_circle'", ImageView.class);
        target.c_water_level = Utils.findRequiredViewAsType(source, R.id.c_water_level, "field 'c_water_level'", SeekBar.class);
        target.strength_textView = Utils.findRequiredViewAsType(source, R.id.strength_textView, "field 'strength_textView'", TextView.class);
        target.c_home_mode = Utils.findRequiredViewAsType(source, R.id.c_home_mode, "field 'c_home_mode'", TextView.class);

        // Clickable views are first found as a plain View, with a description naming both the
        // field and the handler, and then cast separately. So an absent view's error names both,
        // while a wrong class reports only the field.
        View options = Utils.findRequiredView(source, R.id.c_options, "field 'c_options' and method 'openPopup'");
        target.c_options = Utils.castView(options, R.id.c_options, "field 'c_options'", TextView.class);
        // Stored for unbind, which needs the view after target.c_options is nulled.
        cOptionsClick = options;
        // The anonymous listener captures target, so this view keeps the fragment reachable until
        // unbind removes the listener. The debouncing listener drops a click that arrives before
        // the previous click's re-enable step has run on the main thread, so a fast double tap
        // calls openPopup once.
        options.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.openPopup();
            }
        });
        target.start_cups = Utils.findRequiredViewAsType(source, R.id.start_cups, "field 'start_cups'", ImageView.class);
        target.cups_seekBar = Utils.findRequiredViewAsType(source, R.id.cups_seekBar, "field 'cups_seekBar'", SeekBar.class);
        target.water_seekBar = Utils.findRequiredViewAsType(source, R.id.water_seekBar, "field 'water_seekBar'", SeekBar.class);
        target.llDeviceSettings = Utils.findRequiredViewAsType(source, R.id.llDeviceSettings, "field 'llDeviceSettings'", ConstraintLayout.class);

        // Here the arrow calls onControlPanelClicked, while c_options above calls openPopup. Both
        // are cast to TextView.
        View ivArrowIndicator = Utils.findRequiredView(source, R.id.ivArrowIndicator, "field 'ivArrowIndicator' and method 'onControlPanelClicked'");
        target.ivArrowIndicator = Utils.castView(ivArrowIndicator, R.id.ivArrowIndicator, "field 'ivArrowIndicator'", TextView.class);
        ivArrowIndicatorClick = ivArrowIndicator;
        ivArrowIndicator.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onControlPanelClicked();
            }
        });
        // rlSettingsControlWrapper and the three slider containers below use findRequiredView
        // alone, so no class is checked and each field receives a plain View.
        target.rlSettingsControlWrapper = Utils.findRequiredView(source, R.id.rlSettingsControlWrapper, "field 'rlSettingsControlWrapper'");
        target.tvStrength = Utils.findRequiredViewAsType(source, R.id.tvStrength, "field 'tvStrength'", TextView.class);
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
        target.tvStatus = Utils.findRequiredViewAsType(source, R.id.tvStatus, "field 'tvStatus'", TextView.class);
        // Field tvAlarm is filled from id c_alarm. The error description names the field, not the
        // id.
        target.tvAlarm = Utils.findRequiredViewAsType(source, R.id.c_alarm, "field 'tvAlarm'", TextView.class);

        // The cups title and the cups count go to two separate handlers: onCupsTitleClicked here
        // and onCupsViewClicked below.
        View titleCaps = Utils.findRequiredView(source, R.id.title_caps, "field 'title_caps' and method 'onCupsTitleClicked'");
        target.title_caps = Utils.castView(titleCaps, R.id.title_caps, "field 'title_caps'", TextView.class);
        titleCapsClick = titleCaps;
        titleCaps.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onCupsTitleClicked();
            }
        });

        View numberCaps = Utils.findRequiredView(source, R.id.number_caps, "field 'number_caps' and method 'onCupsViewClicked'");
        target.number_caps = Utils.castView(numberCaps, R.id.number_caps, "field 'number_caps'", TextView.class);
        numberCapsClick = numberCaps;
        numberCaps.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onCupsViewClicked();
            }
        });
        target.avLoadingView = Utils.findRequiredViewAsType(source, R.id.avLoadingView, "field 'avLoadingView'", ProgressBar.class);

        // btnStart is a TextView that acts as the start control through onStartClick.
        View btnStart = Utils.findRequiredView(source, R.id.btnStart, "field 'btnStart' and method 'onStartClick'");
        target.btnStart = Utils.castView(btnStart, R.id.btnStart, "field 'btnStart'", TextView.class);
        btnStartClick = btnStart;
        btnStart.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onStartClick();
            }
        });
        target.rlOccupyingLayout = Utils.findRequiredViewAsType(source, R.id.rlOccupyingLayout, "field 'rlOccupyingLayout'", RelativeLayout.class);

        // The overlay back image calls onOverlayBackClick. It sits beside the rlOccupyingLayout
        // and tvUserOccupying views bound around it.
        View ivOverlayBack = Utils.findRequiredView(source, R.id.ivOverlayBack, "field 'ivOverlayBack' and method 'onOverlayBackClick'");
        target.ivOverlayBack = Utils.castView(ivOverlayBack, R.id.ivOverlayBack, "field 'ivOverlayBack'", ImageView.class);
        ivOverlayBackClick = ivOverlayBack;
        ivOverlayBack.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onOverlayBackClick();
            }
        });
        target.tvUserOccupying = Utils.findRequiredViewAsType(source, R.id.tvUserOccupying, "field 'tvUserOccupying'", TextView.class);
    }

    @Override
    public void unbind() {
        // A local copy lets this.target be cleared before any other work. Any later unbind call
        // then fails with IllegalStateException instead of clearing everything twice.
        DashboardCoffeeFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Each fragment field assigned by the constructor is nulled, so the fragment holds no
        // views once its layout is gone.
        target.waterLevel = null;
        target.recyclerView = null;
        target.c_water_level_circle = null;
        target.c_water_level = null;
        target.strength_textView = null;
        target.c_home_mode = null;
        target.c_options = null;
        target.start_cups = null;
        target.cups_seekBar = null;
        target.water_seekBar = null;
        target.llDeviceSettings = null;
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
        target.tvStatus = null;
        target.tvAlarm = null;
        target.title_caps = null;
        target.number_caps = null;
        target.avLoadingView = null;
        target.btnStart = null;
        target.rlOccupyingLayout = null;
        target.ivOverlayBack = null;
        target.tvUserOccupying = null;

        // Listeners are removed through the kept views because the fragment's fields were just
        // cleared. Removing them also drops the fragment reference each listener captured.
        cOptionsClick.setOnClickListener(null);
        cOptionsClick = null;
        ivArrowIndicatorClick.setOnClickListener(null);
        ivArrowIndicatorClick = null;
        titleCapsClick.setOnClickListener(null);
        titleCapsClick = null;
        numberCapsClick.setOnClickListener(null);
        numberCapsClick = null;
        btnStartClick.setOnClickListener(null);
        btnStartClick = null;
        ivOverlayBackClick.setOnClickListener(null);
        ivOverlayBackClick = null;
    }
}
