/*
 * Shows a settings screen for the network's current device. It inflates a layout whose toolbar
 * serves as the up button, fills a list through SettingsAdapter for the device type, and picks a
 * background by device family. While resumed, it listens to the signed-in user's cloud record and
 * copies the cups and temperature unit values into the local user data whenever they differ. The
 * options menu either finishes the activity or opens support, with a separate support screen for
 * the Electrolux fridge camera.
 */
package am.smarter.smarter3.ui.settings

import am.smarter.smarter3.R
import am.smarter.smarter3.base.BaseFragment
import am.smarter.smarter3.base.CloudManager
import am.smarter.smarter3.base.Dependencies
import am.smarter.smarter3.model.DeviceType
import am.smarter.smarter3.ui.fridge_cam.ElectroluxSupportActivity
import am.smarter.smarter3.util.Navigator

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.ValueEventListener

class SettingsFragment : BaseFragment() {

    /**
     * Set in onViewCreated and read again by the support menu item, so a menu event before that
     * point would throw because the property is uninitialized.
     */
    lateinit var type: DeviceType
    /**
     * Captured once in onViewCreated, so onResume and onPause add and remove the listener under
     * the same id even if the signed-in user changes in between.
     */
    lateinit var currentUserId: String

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val contentView = inflater.inflate(R.layout.settings_fragment, container, false)
        configureToolbar(contentView)
        // Without this, onCreateOptionsMenu and onOptionsItemSelected are not called for this
        // fragment.
        setHasOptionsMenu(true)
        return contentView
    }

    private fun configureToolbar(contentView: View) {
        val toolbar = contentView.findViewById<Toolbar>(R.id.fc_settings_toolbar)
        // requireActivity throws when the fragment is detached, so toolbar setup is skipped in
        // that case.
        if (isAdded) {
            toolbar.title = ""
            val appCompatActivity = requireActivity() as AppCompatActivity
            appCompatActivity.setSupportActionBar(toolbar)
            val supportActionBar = (requireActivity() as AppCompatActivity).supportActionBar
            // The action bar was just set from this toolbar, so it is present here, and the up
            // arrow arrives as android.R.id.home in onOptionsItemSelected.
            supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        currentUserId = Dependencies.INSTANCE.userManager.currentUserID
        // Throws if the network has no current device, so a device must be selected before this
        // screen opens.
        type = controller.currentNetwork.currentDevice!!.type

        val settingsAdapter = SettingsAdapter(requireContext(), type)

        val fridgeSettingsLinearLayoutManager = LinearLayoutManager(activity)
        requireView().findViewById<RecyclerView>(R.id.fc_settings_recyclerView).layoutManager = fridgeSettingsLinearLayoutManager
        requireView().findViewById<RecyclerView>(R.id.fc_settings_recyclerView).adapter = settingsAdapter

        // All three kettle types share one background and both coffee types share another. Every
        // other type, including every fridge, gets the fridge background.
        when (type) {
            DeviceType.KETTLE_CLOUD_GOLD, DeviceType.KETTLE, DeviceType.KETTLE_CLOUD -> requireView().findViewById<ConstraintLayout>(R.id.settings_container).background = ContextCompat.getDrawable(requireActivity(), R.drawable.background_kettle)
            DeviceType.COFFEE, DeviceType.COFFEE_CLOUD -> requireView().findViewById<ConstraintLayout>(R.id.settings_container).background = ContextCompat.getDrawable(requireActivity(), R.drawable.background_coffee)
            else -> requireView().findViewById<ConstraintLayout>(R.id.settings_container).background = ContextCompat.getDrawable(requireActivity(), R.drawable.background_fridge)
        }
    }

    override fun onResume() {
        super.onResume()
        // The listener is attached only while the fragment is resumed and is detached in onPause,
        // so cloud updates are ignored while the screen is in the background.
        CloudManager.addUserListener(currentUserId, mUserPersonalDataListener)
    }

    override fun onPause() {
        CloudManager.removeUserListener(currentUserId, mUserPersonalDataListener)
        super.onPause()
    }

    // Keeps the locally stored unit preferences in sync with the user's cloud record
    private val mUserPersonalDataListener: ValueEventListener = object : ValueEventListener {
        override fun onDataChange(dataSnapshot: DataSnapshot) {
            val user: Any = dataSnapshot.value!!
            val map: HashMap<*, *> = user as HashMap<*, *>

            // A missing or empty cups_unit falls back to 2. Otherwise the stored value's text is
            // parsed, so a stored 1 gives 1, and non-numeric text makes toInt throw.
            val cupsUnit: Int = if (map["cups_unit"] != null && !TextUtils.isEmpty(map["cups_unit"].toString())) {
                (map["cups_unit"].toString()).toInt()
            } else {
                2
            }

            // Follows the same rule as cups_unit but falls back to 0.
            val temperatureUnit: Int = if (map["temperature_unit"] != null && !TextUtils.isEmpty(map["temperature_unit"].toString())) {
                (map["temperature_unit"].toString()).toInt()
            } else {
                0
            }

            val userManager = Dependencies.INSTANCE.userManager
            val user2 = userManager.userData
            // Local data is written only on a real change. If both units differ, the whole user
            // object is stored twice.
            if (user2.cupsUnit != cupsUnit) {
                user2.cupsUnit = cupsUnit
                userManager.userData = user2
            }
            if (user2.temperatureUnit != temperatureUnit) {
                user2.temperatureUnit = temperatureUnit
                userManager.userData = user2
            }
        }

        // A cancelled read leaves the local unit values as they were.
        override fun onCancelled(databaseError: DatabaseError) {}
    }


    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.menu_fridge_settings, menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                // The up arrow finishes the host activity rather than popping a fragment back
                // stack.
                if (isAdded) requireActivity().finish()
                true
            }
            R.id.menu_fridge_support -> {
                if(type == DeviceType.FRIDGE_CAMERA_ELECTROLUX){
                    requireActivity().startActivity(Intent(requireActivity(),ElectroluxSupportActivity::class.java))
                }else{
                    Navigator(requireActivity()).toSmarterSupport()
                }
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }
}
