/*
 * Shows a confirmation dialog in the fridge setup flow. Its OK button finishes the host activity,
 * and its back button only closes the dialog. onAttach stores the host context, which the OK
 * handler later casts to FridgeSetupBlinkupCompleteActivity, so the dialog must be shown from that
 * activity.
 */
package am.smarter.smarter3.ui.fridge_cam.setup.newdesign.blinkup

import am.smarter.smarter3.R
import am.smarter.smarter3.ui.fridge_cam.setup.FridgeSetupBlinkupCompleteActivity
import am.smarter.smarter3.util.QRegularButton

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.DialogFragment

class CloseTroubleDialog : DialogFragment() {

    /**
     * Renamed on the JVM so it does not clash with Fragment.getActivity(); inside this class,
     * activity refers to this field. It is set in onAttach, and reading it before then throws
     * UninitializedPropertyAccessException.
     */
    @get:JvmName("getActivity_2")
    lateinit var activity: Context
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val v: View = inflater.inflate(R.layout.fc_blink_up_close_trouble_dialog, null)
        // Tapping outside the dialog does not dismiss it, which leaves the two buttons as the
        // intended ways out.
        dialog?.setCanceledOnTouchOutside(false)
        return v
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A transparent window background lets the layout's own shape show in place of the default
        // dialog frame.
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        requireView().findViewById<QRegularButton>(R.id.fc_setup_close_ok_button).setOnClickListener(object : View.OnClickListener {
            override
            fun onClick(v: View?) {
                (activity as FridgeSetupBlinkupCompleteActivity).finish()
            }
        })

        requireView().findViewById<QRegularButton>(R.id.fc_setup_close_back_button).setOnClickListener(object : View.OnClickListener {
            override
            fun onClick(v: View?) {
                dismiss()
            }
        })
    }

    override
    fun onAttach(context: Context) {
        super.onAttach(context)
        activity = context
    }

    companion object {
        fun newInstance(): CloseTroubleDialog {
             val fridgeDialog = CloseTroubleDialog()
             // The style is set before the dialog is created, so the dialog has no title bar and
             // uses the given theme.
             fridgeDialog.setStyle(STYLE_NO_TITLE, R.style.AddExpiryDialogStyle)
             return fridgeDialog
        }
    }
}
