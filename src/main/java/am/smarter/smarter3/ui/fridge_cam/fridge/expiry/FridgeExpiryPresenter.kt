/*
 * Loads the inventory for one fridge camera and passes only the items with an expiry date to the
 * view. The constructor registers itself as the view's presenter. A load error is passed on as an
 * empty list, which the view shows as its empty state.
 */
package am.smarter.smarter3.ui.fridge_cam.fridge.expiry

import am.smarter.smarter3.base.IInventoryManager
import am.smarter.smarter3.ui.fridge_cam.inventory.InventoryItem

class FridgeExpiryPresenter(
    var view: FridgeExpiryContract.View,
    var fridgeID: String,
    var cameraID: String,
    var inventoryManager: IInventoryManager
) : FridgeExpiryContract.Presenter {

    init {
        view.presenter = this
    }

    override fun loadItems() {
        inventoryManager.getItemsInFridge(
            fridgeID,
            cameraID,
            object : IInventoryManager.InventoryListListener {
                override fun onInventoryItemsLoaded(items: List<InventoryItem>) {
                    removeNoExpiryDate(items)
                }
                override fun onErrorLoadingInventory() {
                    view.updateData(mutableListOf())
                }
            }
        )
    }

    override fun removeNoExpiryDate(items: List<InventoryItem>) {
        view.updateData(items.filter {
            it.expirationStatus.hasExpiryDate()
        })
    }
}
