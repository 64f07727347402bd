/*
 * Shows a dialog with a confirmation image that closes when its confirm button is pressed. If the
 * hosting DeviceSetupActivity reports a coffee device type, a coffee-specific image replaces the
 * default one. The dialog is built through newInstance so that its style is set before it is
 * shown.
 */
package am.smarter.smarter3.ui.devices.setup

import am.smarter.smarter3.R
import am.smarter.smarter3.model.DeviceType
import am.smarter.smarter3.util.QRegularButton
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.ImageView
import androidx.fragment.app.DialogFragment

class ConfirmLightDialog : DialogFragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.setup_confirm_light_dialog, container, false)
        // Touches outside the window do nothing, so the confirm button or the back key is the way
        // to leave.
        dialog?.setCanceledOnTouchOutside(false)
        dialog?.window?.let { window ->
            window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            window.requestFeature(Window.FEATURE_NO_TITLE)
        }
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Throws ClassCastException unless the host is a DeviceSetupActivity.
        val type = (requireActivity() as DeviceSetupActivity).type
        when (type) {
            DeviceType.COFFEE,
            DeviceType.COFFEE_CLOUD -> {
                with(view.findViewById<ImageView>(R.id.confirm_imageView)) {
                    setImageResource(R.drawable.img_setup_confim_flashing_coffee)
                }
            }
            else -> {
            }
        }
        requireView().findViewById<QRegularButton>(R.id.confirm_button).setOnClickListener { dismiss() }
    }

    companion object {
        fun newInstance(): ConfirmLightDialog {
            val dialog = ConfirmLightDialog()
            // The style is applied here, before show creates the dialog.
            dialog.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.AddDialogStyleFull)
            return dialog
        }
    }
}
