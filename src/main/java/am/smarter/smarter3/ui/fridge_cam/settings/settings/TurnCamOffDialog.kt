/*
 * Asks the user to confirm turning the camera off and forwards the answer to the hosting activity.
 * The host context must implement Listener, which onAttach checks and keeps. The confirm button
 * calls onTurnCamOff before dismissing, and the negative button just dismisses. The dialog
 * window's background is made transparent in onViewCreated.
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

class TurnCamOffDialog : DialogFragment() {

    lateinit var listener: Listener

    companion object {
        fun newInstance(): TurnCamOffDialog {
            return TurnCamOffDialog()
        }
    }

    interface Listener {
        fun onTurnCamOff()
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fc_turn_fridge_cam_off_dialog, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Transparent dialog background
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT)) 
      
        requireView().findViewById<QRegularButton>(R.id.fc_turn_fridge_cam_off_confirm_button).setOnClickListener {
            // The callback runs before dismiss, while the fragment is still attached to the
            // listener's activity.
            listener.onTurnCamOff()
            dismiss()
        }
        requireView().findViewById<QRegularButton>(R.id.fc_factory_reset_negative_button).setOnClickListener {
            dismiss()
        }

    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // A host without the callback makes attaching throw, so the missing interface shows up as
        // soon as the dialog is added.
        if (context !is Listener) {
            throw RuntimeException(context.toString() + " must implement TurnCamOffDialog")
        }

        listener = context
    }

}
