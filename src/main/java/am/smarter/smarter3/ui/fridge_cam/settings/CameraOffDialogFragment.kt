/*
 * Shows the fridge-camera off-line message with one OK button and passes a tap on it to the
 * hosting context through CameraOffDialogFragmentListener. onAttach binds listener before the view
 * exists, so the click handler set in onViewCreated can call removeDialog directly.
 */
package am.smarter.smarter3.ui.fridge_cam.settings

import am.smarter.smarter3.R
import am.smarter.smarter3.util.QRegularButton
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment

class CameraOffDialogFragment : Fragment() {

    companion object {
        fun newInstance(): CameraOffDialogFragment {
            return CameraOffDialogFragment()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(R.layout.fc_dialog_fridge_camera_off_line, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // requireView returns the view inflated in onCreateView, which is the same view as the
        // parameter here.
        val button: QRegularButton = requireView().findViewById(R.id.fc_dialog_fridge_camera_off_line_ok_button)

        button.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                listener.removeDialog()
            }
        })
    }

    interface CameraOffDialogFragmentListener {
        fun removeDialog()
    }


    lateinit var listener: CameraOffDialogFragmentListener

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // A host that does not implement the listener fails at attach time with a RuntimeException
        // naming it, rather than later on a click.
        if (context !is CameraOffDialogFragmentListener) {
            throw RuntimeException("$context must implement CameraOffDialogFragmentListener")
        }
        listener = context
    }

}
