/*
 * Shows a full-screen, title-less dialog with one capture button; tapping it calls capture() on
 * the hosting context and then dismisses the dialog. onAttach binds the listener before any view
 * exists, so the click handler always has it. A host that does not implement CaptureListener makes
 * attach throw.
 */
package am.smarter.smarter3.ui.fridge_cam.calibration

import am.smarter.smarter3.R
import am.smarter.smarter3.util.QRegularButton

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.DialogFragment

class CaptureDialog : DialogFragment() {

    // Container Activity must implement this interface
    interface CaptureListener {
        fun capture()
    }

    lateinit var listener: CaptureListener

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view: View = inflater.inflate(R.layout.fc_capture_view_popup, container, false)
        dialog?.apply {
            // This stops only outside touches from closing the dialog; cancelling with the back
            // key keeps its default.
            setCanceledOnTouchOutside(false)
        }
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<QRegularButton>(R.id.fc_capture_set_capture_button).setOnClickListener {
            listener.capture()
            dismiss()
        }
    }

    override fun onStart() {
        super.onStart()
        // The size is set in onStart, once the dialog window exists, so that it fills the screen
        // in both directions.
        dialog?.window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is CaptureListener) {
            listener = context
        } else {
            throw RuntimeException("$context must implement CaptureListener")
        }
    }

    companion object {
        fun newInstance(): CaptureDialog {
            val fragment = CaptureDialog()

            // The style is set before the dialog is created, so the full-screen theme applies when
            // it is shown.
            fragment.setStyle(STYLE_NO_TITLE, R.style.AddDialogStyleFull)
            return fragment
        }
    }
}
