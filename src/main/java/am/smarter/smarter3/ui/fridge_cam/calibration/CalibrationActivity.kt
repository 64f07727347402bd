/*
 * Runs fridge-camera calibration as steps swapped into the single R.id.flMain container: mounting
 * first, then PIN, with a CaliFragment stream step opened through goToOldCalibration. Every
 * onCreate path fills device from the network's current device, so later steps can read its id and
 * URL. Back presses go from NewCalibrationFragment to PIN and from PIN to mounting. Taps from the
 * two dialogs are forwarded to the CaliFragment.
 */
package am.smarter.smarter3.ui.fridge_cam.calibration

import am.smarter.smarter3.R
import am.smarter.smarter3.base.Controller
import am.smarter.smarter3.base.Dependencies
import am.smarter.smarter3.model.fridge_cam.FridgeCameraDevice
import am.smarter.smarter3.ui.fridge_cam.activities.calibration.CameraSetupType
import am.smarter.smarter3.ui.fridge_cam.calibration.mounting.CalibrationMountingFragment
import am.smarter.smarter3.ui.fridge_cam.calibration.mounting.CalibrationMountingPresenter
import am.smarter.smarter3.ui.fridge_cam.calibration.oldstreaming.CaliFragment
import am.smarter.smarter3.ui.fridge_cam.calibration.oldstreaming.CalibrationFragment
import am.smarter.smarter3.ui.fridge_cam.calibration.pin.PinFragment
import am.smarter.smarter3.util.Utils

import android.content.Context
import android.content.Intent
import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment

class CalibrationActivity : AppCompatActivity(),
    NewCalibrationFragment.MyCalibrationComplete, CaptureDialog.CaptureListener, CloseFridgeDoorDialog.CloseDoorListener,
    CalibrationFragment.ICalibrationComplete {

    /**
     * These are lateinit and set only when their step is shown or restored; reading one earlier
     * throws.
     */
    private lateinit var calibrationMountingFragment: CalibrationMountingFragment
    private lateinit var pinFragment: PinFragment
    private lateinit var oldCalibrationFragment: CaliFragment

    lateinit var device: FridgeCameraDevice

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_empty)

        // On a restore, the fragment manager has already put the last step back into flMain, so
        // only the fields and the presenter need reconnecting.
        if (savedInstanceState == null) {
            goToMounting()
        } else {
            // device is not saved in the bundle, so it is fetched again; the !! throws if the
            // network has no current device.
            device = FridgeCameraDevice.getInstance(Controller.INSTANCE.currentNetwork.getCurrentDevice()!!)
            when (val fragment = supportFragmentManager.findFragmentById(R.id.flMain)) {
                is CalibrationMountingFragment -> {
                    calibrationMountingFragment = fragment
                    // The restored fragment gets a fresh presenter, built with the same arguments
                    // as in goToMounting.
                    CalibrationMountingPresenter(fragment, device.id, Dependencies.INSTANCE.newDevicesManager)
                }
                is PinFragment -> pinFragment = fragment
                is CaliFragment -> oldCalibrationFragment = fragment
                null -> goToMounting()
            }
        }
    }

    override fun onBackPressed() {
        val fragment: Fragment? = supportFragmentManager.findFragmentById(R.id.flMain)

        // There is no else branch, so with any other fragment in flMain, CaliFragment included,
        // the back press is left unhandled.
        when(fragment) {
            is CalibrationMountingFragment -> super.onBackPressed()
            is PinFragment -> goToMounting()
            is NewCalibrationFragment -> goToPin()
        }
    }

    fun goToMounting() {
        //Get Device
        val network = Controller.INSTANCE.currentNetwork
        device = FridgeCameraDevice.getInstance(network.getCurrentDevice()!!)

        calibrationMountingFragment = CalibrationMountingFragment.newInstance(device.id)
        setFragment(calibrationMountingFragment)

        // Constructed only for its side effects; the activity keeps no reference to the presenter.
        CalibrationMountingPresenter(
            calibrationMountingFragment,
            device.id,
            Dependencies.INSTANCE.newDevicesManager
        )
    }

    /**
     * Up from the pin screen: fetches the network's current device again and goes back to mounting.
     */
    fun getDevice_2() {
        goToMounting()
    }

    /**
     * The container every calibration step is shown in.
     */
    fun getContentResId() = R.id.flMain

    fun goToPin() {
        pinFragment = PinFragment.newInstance(device.id)
        setFragment(pinFragment)
    }

    fun goToOldCalibration() {

        val deviceURL = device.deviceURL

        oldCalibrationFragment = CaliFragment.createFragmentForCalibration(deviceURL, device.id)

        setFragment(oldCalibrationFragment)

    }

    fun goToMountingFragment(){
        // Only removal is requested; no step is added in its place.
        Utils.removeFragmentFromActivity(this.supportFragmentManager, oldCalibrationFragment)
    }

    override fun onCalibrationFailed() {
        goToMountingFragment()
    }

    /**
     * capture and doorIsClosed both need oldCalibrationFragment to be set by goToOldCalibration or
     * a restore, or the lateinit read throws.
     */
    override fun capture() {
        oldCalibrationFragment.capture()
    }

    override fun doorIsClosed() {
        oldCalibrationFragment.doorIsClosed()
    }

    private fun setFragment(fragment: Fragment) {
        // All steps go into flMain, the same container that onCreate and onBackPressed inspect.
        Utils.addFragmentToActivity(this.supportFragmentManager, fragment, R.id.flMain)
    }

    companion object {
        fun getIntentFor(context: Context) = Intent(context, CalibrationActivity::class.java)

        /**
         * The activity calibrates the current network's current device, which is the camera the
         * callers pass; the setup type does not change the steps.
         */
        @JvmStatic
        fun getIntentForRecalibration(context: Context, setupType: CameraSetupType, device: FridgeCameraDevice) =
            getIntentFor(context)

        /**
         * Like getIntentForRecalibration, it ignores setupType and device and returns the plain
         * intent.
         */
        @JvmStatic
        fun getIntentForCameraCalibrationDuringSetup(context: Context, setupType: CameraSetupType, device: FridgeCameraDevice) =
            getIntentFor(context)
    }
}
