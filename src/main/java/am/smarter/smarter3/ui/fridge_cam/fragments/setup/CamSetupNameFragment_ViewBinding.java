/*
 * Binds the name fragment's text field by id and wires its Next and help buttons to submit and
 * goToHelp, then undoes all of this on unbind. Clicks go through DebouncingOnClickListener, which
 * ignores further clicks until it re-enables itself on the next main-thread pass, so a quick
 * double tap runs the action once. The button views are kept so unbind can remove their click
 * listeners before releasing them.
 */
package am.smarter.smarter3.ui.fridge_cam.fragments.setup;

import am.smarter.smarter3.R;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class CamSetupNameFragment_ViewBinding implements Unbinder {
  private CamSetupNameFragment target;

  private View submitButton;
  private View helpButton;

  @UiThread
  public CamSetupNameFragment_ViewBinding(final CamSetupNameFragment target, View source) {
    this.target = target;

    target.etName = Utils.findRequiredViewAsType(source, R.id.fc_fragment_setup_name_screen_name_editText, "field 'etName'", EditText.class);
    View view;
    view = Utils.findRequiredView(source, R.id.fc_fragment_setup_name_screen_next_button, "method 'submit'");
    submitButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.submit();
      }
    });
    view = Utils.findRequiredView(source, R.id.fc_calibration_instruction_help_imageButton, "method 'goToHelp'");
    helpButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goToHelp();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CamSetupNameFragment target = this.target;
    // target is cleared on the first unbind, so any repeat call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etName = null;

    // Removing the listeners stops the anonymous handlers, which hold target, from calling into a
    // fragment whose bindings are gone.
    submitButton.setOnClickListener(null);
    submitButton = null;
    helpButton.setOnClickListener(null);
    helpButton = null;
  }
}
