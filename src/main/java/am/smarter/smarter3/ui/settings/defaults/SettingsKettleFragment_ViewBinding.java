/*
 * ButterKnife view binding for SettingsKettleFragment. The constructor looks up each bound id in
 * the inflated layout, assigns it to the fragment's field, and wires the four clickable rows to
 * the fragment's click methods through DebouncingOnClickListener. unbind clears those fields,
 * detaches the click listeners and drops the fragment reference, so it can succeed only once.
 */
package am.smarter.smarter3.ui.settings.defaults;

import am.smarter.smarter3.R;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class SettingsKettleFragment_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which is how a second unbind is detected.
     */
    private SettingsKettleFragment target;

    /**
     * These keep the rows that got click listeners so unbind can detach them.
     */
    private View view2131297747;
    private View view2131297723;
    private View view2131297730;
    private View view2131297732;

    public SettingsKettleFragment_ViewBinding(final SettingsKettleFragment target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType fails with an IllegalStateException naming the field when the id
        // is absent or has another type. The quoted text only feeds that message.
        target.switchFormula = Utils.findRequiredViewAsType(source, R.id.switchFormula, "field 'switchFormula'", SwitchCompat.class);
        target.tvTemperature = Utils.findRequiredViewAsType(source, R.id.tvTemperature, "field 'tvTemperature'", TextView.class);
        // The same row serves as a field and a click target, so it is found once, type-checked by
        // castView and kept for unbind.
        view = Utils.findRequiredView(source, R.id.rlTemperature, "field 'rlTemperature' and method 'onTemperatureClick'");
        target.rlTemperature = Utils.castView(view, R.id.rlTemperature, "field 'rlTemperature'", RelativeLayout.class);
        view2131297747 = view;
        // A debouncing listener ignores a click that arrives before its posted re-enable runs, so
        // a fast double tap opens only one dialog.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onTemperatureClick();
            }
        });
        target.tvKeepWarm = Utils.findRequiredViewAsType(source, R.id.tvKeepWarm, "field 'tvKeepWarm'", TextView.class);
        target.rlForProgressBar = Utils.findRequiredViewAsType(source, R.id.rlForProgressBar, "field 'rlForProgressBar'", RelativeLayout.class);
        target.llContent = Utils.findRequiredViewAsType(source, R.id.llContent, "field 'llContent'", LinearLayout.class);
        target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", ScrollView.class);
        target.avLoadingView = Utils.findRequiredViewAsType(source, R.id.avLoadingView, "field 'avLoadingView'", ProgressBar.class);
        target.tvCoolTo = Utils.findRequiredViewAsType(source, R.id.tvCoolTo, "field 'tvCoolTo'", TextView.class);
        target.tvHeatTo = Utils.findRequiredViewAsType(source, R.id.tvHeatTo, "field 'tvHeatTo'", TextView.class);
        view = Utils.findRequiredView(source, R.id.rlCoolTo, "field 'rlCoolTo' and method 'onCoolClick'");
        target.rlCoolTo = Utils.castView(view, R.id.rlCoolTo, "field 'rlCoolTo'", RelativeLayout.class);
        view2131297723 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onCoolClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.rlHeatTo, "field 'rlHeatTo' and method 'onHeatClick'");
        target.rlHeatTo = Utils.castView(view, R.id.rlHeatTo, "field 'rlHeatTo'", RelativeLayout.class);
        view2131297730 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onHeatClick();
            }
        });
        target.vSeparator = Utils.findRequiredView(source, R.id.vSeparator, "field 'vSeparator'");
        target.vSeparator2 = Utils.findRequiredView(source, R.id.vSeparator2, "field 'vSeparator2'");
        // The keep-warm row has no field on the fragment; it is looked up only to attach its click
        // handler.
        view = Utils.findRequiredView(source, R.id.rlKeepWarm, "method 'onKeepWarmClick'");
        view2131297732 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onKeepWarmClick();
            }
        });
    }

    @Override
    public void unbind() {
        // The target is copied and cleared before the work, so a repeated call throws instead of
        // dereferencing null views.
        SettingsKettleFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.switchFormula = null;
        target.tvTemperature = null;
        target.rlTemperature = null;
        target.tvKeepWarm = null;
        target.rlForProgressBar = null;
        target.llContent = null;
        target.scrollView = null;
        target.avLoadingView = null;
        target.tvCoolTo = null;
        target.tvHeatTo = null;
        target.rlCoolTo = null;
        target.rlHeatTo = null;
        target.vSeparator = null;
        target.vSeparator2 = null;

        // Detaching the listeners stops the views from keeping the fragment reachable through
        // target.
        view2131297747.setOnClickListener(null);
        view2131297747 = null;
        view2131297723.setOnClickListener(null);
        view2131297723 = null;
        view2131297730.setOnClickListener(null);
        view2131297730 = null;
        view2131297732.setOnClickListener(null);
        view2131297732 = null;
    }
}
