/*
 * Handles the screen side of camera calibration for the presenter in NewCalibrationContract.
 * onViewCreated finds the views and asks the presenter for its response, torch state and
 * calibration status, and onResume and onPause start and pause it. The presenter answers through
 * the View methods: feeding shows the capture controls, onPositionSetNew opens the door dialog,
 * doorIsClosed confirms, and the error callbacks show try again. Nothing here assigns presenter,
 * so it must be set before the view is created, and the host must implement MyCalibrationComplete.
 */
package am.smarter.smarter3.ui.fridge_cam.calibration

import am.smarter.smarter3.R
import am.smarter.smarter3.ui.fridge_cam.activities.calibration.CalibrationFlashController

import android.content.Context
import android.graphics.Bitmap
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.TextView
import android.widget.ToggleButton

import androidx.fragment.app.Fragment

/**
 * Calibration screen of the newer streaming path (NewCalibrationPresenter): shows the camera
 * feed, lets the user capture the view, asks for the door to be closed and hands over to the
 * success screen. Shares its layout with the older CaliFragment.
 */
class NewCalibrationFragment : Fragment(), NewCalibrationContract.View {

    /**
     * The host activity; told when calibration fails so it can go back a step.
     */
    interface MyCalibrationComplete {
        /**
         * Called after the try-again button has cancelled the presenter's calibration.
         */
        fun onCalibrationFailed()
    }

    override lateinit var presenter: NewCalibrationContract.Presenter

    private lateinit var listener: MyCalibrationComplete
    /**
     * Read from the arguments in onCreateView; it is an empty string when the fragment was not
     * built through newInstance.
     */
    private lateinit var deviceId: String
    /**
     * Null until startController runs, so flash toggles made before then do nothing.
     */
    private var flashController: CalibrationFlashController? = null

    private lateinit var preview: ImageView
    private lateinit var message: TextView
    private lateinit var stepTitle: TextView
    private lateinit var waitingText: TextView
    private lateinit var progressLayout: View
    private lateinit var blackView: View
    private lateinit var captureButton: Button
    private lateinit var tryAgainButton: Button
    private lateinit var flashSwitch: ToggleButton

    /**
     * Only user toggles reach this listener; torchOn and torchOff detach it while they set the
     * switch.
     */
    private val flashListener = CompoundButton.OnCheckedChangeListener { _, isChecked ->
        if (isChecked) flashController?.setFlashOn() else flashController?.setFlashOff()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is MyCalibrationComplete) {
            listener = context
        } else {
            throw RuntimeException("$context must implement MyCalibrationComplete")
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        deviceId = arguments?.getString(EXTRA_DEVICE_ID) ?: ""
        return inflater.inflate(R.layout.fc_calibration_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        preview = view.findViewById(R.id.fc_calibration_preview)
        message = view.findViewById(R.id.fc_calibration_connecting_camera)
        stepTitle = view.findViewById(R.id.fc_calibration_step)
        waitingText = view.findViewById(R.id.fc_waiting)
        progressLayout = view.findViewById(R.id.fc_cali_progress_layout)
        blackView = view.findViewById(R.id.fc_cali_black_view)
        captureButton = view.findViewById(R.id.fc_calibration_captureBtn)
        tryAgainButton = view.findViewById(R.id.fc_calibration_try_again_button)
        flashSwitch = view.findViewById(R.id.fc_cali_flashswitch)
        // This flow has no set-position step, so that button of the shared layout stays hidden.
        view.findViewById<View>(R.id.fc_calibration_set_position_button).visibility = View.GONE

        // Capture controls appear with the first frame (feeding).
        captureButton.visibility = View.GONE
        // INVISIBLE rather than GONE keeps the switch's space in the layout until the first frame.
        flashSwitch.visibility = View.INVISIBLE
        tryAgainButton.visibility = View.GONE
        // A fixed drawable fills the preview until showImage delivers a frame.
        preview.setImageResource(R.drawable.background_fridge_calibration_preview)

        captureButton.setOnClickListener { capture() }
        tryAgainButton.setOnClickListener {
            // Try again does not restart anything here; it cancels and leaves the next step to the
            // host.
            presenter.cancelCalibration()
            listener.onCalibrationFailed()
        }
        flashSwitch.setOnCheckedChangeListener(flashListener)

        presenter.getResponse()
        presenter.initialiseFlashSwitchFromTorchStatusValue()
        presenter.getCalibrationStatus(deviceId)
        // The loader stays until feeding, onPositionSetNew or showError removes it.
        showMainLoading()
    }

    override fun onResume() {
        super.onResume()
        // Each resume resets the status text before the presenter starts again and asks for a
        // frame.
        message.setText(R.string.calibration_default_text)
        presenter.start()
        presenter.getBitmap()
    }

    override fun onPause() {
        super.onPause()
        presenter.onPause()
    }

    /**
     * The user keeps the view on screen: stops the feed and asks the camera to store its position.
     */
    private fun capture() {
        // Streaming stops before the preview is hidden, because any later showImage call would
        // make the preview visible again.
        presenter.stopStreaming()
        captureButton.visibility = View.GONE
        flashSwitch.visibility = View.GONE
        stepTitle.visibility = View.GONE
        preview.visibility = View.GONE
        message.text = ""
        showMainLoadingSetPosition()
        presenter.setPosition()
    }

    override fun setFragment(fragment: Fragment) {
        // Replaces whatever the activity shows in flMain. State loss is allowed, so a presenter
        // callback after onSaveInstanceState does not throw.
        requireActivity().supportFragmentManager.beginTransaction()
            .replace(R.id.flMain, fragment, null)
            .commitAllowingStateLoss()
    }

    override fun showMainLoading() {
        progressLayout.visibility = View.VISIBLE
    }

    override fun removeMainLoading() {
        progressLayout.visibility = View.GONE
    }

    override fun showMessage(message: String?) {
        // Callbacks can arrive after the fragment is detached, and are ignored then. A null
        // message clears the text.
        if (isAdded) {
            this.message.visibility = View.VISIBLE
            this.message.text = message ?: ""
        }
    }

    override fun torchOn() {
        setFlashSwitchQuietly(true)
    }

    override fun torchOff() {
        setFlashSwitchQuietly(false)
    }

    private fun setFlashSwitchQuietly(checked: Boolean) {
        // The listener is removed while the state is set, so a torch state reported by the
        // presenter is not sent back to the camera as if the user had toggled it.
        flashSwitch.setOnCheckedChangeListener(null)
        flashSwitch.isChecked = checked
        flashSwitch.setOnCheckedChangeListener(flashListener)
    }

    override fun showImage(bitmap: Bitmap?) {
        // A null bitmap leaves the previous frame or the fixed drawable on screen.
        if (isAdded && bitmap != null) {
            preview.visibility = View.VISIBLE
            preview.setImageBitmap(bitmap)
        }
    }

    /**
     * Called once the agent URL is known: the flash switch drives the camera's torch through it.
     */
    override fun startController(deviceURL: String) {
        flashController = CalibrationFlashController.createWith(deviceId, deviceURL,
            object : CalibrationFlashController.Listener {
                override fun onFlashSwitched() {
                }

                override fun onErrorSwitchingFlash() {
                    // A failed switch resets the toggle to off without sending another request.
                    torchOff()
                }
            })
    }

    override fun showMainLoadingDoorIsClosed() {
        // The black view covers the area where the feed was while the camera finishes.
        blackView.visibility = View.VISIBLE
        preview.visibility = View.GONE
        showMainLoading()
    }

    override fun showMainLoadingSetPosition() {
        // Only the waiting text changes; otherwise it is the same loader as showMainLoading.
        waitingText.setText(R.string.fridge_cam_setup_calibration_set_angle)
        showMainLoading()
    }

    override fun onUnableToStartStream(reason: Int) {
        showError(R.string.fridge_cam_setup_calibration_generic_error_message)
    }

    override fun onCameraTimeout(reason: Int) {
        // A camera timeout gets the angle-out-of-range message instead of the generic one.
        showError(R.string.fridge_cam_setup_calibration_angle_outside_range_error_message)
    }

    override fun onPositionSetFailed(reason: Int) {
        showError(R.string.fridge_cam_setup_calibration_generic_error_message)
    }

    /**
     * The position is stored: the user now closes the door (CloseFridgeDoorDialog, answered
     * through doorIsClosed).
     */
    override fun onPositionSetNew() {
        if (isAdded) {
            removeMainLoading()
            // The dialog goes to the activity's fragment manager, not this fragment's child
            // manager.
            CloseFridgeDoorDialog.newInstance().show(requireActivity().supportFragmentManager, "")
        }
    }

    override fun showTryAgainPopup() {
        showError(R.string.fridge_cam_setup_calibration_generic_error_message)
    }

    /**
     * The first frame arrived: the capture controls come up.
     */
    override fun feeding() {
        if (isAdded) {
            removeMainLoading()
            message.setText(R.string.recalib_test)
            captureButton.visibility = View.VISIBLE
            flashSwitch.visibility = View.VISIBLE
            stepTitle.visibility = View.VISIBLE
            // Try again is hidden again in case an earlier error showed it.
            tryAgainButton.visibility = View.GONE
        }
    }

    /**
     * The door is closed: the camera confirms and reports calibration_finished, which the
     * presenter turns into the success screen.
     */
    override fun doorIsClosed() {
        // The confirmation goes out first; then the screen blacks out and the loader shows until
        // the presenter moves on.
        presenter.closeDoorConfirmClick()
        presenter.confirm()
        showMainLoadingDoorIsClosed()
    }

    private fun showError(messageRes: Int) {
        if (!isAdded) {
            return
        }
        removeMainLoading()
        // The error screen hides the feed and the capture button but leaves the flash switch as it
        // was.
        preview.visibility = View.GONE
        captureButton.visibility = View.GONE
        message.visibility = View.VISIBLE
        message.setText(messageRes)
        tryAgainButton.visibility = View.VISIBLE
    }

    companion object {
        /**
         * Argument key for the device id read in onCreateView.
         */
        const val EXTRA_DEVICE_ID = "deviceId"

        fun newInstance(deviceId: String): NewCalibrationFragment {
            val fragment = NewCalibrationFragment()
            val bundle = Bundle()
            bundle.putString(EXTRA_DEVICE_ID, deviceId)
            fragment.arguments = bundle
            return fragment
        }
    }
}
