/*
 * Binds the setup type screen's door and inside buttons into the fragment; click handling is set
 * up by the fragment itself, so unbind() only nulls the two fields.
 */
package am.smarter.smarter3.ui.fridge_cam.setup;

import am.smarter.smarter3.R;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class CamSetupTypeSelectFragment_ViewBinding implements Unbinder {
  private CamSetupTypeSelectFragment target;

  public CamSetupTypeSelectFragment_ViewBinding(CamSetupTypeSelectFragment target, View source) {
    this.target = target;

    target.bDoor = Utils.findRequiredViewAsType(source, R.id.bDoor, "field 'bDoor'", Button.class);
    target.bInside = Utils.findRequiredViewAsType(source, R.id.bInside, "field 'bInside'", Button.class);
  }

  @Override
  public void unbind() {
    CamSetupTypeSelectFragment target = this.target;
    // Throws if bindings were already cleared by an earlier unbind().
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bDoor = null;
    target.bInside = null;
  }
}
