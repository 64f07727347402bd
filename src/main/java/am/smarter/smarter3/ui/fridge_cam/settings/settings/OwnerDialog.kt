/*
 * Shows a dialog with one OK button that only dismisses it.
 */
package am.smarter.smarter3.ui.fridge_cam.settings.settings

import am.smarter.smarter3.R
import am.smarter.smarter3.util.QRegularButton

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.DialogFragment

/**
 * Shown instead of the factory reset confirmation when the user is not the network's owner: only
 * the owner may reset the camera.
 */
class OwnerDialog : DialogFragment() {

    companion object {
        fun newInstance(): OwnerDialog {
            // Unlike FridgeCamResetDialog, cancelable stays at its default of true, so Back and
            // outside taps close it as well.
            return OwnerDialog()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fc_owner_dialog, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // A transparent window background, so only the layout's drawn shape shows.
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        view.findViewById<QRegularButton>(R.id.fc_owner_dialog_ok_button).setOnClickListener {
            // Nothing else follows, and the screen underneath stays as it was.
            dismiss()
        }
    }
}
