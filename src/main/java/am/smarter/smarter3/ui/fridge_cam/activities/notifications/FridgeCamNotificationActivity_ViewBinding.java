/*
 * Connects the activity's annotated view fields and checked-change handlers to views found in a
 * source view. Each switch is found, cast and stored in the target, and its listener forwards only
 * the new checked state to the matching handler method. The three switch views are also kept in
 * fields here, so unbind can still detach their listeners after it has cleared the target's
 * references. unbind can succeed once; a second call throws.
 */
package am.smarter.smarter3.ui.fridge_cam.activities.notifications;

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

public class FridgeCamNotificationActivity_ViewBinding implements Unbinder {
  private FridgeCamNotificationActivity target;

  /**
   * Holds the battery-low switch so unbind can remove its listener after the target field is
   * nulled.
   */
  private View view2131362428;

  /**
   * Holds the reposition switch for the same unbind step.
   */
  private View view2131362432;

  /**
   * Holds the switch bound to onFirmwareUpdated for the same unbind step.
   */
  private View view2131362422;

  @UiThread
  public FridgeCamNotificationActivity_ViewBinding(FridgeCamNotificationActivity target) {
    // Uses the window's decor view as the root, so lookups search the whole activity layout. This
    // only works once setContentView has run; otherwise the required views are not found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FridgeCamNotificationActivity_ViewBinding(final FridgeCamNotificationActivity target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing from the source. The text names the field and
    // method for that error message.
    view = Utils.findRequiredView(source, R.id.fragment_notifications_fridgecam_battery_low, "field 'switchBatteryLow' and method 'onBatteryLowClicked'");
    target.switchBatteryLow = Utils.castView(view, R.id.fragment_notifications_fridgecam_battery_low, "field 'switchBatteryLow'", SwitchCompat.class);
    // Kept for unbind. The listener set next ignores p0 and passes only the checked state p1 to
    // onBatteryLowClicked.
    view2131362428 = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onBatteryLowClicked(p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.fragment_notifications_fridgecam_needs_reposition, "field 'switchReposition' and method 'onRepositionClicked'");
    target.switchReposition = Utils.castView(view, R.id.fragment_notifications_fridgecam_needs_reposition, "field 'switchReposition'", SwitchCompat.class);
    // Kept for unbind. Its listener forwards p1 to onRepositionClicked.
    view2131362432 = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onRepositionClicked(p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.fragment_notifications_coffee_switch_fridgecam_imp_updated, "field 'switchImpUpdated' and method 'onFirmwareUpdated'");
    target.switchImpUpdated = Utils.castView(view, R.id.fragment_notifications_coffee_switch_fridgecam_imp_updated, "field 'switchImpUpdated'", SwitchCompat.class);
    // Kept for unbind. Its listener forwards p1 to onFirmwareUpdated.
    view2131362422 = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onFirmwareUpdated(p1);
      }
    });
    // These four views have no handler, so a typed lookup is enough and no extra reference is kept
    // for unbind.
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.fragment_notifications_fridgecam_scrollview, "field 'scrollView'", ScrollView.class);
    target.rlForProgressBar = Utils.findRequiredViewAsType(source, R.id.fragment_notifications_fridgecam_loading_view_container, "field 'rlForProgressBar'", RelativeLayout.class);
    target.llForSwitches = Utils.findRequiredViewAsType(source, R.id.fragment_notifications_fridgecam_switches_container, "field 'llForSwitches'", LinearLayout.class);
    target.avLoadingView = Utils.findRequiredViewAsType(source, R.id.fragment_notifications_fridgecam_loading_view, "field 'avLoadingView'", AVLoadingIndicatorView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FridgeCamNotificationActivity target = this.target;
    // A second unbind finds target already null and throws rather than doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Drops the activity's references to its views.
    target.switchBatteryLow = null;
    target.switchReposition = null;
    target.switchImpUpdated = null;
    target.scrollView = null;
    target.rlForProgressBar = null;
    target.llForSwitches = null;
    target.avLoadingView = null;

    ((CompoundButton) view2131362428).setOnCheckedChangeListener(null);
    // Each switch has its listener removed before its field is cleared, so the switch no longer
    // holds a listener that refers to the activity.
    view2131362428 = null;
    ((CompoundButton) view2131362432).setOnCheckedChangeListener(null);
    view2131362432 = null;
    ((CompoundButton) view2131362422).setOnCheckedChangeListener(null);
    view2131362422 = null;
  }
}
