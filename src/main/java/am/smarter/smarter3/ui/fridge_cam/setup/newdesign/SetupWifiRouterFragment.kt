/*
 * Shows the router step of fridge camera setup. It inflates its layout, sets up the toolbar with a
 * back arrow, and moves the host setup activity to its next screen when the button is tapped.
 */
package am.smarter.smarter3.ui.fridge_cam.setup.newdesign

import am.smarter.smarter3.R
import am.smarter.smarter3.base.BaseFragment
import am.smarter.smarter3.ui.fridge_cam.setup.FridgeSetupActivity
import am.smarter.smarter3.util.QRegularButton

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

class SetupWifiRouterFragment : BaseFragment() {

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fc_setup_wifi_router, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setUpToolbar(view)
        setHasOptionsMenu(true)
        mToolbar.setNavigationIcon(R.drawable.ic_arrow_back)

        // The cast requires the host activity to be FridgeSetupActivity, and it throws otherwise.
        // This button is the only way forward on this screen.
        requireView().findViewById<QRegularButton>(R.id.no_calibration_dialog_button).setOnClickListener {
            (requireActivity() as FridgeSetupActivity).nextScreen()
        }
    }

    companion object {
        fun newInstance(): SetupWifiRouterFragment {
            return SetupWifiRouterFragment()
        }
    }
}
