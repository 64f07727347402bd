/*
 * Shows a full-screen step in the fridge camera setup whose single button advances the setup flow.
 * newInstance applies a no-title full style, and onStart stretches the window to fill the screen.
 * The button hands control to FridgeSetupActivity.nextScreen.
 */
package am.smarter.smarter3.ui.fridge_cam.setup

import am.smarter.smarter3.R
import am.smarter.smarter3.util.QRegularButton
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.Window
import androidx.fragment.app.DialogFragment

class ConfirmLightDialog : DialogFragment() {

    companion object {
        fun newInstance(): ConfirmLightDialog {
            val f = ConfirmLightDialog()
            f.setStyle(STYLE_NO_TITLE, R.style.AddDialogStyleFull)

            return f
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fc_blinkup_popup_dialog, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<QRegularButton>(R.id.fc_dialog_blinkup_confirm_btn).setOnClickListener {
            // The host must be a FridgeSetupActivity, otherwise the cast throws. The dialog itself
            // is not dismissed here.
            val activity = requireActivity()
            (activity as FridgeSetupActivity).nextScreen()
        }
    }

    override fun onStart() {
        super.onStart()
        val dialog = this.dialog
        // By onStart the dialog and its window exist, so the non-null assertions hold.
        val window: Window = dialog!!.window!!
        window.setLayout(MATCH_PARENT, MATCH_PARENT)
    }
}
