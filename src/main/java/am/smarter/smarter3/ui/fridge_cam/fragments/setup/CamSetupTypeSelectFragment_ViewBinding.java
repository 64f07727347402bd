/*
 * Assigns the two choice buttons of CamSetupTypeSelectFragment from the root view; unbind nulls
 * them again. The fragment sets its own click listeners, so this binding attaches none.
 */
package am.smarter.smarter3.ui.fridge_cam.fragments.setup;

import am.smarter.smarter3.R;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class CamSetupTypeSelectFragment_ViewBinding implements Unbinder {
    private CamSetupTypeSelectFragment target;

    @UiThread
    public CamSetupTypeSelectFragment_ViewBinding(CamSetupTypeSelectFragment target, View source) {
        this.target = target;

        target.bDoor = Utils.findRequiredViewAsType(source, R.id.bDoor, "field 'bDoor'", Button.class);
        target.bInside = Utils.findRequiredViewAsType(source, R.id.bInside, "field 'bInside'", Button.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CamSetupTypeSelectFragment target = this.target;
        // Bindings can be cleared only once; a repeated call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.bDoor = null;
        target.bInside = null;
    }
}
