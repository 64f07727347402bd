package am.smarter.smarter3.base

import am.smarter.smarter3.model.fridge_cam.rewards.HistoryPoint
import com.google.firebase.database.ValueEventListener

/**
 * Every call is keyed by device type and device id.
 */
interface IRewardsManager {

    interface PointsHistoryListener {

        /**
         * Points history comes back as one list.
         */
        fun getPoints(list: ArrayList<HistoryPoint>)
    }

    /**
     * Get the points history for the current device
     */
    fun getGenericPoints(deviceType: String, deviceId: String, listener: PointsHistoryListener)

    /**
     * start listener to the current Smarter Point
     */
    fun startCurrentSmarterPoints(deviceType: String, deviceId: String, listener: ValueEventListener)

    /**
     * Remove listener to the current Smarter Point
     */
    fun stopCurrentSmarterPoints(deviceType: String, deviceId: String, listener: ValueEventListener)
}
