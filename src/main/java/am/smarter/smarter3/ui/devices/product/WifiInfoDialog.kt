/*
 * A static information dialog with no title bar, inflated from wifi_info_dialog, whose only action
 * is a button that dismisses it.
 */
package am.smarter.smarter3.ui.devices.product

import am.smarter.smarter3.R

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button

import androidx.fragment.app.DialogFragment

/**
 * Explains which Wi-Fi networks the device can join; opened from the network page's subtitle and
 * closed by its button.
 */
class WifiInfoDialog : DialogFragment() {

    companion object {
        /**
         * There is no JvmStatic here, so Java callers reach this through WifiInfoDialog.Companion.
         * The style is set before the dialog is shown.
         */
        fun newInstance(): WifiInfoDialog {
            val dialog = WifiInfoDialog()
            dialog.setStyle(STYLE_NO_TITLE, R.style.AddExpiryDialogStyle)
            return dialog
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.wifi_info_dialog, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<Button>(R.id.wifi_info_dialog_button).setOnClickListener { dismiss() }
    }
}
