/*
 * Contract for a fridge camera's inventory, keyed by fridge and camera id. Barcode checks,
 * annotation counts and single-item reads answer through listeners that split success from error.
 * Position updates, adding to inventory and adding to the shopping list return nothing, so callers
 * get no confirmation.
 */
package am.smarter.smarter3.base

import am.smarter.smarter3.model.fridge_cam.ProductInfo
import am.smarter.smarter3.ui.fridge_cam.inventory.InventoryItem
import am.smarter.smarter3.vision.cloudvision.CloudCVResponse

interface INewInventoryManager {

    interface CheckBarcodeListener {
        fun onSuccessfulCheckBarcode(isInInventory: Boolean)
        fun onErrorCheckBarcode()
    }

    /**
     * Ask the inventory if the current barcode is in or not
     */
    fun checkBarcode(fridgeId: String, cameraId: String, barcode: String, listener: CheckBarcodeListener)

    interface NumberOfAnnotationsListener {
        fun onAnnotationItems(numberOfAnnotations: Int)
        fun onErrorLoadingAnnotations()
    }

    /**
     * Unlike checkBarcode, takes the barcode as the last argument.
     */
    fun numberOfAnnotations(fridgeId: String, cameraId: String, listener: NumberOfAnnotationsListener, barcode: String)

    /**
     * Takes vision responses, the current items and a set of barcodes together.
     */
    fun updateInventoryItemPositions(fridgeId: String, cameraId: String, cvResponses: List<CloudCVResponse>,
                                     inventoryItems: List<InventoryItem>, barcodeSet: HashSet<String>)

    /**
     * Unsetting bounding box for items that Tracker couldn't find
     */
    fun setUnTrackPosition(fridgeId: String, cameraId: String, items: List<InventoryItem>, barcodeSet: HashSet<String>)

    /**
     * Adding item to inventory
     */
    fun addToInventory(fridgeId: String, cameraId: String, product: ProductInfo?)

    /**
     * Adding item to shopping list
     */
    fun addToShoppingList(fridgeId: String, cameraId: String, shoppingListInfo: ProductInfo)

    interface InventoryItemListener {
        // The loaded item is nullable, so success can still carry no product.
        fun onInventoryItemLoaded(item: ProductInfo?)
        fun onErrorItem()
    }

    fun getInventoryItem(fridgeId: String, cameraId: String, guid: String, listener: InventoryItemListener)


}
