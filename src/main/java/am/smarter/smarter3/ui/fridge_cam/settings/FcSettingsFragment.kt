/*
 * Shows the fridge-camera settings list and its toolbar menu for the network's current device.
 * onActivityCreated installs the toolbar, enables the options menu and reads the device type into
 * type. The support menu item later branches on that type, and the home item closes the activity
 * with a slide animation. The presenter is assigned from outside and is not called here.
 */
package am.smarter.smarter3.ui.fridge_cam.settings

import am.smarter.smarter3.R
import am.smarter.smarter3.base.Controller
import am.smarter.smarter3.model.DeviceType
import am.smarter.smarter3.ui.fridge_cam.ElectroluxSupportActivity
import am.smarter.smarter3.ui.settings.SettingsAdapter
import am.smarter.smarter3.util.Navigator
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.ActionBar
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

class FcSettingsFragment : Fragment(), FcSettingsContract.View {
    companion object {
        fun newInstance(): FcSettingsFragment {
            return FcSettingsFragment()
        }
    }

    /**
     * Set in onActivityCreated; onOptionsItemSelected reads it, which works because the options
     * menu is enabled in that same method.
     */
    lateinit var type: DeviceType

    override lateinit var presenter: FcSettingsContract.Presenter

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.settings_fragment, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Runs here rather than in onCreateView because requireView needs the view that
        // onCreateView returned.
        setUpToolbarWithHomeAsUp(true)
        // Without this call, onCreateOptionsMenu and onOptionsItemSelected are never invoked for
        // this fragment.
        setHasOptionsMenu(true)

        val network = Controller.INSTANCE.currentNetwork
        // The !! throws NullPointerException when the network has no current device, so this
        // screen needs a device selected.
        val currentDevice = network.currentDevice!!
        type = currentDevice.type

        val adapter = SettingsAdapter(requireContext(), type)
        val layoutManager = LinearLayoutManager(activity)
        val recyclerView = requireView().findViewById<RecyclerView>(R.id.fc_settings_recyclerView)
        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = adapter
    }

    /**
     * Optional: Customize the action bar.
     */
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.menu_fridge_settings, menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.menu_fridge_support -> {
                // Electrolux cameras open ElectroluxSupportActivity, and any other type goes
                // through Navigator to the general support screen; both branches consume the event
                // by returning true.
                if(type == DeviceType.FRIDGE_CAMERA_ELECTROLUX) {
                    val intent = Intent(requireActivity(), ElectroluxSupportActivity::class.java)
                    requireActivity().startActivity(intent)
                } else {
                    val navigator = Navigator(requireActivity())
                    navigator.toSmarterSupport()
                }
                true
            }
            android.R.id.home -> {
                // The isAdded check stops requireActivity in finishActivity from throwing if the
                // fragment is detached.
                if (isAdded) {
                    finishActivity()
                }
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }
    private fun finishActivity() {
        requireActivity().finish()
        // Called right after finish, so the closing screen slides out to the right instead of
        // using the default transition.
        requireActivity().overridePendingTransition(R.anim.enter_from_left, R.anim.exit_to_right)
    }

    /**
     * Installs the layout's toolbar as the action bar and sets up its home button.
     */
    private fun setUpToolbarWithHomeAsUp(show: Boolean?) {
        // The toolbar is installed only while the fragment is added, but the cast below runs
        // either way and assumes the host is an AppCompatActivity.
        if (isAdded) {
            (activity as AppCompatActivity).setSupportActionBar(requireView().findViewById<Toolbar>(R.id.toolbar))
        }
        val actionBar: ActionBar? = (activity as AppCompatActivity).supportActionBar
        if (actionBar != null) {
            // show!! throws if null is passed; the only caller passes true.
            actionBar.setDisplayHomeAsUpEnabled(show!!)
            actionBar.setDisplayShowTitleEnabled(false)
        }
    }

    override fun showPoints(points: String) {
    }
}
