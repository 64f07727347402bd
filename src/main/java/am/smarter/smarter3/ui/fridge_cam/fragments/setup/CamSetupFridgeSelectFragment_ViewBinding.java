/*
 * Binds the fridge-select fragment's four image buttons and its Next button by id from the
 * inflated view, and clears them on unbind. Each lookup is required, so a layout that lacks one of
 * these ids, or has a view of the wrong type there, fails at bind time. unbind can run only once;
 * a second call throws because the target reference is already cleared.
 */
package am.smarter.smarter3.ui.fridge_cam.fragments.setup;

import am.smarter.smarter3.R;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class CamSetupFridgeSelectFragment_ViewBinding implements Unbinder {
  private CamSetupFridgeSelectFragment target;

  @UiThread
  public CamSetupFridgeSelectFragment_ViewBinding(CamSetupFridgeSelectFragment target, View source) {
    this.target = target;

    // The quoted field name goes into the error message, so a failed lookup names the member that
    // could not be bound.
    target.ivSlimFridge = Utils.findRequiredViewAsType(source, R.id.ivSlimFridge, "field 'ivSlimFridge'", ImageButton.class);
    target.ivWideFridge = Utils.findRequiredViewAsType(source, R.id.ivWideFridge, "field 'ivWideFridge'", ImageButton.class);
    target.ivAmericanFridge = Utils.findRequiredViewAsType(source, R.id.ivAmericanFridge, "field 'ivAmericanFridge'", ImageButton.class);
    target.ivAmericanFreezer = Utils.findRequiredViewAsType(source, R.id.ivAmericanFreezer, "field 'ivAmericanFreezer'", ImageButton.class);
    target.bNext = Utils.findRequiredViewAsType(source, R.id.bNext, "field 'bNext'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CamSetupFridgeSelectFragment target = this.target;
    // target is set to null just below, so a null here means unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivSlimFridge = null;
    target.ivWideFridge = null;
    target.ivAmericanFridge = null;
    target.ivAmericanFreezer = null;
    target.bNext = null;
  }
}
