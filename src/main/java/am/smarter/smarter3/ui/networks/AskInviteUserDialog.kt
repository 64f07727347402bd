/*
 * Shows a confirm/cancel dialog that reports the choice to its host activity through one of two
 * listener interfaces. onAttach picks the listener by checking the context. The checks are
 * exclusive, so a context implementing both interfaces only gets listener assigned, and a context
 * implementing neither throws. Confirm dismisses and then calls invite; cancel dismisses and then
 * calls removeInviteView. Each call happens only if that listener was assigned. Create it through
 * newInstance so the no-title style is applied.
 */
package am.smarter.smarter3.ui.networks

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

class AskInviteUserDialog : DialogFragment() {

    lateinit var listener: RemoveInviteListener
    lateinit var inviteListener: InviteListener

    interface RemoveInviteListener {
        fun removeInviteView()
    }

    interface InviteListener {
        fun invite()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.network_ask_invite_user_dialog, container, false)

        // Stops touches outside the dialog from closing it, so the user has to pick one of the two
        // buttons or press back.
        dialog?.setCanceledOnTouchOutside(false)

        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // A transparent window background leaves only the inflated layout's own background
        // visible.
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        requireView().findViewById<QRegularButton>(R.id.network_ask_btn).setOnClickListener {
            dismiss()

            // The host may have implemented only the other interface, in which case this property
            // was never assigned and reading it would throw.
            if (::inviteListener.isInitialized) {
                inviteListener.invite()
            }
        }

        requireView().findViewById<QRegularButton>(R.id.network_ask_cancel_button)
            .setOnClickListener {
                dismiss()

                if (::listener.isInitialized) {
                    listener.removeInviteView()
                }
            }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is RemoveInviteListener) {
            listener = context
        } else {
            if (context is InviteListener) {
                inviteListener = context
            } else {
                throw RuntimeException("$context must implement AskInviteUserDialog")
            }
        }
    }

    companion object {
        fun newInstance(): AskInviteUserDialog {

            val dialog = AskInviteUserDialog()
            dialog.setStyle(STYLE_NO_TITLE, R.style.AddExpiryDialogStyle)
            return dialog
        }
    }
}
