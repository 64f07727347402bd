/*
 * Connects the dialog's views to its fields and handlers: every checkbox change calls
 * tickCondition, the continue button calls onClickContinue, and the view text calls onClickView,
 * with both clicks going through debouncing listeners. It keeps each view it wired so that unbind
 * can null the fields and remove every listener. unbind may run only once.
 */
package am.smarter.smarter3.ui.termsconditions;

import am.smarter.smarter3.R;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class TermsConditionsDialog_ViewBinding implements Unbinder {
  private TermsConditionsDialog target;

  private View checkBoxView;

  private View continueButtonView;

  private View viewTextView;

  @UiThread
  public TermsConditionsDialog_ViewBinding(final TermsConditionsDialog target, View source) {
    this.target = target;

    View view;
    // The message names both the field and the method, so a missing id reports everything that
    // depends on it.
    view = Utils.findRequiredView(source, R.id.terms_conditions_tick_checkBox, "field 'checkBox' and method 'tickCondition'");
    target.checkBox = Utils.castView(view, R.id.terms_conditions_tick_checkBox, "field 'checkBox'", CheckBox.class);
    checkBoxView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The isChecked value is dropped; tickCondition reads the checkbox state itself.
        target.tickCondition();
      }
    });
    view = Utils.findRequiredView(source, R.id.terms_conditions_dialog_button, "field 'continueButton' and method 'onClickContinue'");
    target.continueButton = Utils.castView(view, R.id.terms_conditions_dialog_button, "field 'continueButton'", Button.class);
    continueButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickContinue();
      }
    });
    // This view has no field and only a click handler, so it is stored just so unbind can detach
    // its listener.
    view = Utils.findRequiredView(source, R.id.terms_conditions_dialog_view_textView, "method 'onClickView'");
    viewTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickView();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    TermsConditionsDialog target = this.target;
    // A second unbind call finds the target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.checkBox = null;
    target.continueButton = null;

    ((CompoundButton) checkBoxView).setOnCheckedChangeListener(null);
    checkBoxView = null;
    // Detaching the listeners means the views no longer call into the dialog after unbinding.
    continueButtonView.setOnClickListener(null);
    continueButtonView = null;
    viewTextView.setOnClickListener(null);
    viewTextView = null;
  }
}
