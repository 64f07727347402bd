/*
 * Declares the view and presenter roles for the mounting calibration step: the view holds its
 * presenter and exposes progress, navigation and completion callbacks.
 */
package am.smarter.smarter3.ui.fridge_cam.calibration.mounting

import am.smarter.smarter3.base.NewBaseView

interface CalibrationMountingContract {
    interface View : NewBaseView<Presenter> {
        fun showProgressBar()
        fun hideProgressBar()
        fun goToPin()
        fun readyToGo(deviceId: String, feed: String, deviceUrl: String)
    }

    interface Presenter {

        fun getFeed()

    }
}
