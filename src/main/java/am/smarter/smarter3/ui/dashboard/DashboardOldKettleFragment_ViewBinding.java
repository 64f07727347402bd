/*
 * Binds a DashboardOldKettleFragment to an inflated view tree in the same way as the coffee
 * dashboard binding, but with fewer fields. Two of its four clickable views,
 * flArrowIndicatorWrapper and btnWaterLevel, are bound only to handlers. The fragment therefore
 * gets no field for them, and only this object holds those views until unbind detaches their
 * listeners.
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

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.wang.avi.AVLoadingIndicatorView;

public class DashboardOldKettleFragment_ViewBinding implements Unbinder {
    /**
     * Cleared by unbind; a null here means the bindings were already cleared.
     */
    private DashboardOldKettleFragment target;

    /**
     * Held only so that unbind can detach this view's listener.
     */
    private View view7f0900ef;

    private View view7f090708;

    private View view7f090373;

    private View view7f0900f2;

    public DashboardOldKettleFragment_ViewBinding(final DashboardOldKettleFragment target, View source) {
        this.target = target;

        View view;
        target.tvTop = Utils.findRequiredViewAsType(source, R.id.tvTop, "field 'tvTop'", TextView.class);
        target.tvToolbarTitle = Utils.findRequiredViewAsType(source, R.id.tvToolbarTitle, "field 'tvToolbarTitle'", TextView.class);
        target.tvStatus = Utils.findRequiredViewAsType(source, R.id.tvStatus, "field 'tvStatus'", TextView.class);
        // btnStart is found once as a View, then cast to Button for the field and given a
        // listener. The description string names both uses, for the error raised if the id is
        // missing.
        view = Utils.findRequiredView(source, R.id.btnStart, "field 'btnStart' and method 'onStartClick'");
        target.btnStart = Utils.castView(view, R.id.btnStart, "field 'btnStart'", Button.class);
        view7f0900ef = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // The clicked view is cast to TextView, the parameter type of onStartClick. This
                // succeeds because the view was already checked to be a Button.
                target.onStartClick(Utils.castParam(p0, "doClick", 0, "onStartClick", 0, TextView.class));
            }
        });
        target.circleProgressView = Utils.findRequiredViewAsType(source, R.id.circleProgressView, "field 'circleProgressView'", CircleProgressView.class);
        target.selectorView = Utils.findRequiredViewAsType(source, R.id.selectorView, "field 'selectorView'", SelectorView.class);
        target.tvCelsius = Utils.findRequiredViewAsType(source, R.id.tvCelsius, "field 'tvCelsius'", TextView.class);
        // llFormulaModeWrapper is stored as a plain View, without any class check.
        target.llFormulaModeWrapper = Utils.findRequiredView(source, R.id.llFormulaModeWrapper, "field 'llFormulaModeWrapper'");
        // Here taps on tvBoilTemperature go to onCelsiusClick, where the coffee dashboard routes
        // the same id to onPlusClick.
        view = Utils.findRequiredView(source, R.id.tvBoilTemperature, "field 'tvBoilTemperature' and method 'onCelsiusClick'");
        target.tvBoilTemperature = Utils.castView(view, R.id.tvBoilTemperature, "field 'tvBoilTemperature'", TextView.class);
        view7f090708 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onCelsiusClick();
            }
        });
        target.tvCurrentTemp = Utils.findRequiredViewAsType(source, R.id.tvCurrentTemp, "field 'tvCurrentTemp'", TextView.class);
        target.avLoadingView = Utils.findRequiredViewAsType(source, R.id.avLoadingView, "field 'avLoadingView'", AVLoadingIndicatorView.class);
        target.flLoadingViewWrapper = Utils.findRequiredViewAsType(source, R.id.flLoadingViewWrapper, "field 'flLoadingViewWrapper'", FrameLayout.class);
        target.llMainContentWrapper = Utils.findRequiredViewAsType(source, R.id.llMainContentWrapper, "field 'llMainContentWrapper'", LinearLayout.class);
        target.llDeviceSettings = Utils.findRequiredViewAsType(source, R.id.llDeviceSettings, "field 'llDeviceSettings'", LinearLayout.class);
        // In this layout the view under this id must be a RelativeLayout, while the coffee binding
        // casts the same id to LinearLayout. Each fragment therefore needs a layout whose view has
        // the matching class.
        target.rlSettingsControlWrapper = Utils.findRequiredViewAsType(source, R.id.rlSettingsControlWrapper, "field 'rlSettingsControlWrapper'", RelativeLayout.class);
        target.ivArrowIndicator = Utils.findRequiredViewAsType(source, R.id.ivArrowIndicator, "field 'ivArrowIndicator'", ImageView.class);
        target.tvAlarm = Utils.findRequiredViewAsType(source, R.id.tvAlarm, "field 'tvAlarm'", TextView.class);
        // Only a listener is attached; the view is kept in this object alone, not in the fragment.
        view = Utils.findRequiredView(source, R.id.flArrowIndicatorWrapper, "method 'onControlPanelClicked'");
        view7f090373 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onControlPanelClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.btnWaterLevel, "method 'onWaterLevel'");
        view7f0900f2 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onWaterLevel();
            }
        });
    }

    @Override
    public void unbind() {
        // target is read and nulled before any other work, so any call after the first throws.
        DashboardOldKettleFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvTop = null;
        target.tvToolbarTitle = null;
        target.tvStatus = null;
        target.btnStart = null;
        target.circleProgressView = null;
        target.selectorView = null;
        target.tvCelsius = null;
        target.llFormulaModeWrapper = null;
        target.tvBoilTemperature = null;
        target.tvCurrentTemp = null;
        target.avLoadingView = null;
        target.flLoadingViewWrapper = null;
        target.llMainContentWrapper = null;
        target.llDeviceSettings = null;
        target.rlSettingsControlWrapper = null;
        target.ivArrowIndicator = null;
        target.tvAlarm = null;

        // Each of the four stored views loses its listener, which ends the listeners' hold on the
        // fragment.
        view7f0900ef.setOnClickListener(null);
        view7f0900ef = null;
        view7f090708.setOnClickListener(null);
        view7f090708 = null;
        view7f090373.setOnClickListener(null);
        view7f090373 = null;
        view7f0900f2.setOnClickListener(null);
        view7f0900f2 = null;
    }
}
