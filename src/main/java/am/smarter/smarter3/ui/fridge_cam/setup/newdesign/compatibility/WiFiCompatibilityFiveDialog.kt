/*
 * Shows a title-less dialog with a transparent window. Its confirm button closes it and opens
 * SetupBroadbandActivity with "fiveType" set to true, and its close button only dismisses it.
 * newInstance applies the dialog style before showing, and touching outside the window does not
 * cancel it. The class uses its own layout and button ids. The confirm path builds its intent from
 * the fragment's current context.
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

class WiFiCompatibilityFiveDialog: DialogFragment() {

    lateinit var activity: Context

    companion object {
        fun newInstance(): WiFiCompatibilityFiveDialog {
            val dialog = WiFiCompatibilityFiveDialog()
            dialog.setStyle(STYLE_NO_TITLE, R.style.AddExpiryDialogStyle)
            return dialog
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The layout is inflated without a parent, so the dialog window lays out the root view
        // itself.
        val dialogView: View = inflater.inflate(R.layout.fc_setup_wifi_compatibity_five_dialog, null)
        dialog?.setCanceledOnTouchOutside(false)
        return dialogView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // With a transparent window background, only the inflated layout is drawn and not the
        // default dialog frame.
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        requireView().findViewById<QRegularButton>(R.id.fc_setup_button).setOnClickListener {
            dismiss()
            // The true extra is what this path passes to SetupBroadbandActivity; the dismiss call
            // before it closes the dialog first.
            val intent = Intent(context, SetupBroadbandActivity::class.java)
            intent.putExtra("fiveType", true)
            startActivity(intent)
        }
        requireView().findViewById<ImageButton>(R.id.fc_setup_close).setOnClickListener{
            dismiss()
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        activity = context
    }
}
