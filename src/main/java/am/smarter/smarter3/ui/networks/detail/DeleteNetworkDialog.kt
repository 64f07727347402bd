/*
 * Asks the user to confirm deleting a network and reports a confirmed choice to the host activity
 * through DeleteListener. The host is captured in onAttach, so it must implement the interface.
 * The delete button calls delete() and then dismisses, while cancel only dismisses.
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

class DeleteNetworkDialog : DialogFragment()
{
    /**
     * Set in onAttach before any view exists, so the button handlers can rely on it.
     */
    lateinit var listener: DeleteListener

    interface DeleteListener
    {
        fun delete()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View?
    {
        val root: View = inflater.inflate(R.layout.network_delete_dialog, container, false)
        // Taps outside the dialog do not close it. The null check covers a DialogFragment that is
        // used as a plain embedded view without a dialog.
        if (dialog != null)
            dialog!!.setCanceledOnTouchOutside(false)

        return root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?)
    {
        super.onViewCreated(view, savedInstanceState)

        if (dialog != null && dialog!!.window != null)
            // Replaces the window's default background so that only the inflated layout is drawn.
            dialog!!.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        requireView().findViewById<QRegularButton>(R.id.network_delete_btn).setOnClickListener {
            listener.delete()
            dismiss()
        }

        requireView().findViewById<QRegularButton>(R.id.network_delete_cancel_button).setOnClickListener { dismiss() }
    }

    override fun onAttach(context: Context)
    {
        super.onAttach(context)
        listener = if (context is DeleteListener)
            context
        else
            throw RuntimeException(context.toString() + " must implement DeleteNetworkDialog")
    }

    companion object
    {
        fun newInstance(): DeleteNetworkDialog
        {
            val dialog = DeleteNetworkDialog()
            // No title bar; the rest of the look comes from the named dialog style.
            dialog.setStyle(STYLE_NO_TITLE, R.style.AddExpiryDialogStyle)
            return dialog
        }
    }
}
