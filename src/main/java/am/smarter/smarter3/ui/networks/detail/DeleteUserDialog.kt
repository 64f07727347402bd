/*
 * Asks the user to confirm removing a network member and passes the member's user ID to the host
 * activity's DeleteUserListener. It follows the same flow as the pending-member dialog: the ID
 * travels through the arguments bundle into userId, confirm calls deleteMember and dismisses, and
 * cancel only dismisses.
 */
package am.smarter.smarter3.ui.networks.detail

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

class DeleteUserDialog : DialogFragment()
{
    /**
     * Stays 0 unless the arguments hold a "userId" entry.
     */
    var userId = 0
    lateinit var listener: DeleteUserListener

    interface DeleteUserListener
    {
        fun deleteMember(userId: Int)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View?
    {
        val root: View = inflater.inflate(R.layout.network_delete_user_dialog, container, false)
        if (dialog != null)
            dialog!!.setCanceledOnTouchOutside(false)

        val bundle = arguments
        // Read in onCreateView, before onViewCreated installs the click handler that uses it.
        if (bundle != null)
            userId = bundle.getInt("userId")

        return root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?)
    {
        super.onViewCreated(view, savedInstanceState)
        if (dialog != null && dialog!!.window != null)
            dialog!!.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        // The host is told the ID first, and the dialog closes afterwards.
        requireView().findViewById<QRegularButton>(R.id.network_delete_user_btn).setOnClickListener {
            listener.deleteMember(userId)
            dismiss()
        }

        requireView().findViewById<QRegularButton>(R.id.network_delete_user_cancel_button).setOnClickListener { dismiss() }
    }

    override fun onAttach(context: Context)
    {
        super.onAttach(context)
        listener = if (context is DeleteUserListener)
            context
        else
            throw RuntimeException(context.toString() + " must implement DeleteUserListener")
    }

    companion object
    {
        fun newInstance(userId: Int): DeleteUserDialog
        {
            val dialog = DeleteUserDialog()
            // Same setup as the other delete dialogs: no title and the shared dialog style.
            dialog.setStyle(STYLE_NO_TITLE, R.style.AddExpiryDialogStyle)
            val bundle = Bundle()
            bundle.putInt("userId", userId)
            dialog.arguments = bundle
            return dialog
        }
    }
}
