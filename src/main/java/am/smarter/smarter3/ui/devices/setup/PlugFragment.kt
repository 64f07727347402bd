/*
 * The plug-in step of device setup shows an instruction text and image and moves the flow on
 * through DeviceSetupActivity.onNext. The device type is copied from the activity when the view is
 * created. Coffee types replace the text and the image, while any other type keeps the layout
 * defaults. The home arrow goes back through the activity's onBack, and the soft keyboard is
 * hidden on entry.
 */
package am.smarter.smarter3.ui.devices.setup

import am.smarter.smarter3.R
import am.smarter.smarter3.base.BaseFragment
import am.smarter.smarter3.model.DeviceType
import am.smarter.smarter3.util.NanumSquareRoundRTextView
import am.smarter.smarter3.util.QRegularButton
import am.smarter.smarter3.util.Utils
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

class PlugFragment : BaseFragment() {
    /**
     * Assigned in onViewCreated; reading it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var type: DeviceType

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.setup_plug_fragment, container, false)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setUpToolbar(view)
        setHasOptionsMenu(true)
        mToolbar.setNavigationIcon(R.drawable.ic_arrow_back)
        // Throws unless the fragment is attached to a DeviceSetupActivity.
        type = (activity as DeviceSetupActivity).type
        when (type) {
            DeviceType.COFFEE,
            DeviceType.COFFEE_CLOUD -> {
                with(view.findViewById<NanumSquareRoundRTextView>(R.id.plug_detail_textView)) {
                    text = getString(R.string.plug_message_coffee)
                }
                with(view.findViewById<ImageView>(R.id.plug_imageView)) {
                    setImageResource(R.drawable.img_setup_coffee_first)
                }
            }
            else -> {
            }
        }
        // This is the only forward path from this step; the activity decides what comes next.
        requireView().findViewById<QRegularButton>(R.id.plug_button).setOnClickListener {
            (requireActivity() as DeviceSetupActivity).onNext()
        }
        Utils.hideSoftKeyboard(requireActivity())
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                if (isAdded) {
                    (requireActivity() as DeviceSetupActivity).onBack()
                }
                // Consumes the home click whether or not onBack ran.
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

    companion object {
        fun newInstance(): PlugFragment {
            return PlugFragment()
        }
    }
}
