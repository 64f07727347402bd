/*
 * Connects the fragment's view fields to views found by id under the given root view. It also
 * attaches a checked-change listener to each of the five switches, and each listener forwards the
 * new state to the fragment handler for that switch. The switch views are also kept in this
 * object's own fields, so unbind can detach their listeners. unbind clears every view field on the
 * fragment and removes the listeners. A second call to unbind throws, because the target reference
 * is dropped on the first.
 */
package am.smarter.smarter3.ui.fridge_cam.fragments.notifications;

import am.smarter.smarter3.R;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.SwitchCompat;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.wang.avi.AVLoadingIndicatorView;

public class FridgeCamNotificationsFragment_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and cleared by unbind. Its being null is how a repeated unbind is
     * detected.
     */
    private FridgeCamNotificationsFragment target;

    /**
     * This field and the four below hold the switches that have listeners, so unbind can remove
     * those listeners.
     */
    private View view2131362427;

    private View view2131362432;

    private View view2131362422;

    private View view2131362429;

    private View view2131362423;

    @UiThread
    public FridgeCamNotificationsFragment_ViewBinding(final FridgeCamNotificationsFragment target,
                                                      View source) {
        this.target = target;

        View view;
        // The description string names the field and the handler, for the error raised when no
        // view with this id exists under source.
        view = Utils.findRequiredView(source, R.id.fragment_notifications_fridgecam_battery_critical,
                "field 'switchBatteryCritical' and method 'onBatteryLowClicked'");
        target.switchBatteryCritical = Utils.castView(view, R.id.fragment_notifications_fridgecam_battery_critical,
                "field 'switchBatteryCritical'", SwitchCompat.class);
        // Kept because the fragment's own field is nulled in unbind, and this reference is still
        // needed to clear the listener.
        view2131362427 = view;
        ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            // Fires for user taps and also for setChecked calls made in code. This is why the
            // fragment handlers check mAreSwitchesSet before posting.
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                target.onBatteryLowClicked(isChecked);
            }
        });
        // Same pattern for the reposition switch, forwarding to onRepositionClicked.
        view = Utils.findRequiredView(source, R.id.fragment_notifications_fridgecam_needs_reposition,
                "field 'switchReposition' and method 'onRepositionClicked'");
        target.switchReposition = Utils.castView(view, R.id.fragment_notifications_fridgecam_needs_reposition,
                "field 'switchReposition'", SwitchCompat.class);
        view2131362432 = view;
        ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                target.onRepositionClicked(isChecked);
            }
        });
        // Same pattern for the imp updated switch. Its handler is onFirmwareUpdated.
        view = Utils.findRequiredView(source, R.id.fragment_notifications_coffee_switch_fridgecam_imp_updated,
                "field 'switchImpUpdated' and method 'onFirmwareUpdated'");
        target.switchImpUpdated = Utils.castView(view, R.id.fragment_notifications_coffee_switch_fridgecam_imp_updated,
                "field 'switchImpUpdated'", SwitchCompat.class);
        view2131362422 = view;
        ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                target.onFirmwareUpdated(isChecked);
            }
        });
        // Same pattern for the door left open switch, forwarding to onDoorOpenUpdated.
        view = Utils.findRequiredView(source, R.id.fragment_notifications_fridgecam_door_left_open,
                "field 'switchDoorLeftOpen' and method 'onDoorOpenUpdated'");
        target.switchDoorLeftOpen = Utils.castView(view, R.id.fragment_notifications_fridgecam_door_left_open,
                "field 'switchDoorLeftOpen'", SwitchCompat.class);
        view2131362429 = view;
        ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                target.onDoorOpenUpdated(isChecked);
            }
        });
        // Same pattern for the no activity switch, forwarding to onNoActivityUpdated.
        view = Utils.findRequiredView(source, R.id.fragment_notifications_coffee_switch_fridgecam_no_activity,
                "field 'switchNoActivity' and method 'onNoActivityUpdated'");
        target.switchNoActivity = Utils.castView(view, R.id.fragment_notifications_coffee_switch_fridgecam_no_activity,
                "field 'switchNoActivity'", SwitchCompat.class);
        view2131362423 = view;
        ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                target.onNoActivityUpdated(isChecked);
            }
        });
        // These four views get no listeners, so they are only looked up, cast and assigned to the
        // fragment.
        target.scrollView = Utils.findRequiredViewAsType(source, R.id.fragment_notifications_fridgecam_scrollview,
                "field 'scrollView'", ScrollView.class);
        target.rlForProgressBar = Utils.findRequiredViewAsType(source, R.id.fragment_notifications_fridgecam_loading_view_container,
                "field 'rlForProgressBar'", RelativeLayout.class);
        target.llForSwitches = Utils.findRequiredViewAsType(source, R.id.fragment_notifications_fridgecam_switches_container,
                "field 'llForSwitches'", LinearLayout.class);
        target.avLoadingView = Utils.findRequiredViewAsType(source, R.id.fragment_notifications_fridgecam_loading_view,
                "field 'avLoadingView'", AVLoadingIndicatorView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        FridgeCamNotificationsFragment target = this.target;
        // Guards against a second unbind. The exception reports that the bindings were already
        // cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before anything else, so any later call to unbind hits the guard above.
        this.target = null;

        // Dropping the view references stops the fragment from holding views after they are
        // released.
        target.switchBatteryCritical = null;
        target.switchReposition = null;
        target.switchImpUpdated = null;
        target.switchDoorLeftOpen = null;
        target.switchNoActivity = null;
        target.scrollView = null;
        target.rlForProgressBar = null;
        target.llForSwitches = null;
        target.avLoadingView = null;

        ((CompoundButton) view2131362427).setOnCheckedChangeListener(null);
        // Each anonymous listener captures target. Clearing the listener before dropping the view
        // reference stops the view from keeping the fragment reachable through it.
        view2131362427 = null;
        ((CompoundButton) view2131362432).setOnCheckedChangeListener(null);
        view2131362432 = null;
        ((CompoundButton) view2131362422).setOnCheckedChangeListener(null);
        view2131362422 = null;
        ((CompoundButton) view2131362429).setOnCheckedChangeListener(null);
        view2131362429 = null;
        ((CompoundButton) view2131362423).setOnCheckedChangeListener(null);
        view2131362423 = null;
    }
}
