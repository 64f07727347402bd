/*
 * Displays the inventory's tracking-in-progress waiting layout and passes every dismissal to the
 * host activity. onAttach binds the host as the listener, and onViewCreated wires the back image
 * button and the text button to one single callback, so closing is left entirely to the host.
 */
package am.smarter.smarter3.ui.fridge_cam.fridge.inventory

import am.smarter.smarter3.R
import am.smarter.smarter3.util.QRegularButton

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton

import androidx.fragment.app.Fragment

class TrackingInProgressFragment : Fragment() {

    /**
     * Set from the attaching context. lateinit works because onAttach runs before view creation,
     * which is where the click lambdas that use this field are attached.
     */
    lateinit var listener: TrackingInProgressListener

    interface TrackingInProgressListener {
        fun comebackFromTrackingInProgress()
    }

    companion object {
        fun newInstance() = TrackingInProgressFragment()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(R.layout.fc_inventory_waiting_dialog, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<ImageButton>(R.id.tracking_dialog_back_button)
            .setOnClickListener {
                listener.comebackFromTrackingInProgress()
            }

        requireView().findViewById<QRegularButton>(R.id.tracking_dialog_button)
            .setOnClickListener {
                listener.comebackFromTrackingInProgress()
            }

    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // Rethrows the cast failure as a ClassCastException whose message names the missing
        // interface, so a wrong host is caught as soon as the fragment attaches.
        try {
            listener = context as TrackingInProgressListener
        } catch (e: ClassCastException) {
            throw ClassCastException(context.toString() + " must implement TrackingInProgressFragment.TrackingInProgressListener")
        }
    }
}
