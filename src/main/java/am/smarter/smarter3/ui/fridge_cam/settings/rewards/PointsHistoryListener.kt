/*
 * Receives the full points history list so that a page can refresh itself.
 */
package am.smarter.smarter3.ui.fridge_cam.settings.rewards

import am.smarter.smarter3.model.fridge_cam.rewards.HistoryPoint

interface PointsHistoryListener {

    fun update(list: ArrayList<HistoryPoint>)
}
