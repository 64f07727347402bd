/*
 * Shows the mounting step of fridge camera calibration and reports the camera's live status while
 * the screen is visible. The device id travels from newInstance through the arguments bundle into
 * onCreateView. onViewCreated then sets up the toolbar, fades the hint text and arrow out over
 * 10000 ms, wires the buttons and starts a remote setup video. From onResume to onPause a
 * CalibTimeoutObserver reports WiFi strength and online state through the listener callbacks,
 * which swap icons and texts. The continue button hands control to the host CalibrationActivity
 * for the PIN step.
 */
package am.smarter.smarter3.ui.fridge_cam.calibration.mounting

import am.smarter.smarter3.R
import am.smarter.smarter3.model.fridge_cam.FridgeCameraDevice
import am.smarter.smarter3.ui.fridge_cam.calibration.CalibrationActivity
import am.smarter.smarter3.ui.fridge_cam.help.HelpActivity
import am.smarter.smarter3.ui.fridge_cam.objectlisteners.CalibTimeoutObserver
import am.smarter.smarter3.util.NanumSquareRoundRTextView
import am.smarter.smarter3.util.QRegularButton
import android.animation.Animator
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.VideoView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar

/**
 * Acts both as the contract view and as the timeout observer's listener, so status callbacks
 * arrive directly on this fragment.
 */
class CalibrationMountingFragment : androidx.fragment.app.Fragment(), CalibTimeoutObserver.calibTimeoutListener,
    CalibrationMountingContract.View {


    /**
     * Set by the presenter's constructor; reading it before a presenter has been built throws, as
     * with any unset lateinit property.
     */
    override lateinit var presenter: CalibrationMountingContract.Presenter
    /**
     * Recreated on every onResume, so each resume starts a fresh listener, which onPause then
     * stops.
     */
    lateinit var calibrationObserver: CalibTimeoutObserver
    lateinit var deviceId: String
    lateinit var device: FridgeCameraDevice

    companion object {
        const val EXTRA_DEVICE_ID = "deviceId"
        /**
         * Puts the device id in the arguments bundle, where onCreateView reads it back; arguments
         * also survive the fragment being recreated by the system.
         */
        fun newInstance(deviceId: String): CalibrationMountingFragment {
            val fragment = CalibrationMountingFragment()
            val bundle = Bundle()
            bundle.putString(EXTRA_DEVICE_ID, deviceId)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val v = inflater.inflate(R.layout.fc_calibration_mounting_fragment, container, false)
        val bundle = this.arguments
        // Without arguments deviceId stays uninitialized and onResume skips the observer; a bundle
        // lacking the key makes the !! throw.
        if (bundle != null) {
            this.deviceId = bundle.getString(EXTRA_DEVICE_ID)!!
        }
        return v
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Installs this fragment's toolbar as the activity's action bar before the options menu is
        // enabled.
        setUpToolbarWithHomeAsUp(true)
        setHasOptionsMenu(true)

        // Fade out the hint text and arrow, then hide them
        requireView().findViewById<NanumSquareRoundRTextView>(R.id.fc_fit_the_best_textView).animate().setDuration(10000)
            .alpha(0f)
            .setListener(object : Animator.AnimatorListener {
                override fun onAnimationRepeat(animation: Animator?) {
                }

                // Runs when the 10000 ms fade ends; the isAdded check skips the hide if the
                // fragment has left its activity by then.
                override fun onAnimationEnd(animation: Animator?) {
                    if (isAdded) {
                        requireView().findViewById<NanumSquareRoundRTextView>(R.id.fc_fit_the_best_textView).visibility =
                            View.GONE
                    }
                }

                override fun onAnimationCancel(animation: Animator?) {
                }

                override fun onAnimationStart(animation: Animator?) {
                }
            });

        // Same 10000 ms fade-and-hide for the arrow image, running alongside the text fade.
        requireView().findViewById<ImageView>(R.id.fc_fit_arrow_textView).animate().setDuration(10000).alpha(0f)
            .setListener(object : Animator.AnimatorListener {
                override fun onAnimationRepeat(animation: Animator?) {
                }

                override fun onAnimationEnd(animation: Animator?) {
                    if (isAdded) {
                        requireView().findViewById<ImageView>(R.id.fc_fit_arrow_textView).visibility = View.GONE
                    }
                }

                override fun onAnimationCancel(animation: Animator?) {
                }

                override fun onAnimationStart(animation: Animator?) {
                }
            });
        // The continue button goes straight to the PIN step through the host activity.
        requireView().findViewById<QRegularButton>(R.id.fc_calibration_mounting_button)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    goToPin()
                }
            })
        requireView().findViewById<ImageView>(R.id.fc_calibration_mounting_help_imageView)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // Tells the help screen which fragment opened it by passing this class's fully
                    // qualified name.
                    val helpIntent = Intent(activity, HelpActivity::class.java)
                    helpIntent.putExtra("fragmentCameBack", CalibrationMountingFragment::class.java.name)
                    activity!!.startActivity(helpIntent)
                }
            })


        // Called after the view exists, because playVideo finds its VideoView through requireView.
        playVideo()
    }

    fun playVideo() {
        var uri: Uri? = null
        // Only parsing and setting the URI are wrapped, so a failure is logged while focus and the
        // prepared listener are still attached below.
        try {

            uri = Uri.parse("https://firebasestorage.googleapis.com/v0/b/YOUR_FIREBASE_BUCKET.appspot.com/o/AppResources%2F0%2FSETUP_VIDEO_with_Sub_2.mp4?alt=media&token=YOUR_DOWNLOAD_TOKEN")
            requireView().findViewById<VideoView>(R.id.fc_fit_videoView).setVideoURI(uri)
        } catch (e: Exception) {
            Log.e("Error", e.message!!)
            e.printStackTrace()
        }

        requireView().findViewById<VideoView>(R.id.fc_fit_videoView).requestFocus()
        // Once the stream is prepared, playback rewinds to position 0 and starts; nothing plays
        // before preparation completes.
        requireView().findViewById<VideoView>(R.id.fc_fit_videoView).setOnPreparedListener { mp ->
            requireView().findViewById<VideoView>(R.id.fc_fit_videoView)!!.seekTo(0)
            requireView().findViewById<VideoView>(R.id.fc_fit_videoView)!!.start()
        }
    }


    override fun onResume() {
        super.onResume()
        // Listens only when onCreateView found a device id in the arguments.
        if (::deviceId.isInitialized) {
            calibrationObserver = CalibTimeoutObserver(deviceId, this)
            calibrationObserver.startListening()
        }
    }

    override fun onPause() {
        super.onPause()
        // Stops the listener started in onResume, so no status callbacks arrive while the fragment
        // is paused.
        calibrationObserver.stopListening()

    }


    override fun calibrationCalibration() {
    }

    override fun showProgressBar() {
        requireView().findViewById<View>(R.id.fc_calibration_mounting_view_progressBar).visibility = View.VISIBLE
        requireView().findViewById<ProgressBar>(R.id.fc_calibration_mounting_progressBar).visibility = View.VISIBLE
    }

    override fun hideProgressBar() {
        requireView().findViewById<View>(R.id.fc_calibration_mounting_view_progressBar).visibility = View.GONE
        requireView().findViewById<ProgressBar>(R.id.fc_calibration_mounting_progressBar).visibility = View.GONE
    }

    /**
     * The host must be CalibrationActivity; any other activity makes this cast throw a
     * ClassCastException.
     */
    override fun goToPin() {
        (requireActivity() as CalibrationActivity).goToPin()
    }

    override fun streamFinished() {
    }

    override fun readyToGo(deviceId: String, feed: String, deviceUrl: String) {
    }

    override fun onCalibTimeout() {
    }

    /**
     * Each WiFi callback swaps both the strength icon and its text; isAdded skips the update once
     * the fragment has left its activity.
     */
    override fun onbadWifiSignal() {
        if (isAdded) {
            requireView().findViewById<ImageView>(R.id.fc_calibration_mounting_wifiStrengthIV)
                .setBackgroundResource(R.drawable.fc_setup_ic_wifi_pool)
            requireView().findViewById<NanumSquareRoundRTextView>(R.id.fc_calibration_mounting_wifiStrengthTxt)
                .setText(R.string.current_wifi_strength_poor)
        }
    }

    override fun onMediumSignal() {
        if (isAdded) {
            requireView().findViewById<ImageView>(R.id.fc_calibration_mounting_wifiStrengthIV)
                .setBackgroundResource(R.drawable.fc_setup_ic_wifi_weak)
            requireView().findViewById<NanumSquareRoundRTextView>(R.id.fc_calibration_mounting_wifiStrengthTxt)
                .setText(R.string.current_wifi_strength_weak)

        }
    }

    override fun onGoodWifiSignal() {
        if (isAdded) {
            requireView().findViewById<NanumSquareRoundRTextView>(R.id.fc_calibration_mounting_wifiStrengthTxt)
                .setText(R.string.current_wifi_strength_txt)
            requireView().findViewById<ImageView>(R.id.fc_calibration_mounting_wifiStrengthIV)
                .setBackgroundResource(R.drawable.fc_setup_ic_wifi_good)
        }
    }

    /**
     * The offline and online callbacks switch the status point between red and green and the power
     * icon between off and on.
     */
    override fun offlineNotification() {
        if (isAdded) {
            requireView().findViewById<ImageView>(R.id.fc_calibration_mounting_point)
                .setBackgroundResource(R.drawable.fc_setup_red_point)
            requireView().findViewById<ImageView>(R.id.fc_calibration_mounting_on)
                .setBackgroundResource(R.drawable.fc_setup_ic_off)
        }
    }

    override fun onlineNotifications() {
        if (isAdded) {
            requireView().findViewById<ImageView>(R.id.fc_calibration_mounting_point)
                .setBackgroundResource(R.drawable.fc_setup_green_point)
            requireView().findViewById<ImageView>(R.id.fc_calibration_mounting_on)
                .setBackgroundResource(R.drawable.fc_setup_ic_on)
        }
    }

    /**
     * The navigation icon finishes the whole activity instead of going back one fragment.
     */
    private fun setUpToolbarWithHomeAsUp(withHomeAsUp: Boolean) {
        if (isAdded) {
            (activity as AppCompatActivity).setSupportActionBar(requireView().findViewById<Toolbar>(R.id.fc_calibration_mounting_toolbar))
        }
        val actionBar = (activity as AppCompatActivity).supportActionBar
        requireView().findViewById<Toolbar>(R.id.fc_calibration_mounting_toolbar)
            .setNavigationOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    requireActivity().finish()
                }
            })
        // supportActionBar is null when no toolbar was installed, so the up arrow and title
        // settings are applied only if it exists.
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(withHomeAsUp)
            actionBar.setDisplayShowTitleEnabled(false)
        }
    }
}
