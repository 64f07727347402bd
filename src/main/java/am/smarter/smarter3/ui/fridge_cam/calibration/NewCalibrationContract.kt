/*
 * Pairs the view and presenter interfaces of a calibration screen. The presenter drives streaming,
 * positioning, door and flash steps and the calibration status check. The view reports back
 * through loading states, images, messages and failure callbacks. NewBaseView ties the view type
 * to this Presenter.
 */
package am.smarter.smarter3.ui.fridge_cam.calibration

import am.smarter.smarter3.base.NewBaseView

import android.graphics.Bitmap

import androidx.fragment.app.Fragment

interface NewCalibrationContract {
    interface View: NewBaseView<Presenter> {
        fun setFragment(fragment: Fragment)
        fun showMainLoading()
        fun removeMainLoading()

        fun showMessage(message: String?)

        fun torchOn()
        fun torchOff()

        fun showImage(bitmap: Bitmap?)

        fun startController(deviceURL: String)

        fun showMainLoadingDoorIsClosed()
        fun showMainLoadingSetPosition()

        /**
         * The reason values are plain Ints, and the contract defines no fixed set of codes for
         * them.
         */
        fun onUnableToStartStream(reason: Int)
        fun onCameraTimeout(reason: Int)
        fun onPositionSetFailed(reason: Int)
        fun onPositionSetNew()

        fun showTryAgainPopup()

        fun feeding()

        fun doorIsClosed()
    }

    interface Presenter {
        fun start()

        // Start Streaming
        fun startStreaming()

        fun stopStreaming()

        fun cancelStreaming()

        fun cancelCalibration()

        fun getBitmap()

        fun getResponse()

        fun getAutoKey(deviceURL: String, feed: String)

        fun closeDoorConfirmClick()

        fun setPosition()

        fun confirm()

        fun initialiseFlashSwitchFromTorchStatusValue()

        fun getCalibrationStatus(deviceId: String)

        fun onPause()

        fun completedCalibration()

        fun onCalibrationComplete()
    }
}
