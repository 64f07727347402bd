/*
 * Connects WakeUpModeKettleFragment to its inflated layout. The constructor looks up each view by
 * ID and stores most of them in the fragment's fields. It also attaches debounced click listeners
 * that call the fragment's handlers for the heat, keep-warm, save, cool-to, heat-to, tone, repeat
 * and hour views. The views that carry listeners are also kept in this object's own fields,
 * because unbind needs them to detach those listeners. Build one binding per inflated view and
 * call unbind once when that view goes away; the fragment's bound fields are null afterwards.
 */
package am.smarter.smarter3.ui.settings.wake_up;

import am.smarter.smarter3.R;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.SwitchCompat;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class WakeUpModeKettleFragment_ViewBinding implements Unbinder {
  /**
   * Fragment receiving the bindings; unbind sets it to null, which is how a second unbind call is
   * detected.
   */
  private WakeUpModeKettleFragment target;

  /**
   * Kept only so unbind can remove this row's click listener; the other *View fields below play
   * the same role for their own views.
   */
  private View rlHeatView;

  private View rlKeepWarmView;

  private View btnSaveView;

  private View rlCoolToView;

  private View rlHeatToView;

  private View rlToneView;

  private View rlRepeatView;

  private View rlHourView;

  @UiThread
  public WakeUpModeKettleFragment_ViewBinding(final WakeUpModeKettleFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the ID is absent from source or the view has another class,
    // and the quoted text names the field in that exception's message. A layout missing any of
    // these IDs therefore fails here instead of leaving a null field.
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tvTime, "field 'tvTime'", TextView.class);
    target.tvRepeat = Utils.findRequiredViewAsType(source, R.id.tvRepeat, "field 'tvRepeat'", TextView.class);
    target.switchAutoBoil = Utils.findRequiredViewAsType(source, R.id.switchAutoBoil, "field 'switchAutoBoil'", SwitchCompat.class);
    target.switchFormulaMode = Utils.findRequiredViewAsType(source, R.id.switchFormulaMode, "field 'switchFormulaMode'", SwitchCompat.class);
    target.tvHeat = Utils.findRequiredViewAsType(source, R.id.tvHeat, "field 'tvHeat'", TextView.class);
    target.tvKeepWarm = Utils.findRequiredViewAsType(source, R.id.tvKeepWarm, "field 'tvKeepWarm'", TextView.class);
    target.tvTone = Utils.findRequiredViewAsType(source, R.id.tvTone, "field 'tvTone'", TextView.class);
    // Looked up untyped first so the same View can both be cast into the fragment field and
    // receive the click listener. DebouncingOnClickListener filters quick repeat taps so the
    // handler runs once per tap.
    view = Utils.findRequiredView(source, R.id.rlHeat, "field 'rlHeat' and method 'onTargetTemperatureClick'");
    target.rlHeat = Utils.castView(view, R.id.rlHeat, "field 'rlHeat'", RelativeLayout.class);
    rlHeatView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTargetTemperatureClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.rlKeepWarm, "field 'rlKeepWarm' and method 'onKeepWarmClick'");
    target.rlKeepWarm = Utils.castView(view, R.id.rlKeepWarm, "field 'rlKeepWarm'", RelativeLayout.class);
    rlKeepWarmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onKeepWarmClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnSave, "field 'btnSave' and method 'onCloudAlarmSaveClick'");
    target.btnSave = Utils.castView(view, R.id.btnSave, "field 'btnSave'", Button.class);
    btnSaveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCloudAlarmSaveClick();
      }
    });
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", ScrollView.class);
    target.tvCoolTo = Utils.findRequiredViewAsType(source, R.id.tvCoolTo, "field 'tvCoolTo'", TextView.class);
    target.tvHeatTo = Utils.findRequiredViewAsType(source, R.id.tvHeatTo, "field 'tvHeatTo'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rlCoolTo, "field 'rlCoolTo' and method 'onCoolToClick'");
    target.rlCoolTo = Utils.castView(view, R.id.rlCoolTo, "field 'rlCoolTo'", RelativeLayout.class);
    rlCoolToView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCoolToClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.rlHeatTo, "field 'rlHeatTo' and method 'onHeatToClick'");
    target.rlHeatTo = Utils.castView(view, R.id.rlHeatTo, "field 'rlHeatTo'", RelativeLayout.class);
    rlHeatToView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onHeatToClick();
      }
    });
    target.vSeparator = Utils.findRequiredView(source, R.id.vSeparator, "field 'vSeparator'");
    target.vSeparator2 = Utils.findRequiredView(source, R.id.vSeparator2, "field 'vSeparator2'");
    // The tone, repeat and hour rows have no fragment field: they are found only to attach a click
    // handler, and the local field is what lets unbind reach them.
    view = Utils.findRequiredView(source, R.id.rlTone, "method 'onToneClick'");
    rlToneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onToneClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.rlRepeat, "method 'onActiveOnClick'");
    rlRepeatView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onActiveOnClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.rlHour, "method 'onHourClick'");
    rlHourView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onHourClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    WakeUpModeKettleFragment target = this.target;
    // Clearing target first makes any later unbind call throw here instead of running the teardown
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTime = null;
    target.tvRepeat = null;
    target.switchAutoBoil = null;
    target.switchFormulaMode = null;
    target.tvHeat = null;
    target.tvKeepWarm = null;
    target.tvTone = null;
    target.rlHeat = null;
    target.rlKeepWarm = null;
    target.btnSave = null;
    target.scrollView = null;
    target.tvCoolTo = null;
    target.tvHeatTo = null;
    target.rlCoolTo = null;
    target.rlHeatTo = null;
    target.vSeparator = null;
    target.vSeparator2 = null;

    // Removing the listeners drops the anonymous classes' references to the fragment, so these
    // views no longer keep it reachable.
    rlHeatView.setOnClickListener(null);
    rlHeatView = null;
    rlKeepWarmView.setOnClickListener(null);
    rlKeepWarmView = null;
    btnSaveView.setOnClickListener(null);
    btnSaveView = null;
    rlCoolToView.setOnClickListener(null);
    rlCoolToView = null;
    rlHeatToView.setOnClickListener(null);
    rlHeatToView = null;
    rlToneView.setOnClickListener(null);
    rlToneView = null;
    rlRepeatView.setOnClickListener(null);
    rlRepeatView = null;
    rlHourView.setOnClickListener(null);
    rlHourView = null;
  }
}
