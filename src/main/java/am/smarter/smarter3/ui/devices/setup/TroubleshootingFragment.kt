/*
 * Shows a "connecting" overlay, builds a TroubleshootingPresenter from the fragment arguments, and
 * passes itself to it as the view, so the overridden View methods swap the overlay for a
 * troubleshooting page, a device-problem page or a success panel. Button taps go to the host
 * activity through TroubleshootingListener, which onAttach requires before any view exists. On the
 * success panel a flag tap stores a region code and enables the done button, which hands that code
 * to the presenter. onCreateView must read the arguments before onViewCreated, because the
 * presenter is built from those fields and deviceType is lateinit.
 */
package am.smarter.smarter3.ui.devices.setup

import am.smarter.smarter3.R
import am.smarter.smarter3.base.Dependencies
import am.smarter.smarter3.model.DeviceType
import am.smarter.smarter3.ui.fridge_cam.setup.newdesign.blinkup.CloseTroubleDialog
import am.smarter.smarter3.util.NanumSquareRoundRTextView
import am.smarter.smarter3.util.QRegularButton
import am.smarter.smarter3.util.QRegularTextView
import android.content.Context
import android.os.Bundle
import android.os.Vibrator
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import java.util.Calendar

class TroubleshootingFragment : Fragment(), TroubleshootingContract.View {

    private lateinit var listener: TroubleshootingListener
    /**
     * Assigned only from the "extraDeviceType" argument. If that argument is missing, reading it
     * when the presenter is built throws UninitializedPropertyAccessException.
     */
    private lateinit var deviceType: DeviceType
    private var deviceName: String = ""
    private var networkName: String = ""
    /**
     * Read from the device clock in onViewCreated, then tested by checkHour to choose the label on
     * the second support button.
     */
    var currentHourIn24Format: Int = 0

    /**
     * Stays 0 until a flag is tapped, then holds 1 (US), 2 (EU) or 3 (UK). This is the value
     * passed to presenter.sendRegion.
     */
    private var region: Int = 0

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.troubleshooting_fragment, container, false)
        arguments?.run {
            // Each value is set only when present. If a name is absent, its field keeps its empty
            // default.
            if (getString("EXTRA_DEVICE_NAME") != null) {
                deviceName = getString("EXTRA_DEVICE_NAME", "")
            }

            if (getString("EXTRA_NETWORK_NAME") != null) {
                networkName = getString("EXTRA_NETWORK_NAME", "")
            }

            if (getSerializable("extraDeviceType") != null) {
                // A stored value of any other type makes this cast throw ClassCastException.
                deviceType = (getSerializable("extraDeviceType") as DeviceType)
            }
        }
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setUpToolbarWithHomeAsUp()
        setHasOptionsMenu(true)

        // The connecting overlay is shown first, and the show* methods below hide it once a result
        // is shown.
        requireView().findViewById<FrameLayout>(R.id.troubleshooting_connecting).visibility = View.VISIBLE

        val newDevicesManager = Dependencies.INSTANCE.newDevicesManager

        // The presenter is held only in this local, and the done-button lambda below is the only
        // other reference to it.
        val presenter = TroubleshootingPresenter(this, deviceName, networkName, deviceType, newDevicesManager)
        presenter.start()

        val vibrator = requireActivity().getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
        // 400 ms vibration when the screen appears.
        vibrator.vibrate(400)

        requireView().findViewById<QRegularButton>(R.id.troubleshooting_device_support_button).setOnClickListener {
            listener.onSupport()
        }

        // The restart and troubleshooting buttons both lead to the same retry callback on the
        // host.
        requireView().findViewById<QRegularButton>(R.id.troubleshooting_device_restart_button).setOnClickListener {
            listener.onRetryConnectingDevice()
        }

        requireView().findViewById<QRegularButton>(R.id.troubleshooting_shooting_button).setOnClickListener {
            listener.onRetryConnectingDevice()
        }


        // Fridge Cam - More Support
        requireView().findViewById<QRegularButton>(R.id.troubles_device_support_button).setOnClickListener {
            // These two buttons sit in troubles_device_container, which showDeviceProblems makes
            // visible only for the fridge camera types.
            listener.onCallUs()
        }

        requireView().findViewById<QRegularButton>(R.id.troubles_device_restart_button).setOnClickListener {
            listener.onSendEmailLiveChat()
        }

        requireView().findViewById<ImageButton>(R.id.fc_setup_dual_close).setOnClickListener {
            // fragmentManager is null when the fragment is not attached, so the close dialog is
            // then not shown. Its tag is the activity class name.
            fragmentManager?.let { fm ->
                CloseTroubleDialog.newInstance().show(fm, TroubleshootingActivity::class.java.name)
            }
        }

        requireView().findViewById<ImageView>(R.id.success_us).setOnClickListener {
            usSelected()
        }

        requireView().findViewById<ImageView>(R.id.success_eu).setOnClickListener {
            euSelected()
        }

        requireView().findViewById<ImageView>(R.id.success_uk).setOnClickListener {
            ukSelected()
        }

        requireView().findViewById<QRegularButton>(R.id.success_done_button).setOnClickListener {
            presenter.sendRegion(region)
        }

        // Example: at 18:59 the hour is 18, which is in range, so the button reads live chat. At
        // 19:00 the hour is 19, so it reads send email. The label is set once and does not change
        // if the screen stays open past the boundary.
        currentHourIn24Format = Calendar.getInstance()[Calendar.HOUR_OF_DAY]
        if(checkHour()){
            //using live chat
            requireView().findViewById<QRegularButton>(R.id.troubles_device_restart_button).text = getString(R.string.blink_up_live_chat)
        }else{
            requireView().findViewById<QRegularButton>(R.id.troubles_device_restart_button).text = getString(R.string.blink_up_send_email)
        }
    }


    /**
     * Check is 10:00 to 19:00
     * IN 24Hours
     */
    private fun checkHour(): Boolean {
        // The inclusive range 10..18 covers 10:00 through 18:59, since only the hour is compared.
        return currentHourIn24Format in 10..18
    }




    /**
     * Each selector sets its own code, shows its own flag as selected and resets the other two, so
     * only one flag looks selected at a time.
     */
    override fun usSelected() {
        region = 1
        requireView().findViewById<ImageView>(R.id.success_us).setImageResource(R.drawable.ic_us_selected)
        requireView().findViewById<ImageView>(R.id.success_eu).setImageResource(R.drawable.ic_eu)
        requireView().findViewById<ImageView>(R.id.success_uk).setImageResource(R.drawable.ic_uk)
        doneIsEnable()
    }

    override  fun euSelected() {
        region = 2
        requireView().findViewById<ImageView>(R.id.success_us).setImageResource(R.drawable.ic_us)
        requireView().findViewById<ImageView>(R.id.success_eu).setImageResource(R.drawable.ic_eu_selected)
        requireView().findViewById<ImageView>(R.id.success_uk).setImageResource(R.drawable.ic_uk)
        doneIsEnable()
    }

    override fun ukSelected() {
        region = 3
        requireView().findViewById<ImageView>(R.id.success_us).setImageResource(R.drawable.ic_us)
        requireView().findViewById<ImageView>(R.id.success_eu).setImageResource(R.drawable.ic_eu)
        requireView().findViewById<ImageView>(R.id.success_uk).setImageResource(R.drawable.ic_uk_selected)
        doneIsEnable()
    }

    /**
     * Enables done and swaps its background. Nothing here disables it again, so once any flag has
     * been tapped it stays enabled.
     */
    private fun doneIsEnable(){
        requireView().findViewById<QRegularButton>(R.id.success_done_button).isEnabled = true
        requireView().findViewById<QRegularButton>(R.id.success_done_button).setBackgroundResource(R.drawable.background_white_button)
    }


    /**
     * onAttach runs before onCreateView, so listener is assigned before any click handler can use
     * it.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is TroubleshootingListener) {
            listener = context
        } else {
            // The host context must implement TroubleshootingListener. Otherwise the fragment
            // fails as soon as it is attached.
            throw RuntimeException(context.toString() + " must implement TroubleshootingListener")
        }
    }

    override fun showTroubleshootingPage() {
        // The network page replaces the connecting overlay.
        requireView().findViewById<ConstraintLayout>(R.id.troubleshooting_network).visibility = View.VISIBLE
        requireView().findViewById<FrameLayout>(R.id.troubleshooting_connecting).visibility = View.GONE
    }

    /**
     * Hides both the network page and the overlay, then puts deviceID into the problem text. For
     * COFFEE_CLOUD it switches the image and the detail lines; for the fridge camera types it adds
     * the support container. For any other type only the text changes.
     */
    override fun showDeviceProblems(deviceID: String) {
        requireView().findViewById<ConstraintLayout>(R.id.troubleshooting_network).visibility = View.GONE
        requireView().findViewById<FrameLayout>(R.id.troubleshooting_connecting).visibility = View.GONE

        requireView().findViewById<NanumSquareRoundRTextView>(R.id.troubleshooting_device_textView).text = getString(R.string.blink_up_unable_device, deviceID)
        if (deviceType == DeviceType.COFFEE_CLOUD) {
            // The kettle detail line is hidden here and hidden again after the coffee detail lines
            // are shown.
            requireView().findViewById<QRegularTextView>(R.id.troubleshooting_kettle_detail).visibility = View.GONE

            requireView().findViewById<ImageView>(R.id.troubleshooting_imageView).setImageResource(R.drawable.img_oops_coffee)
            requireView().findViewById<QRegularTextView>(R.id.troubleshooting_coffee_first_detail).visibility = View.VISIBLE
            requireView().findViewById<QRegularTextView>(R.id.troubleshooting_coffee_second_detail).visibility = View.VISIBLE
            requireView().findViewById<QRegularTextView>(R.id.troubleshooting_coffee_third_detail).visibility = View.VISIBLE
            requireView().findViewById<QRegularTextView>(R.id.troubleshooting_kettle_detail).visibility = View.GONE
        }

        if (deviceType == DeviceType.FRIDGE_CAMERA || deviceType == DeviceType.FRIDGE_CAMERA_ELECTROLUX) {
            requireView().findViewById<ConstraintLayout>(R.id.troubles_device_container).visibility = View.VISIBLE
            requireView().findViewById<NanumSquareRoundRTextView>(R.id.troubles_device_device).text = getString(R.string.blink_up_device, deviceID)
        }

    }

    /**
     * Same panel as showConnectedCloudGold. The two differ only in the success image they set.
     */
    override fun showConnectedCloud(deviceID: String, agentURL: String) {
        requireView().findViewById<FrameLayout>(R.id.troubleshooting_connecting).visibility = View.GONE

        requireView().findViewById<ConstraintLayout>(R.id.success_cloud_container).visibility = View.VISIBLE
        requireView().findViewById<ImageView>(R.id.success_image).setImageResource(R.drawable.img_success_wr)

    }

    override fun showConnectedCloudGold(deviceID: String, agentURL: String) {
        requireView().findViewById<FrameLayout>(R.id.troubleshooting_connecting).visibility = View.GONE
        requireView().findViewById<ConstraintLayout>(R.id.success_cloud_container).visibility = View.VISIBLE
        requireView().findViewById<ImageView>(R.id.success_image).setImageResource(R.drawable.img_success_ss)
    }

    override fun errorMessage(){
        Toast.makeText(requireActivity(), resources.getString(R.string.error), Toast.LENGTH_SHORT).show()
    }

    /**
     * Passes the connection result straight to the host activity.
     */
    override fun onDeviceSuccessfullyConnected(deviceID: String, agentURL: String) {
        listener.onDeviceSuccessfullyConnected(deviceID, agentURL)
    }

    override fun selectRegionMessage(){
        Toast.makeText(requireActivity(), resources.getString(R.string.setting_successful_select), Toast.LENGTH_SHORT).show()
    }

    private fun setUpToolbarWithHomeAsUp() {
        // Needs a created view, because requireView() below throws otherwise. That is why it is
        // called from onViewCreated.
        if (isAdded) {
            (requireActivity() as AppCompatActivity).run {
                // The layout's toolbar becomes the activity's action bar. Its title is cleared and
                // the up arrow is enabled.
                setSupportActionBar(requireView().findViewById<Toolbar>(R.id.troubleshooting_toolbar))
                supportActionBar?.run {
                    setDisplayHomeAsUpEnabled(true)
                    title = ""
                }
            }
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // The up arrow acts as a retry rather than a back navigation, and returning true marks
            // the event as handled.
            android.R.id.home -> {
                if (isAdded) {
                    listener.onRetryConnectingDevice()
                }
            }
            else -> return super.onOptionsItemSelected(item)
        }
        return true
    }

    /**
     * Implemented by the host activity and checked in onAttach. Every button on this screen
     * reaches one of these callbacks.
     */
    interface TroubleshootingListener {

        fun onRetryConnectingDevice()

        fun onSupport()

        fun onDeviceSuccessfullyConnected(impeeId: String, agentURL: String)

        fun onCallUs()

        fun onSendEmailLiveChat()
    }

    companion object {
        /**
         * deviceName and networkName may be null here; a null one leaves its field empty on the
         * read side. The keys must match those read in onCreateView.
         */
        fun newInstance(deviceName: String?, networkName: String?, deviceType: DeviceType): TroubleshootingFragment {
            return TroubleshootingFragment().apply {
                arguments = Bundle().apply {
                    putString("EXTRA_DEVICE_NAME", deviceName)
                    putString("EXTRA_NETWORK_NAME", networkName)
                    // deviceType is non-null here, so a fragment built through this factory always
                    // has its lateinit field assigned in onCreateView.
                    putSerializable("extraDeviceType", deviceType)
                }
            }
        }
    }
}
