/*
 * Shows a not-found screen whose two buttons both hand control back to the host activity through
 * one callback. The host is cast to NotFoundListener in onAttach, so the fragment can only attach
 * to a context that implements it. The click handlers set in onViewCreated then call that stored
 * listener.
 */
package am.smarter.smarter3.ui.fridge_cam.fridge.shopping

import am.smarter.smarter3.R
import am.smarter.smarter3.util.QRegularButton

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton

import androidx.fragment.app.Fragment

class NotFoundFragment : Fragment() {

    interface NotFoundListener {
        fun comebackFromNotFoundProgress()
    }

    /**
     * Set in onAttach before any view exists, so the click handlers in onViewCreated can use it
     * without a null check.
     */
    lateinit var listener: NotFoundListener

    companion object {
        fun newInstance(): NotFoundFragment {
            return NotFoundFragment()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(R.layout.fc_inventory_no_found_dialog, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The back and re-label buttons call the same callback, so the host alone decides what
        // happens next.
        requireView().findViewById<ImageButton>(R.id.fc_no_found_alert_back_button).setOnClickListener { listener.comebackFromNotFoundProgress() }
        requireView().findViewById<QRegularButton>(R.id.fc_no_found_alert_re_label_button).setOnClickListener { listener.comebackFromNotFoundProgress() }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        try {
            listener = context as NotFoundListener
        } catch (e: ClassCastException) {
            // Rethrown with a message naming the context, so the crash shows which host class
            // lacks the interface.
            throw ClassCastException(context.toString() + " must implement NotFoundFragment.NotFoundListener")
        }
    }


}
