package am.smarter.smarter3.base

/**
 * Every write is keyed by the camera id.
 */
interface IEventManager {

    /**
     * Store the id of your device (fridge) in the event
     */
    fun addFridgeIDInEvent(fridgeID: String, cameraID: String)

    /**
     * "item_changed" id the event when the list is updated
     */
    fun addItemChangedInEvent(timestamp: Long, cameraID: String)

    /**
     * "item_added" id the event when item is added
     */
    fun addItemAddedInEvent(timestamp: Long, cameraID: String)

    /**
     * "item_removed" id the event when item is removed
     */
    fun addItemRemovedInEvent(timestamp: Long, cameraID: String)

    /**
     * Refresh id for your device (fridge)
     */
    fun refreshFridgeId(cameraID: String, fridgeID: String)
}
