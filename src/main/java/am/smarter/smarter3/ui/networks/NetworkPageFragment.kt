/*
 * Shows one network page's title. newInstance puts the network and title into the arguments
 * bundle. onCreateView copies them into lateinit fields, and onViewCreated then writes title into
 * product_title. The framework calls onCreateView before onViewCreated, so the fields are filled
 * before they are read.
 */
package am.smarter.smarter3.ui.networks

import am.smarter.smarter3.R
import am.smarter.smarter3.util.QRegularTextView

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment

class NetworkPageFragment : Fragment() {

    lateinit var networkId: String
    lateinit var title: String

    // newInstance constructor for creating fragment with arguments
    companion object {
        /**
         * Values travel as arguments rather than constructor parameters, so they are still there
         * when the framework recreates the fragment through its no-argument constructor.
         */
        fun newInstance(network: String, title: String): NetworkPageFragment {
            val fragmentFirst = NetworkPageFragment()
            val args = Bundle()
            args.putString("network", network)
            args.putString("title", title)
            fragmentFirst.arguments = args
            return fragmentFirst
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.product_fragment, container, false)
        // Each field is set only when its key is present; a missing key leaves that field
        // uninitialized.
        if (arguments != null) {
            if (arguments!!.getString("network") != null) {
                networkId = arguments!!.getString("network")!!
            }
            if (arguments!!.getString("title") != null) {
                title = arguments!!.getString("title")!!
            }
        }
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val productTitle = requireView().findViewById<QRegularTextView>(R.id.product_title)
        // Throws if the fragment was created without a "title" argument, because title would still
        // be uninitialized.
        productTitle.text = title

    }


}
