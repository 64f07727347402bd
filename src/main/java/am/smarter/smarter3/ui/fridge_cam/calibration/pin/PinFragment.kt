/*
 * Shows the pin step of fridge camera calibration for one device id taken from the arguments.
 * While the fragment is resumed, a CalibTimeoutObserver for that id drives its callbacks. Those
 * callbacks swap the Wi-Fi strength icon and text, and they enable the continue button only while
 * the device reports online. The continue button and the toolbar navigation both hand control to
 * the hosting CalibrationActivity, and the help icon opens HelpActivity. A new observer is built
 * on every resume and stopped on pause.
 */
package am.smarter.smarter3.ui.fridge_cam.calibration.pin

import am.smarter.smarter3.R
import am.smarter.smarter3.model.fridge_cam.FridgeCameraDevice
import am.smarter.smarter3.ui.fridge_cam.calibration.CalibrationActivity
import am.smarter.smarter3.ui.fridge_cam.calibration.mounting.CalibrationMountingFragment
import am.smarter.smarter3.ui.fridge_cam.help.HelpActivity
import am.smarter.smarter3.ui.fridge_cam.objectlisteners.CalibTimeoutObserver
import am.smarter.smarter3.util.NanumSquareRoundRTextView
import am.smarter.smarter3.util.QRegularButton
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment

class PinFragment : Fragment(), CalibTimeoutObserver.calibTimeoutListener, PinContract.View {
    /**
     * This is set only when arguments are present, and onResume checks isInitialized before
     * starting an observer.
     */
    lateinit var deviceId: String
    /**
     * This holds the observer from the latest onResume, so onPause stops that same instance.
     */
    lateinit var calibrationObserver: CalibTimeoutObserver
    lateinit var device: FridgeCameraDevice


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fc_calibration_pin_fragment, container, false)

        arguments?.let {
            // The !! throws if the arguments lack the id; newInstance always stores it under
            // EXTRA_DEVICE_ID.
            deviceId = it.getString(EXTRA_DEVICE_ID)!!
        }

        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setUpToolbarWithHomeAsUp()
        setHasOptionsMenu(true)

        view.findViewById<QRegularButton>(R.id.fc_pin_button).setOnClickListener {
            goToCalibration()
        }

        requireView().findViewById<ImageView>(R.id.fc_calibration_mounting_help_imageView).setOnClickListener {
            val intent = Intent(activity, HelpActivity::class.java)
            intent.putExtra("fragmentCameBack", CalibrationMountingFragment::class.java.name)
            requireActivity().startActivity(intent)
        }

    }


    override fun onResume() {
        super.onResume()
        // Without a device id, no observer is started.
        if (::deviceId.isInitialized) {
            CalibTimeoutObserver(deviceId, this).also {
                calibrationObserver = it
                it.startListening()
            }
        }
    }

    override fun onPause() {
        super.onPause()
        // Stops the observer started in the matching onResume, so signal callbacks stop while the
        // fragment is paused.
        calibrationObserver.stopListening()
    }

    override fun showProgressBar() {
        // The overlay view and the spinner are shown together, and hideProgressBar hides both.
        requireView().findViewById<View>(R.id.fc_calibration_mounting_view_progressBar).visibility = View.VISIBLE
        requireView().findViewById<View>(R.id.fc_calibration_mounting_progressBar).visibility = View.VISIBLE
    }

    override fun hideProgressBar() {
        requireView().findViewById<View>(R.id.fc_calibration_mounting_view_progressBar).visibility = View.GONE
        requireView().findViewById<View>(R.id.fc_calibration_mounting_progressBar).visibility = View.GONE
    }

    override fun goToCalibration() {
        // The cast assumes the host is CalibrationActivity.
        val activity = requireActivity() as CalibrationActivity
        activity.goToOldCalibration()
    }

    companion object {
        /**
         * The same key is written by newInstance and read back in onCreateView.
         */
        const val EXTRA_DEVICE_ID = "deviceId"
        fun newInstance(deviceId: String): PinFragment {
            val fragment = PinFragment()
            val bundle = Bundle()
            bundle.putString(EXTRA_DEVICE_ID, deviceId)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onbadWifiSignal() {

        // Observer callbacks touch the view only while the fragment is added. The other signal and
        // online callbacks use the same guard.
        if (isAdded) {
            requireView().findViewById<ImageView>(R.id.fc_calibration_mounting_wifiStrengthIV).setBackgroundResource(R.drawable.fc_setup_ic_wifi_pool)
            requireView().findViewById<NanumSquareRoundRTextView>(R.id.fc_calibration_mounting_wifiStrengthTxt).setText(R.string.current_wifi_strength_poor)
        }
    }

    /**
     * There are three signal levels, each with its own icon and text pair: poor, weak and good.
     */
    override fun onMediumSignal() {
        if (isAdded) {
            requireView().findViewById<ImageView>(R.id.fc_calibration_mounting_wifiStrengthIV).setBackgroundResource(R.drawable.fc_setup_ic_wifi_weak)
            requireView().findViewById<NanumSquareRoundRTextView>(R.id.fc_calibration_mounting_wifiStrengthTxt).setText(R.string.current_wifi_strength_weak)
        }
    }

    override fun onGoodWifiSignal() {
        if (isAdded) {
            requireView().findViewById<NanumSquareRoundRTextView>(R.id.fc_calibration_mounting_wifiStrengthTxt).setText(R.string.current_wifi_strength_txt)
            requireView().findViewById<ImageView>(R.id.fc_calibration_mounting_wifiStrengthIV).setBackgroundResource(R.drawable.fc_setup_ic_wifi_good)
        }
    }

    override fun offlineNotification() {
        if (isAdded) {
            // Going offline turns the status red and disables and greys the continue button.
            // onlineNotifications reverses all four changes.
            requireView().findViewById<ImageView>(R.id.fc_calibration_mounting_point).setBackgroundResource(R.drawable.fc_setup_red_point)
            requireView().findViewById<ImageView>(R.id.fc_calibration_mounting_on).setBackgroundResource(R.drawable.fc_setup_ic_off)
            requireView().findViewById<QRegularButton>(R.id.fc_pin_button).isEnabled = false
            requireView().findViewById<QRegularButton>(R.id.fc_pin_button).setBackgroundResource(R.drawable.background_grey_button)
        }
    }

    override fun onlineNotifications() {
        if (isAdded) {
            requireView().findViewById<ImageView>(R.id.fc_calibration_mounting_point).setBackgroundResource(R.drawable.fc_setup_green_point)
            requireView().findViewById<ImageView>(R.id.fc_calibration_mounting_on).setBackgroundResource(R.drawable.fc_setup_ic_on)
            requireView().findViewById<QRegularButton>(R.id.fc_pin_button).isEnabled = true
            requireView().findViewById<QRegularButton>(R.id.fc_pin_button).setBackgroundResource(R.drawable.background_white_button)
        }
    }

    override fun onCalibTimeout() {


    }

    override fun calibrationCalibration() {

    }

    override fun streamFinished() {

    }

    override fun readyToGo(deviceId : String, feed : String, deviceUrl : String) {


    }

    private fun setUpToolbarWithHomeAsUp() {

        // The toolbar is installed as the action bar only while the fragment is added.
        if (isAdded) {
            (requireActivity() as AppCompatActivity).setSupportActionBar(requireView().findViewById(R.id.fc_pin_toolbar))
        }
        // This is read after setSupportActionBar, so it refers to the toolbar installed just above
        // when that call ran.
        val actionBar = (requireActivity() as AppCompatActivity).supportActionBar

        // The navigation icon calls getDevice_2 on CalibrationActivity instead of using the
        // default up behaviour.
        requireView().findViewById<Toolbar>(R.id.fc_pin_toolbar).setNavigationOnClickListener {
            val activity = requireActivity() as CalibrationActivity
            activity.getDevice_2()
        }
        actionBar?.apply {

            // Shows the up arrow and hides the title text.
            setDisplayHomeAsUpEnabled(true)
            setDisplayShowTitleEnabled(false)
        }
    }

    }
