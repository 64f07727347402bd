/*
 * Binds the coffee wake-up fragment's views to its fields and click handlers, and releases them
 * again. The constructor looks up each view by id in `source`, assigns the matching field on
 * `target`, and attaches debounced click listeners that forward to the target's handler methods.
 * It keeps its own reference to every clickable view so that `unbind` can detach those listeners
 * later. `unbind` may run only once; after it, all of the target's view fields are null.
 */
package am.smarter.smarter3.ui.settings.wake_up;

import am.smarter.smarter3.R;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class WakeUpModeCoffeeFragment_ViewBinding implements Unbinder {
  /**
   * Cleared by `unbind`, which also uses it as the bound/unbound flag: null here means the
   * bindings are already gone.
   */
  private WakeUpModeCoffeeFragment target;

  /**
   * Each `*View` field below holds a view that got a click listener, kept only so `unbind` can
   * remove that listener and drop the reference.
   */
  private View rlStrengthView;

  private View rlCupsView;

  private View rlTypeView;

  private View rlKeepWarmView;

  private View rlPreheatView;

  private View btnSaveView;

  private View rlHourView;

  private View rlToneView;

  private View rlRepeatView;

  /**
   * Every lookup is a required one: if an id is absent from `source`, binding fails, and the
   * quoted description names the field or method that needed it.
   */
  public WakeUpModeCoffeeFragment_ViewBinding(final WakeUpModeCoffeeFragment target, View source) {
    this.target = target;

    View view;
    // `findRequiredViewAsType` both finds the view and checks that it is of the given class before
    // assigning it.
    target.tvHour = Utils.findRequiredViewAsType(source, R.id.tvHour, "field 'tvHour'", TextView.class);
    target.tvRepeat = Utils.findRequiredViewAsType(source, R.id.tvRepeat, "field 'tvRepeat'", TextView.class);
    target.switchAutoBrew = Utils.findRequiredViewAsType(source, R.id.switchAutoBrew, "field 'switchAutoBrew'", SwitchCompat.class);
    target.tvKeepWarm = Utils.findRequiredViewAsType(source, R.id.tvKeepWarm, "field 'tvKeepWarm'", TextView.class);
    target.tvPreheat = Utils.findRequiredViewAsType(source, R.id.tvPreheat, "field 'tvPreheat'", TextView.class);
    target.tvTone = Utils.findRequiredViewAsType(source, R.id.tvTone, "field 'tvTone'", TextView.class);
    target.tvStrength = Utils.findRequiredViewAsType(source, R.id.tvStrength, "field 'tvStrength'", TextView.class);
    target.tvCups = Utils.findRequiredViewAsType(source, R.id.tvCups, "field 'tvCups'", TextView.class);
    target.tvType = Utils.findRequiredViewAsType(source, R.id.tvType, "field 'tvType'", TextView.class);
    // Two-step lookup: the same found view is cast into the field and also receives the click
    // listener, so field and handler share one view.
    view = Utils.findRequiredView(source, R.id.rlStrength, "field 'rlStrength' and method 'onStrengthClick'");
    target.rlStrength = Utils.castView(view, R.id.rlStrength, "field 'rlStrength'", RelativeLayout.class);
    rlStrengthView = view;
    // The debouncing listener ignores further clicks briefly after one is handled, so a double tap
    // does not run `onStrengthClick` twice; the other listeners behave the same way.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onStrengthClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.rlCups, "field 'rlCups' and method 'onCupsClick'");
    target.rlCups = Utils.castView(view, R.id.rlCups, "field 'rlCups'", RelativeLayout.class);
    rlCupsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCupsClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.rlType, "field 'rlType' and method 'onTypeClick'");
    target.rlType = Utils.castView(view, R.id.rlType, "field 'rlType'", RelativeLayout.class);
    rlTypeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTypeClick();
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
    view = Utils.findRequiredView(source, R.id.rlPreheat, "field 'rlPreheat' and method 'onPreheatClick'");
    target.rlPreheat = Utils.castView(view, R.id.rlPreheat, "field 'rlPreheat'", RelativeLayout.class);
    rlPreheatView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPreheatClick();
      }
    });
    // Bound as a plain `View` without a cast, since the field needs no specific widget type.
    target.lastSeparator = Utils.findRequiredView(source, R.id.lastSeparator, "field 'lastSeparator'");
    // The save button forwards to `onCloudAlarmSaveClick`; the description string is what appears
    // in the error if the id is missing.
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
    // `rlHour`, `rlTone` and `rlRepeat` are bound only for clicks: the target has no fields for
    // them, so only the method is named in the description.
    view = Utils.findRequiredView(source, R.id.rlHour, "method 'onHourClick'");
    rlHourView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onHourClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.rlTone, "method 'onToneClick'");
    rlToneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onToneClick();
      }
    });
    // The repeat row's click goes to `onActiveOnClick`, not to a handler named after the row.
    view = Utils.findRequiredView(source, R.id.rlRepeat, "method 'onActiveOnClick'");
    rlRepeatView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onActiveOnClick();
      }
    });
  }

  /**
   * Copies `target` into a local before clearing it, so a second call throws instead of silently
   * doing nothing.
   */
  @Override
  public void unbind() {
    WakeUpModeCoffeeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields stops the fragment from holding views after its view hierarchy is gone.
    target.tvHour = null;
    target.tvRepeat = null;
    target.switchAutoBrew = null;
    target.tvKeepWarm = null;
    target.tvPreheat = null;
    target.tvTone = null;
    target.tvStrength = null;
    target.tvCups = null;
    target.tvType = null;
    target.rlStrength = null;
    target.rlCups = null;
    target.rlType = null;
    target.rlKeepWarm = null;
    target.rlPreheat = null;
    target.lastSeparator = null;
    target.btnSave = null;
    target.scrollView = null;

    // Listeners are removed before the references are dropped, because each anonymous listener
    // captures `target` and would otherwise keep it reachable from the view.
    rlStrengthView.setOnClickListener(null);
    rlStrengthView = null;
    rlCupsView.setOnClickListener(null);
    rlCupsView = null;
    rlTypeView.setOnClickListener(null);
    rlTypeView = null;
    rlKeepWarmView.setOnClickListener(null);
    rlKeepWarmView = null;
    rlPreheatView.setOnClickListener(null);
    rlPreheatView = null;
    btnSaveView.setOnClickListener(null);
    btnSaveView = null;
    rlHourView.setOnClickListener(null);
    rlHourView = null;
    rlToneView.setOnClickListener(null);
    rlToneView = null;
    rlRepeatView.setOnClickListener(null);
    rlRepeatView = null;
  }
}
