/*
 * Contract for farming: checkFarmingStatus answers through AvailableFarmingListener with a Boolean
 * or onError, and the other calls return nothing.
 */
package am.smarter.smarter3.base

interface INewFarmingManager {

    interface AvailableFarmingListener {
        fun onFarming(farming: Boolean)
        fun onError()
    }
    /**
     * Checks whether farming is available
     */
    fun checkFarmingStatus(availableFarming: AvailableFarmingListener)

    fun factoryReset(fridgeID: String, deviceID: String)

    fun deleteFarmingTask(guidItem: String, cameraId: String)

    fun deleteCameraIDInFarm(cameraId: String)
}
