/*
 * Shows a confirmation step in the fridge camera setup flow: a title-less dialog with a
 * transparent window that ignores taps outside it. Its OK button dismisses the dialog and then
 * calls nextScreen on the host, which must be FridgeSetupActivity or the cast throws. Its back
 * button only dismisses the dialog, leaving the user on the current screen.
 */
package am.smarter.smarter3.ui.fridge_cam.setup.newdesign.blinkup

import am.smarter.smarter3.R
import am.smarter.smarter3.ui.fridge_cam.setup.FridgeSetupActivity
import am.smarter.smarter3.util.QRegularButton

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.DialogFragment

class EnterNetworkWiFiDialog : DialogFragment() {
    lateinit var attachedContext : Context

    companion object {
        fun newInstance() : EnterNetworkWiFiDialog {
            val frag = EnterNetworkWiFiDialog()
            // setStyle has to run before the dialog is created, so the factory applies it rather
            // than onCreateView.
            frag.setStyle(STYLE_NO_TITLE, R.style.AddExpiryDialogStyle);
            return frag
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val rootView = inflater.inflate(R.layout.fc_setup_ensure, null)

        val dialog = dialog
        dialog?.setCanceledOnTouchOutside(false)

        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val dialog = dialog
        val window = dialog?.window
        // Clearing the window background leaves only what the inflated layout draws itself
        // visible.
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        requireView().findViewById<QRegularButton>(R.id.fc_setup_ensure_ok_button).setOnClickListener {

            dismiss()

            val activity : FridgeSetupActivity = requireActivity() as FridgeSetupActivity
            activity.nextScreen()
        }

        requireView().findViewById<QRegularButton>(R.id.fc_setup_ensure_back_button).setOnClickListener {
            dismiss()
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        attachedContext = context
    }
}
