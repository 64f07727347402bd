/*
 * Keeps the view, device id and devices manager it was built with, and links itself to the view in
 * both directions on construction.
 */
package am.smarter.smarter3.ui.fridge_cam.calibration.mounting

import am.smarter.smarter3.base.INewDevicesManager

class CalibrationMountingPresenter(view: CalibrationMountingContract.View, deviceId: String, newDevicesManager: INewDevicesManager) : CalibrationMountingContract.Presenter {
    override fun getFeed() {

    }

    var view: CalibrationMountingContract.View
    var deviceId:String
    var newDevicesManager: INewDevicesManager


    init {
        this.view = view
        this.newDevicesManager = newDevicesManager
        this.deviceId = deviceId
        // Assigning here fills the view's lateinit presenter as soon as this object is
        // constructed.
        view.presenter = this
    }


}
