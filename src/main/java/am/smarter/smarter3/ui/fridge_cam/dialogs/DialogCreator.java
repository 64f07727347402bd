/*
 * Contract for objects that assemble a Dialog on demand. build only has to return it, and showing
 * it is left to the caller.
 */
package am.smarter.smarter3.ui.fridge_cam.dialogs;

import android.app.Dialog;

public interface DialogCreator {
    Dialog build();
}
