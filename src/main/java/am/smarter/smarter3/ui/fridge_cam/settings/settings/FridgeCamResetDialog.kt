/*
 * Shows a non-cancelable dialog whose single button closes it and sends the user to the current
 * network's devices list through NavigationUtils.
 */
package am.smarter.smarter3.ui.fridge_cam.settings.settings

import am.smarter.smarter3.R
import am.smarter.smarter3.util.NavigationUtils

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button

import androidx.fragment.app.DialogFragment

/**
 * Tells the user the camera has been factory reset. Its button leaves the camera's settings for the
 * current network's device list; the dialog cannot be dismissed otherwise.
 */
class FridgeCamResetDialog : DialogFragment() {

    companion object {
        fun newInstance(): FridgeCamResetDialog {
            val dialog = FridgeCamResetDialog()
            // With isCancelable false, Back and taps outside do not close the dialog, so the
            // button is the only way out.
            dialog.isCancelable = false
            return dialog
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // attachToRoot is false because DialogFragment places the view in its dialog itself.
        return inflater.inflate(R.layout.fc_factory_reset_dialog, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // A transparent window background leaves only the layout's own shape visible.
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        view.findViewById<Button>(R.id.fc_dialog_fridge_camera_confirm_btn).setOnClickListener {
            dismiss()
            NavigationUtils.goToCurrentNetworkDevicesList(requireContext())
        }
    }
}
