/*
 * A full-screen dialog with no title that shows the poor-Wi-Fi layout and cannot be closed by
 * touching outside it. Its confirm button sends a CalibrationActivity host to the mounting step
 * and then dismisses. A shown flag makes repeated show calls on the same instance do nothing until
 * the dialog is dismissed.
 */
package am.smarter.smarter3.ui.fridge_cam.calibration

import am.smarter.smarter3.R
import am.smarter.smarter3.util.QRegularButton

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager

class PoorWifiCustomDialog : DialogFragment() {

    companion object {
        fun newInstance(): PoorWifiCustomDialog {
            val fragment = PoorWifiCustomDialog()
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
            R.layout.fc_calibration_poor_wifi_dialog,
            container, false
        )
        dialog?.setCanceledOnTouchOutside(false)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<QRegularButton>(R.id.fc_wifi_confirm_btn)
            .setOnClickListener {
            (requireActivity() as? CalibrationActivity)?.goToMountingFragment()
            dismiss()
        }
    }

    override fun onStart() {
        super.onStart()
        // setLayout waits for onStart, when the window exists. The !! throws if there is no
        // dialog.
        dialog?.window!!.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
    }

    /**
     * Belongs to one instance only, so two separate instances can still both be shown.
     */
    private var shown = false

    override fun show(manager: FragmentManager, tag: String?) {
        // A second show before dismissal returns early, so the fragment is not added twice.
        if (shown) {
            return
        }
        super.show(manager, tag)
        shown = true
    }

    override fun onDismiss(dialog: DialogInterface) {
        // The flag is cleared before super runs, so this instance can be shown again after any
        // dismissal.
        shown = false
        super.onDismiss(dialog)
    }

}
