/*
 * A full-screen dialog with no title that shows the offline layout and cannot be closed by
 * touching outside it. Its confirm button moves the hosting CalibrationActivity to the mounting
 * step and then dismisses the dialog.
 */
package am.smarter.smarter3.ui.fridge_cam.calibration

import am.smarter.smarter3.R
import am.smarter.smarter3.util.QRegularButton

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.DialogFragment

class OffLineDialog : DialogFragment() {

    companion object {
        fun newInstance(): OffLineDialog {
            val fragment = OffLineDialog()
            // The style is applied here, so creating the dialog with the plain constructor gives
            // the default style.
            fragment.setStyle(STYLE_NO_TITLE, R.style.AddDialogStyleFull)
            return fragment
        }

    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout to use as dialog or embedded fragment
        val view: View = inflater.inflate(
            R.layout.fc_calibration_offline_dialog,
            container, false
        )
        // dialog is null when the fragment is embedded instead of shown as a dialog.
        dialog?.setCanceledOnTouchOutside(false)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<QRegularButton>(R.id.fc_calibration_confirm_btn)
            .setOnClickListener {
                (requireActivity() as CalibrationActivity).goToMountingFragment()
                dismiss()
            }
    }

    override fun onStart() {
        super.onStart()
        // The window only exists from onStart onward. The !! throws if the fragment runs without a
        // dialog.
        dialog?.window!!.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
    }

}
