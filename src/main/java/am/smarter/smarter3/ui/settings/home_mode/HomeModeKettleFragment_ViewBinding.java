/*
 * Connects the kettle home-mode fragment's fields to views in its layout, and sends taps on six
 * rows to the fragment's click handlers. The constructor finds each id under source and casts it
 * to the field's type. On clickable rows it adds a debouncing listener that calls the matching
 * handler. The remembered row views let unbind, which accepts a single call, clear every fragment
 * field and remove each listener.
 */
package am.smarter.smarter3.ui.settings.home_mode;

import am.smarter.smarter3.R;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class HomeModeKettleFragment_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind. A null value there marks the binding as already released.
   */
  private HomeModeKettleFragment target;

  /**
   * Row views that carry listeners, one per clickable row. They are stored only for unbind.
   */
  private View heatClickView;

  private View keepWarmClickView;

  private View activeClickView;

  private View activeOnClickView;

  private View coolToClickView;

  private View heatToClickView;

  /**
   * A missing id or wrong view class makes the required lookup throw, naming the quoted field.
   * This happens during construction, before any listener is attached.
   */
  public HomeModeKettleFragment_ViewBinding(final HomeModeKettleFragment target, View source) {
    this.target = target;

    // Holds each clickable row while it is cast into the fragment, saved for unbind, and given its
    // listener.
    View view;
    target.switchSubtitle_textView = Utils.findRequiredViewAsType(source, R.id.switchSubtitle_textView, "field 'switchSubtitle_textView'", TextView.class);
    target.switchSubtitle = Utils.findRequiredViewAsType(source, R.id.switchSubtitle, "field 'switchSubtitle'", SwitchCompat.class);
    target.flForMapLollipop = Utils.findRequiredViewAsType(source, R.id.flForMapLollipop, "field 'flForMapLollipop'", FrameLayout.class);
    target.flForMapKitKat = Utils.findRequiredViewAsType(source, R.id.flForMapKitKat, "field 'flForMapKitKat'", FrameLayout.class);
    target.tvOldKettleLollipop = Utils.findRequiredViewAsType(source, R.id.tvOldKettleLollipop, "field 'tvOldKettleLollipop'", TextView.class);
    target.tvOldKettleKitKat = Utils.findRequiredViewAsType(source, R.id.tvOldKettleKitKat, "field 'tvOldKettleKitKat'", TextView.class);
    target.tvActive = Utils.findRequiredViewAsType(source, R.id.tvActive, "field 'tvActive'", TextView.class);
    target.tvActiveOn = Utils.findRequiredViewAsType(source, R.id.tvActiveOn, "field 'tvActiveOn'", TextView.class);
    target.tvHeat = Utils.findRequiredViewAsType(source, R.id.tvHeat, "field 'tvHeat'", TextView.class);
    target.tvKeepWarm = Utils.findRequiredViewAsType(source, R.id.tvKeepWarm, "field 'tvKeepWarm'", TextView.class);
    target.tvHomeModeNotice = Utils.findRequiredViewAsType(source, R.id.tvHomeModeNotice, "field 'tvHomeModeNotice'", TextView.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", ScrollView.class);
    view = Utils.findRequiredView(source, R.id.rlHeat, "field 'rlHeat' and method 'onHeatClick'");
    target.rlHeat = Utils.castView(view, R.id.rlHeat, "field 'rlHeat'", RelativeLayout.class);
    heatClickView = view;
    // Because target is a final parameter captured by this listener, the row holds the fragment
    // until unbind detaches it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onHeatClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.rlKeepWarm, "field 'rlKeepWarm' and method 'onKeepWarmClick'");
    target.rlKeepWarm = Utils.castView(view, R.id.rlKeepWarm, "field 'rlKeepWarm'", RelativeLayout.class);
    keepWarmClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onKeepWarmClick();
      }
    });
    // The rlActive id goes into a field named activeBetween, so the id and field names must be
    // matched by hand when editing.
    view = Utils.findRequiredView(source, R.id.rlActive, "field 'activeBetween' and method 'onActiveClick'");
    target.activeBetween = Utils.castView(view, R.id.rlActive, "field 'activeBetween'", RelativeLayout.class);
    activeClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onActiveClick();
      }
    });
    // Unlike the coffee binding, the rlActiveOn view is stored in a field called activeOn.
    view = Utils.findRequiredView(source, R.id.rlActiveOn, "field 'activeOn' and method 'onActiveOnClick'");
    target.activeOn = Utils.castView(view, R.id.rlActiveOn, "field 'activeOn'", RelativeLayout.class);
    activeOnClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onActiveOnClick();
      }
    });
    // These two switches get no listener here. They are only looked up and cast.
    target.switchAutoBoil = Utils.findRequiredViewAsType(source, R.id.switchAutoBoil, "field 'switchAutoBoil'", SwitchCompat.class);
    target.switchFormula = Utils.findRequiredViewAsType(source, R.id.switchFormula, "field 'switchFormula'", SwitchCompat.class);
    target.tvCoolTo = Utils.findRequiredViewAsType(source, R.id.tvCoolTo, "field 'tvCoolTo'", TextView.class);
    target.tvHeatTo = Utils.findRequiredViewAsType(source, R.id.tvHeatTo, "field 'tvHeatTo'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rlCoolTo, "field 'rlCoolTo' and method 'onCoolToClick'");
    target.rlCoolTo = Utils.castView(view, R.id.rlCoolTo, "field 'rlCoolTo'", RelativeLayout.class);
    coolToClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCoolToClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.rlHeatTo, "field 'rlHeatTo' and method 'onHeatToClick'");
    target.rlHeatTo = Utils.castView(view, R.id.rlHeatTo, "field 'rlHeatTo'", RelativeLayout.class);
    heatToClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onHeatToClick();
      }
    });
    // Both separators stay plain Views, with no cast or type check.
    target.vSeparator = Utils.findRequiredView(source, R.id.vSeparator, "field 'vSeparator'");
    target.vSeparator2 = Utils.findRequiredView(source, R.id.vSeparator2, "field 'vSeparator2'");
    // Here the field keeps the activeBetweenText id's name. The coffee binding stores the same id
    // as activeBetweenTitle.
    target.activeBetweenText = Utils.findRequiredViewAsType(source, R.id.activeBetweenText, "field 'activeBetweenText'", TextView.class);
    target.activeOnTitle = Utils.findRequiredViewAsType(source, R.id.activeOnTitle, "field 'activeOnTitle'", TextView.class);
    target.switchAutoBoil_textView = Utils.findRequiredViewAsType(source, R.id.switchAutoBoil_textView, "field 'switchAutoBoil_textView'", TextView.class);
    target.tvHeat_textView = Utils.findRequiredViewAsType(source, R.id.tvHeat_textView, "field 'tvHeat_textView'", TextView.class);
    target.tvKeepWarm_textView = Utils.findRequiredViewAsType(source, R.id.tvKeepWarm_textView, "field 'tvKeepWarm_textView'", TextView.class);
  }

  @Override
  public void unbind() {
    // The local copy lets the field be cleared first, so a repeated unbind fails fast with
    // IllegalStateException instead of acting twice.
    HomeModeKettleFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every fragment field set in the constructor is nulled, so the discarded view tree can be
    // collected. Later reads in the fragment see null.
    target.switchSubtitle_textView = null;
    target.switchSubtitle = null;
    target.flForMapLollipop = null;
    target.flForMapKitKat = null;
    target.tvOldKettleLollipop = null;
    target.tvOldKettleKitKat = null;
    target.tvActive = null;
    target.tvActiveOn = null;
    target.tvHeat = null;
    target.tvKeepWarm = null;
    target.tvHomeModeNotice = null;
    target.scrollView = null;
    target.rlHeat = null;
    target.rlKeepWarm = null;
    target.activeBetween = null;
    target.activeOn = null;
    target.switchAutoBoil = null;
    target.switchFormula = null;
    target.tvCoolTo = null;
    target.tvHeatTo = null;
    target.rlCoolTo = null;
    target.rlHeatTo = null;
    target.vSeparator = null;
    target.vSeparator2 = null;
    target.activeBetweenText = null;
    target.activeOnTitle = null;
    target.switchAutoBoil_textView = null;
    target.tvHeat_textView = null;
    target.tvKeepWarm_textView = null;

    // Each of the six stored rows loses its listener, and with it the captured reference to the
    // fragment, before the row reference is dropped.
    heatClickView.setOnClickListener(null);
    heatClickView = null;
    keepWarmClickView.setOnClickListener(null);
    keepWarmClickView = null;
    activeClickView.setOnClickListener(null);
    activeClickView = null;
    activeOnClickView.setOnClickListener(null);
    activeOnClickView = null;
    coolToClickView.setOnClickListener(null);
    coolToClickView = null;
    heatToClickView.setOnClickListener(null);
    heatToClickView = null;
  }
}
