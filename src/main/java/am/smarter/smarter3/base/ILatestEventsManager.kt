/*
 * Contract for reading a camera's timestamp from the latest events list and removing its fridge
 * id.
 */
package am.smarter.smarter3.base

interface ILatestEventsManager {

    /**
     * Exactly one outcome is reported: a value, a connection problem or a null timestamp.
     */
    interface GetTimestampListener {
        fun successfulTimestamp(timestamp: String)
        fun problemsWithInternet()
        fun nullTimestamp()
    }

    fun getTimestampFromLastestEventsList(cameraId: String, listener: GetTimestampListener)

    fun removeFridgeIdLastestEventsList(cameraId: String)
}
