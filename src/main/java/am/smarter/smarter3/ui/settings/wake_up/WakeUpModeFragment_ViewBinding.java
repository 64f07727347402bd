/*
 * Wires the views of a WakeUpModeFragment layout into the fragment's fields and routes taps on the
 * add-alarm button to its onAddAlarmClick handler. The constructor looks up each view by id under
 * the given root. Butter Knife's Utils calls throw, with a message naming the field, when a view
 * is absent or of the wrong class. unbind undoes this wiring and works once per binding.
 */
package am.smarter.smarter3.ui.settings.wake_up;

import am.smarter.smarter3.R;

import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class WakeUpModeFragment_ViewBinding implements Unbinder {
    private WakeUpModeFragment target;

    /**
     * Kept so unbind can detach the click listener after the fragment's own button field has been
     * nulled.
     */
    private View bAddAlarmView;

    public WakeUpModeFragment_ViewBinding(final WakeUpModeFragment target, View source) {
        this.target = target;

        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.rvForAlarms = Utils.findRequiredViewAsType(source, R.id.rvForAlarms, "field 'rvForAlarms'", RecyclerView.class);
        target.alarm_background = Utils.findRequiredView(source, R.id.alarm_background, "field 'alarm_background'");
        target.tvTop = Utils.findRequiredViewAsType(source, R.id.tvTop, "field 'tvTop'", TextView.class);
        target.avLoadingView = Utils.findRequiredViewAsType(source, R.id.avLoadingView, "field 'avLoadingView'", ProgressBar.class);
        target.rlForProgressBar = Utils.findRequiredViewAsType(source, R.id.rlForProgressBar, "field 'rlForProgressBar'", RelativeLayout.class);
        View view;
        // The view is found once and then cast, so the same instance backs both the field and the
        // listener.
        view = Utils.findRequiredView(source, R.id.bAddAlarm, "field 'bAddAlarm' and method 'onAddAlarmClick'");
        target.bAddAlarm = Utils.castView(view, R.id.bAddAlarm, "field 'bAddAlarm'", Button.class);
        bAddAlarmView = view;
        // DebouncingOnClickListener suppresses clicks that arrive in quick succession.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onAddAlarmClick();
            }
        });
        target.wake_container = Utils.findRequiredViewAsType(source, R.id.wake_container, "field 'wake_container'", ConstraintLayout.class);
    }

    @Override
    public void unbind() {
        WakeUpModeFragment target = this.target;
        // Nulling target before clearing fields makes a second unbind throw instead of running
        // again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolbar = null;
        target.rvForAlarms = null;
        target.alarm_background = null;
        target.tvTop = null;
        target.avLoadingView = null;
        target.rlForProgressBar = null;
        target.bAddAlarm = null;
        target.wake_container = null;

        // Removing the listener drops the anonymous class's hold on the fragment.
        bAddAlarmView.setOnClickListener(null);
        bAddAlarmView = null;
    }
}
