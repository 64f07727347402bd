/*
 * Connects CalibrateKettleDialog's annotated fields and click handlers to views found in a given
 * layout, and undoes that on unbind. The constructor looks up each id, throws if a view is missing
 * or of the wrong class, and attaches debouncing listeners that call onCalibrateClick and
 * OnOkClick. Unbind nulls the fields, detaches both listeners and may run only once.
 */
package am.smarter.smarter3.ui.dashboard;

import am.smarter.smarter3.R;

import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class CalibrateKettleDialog_ViewBinding implements Unbinder {
  private CalibrateKettleDialog target;

  /**
   * Clickable views kept only so unbind can detach their listeners after the dialog's fields are
   * cleared.
   */
  private View bCalibrateView;

  private View bOkView;

  @UiThread
  public CalibrateKettleDialog_ViewBinding(final CalibrateKettleDialog target, View source) {
    this.target = target;

    target.llPlace = Utils.findRequiredViewAsType(source, R.id.llPlace, "field 'llPlace'", ConstraintLayout.class);
    target.llComplete = Utils.findRequiredViewAsType(source, R.id.llComplete, "field 'llComplete'", ConstraintLayout.class);
    View view;
    // bCalibrate is both a field and a click target, so it is found untyped, cast for the field,
    // then kept for unbind.
    view = Utils.findRequiredView(source, R.id.bCalibrate, "field 'bCalibrate' and method 'onCalibrateClick'");
    target.bCalibrate = Utils.castView(view, R.id.bCalibrate, "field 'bCalibrate'", Button.class);
    bCalibrateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCalibrateClick();
      }
    });
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.tvTop = Utils.findRequiredViewAsType(source, R.id.tvTop, "field 'tvTop'", TextView.class);
    // bOk has a handler but no field, so only the raw view is kept.
    view = Utils.findRequiredView(source, R.id.bOk, "method 'OnOkClick'");
    bOkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnOkClick();
      }
    });
  }

  @Override
  public void unbind() {
    CalibrateKettleDialog target = this.target;
    // A second unbind fails fast because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llPlace = null;
    target.llComplete = null;
    target.bCalibrate = null;
    target.progressBar = null;
    target.tvTop = null;

    bCalibrateView.setOnClickListener(null);
    bCalibrateView = null;
    bOkView.setOnClickListener(null);
    bOkView = null;
  }
}
