/*
 * Shows the About screen for the current device of the current network. It displays the device id,
 * a model code, the editable device name, the app version and a background picked by device type,
 * plus the WiFi network name read once from the cloud. updateUI reads the device and network from
 * Controller.INSTANCE, builds an AboutPresenter around this view and wires every click handler.
 * The region picker is an overlay of two containers, opened by the region button and hidden by
 * dismissDialog. The region callbacks fill in the region row. On pause, the text in the name field
 * is sent to the devices manager.
 */
package am.smarter.smarter3.ui.settings.about

import am.smarter.smarter3.R
import am.smarter.smarter3.base.CloudManager
import am.smarter.smarter3.base.Controller
import am.smarter.smarter3.base.Dependencies
import am.smarter.smarter3.base.IDevicesManager
import am.smarter.smarter3.model.CloudDevice
import am.smarter.smarter3.model.DeviceType
import am.smarter.smarter3.ui.fridge_cam.settings.FcSettingsFragment
import am.smarter.smarter3.util.NavigationUtils
import am.smarter.smarter3.util.Utils

import android.os.Bundle
import android.text.InputType
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

import com.afollestad.materialdialogs.MaterialDialog
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.ValueEventListener

import kotlinx.android.synthetic.main.fragment_about.*

class AboutFragment : Fragment(), AboutContract.View {

    // Assigned in updateUI and read by fetchNetworkNameForDevice, so updateUI must run before any
    // network lookup.
    private lateinit var type: DeviceType

    // Callback for a single-use cloud read. It returns early when the fragment is detached or has
    // no view, because the answer can arrive after the screen is gone. A null value shows the
    // unknown-network text instead of a name.
    private val mWiFiListener: ValueEventListener = object : ValueEventListener {
        override fun onDataChange(dataSnapshot: DataSnapshot) {
            if (!isAdded || view == null) return
            // Got WiFi network name!
            if (dataSnapshot.value != null) {
                // Expects the stored value to be a String.
                val wiFiNetworkName = dataSnapshot.value as String
                setWiFiNameUI(wiFiNetworkName)
            } else {
                setWiFiNameUI(getString(R.string.unknown_network))
            }
        }

        override fun onCancelled(databaseError: DatabaseError) {
            // Can't get WiFi network name...
        }
    }

    // Both lateinit fields are set only in updateUI. onPause, onRenameDeviceClicked and
    // createDeviceProfile read them, so they depend on updateUI having run.
    private lateinit var device: CloudDevice
    private lateinit var currentNetworkId: String

    // Created in updateUI. Every later call of updateUI replaces it with a new presenter.
    private lateinit var presenter: AboutPresenter

    // The region codes are passed to presenter.sendRegion. The model codes are shown in place of
    // some raw device.model values.
    companion object {
        const val US_REGION = 1
        const val EU_REGION = 2
        const val UK_REGION = 3
        const val DEFAULT_MODEL_NUMBER = "SMC01"
        const val DEFAULT_MODEL_KETTLE = "SMKET01"
        const val DEFAULT_MODEL_FC = "SFC01"
        const val DEFAULT_MODEL_COFFEE ="SMC01"
        fun newInstance(): AboutFragment {
            return AboutFragment()
        }
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(R.layout.fragment_about, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Needed so onOptionsItemSelected receives the home (up) button.
        setHasOptionsMenu(true)
        configureToolbar()
        updateUI()
    }

    fun updateUI() {
        // Puts the cursor at the end of the inline name field and opens the keyboard. The name
        // itself is saved in onPause, not here.
        fragment_about_button_rename_device.setOnClickListener {
            fragment_about_device_name.requestFocus()
            fragment_about_device_name.setSelection(fragment_about_device_name.text.length)
            Utils.openKeyboard(requireActivity())
        }

        // Takes a snapshot of the current device. Later changes only show after updateUI runs
        // again, as it does after a dialog rename.
        device = Controller.INSTANCE.currentNetwork.currentDevice
        currentNetworkId = Controller.INSTANCE.currentNetwork.id
        type = device.type

        // All three kettle types get the kettle background, both fridge camera types the fridge
        // one, and both coffee types the coffee one. Any other type falls back to the fridge
        // background.
        when(type){
            DeviceType.KETTLE_CLOUD_GOLD -> {about_container.background = ContextCompat.getDrawable(requireActivity(), R.drawable.background_kettle)}
            DeviceType.KETTLE_CLOUD -> {about_container.background = ContextCompat.getDrawable(requireActivity(), R.drawable.background_kettle)}
            DeviceType.KETTLE -> {about_container.background = ContextCompat.getDrawable(requireActivity(), R.drawable.background_kettle)}

            DeviceType.FRIDGE_CAMERA_ELECTROLUX -> {about_container.background = ContextCompat.getDrawable(requireActivity(), R.drawable.background_fridge)}
            DeviceType.FRIDGE_CAMERA -> {about_container.background = ContextCompat.getDrawable(requireActivity(), R.drawable.background_fridge)}

            DeviceType.COFFEE ->{about_container.background = ContextCompat.getDrawable(requireActivity(), R.drawable.background_coffee)}
            DeviceType.COFFEE_CLOUD -> {about_container.background = ContextCompat.getDrawable(requireActivity(), R.drawable.background_coffee)}

            else ->  about_container.background = ContextCompat.getDrawable(requireActivity(), R.drawable.background_fridge)
        }

            // Must be assigned before the model switch, because showKettleSection calls
            // presenter.getRegion.
            presenter = AboutPresenter(this, Dependencies.INSTANCE.newDevicesManager)

        fragment_about_device_device_id.text = device.id
        // Maps raw model codes to the code shown. For example, "SMKETG01" shows SMKET01 and
        // reveals the region section, "SMCOF00" shows SMC01, and an unlisted model is shown
        // unchanged.
        when(device.model) {
            "SMCOF01", "SMCOF00" -> fragment_about_device_model_number.text = DEFAULT_MODEL_NUMBER
            "SMKET01", "SMKETG01" ->{
                // Only cloud kettle models get the region row and the region lookup.
                showKettleSection()
                fragment_about_device_model_number.text = DEFAULT_MODEL_KETTLE
            }
            "SMKET00" -> fragment_about_device_model_number.text = DEFAULT_MODEL_KETTLE
            "SMFRI00" -> fragment_about_device_model_number.text = DEFAULT_MODEL_FC
            else -> fragment_about_device_model_number.text = device.model
        }
        // The spinner is hidden again only by setWiFiNameUI, once the cloud listener answers.
        fragment_about_device_router_name_progressbar.visibility = View.VISIBLE
        fragment_about_device_app_version.text = getString(R.string.fragment_about_version,
                "1.3.29.31v")
        // This field's text is what onPause sends as the device name.
        fragment_about_device_name.setText(device.name)
        fetchNetworkNameForDevice()

        // Shows the dim background layer and the region picker together.
        fragment_about_region_button.setOnClickListener {
            region_container_transparent.visibility = View.VISIBLE
            region_container.visibility = View.VISIBLE
        }

        // The image and the text of each region send the same code. The matching region callback
        // then updates the row and closes the picker.
        region_us_image.setOnClickListener {
            presenter.sendRegion(US_REGION)
        }

        region_us_text.setOnClickListener {
            presenter.sendRegion(US_REGION)
        }

        region_uk_image.setOnClickListener {
            presenter.sendRegion(UK_REGION)
        }

        region_uk_text.setOnClickListener {
            presenter.sendRegion(UK_REGION)
        }

        region_eu_image.setOnClickListener {
            presenter.sendRegion(EU_REGION)
        }

        region_eu_text.setOnClickListener {
            presenter.sendRegion(EU_REGION)
        }

        // Closes the picker without sending a region.
        region_close_image.setOnClickListener {
            dismissDialog()
        }

        region_close_text.setOnClickListener {
            dismissDialog()
        }
    }

    // Asks the presenter for the stored region and reveals the region title, value, button and
    // divider.
    override fun showKettleSection() {
        presenter.getRegion()

        fragment_about_region_title.visibility = View.VISIBLE
        fragment_about_region_data.visibility = View.VISIBLE
        fragment_about_region_button.visibility = View.VISIBLE
        fragment_about_region_line.visibility = View.VISIBLE
    }

    override fun euRegion() {
        // Each region callback checks for an attached view first, since the presenter's answer may
        // come after the view is destroyed.
        if (!isAdded || view == null) return
        fragment_about_region_data.text = resources.getString(R.string.fragment_about_region_eu)
        dismissDialog()
    }

    override fun ukRegion() {
        if (!isAdded || view == null) return
        fragment_about_region_data.text = resources.getString(R.string.fragment_about_region_uk)
        dismissDialog()
    }

    override fun usRegion() {
        if (!isAdded || view == null) return
        fragment_about_region_data.text = resources.getString(R.string.fragment_about_region_us)
        dismissDialog()
    }

    // Hides both overlay layers that the region button made visible.
    override fun dismissDialog() {
        region_container_transparent.visibility = View.GONE
        region_container.visibility = View.GONE
    }

    override fun errorMessage() {
        if (!isAdded || view == null) return
        Toast.makeText(requireActivity(), resources.getString(R.string.error), Toast.LENGTH_SHORT).show()
    }

    private fun configureToolbar() {
        // The toolbar becomes the action bar only while attached. The action bar then gets an up
        // arrow and an empty title.
        if (isAdded) {
            (activity as AppCompatActivity)
                    .setSupportActionBar(about_toolbar)
        }
        val actionBar = (activity as AppCompatActivity).supportActionBar
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true)
            actionBar.title = ""
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            // Hides the keyboard, calls initZendesk, then opens FcSettingsFragment on the back
            // stack, removing this fragment. Returning true consumes the event.
            android.R.id.home -> {
                Utils.hideSoftKeyboard(requireActivity())
                Dependencies.INSTANCE.getUserManager().initZendesk()
                NavigationUtils.navigateTo(requireActivity(), FcSettingsFragment(), addToBackStack = true, currentFragmentNeedToBeRemoved = true)
                return true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }


    // Swaps the spinner for the network name.
    private fun setWiFiNameUI(networkName: String) {
        fragment_about_device_router_name.text = networkName
        fragment_about_device_router_name.visibility = View.VISIBLE
        fragment_about_device_router_name_progressbar.visibility = View.GONE
    }

    // Cloud kettles, cloud coffee and FRIDGE_CAMERA read settings/network_ssid, while KETTLE and
    // COFFEE read status/ssid. Every other type, including FRIDGE_CAMERA_ELECTROLUX, starts no
    // read.
    private fun fetchNetworkNameForDevice() {
        when (type) {
            DeviceType.KETTLE_CLOUD, DeviceType.KETTLE_CLOUD_GOLD, DeviceType.COFFEE_CLOUD, DeviceType.FRIDGE_CAMERA  -> CloudManager.addCurrentDeviceListener_singleUse(mWiFiListener,"settings","network_ssid")
            DeviceType.KETTLE, DeviceType.COFFEE-> CloudManager.addCurrentDeviceListener_singleUse(mWiFiListener,"status","ssid")
            else -> {}
        }
    }

    private fun onDeviceIdLongClick(): Boolean {
        return true
    }

    // Offers renaming through a dialog. The input needs at least 3 characters with no upper limit
    // (-1), may not be empty, and starts from the current name. After the manager reports success,
    // updateUI reloads the screen if the fragment is still attached.
    internal fun onRenameDeviceClicked() {
        MaterialDialog.Builder(activity!!)
                .title(R.string.fragment_about_device_name)
                .content(R.string.fragment_about_device_name_message)
                .inputType(InputType.TYPE_TEXT_VARIATION_PERSON_NAME)
                .inputRange(3, -1)
                .input(null, device.name, false
                ) { _, input ->
                    Dependencies.INSTANCE.getDevicesManager().setDeviceName(currentNetworkId,
                            device.getId(), input.toString(), object : IDevicesManager.Listener {
                        override fun onDevicesLoaded(devices: List<CloudDevice>) {
                            if (isAdded) updateUI()
                        }
                    })
                }
                .negativeText(R.string.cancel)
                .show()
    }

    // Builds one "Key: value" line each for the device id, model, network id and app version,
    // ending with a newline.
    private fun createDeviceProfile(device: CloudDevice): String {
        return ("DeviceId: " + device.getId() + "\n"
                + "Model: " + device.getModel() + "\n"
                + "NetworkId: " + currentNetworkId + "\n"
                + "AppVersion: 1.3.29.31v\n")
    }

    // Sends the field's current text as the device name on every pause, even when it is unchanged.
    // The listener ignores the returned device list.
    override fun onPause() {
        super.onPause()
        Utils.hideSoftKeyboard(requireActivity())
        Dependencies.INSTANCE.getDevicesManager().setDeviceName(currentNetworkId,
                device.getId(), fragment_about_device_name.text.toString(), object : IDevicesManager.Listener {
            override fun onDevicesLoaded(devices: List<CloudDevice>) {}
        })

    }
}
