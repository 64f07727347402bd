/*
 * Binds InstructionFragment's next button and updating panel from its inflated view and clears
 * them again on unbind; binding fails if either view is missing or has another type.
 */
package am.smarter.smarter3.ui.fridge_cam.setup;

import am.smarter.smarter3.R;

import android.view.View;
import android.widget.Button;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class InstructionFragment_ViewBinding implements Unbinder {
  private InstructionFragment target;

  public InstructionFragment_ViewBinding(InstructionFragment target, View source) {
    this.target = target;

    target.bNext = Utils.findRequiredViewAsType(source, R.id.bNext, "field 'bNext'", Button.class);
    target.updating = Utils.findRequiredViewAsType(source, R.id.fc_cali_updating, "field 'updating'", ConstraintLayout.class);
  }

  @Override
  public void unbind() {
    InstructionFragment target = this.target;
    // The target is cleared on the first unbind, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bNext = null;
    target.updating = null;
  }
}
