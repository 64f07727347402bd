/*
 * Pairs the points history view, which shows a list of HistoryPoint, with a presenter that fetches
 * it.
 */
package am.smarter.smarter3.ui.fridge_cam.settings.rewards

import am.smarter.smarter3.base.NewBaseView
import am.smarter.smarter3.model.fridge_cam.rewards.HistoryPoint

class PointsHistoryContract {

    interface View : NewBaseView<Presenter>{
        fun showList(list : ArrayList<HistoryPoint>)
    }

    interface  Presenter {
        fun getList()
    }

}
