/*
 * Shows a title-less dialog with two actions: the confirm button closes it and opens
 * SetupBroadbandActivity with the "fiveType" extra set to false, and the close button only
 * dismisses it. Build it through newInstance so the style is applied before the fragment is shown.
 * onAttach stores the host context, and the confirm handler later uses it to build the intent.
 */
package am.smarter.smarter3.ui.fridge_cam.setup.newdesign.compatibility

import am.smarter.smarter3.R
import am.smarter.smarter3.ui.fridge_cam.setup.newdesign.SetupBroadbandActivity
import am.smarter.smarter3.util.QRegularButton

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton

import androidx.fragment.app.DialogFragment

class DualDialog : DialogFragment() {

    lateinit var activity: Context

    companion object {
        /**
         * The style has to be set before the dialog is created, so it is applied here and not in a
         * lifecycle callback.
         */
        fun newInstance(): DualDialog {
            val dialog =
                DualDialog()
            dialog.setStyle(STYLE_NO_TITLE, R.style.AddExpiryDialogStyle)
            return dialog
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val dialogView: View = inflater.inflate(R.layout.fc_setup_dual_dialog, null)
        // Touching outside the window does not close it; the buttons do.
        dialog?.setCanceledOnTouchOutside(false)
        return dialogView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // dismiss runs before startActivity, and the intent is built from the stored activity
        // context.
        requireView().findViewById<QRegularButton>(R.id.fc_setup_dual_button).setOnClickListener {
            dismiss()
            val intent = Intent(activity, SetupBroadbandActivity::class.java)
            intent.putExtra("fiveType", false)
            startActivity(intent)
        }
        requireView().findViewById<ImageButton>(R.id.fc_setup_dual_close).setOnClickListener {
            dismiss()
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The confirm handler reads this field; because it is lateinit, reading it before onAttach
        // throws.
        activity = context
    }
}
