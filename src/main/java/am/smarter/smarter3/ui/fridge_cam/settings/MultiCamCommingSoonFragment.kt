/*
 * Shows a placeholder screen with its own toolbar and one button that opens a support screen.
 * After the layout is inflated, onViewCreated makes the toolbar the host activity's action bar,
 * with an up arrow and no title, and wires up the button. The up arrow goes back to the fridge
 * camera settings fragment. The host must be an AppCompatActivity, because the code casts to it.
 */
package am.smarter.smarter3.ui.fridge_cam.settings

import am.smarter.smarter3.R
import am.smarter.smarter3.base.Dependencies
import am.smarter.smarter3.model.DeviceType
import am.smarter.smarter3.ui.SmarterSupportActivity
import am.smarter.smarter3.ui.support.SmarterSupportListActivity
import am.smarter.smarter3.util.NavigationUtils
import am.smarter.smarter3.util.QRegularButton

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment

class MultiCamCommingSoonFragment : Fragment() {

    companion object {
        fun newInstance(): MultiCamCommingSoonFragment {
            return MultiCamCommingSoonFragment()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        val root = inflater.inflate(R.layout.fc_multi_cam_coming_soon, container, false)
        return root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setUpToolbarWithHomeAsUp(true)
        setHasOptionsMenu(true)
    }

    /**
     * show must not be null, because of the !! below.
     */
    private fun setUpToolbarWithHomeAsUp(show: Boolean?) {
        if (isAdded) {
            (activity as AppCompatActivity).setSupportActionBar(requireView().findViewById<Toolbar>(R.id.fc_multi_cam_coming_soon_toolbar))
        }

        val ab = (activity as AppCompatActivity).supportActionBar
        if (ab != null) {
            ab.setDisplayHomeAsUpEnabled(show!!)
            ab.setDisplayShowTitleEnabled(false)
        }

        // The current device is read when the button is tapped, not when the view is set up, so
        // the support screen chosen matches the device at that moment.
        requireView().findViewById<QRegularButton>(R.id.fc_multi_cam_coming_soon_button)
            .setOnClickListener {
                val devicesManager = Dependencies.INSTANCE.devicesManager
                val currentDevice = devicesManager.currentDevice

                // Only FRIDGE_CAMERA_ELECTROLUX opens SmarterSupportListActivity; every other
                // device type opens SmarterSupportActivity.
                if (currentDevice.type == DeviceType.FRIDGE_CAMERA_ELECTROLUX) {
                    startActivity(Intent(activity, SmarterSupportListActivity::class.java))
                } else {
                    startActivity(Intent(activity, SmarterSupportActivity::class.java))
                }
            }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                if (isAdded) {
                    NavigationUtils.navigateTo(requireActivity(), FcSettingsFragment(), true, true)
                }
                // Returns true even when the fragment is not added, so the home item never reaches
                // the superclass handler.
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }
}
