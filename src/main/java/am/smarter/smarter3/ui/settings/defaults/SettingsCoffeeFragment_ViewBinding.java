/*
 * Connects SettingsCoffeeFragment to its inflated layout. The constructor looks up each view by
 * id, assigns it to the fragment's field and attaches click listeners that call the fragment's
 * five row handlers. unbind reverses this by nulling the fields and detaching the listeners, and
 * it may be called only once per binding.
 */
package am.smarter.smarter3.ui.settings.defaults;

import am.smarter.smarter3.R;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * Keeps the target and each clickable view so that unbind can later detach their listeners.
 */
public class SettingsCoffeeFragment_ViewBinding implements Unbinder {
  private SettingsCoffeeFragment target;

  private View rlPreheatView;
  private View rlKeepWarmView;
  private View rlStrengthView;
  private View rlCupsView;
  private View rlTypeView;

  public SettingsCoffeeFragment_ViewBinding(final SettingsCoffeeFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType fails, with the description string in its message, if the id is
    // missing or the view has the wrong type.
    target.tvStrength = Utils.findRequiredViewAsType(source, R.id.tvStrength, "field 'tvStrength'", TextView.class);
    target.tvCups = Utils.findRequiredViewAsType(source, R.id.tvCups, "field 'tvCups'", TextView.class);
    target.tvKeepWarm = Utils.findRequiredViewAsType(source, R.id.tvKeepWarm, "field 'tvKeepWarm'", TextView.class);
    target.tvPreheat = Utils.findRequiredViewAsType(source, R.id.tvPreheat, "field 'tvPreheat'", TextView.class);
    target.tvType = Utils.findRequiredViewAsType(source, R.id.tvType, "field 'tvType'", TextView.class);
    target.rlForProgressBar = Utils.findRequiredViewAsType(source, R.id.rlForProgressBar, "field 'rlForProgressBar'", RelativeLayout.class);
    target.llContent = Utils.findRequiredViewAsType(source, R.id.llContent, "field 'llContent'", LinearLayout.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", ScrollView.class);
    View view;
    // rlPreheat and rlKeepWarm are both fields and click targets, so each view is found once, cast
    // for the field and kept for unbind.
    view = Utils.findRequiredView(source, R.id.rlPreheat, "field 'rlPreheat' and method 'onPreheatClick'");
    target.rlPreheat = Utils.castView(view, R.id.rlPreheat, "field 'rlPreheat'", RelativeLayout.class);
    rlPreheatView = view;
    // DebouncingOnClickListener ignores repeat clicks that come in quick succession, so a double
    // tap opens only one dialog.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPreheatClick();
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
    target.lastSeparator = Utils.findRequiredView(source, R.id.lastSeparator, "field 'lastSeparator'");
    // The strength, cups and type rows only need a listener, so no fragment field is assigned for
    // them.
    view = Utils.findRequiredView(source, R.id.rlStrength, "method 'onStrengthClick'");
    rlStrengthView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onStrengthClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.rlCups, "method 'onCupsClick'");
    rlCupsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCupsClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.rlType, "method 'onTypeClick'");
    rlTypeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTypeClick();
      }
    });
  }

  @Override
  public void unbind() {
    // The local copy lets this.target be cleared before the fragment's own fields are nulled.
    SettingsCoffeeFragment target = this.target;
    // A second unbind throws instead of working on views that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvStrength = null;
    target.tvCups = null;
    target.tvKeepWarm = null;
    target.tvPreheat = null;
    target.tvType = null;
    target.rlForProgressBar = null;
    target.llContent = null;
    target.scrollView = null;
    target.rlPreheat = null;
    target.rlKeepWarm = null;
    target.lastSeparator = null;

    // Detaching the listeners drops the views' references to the fragment's handlers.
    rlPreheatView.setOnClickListener(null);
    rlPreheatView = null;
    rlKeepWarmView.setOnClickListener(null);
    rlKeepWarmView = null;
    rlStrengthView.setOnClickListener(null);
    rlStrengthView = null;
    rlCupsView.setOnClickListener(null);
    rlCupsView = null;
    rlTypeView.setOnClickListener(null);
    rlTypeView = null;
  }
}
