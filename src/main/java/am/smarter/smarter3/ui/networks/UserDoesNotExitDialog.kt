/*
 * Shows a dialog with one OK button that dismisses it, styled without a title by newInstance.
 */
package am.smarter.smarter3.ui.networks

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
 * Tells the user that no account has the email they tried to invite. The button only closes it;
 * the invite screen behind stays open so another email can be tried.
 */
class UserDoesNotExitDialog : DialogFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.network_user_does_not_exist_dialog, container, false)
        // Taps outside no longer close it. Back still does, since the dialog stays cancelable.
        dialog?.setCanceledOnTouchOutside(false)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A transparent window background, so only the layout's own shape is visible.
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        // A tap on OK dismisses the dialog, and nothing is reported back to the caller.
        requireView().findViewById<QRegularButton>(R.id.network_user_does_not_exist_ok_button).setOnClickListener { dismiss() }
    }

    companion object {
        fun newInstance(): UserDoesNotExitDialog {
            val dialog = UserDoesNotExitDialog()
            // setStyle has to come before the dialog is created.
            dialog.setStyle(STYLE_NO_TITLE, R.style.AddExpiryDialogStyle)
            // Create the dialog through newInstance, because the plain constructor leaves out the
            // no-title style.
            return dialog
        }
    }
}
