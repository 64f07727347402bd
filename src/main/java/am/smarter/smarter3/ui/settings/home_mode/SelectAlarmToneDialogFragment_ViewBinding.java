/*
 * Binds the alarm-tone dialog layout to its fragment. The constructor finds three CheckedTextViews
 * and an OK button inside the given source view, puts the three into the target's fields, and
 * gives all four a debouncing click listener that calls back into the target. Tone rows route to
 * onItemClick with the clicked view, and the button routes to onConfirmButtonClick. unbind undoes
 * all of it and works only once: it nulls target first, so a second call throws.
 */
package am.smarter.smarter3.ui.settings.home_mode;

import am.smarter.smarter3.R;

import android.view.View;
import android.widget.CheckedTextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class SelectAlarmToneDialogFragment_ViewBinding implements Unbinder {
  private SelectAlarmToneDialogFragment target;

  /**
   * Kept beside the target's field so that unbind can still detach the listener after that field
   * is cleared.
   */
  private View tvBuzzerView;

  private View tvNewTechnologiesView;

  private View tvSmarterView;

  private View confirmButtonView;

  public SelectAlarmToneDialogFragment_ViewBinding(final SelectAlarmToneDialogFragment target,
                                                   View source) {
    this.target = target;

    View view;
    // findRequiredView fails when the id is absent from source, and the quoted text names the
    // field and method in that error.
    view = Utils.findRequiredView(source, R.id.tvBuzzer, "field 'tvBuzzer' and method 'onItemClick'");
    target.tvBuzzer = Utils.castView(view, R.id.tvBuzzer, "field 'tvBuzzer'", CheckedTextView.class);
    tvBuzzerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onItemClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvNewTechnologies, "field 'tvNewTechnologies' and method 'onItemClick'");
    target.tvNewTechnologies = Utils.castView(view, R.id.tvNewTechnologies, "field 'tvNewTechnologies'", CheckedTextView.class);
    tvNewTechnologiesView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onItemClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvSmarter, "field 'tvSmarter' and method 'onItemClick'");
    target.tvSmarter = Utils.castView(view, R.id.tvSmarter, "field 'tvSmarter'", CheckedTextView.class);
    tvSmarterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onItemClick(p0);
      }
    });
    // The OK button gets only a click handler, so the target has no field for it and unbind just
    // drops its listener.
    view = Utils.findRequiredView(source, R.id.okBtn, "method 'onConfirmButtonClick'");
    confirmButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onConfirmButtonClick();
      }
    });
  }

  @Override
  public void unbind() {
    SelectAlarmToneDialogFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvBuzzer = null;
    target.tvNewTechnologies = null;
    target.tvSmarter = null;

    tvBuzzerView.setOnClickListener(null);
    tvBuzzerView = null;
    tvNewTechnologiesView.setOnClickListener(null);
    tvNewTechnologiesView = null;
    tvSmarterView.setOnClickListener(null);
    tvSmarterView = null;
    confirmButtonView.setOnClickListener(null);
    confirmButtonView = null;
  }
}
