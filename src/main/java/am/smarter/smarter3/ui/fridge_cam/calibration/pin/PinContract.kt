/*
 * Defines the view callbacks for the pin step: navigation, progress display and ready-device
 * details.
 */
package am.smarter.smarter3.ui.fridge_cam.calibration.pin

class PinContract {
    interface View {
        fun goToCalibration()
        fun showProgressBar()
        fun hideProgressBar()
        fun readyToGo(deviceId : String, feed : String, deviceUrl : String)

    }
}
