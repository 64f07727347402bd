/*
 * A plain fragment, not a dialog window, that shows the not-found layout. Its listener is the host
 * activity, taken in onAttach.
 */
package am.smarter.smarter3.ui.fridge_cam.addproductscan

import am.smarter.smarter3.R

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button

import androidx.fragment.app.Fragment

/**
 * Tells the user that a scanned barcode matched no product. OK asks the host to remove it.
 */
class BarcodeNotFoundFragment : Fragment() {

    interface BarcodeNotFoundListener {
        fun closeBarcodeNotFound()
    }

    /**
     * Set in onAttach, before any view exists, so the OK handler never sees it uninitialised.
     */
    lateinit var listener: BarcodeNotFoundListener

    companion object {
        fun newInstance(): BarcodeNotFoundFragment {
            return BarcodeNotFoundFragment()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fc_barcode_not_found_dialog, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Each tap only calls the host; nothing here removes the fragment.
        view.findViewById<Button>(R.id.bOK).setOnClickListener { listener.closeBarcodeNotFound() }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context !is BarcodeNotFoundListener) {
            // Attaching to a host without the listener fails immediately, so the lateinit field is
            // always set once the fragment is attached.
            throw ClassCastException("$context must implement BarcodeNotFoundFragment.BarcodeNotFoundListener")
        }
        listener = context
    }
}
