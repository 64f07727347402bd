/*
 * Fetches the points history for the current network's current device and passes it to the view.
 * Constructing it registers it as the view's presenter.
 */
package am.smarter.smarter3.ui.fridge_cam.settings.rewards

import am.smarter.smarter3.base.Controller
import am.smarter.smarter3.base.Dependencies
import am.smarter.smarter3.base.IRewardsManager
import am.smarter.smarter3.model.DeviceType
import am.smarter.smarter3.model.fridge_cam.rewards.HistoryPoint

class PointsHistoryPresenter(var view : PointsHistoryContract.View) : PointsHistoryContract.Presenter{

    init {
        view.presenter = this
    }

    override fun getList() {
        var network = Controller.INSTANCE.currentNetwork
        var device = network.currentDevice

        // Stays "unset" for every device type except the one tested below.
        var brand : String = "unset"
        if(device.type == DeviceType.FRIDGE_CAMERA_ELECTROLUX){
            brand = "eluxft1"
        }

        var rewardsManager = Dependencies.INSTANCE.getRewardsManager()

        // The callback forwards whatever list the rewards manager returns straight to the view.
        rewardsManager.getGenericPoints(brand,device.id,object :IRewardsManager.PointsHistoryListener {
            override fun getPoints(list: ArrayList<HistoryPoint>) {
                view.showList(list)
            }
        })

    }
}
