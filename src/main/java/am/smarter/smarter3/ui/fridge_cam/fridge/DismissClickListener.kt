/*
 * Dismisses whichever dialog it is attached to on any button press, ignoring the button index;
 * being an object, one instance serves every dialog.
 */
package am.smarter.smarter3.ui.fridge_cam.fridge

import android.content.DialogInterface

internal object DismissClickListener : DialogInterface.OnClickListener {

    override fun onClick(dialog : DialogInterface, i : Int) {
        dialog.dismiss()
    }
}
