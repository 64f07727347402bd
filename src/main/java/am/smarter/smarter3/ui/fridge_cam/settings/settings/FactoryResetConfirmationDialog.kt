/*
 * Asks the user to confirm a factory reset and reports the confirmation to the hosting activity.
 * onAttach requires the host context to implement Listener and stores it. The confirm button calls
 * onFactoryResetConfirmed and then dismisses, while the negative button only dismisses.
 * onViewCreated also clears the window background so only the inflated layout's own drawing shows.
 */
package am.smarter.smarter3.ui.fridge_cam.settings.settings

import am.smarter.smarter3.R
import am.smarter.smarter3.util.QRegularButton
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment

class FactoryResetConfirmationDialog : DialogFragment() {

    /**
     * Assigned only in onAttach. Being lateinit, reading it before attach throws, but button
     * clicks can only happen after attach.
     */
    lateinit var listener: Listener

    companion object {
        fun newInstance(): FactoryResetConfirmationDialog {
            return FactoryResetConfirmationDialog()
        }
    }

    interface Listener {
        fun onFactoryResetConfirmed()
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fc_factory_reset_confirmation_dialog, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Transparent dialog background
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT)) 
      
        requireView().findViewById<QRegularButton>(R.id.fc_factory_reset_confirm_button).setOnClickListener {
            listener.onFactoryResetConfirmed()
            dismiss()
        }
        requireView().findViewById<QRegularButton>(R.id.fc_factory_reset_negative_button).setOnClickListener {
            dismiss()
        }

    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // A host without the callback fails at attach time rather than on the first tap.
        if (context !is Listener) {
            throw RuntimeException(context.toString() + " must implement FactoryResetConfirmationDialog")
        }

        listener = context
    }

}
