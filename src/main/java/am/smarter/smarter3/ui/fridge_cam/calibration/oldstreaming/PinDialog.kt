/*
 * Shows a full-screen confirmation dialog. When its confirm button is tapped, the dialog asks the
 * hosting CalibrationActivity to move to the mounting step and then closes itself. The `shown`
 * flag is set in show and cleared in onDismiss, so repeated show calls on one instance are ignored
 * until that dialog has been dismissed. newInstance applies a no-title full style before the
 * dialog is built.
 */
package am.smarter.smarter3.ui.fridge_cam.calibration.oldstreaming

import am.smarter.smarter3.R
import am.smarter.smarter3.ui.fridge_cam.calibration.CalibrationActivity
import am.smarter.smarter3.util.QRegularButton
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager

class PinDialog : DialogFragment() {

    // Prevents the dialog from being shown again while it is already visible
    private var shown = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fc_calibration_pin_dialog, container, false)
        // Touches outside the dialog do not close it, so the confirm button is the expected way
        // out.
        dialog?.setCanceledOnTouchOutside(false);
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<QRegularButton>(R.id.fc_pin_confirm_btn).setOnClickListener {
            // The cast assumes the host is CalibrationActivity; any other host throws
            // ClassCastException.
            val activity = requireActivity() as CalibrationActivity
            activity.goToMountingFragment()
            this.dismiss()
        }
    }

    override fun onStart() {
        super.onStart()
        // Sizing happens here because the dialog's window exists by onStart, and the dialog is
        // stretched to fill the screen.
        dialog?.window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    }


    override fun show(manager: FragmentManager, tag: String?) {

        if (shown) return
        super.show(manager, tag)
        shown = true

    }
    override fun onDismiss(dialog: DialogInterface) {
        // The flag is cleared before super runs, so a later show on this same instance is accepted
        // again.
        shown = false
        super.onDismiss(dialog)
    }


    companion object {

        fun newInstance(): PinDialog {
            val fragment = PinDialog()
            // The style has to be set before the dialog is created, so it is applied right after
            // construction.
            fragment.setStyle(STYLE_NO_TITLE, R.style.AddDialogStyleFull)
            return fragment
        }

    }
}
