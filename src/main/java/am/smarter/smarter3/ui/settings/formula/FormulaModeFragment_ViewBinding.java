/*
 * Connects FormulaModeFragment to its layout for ButterKnife. The constructor looks up each
 * annotated view in the inflated root and assigns it to the fragment's fields. It also wires
 * clicks on the two temperature rows to onCoolClick and onHeatClick. unbind reverses this by
 * nulling the fields and detaching the click listeners, and can succeed only once.
 */
package am.smarter.smarter3.ui.settings.formula;

import am.smarter.smarter3.R;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class FormulaModeFragment_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; null here marks the binding as already released.
   */
  private FormulaModeFragment target;

  /**
   * The two clickable rows are kept so unbind can remove their listeners.
   */
  private View rlCoolToView;
  private View rlHeatToView;

  public FormulaModeFragment_ViewBinding(final FormulaModeFragment target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is missing from the layout or the view has the wrong
    // type, so a layout that drops one of these views fails at bind time.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.tvCoolTo = Utils.findRequiredViewAsType(source, R.id.tvCoolTo, "field 'tvCoolTo'", TextView.class);
    target.tvHeatTo = Utils.findRequiredViewAsType(source, R.id.tvHeatTo, "field 'tvHeatTo'", TextView.class);
    target.switchSubtitle_textView = Utils.findRequiredViewAsType(source, R.id.switchSubtitle_textView, "field 'switchSubtitle_textView'", TextView.class);
    target.switchSubtitle = Utils.findRequiredViewAsType(source, R.id.switchSubtitle, "field 'switchSubtitle'", SwitchCompat.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", ScrollView.class);
    target.rlForProgressBar = Utils.findRequiredViewAsType(source, R.id.rlForProgressBar, "field 'rlForProgressBar'", RelativeLayout.class);
    target.llContent = Utils.findRequiredViewAsType(source, R.id.llContent, "field 'llContent'", ConstraintLayout.class);
    view = Utils.findRequiredView(source, R.id.rlCoolTo, "field 'rlCoolTo' and method 'onCoolClick'");
    target.rlCoolTo = Utils.castView(view, R.id.rlCoolTo, "field 'rlCoolTo'", RelativeLayout.class);
    rlCoolToView = view;
    // The debouncing listener drops rapid repeat clicks, so one burst of taps opens a single
    // picker.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCoolClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.rlHeatTo, "field 'rlHeatTo' and method 'onHeatClick'");
    target.rlHeatTo = Utils.castView(view, R.id.rlHeatTo, "field 'rlHeatTo'", RelativeLayout.class);
    rlHeatToView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onHeatClick();
      }
    });
    target.avLoadingView = Utils.findRequiredViewAsType(source, R.id.avLoadingView, "field 'avLoadingView'", ProgressBar.class);
    // The separators are bound as plain View, since the fragment only changes their visibility.
    target.vSeparator = Utils.findRequiredView(source, R.id.k_formula_first_view, "field 'vSeparator'");
    target.vSeparator2 = Utils.findRequiredView(source, R.id.k_formula_second_view, "field 'vSeparator2'");
  }

  @Override
  public void unbind() {
    FormulaModeFragment target = this.target;
    // A second call throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.tvCoolTo = null;
    target.tvHeatTo = null;
    target.switchSubtitle_textView = null;
    target.switchSubtitle = null;
    target.scrollView = null;
    target.rlForProgressBar = null;
    target.llContent = null;
    target.rlCoolTo = null;
    target.rlHeatTo = null;
    target.avLoadingView = null;
    target.vSeparator = null;
    target.vSeparator2 = null;

    // Listeners are removed so the rows no longer call back into the fragment.
    rlCoolToView.setOnClickListener(null);
    rlCoolToView = null;
    rlHeatToView.setOnClickListener(null);
    rlHeatToView = null;
  }
}
