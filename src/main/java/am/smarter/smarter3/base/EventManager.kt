/*
 * Writes event values for a camera through CloudManager.setValueInEvent: the fridge id under
 * "fridge_id", and Long timestamps under "item_changed", "item_added" or "item_removed".
 */
package am.smarter.smarter3.base

class EventManager: IEventManager {
    override fun addFridgeIDInEvent(fridgeID: String, cameraID: String) {
        CloudManager.setValueInEvent(fridgeID, cameraID, "fridge_id")
    }

    override fun addItemChangedInEvent(timestamp: Long, cameraID: String) {
        CloudManager.setValueInEvent(timestamp, cameraID, "item_changed")
    }

    override fun addItemAddedInEvent(timestamp: Long, cameraID: String) {
        CloudManager.setValueInEvent(timestamp, cameraID, "item_added")
    }

    override fun addItemRemovedInEvent(timestamp: Long, cameraID: String) {
        CloudManager.setValueInEvent(timestamp, cameraID, "item_removed")
    }

    /**
     * Does the same write as addFridgeIDInEvent but takes cameraID first, so callers must mind the
     * swapped argument order.
     */
    override fun refreshFridgeId(cameraID: String, fridgeID: String) {
        CloudManager.setValueInEvent(fridgeID, cameraID, "fridge_id")
    }
}
