/*
 * Presents one shopping-list item in a details view and moves it into the fridge inventory. start
 * loads the item by guid into shoppingItem and fills the view. addToInventoryClick builds product
 * from that item, and checkAnnotations picks its position before showing the expiry popup.
 * onContinueClicked or onSkipClicked then sets the expiry, adds product to inventory, records
 * events and deletes the shopping-list entry. The presenter registers itself on the view when
 * constructed, and the two lateinit fields make this call order required.
 */
package am.smarter.smarter3.ui.fridge_cam.fridge.shopping.detail

import am.smarter.smarter3.base.IEventManager
import am.smarter.smarter3.base.IInventoryManager
import am.smarter.smarter3.base.INewFarmingManager
import am.smarter.smarter3.base.INewInventoryManager
import am.smarter.smarter3.model.fridge_cam.ProductInfo
import am.smarter.smarter3.ui.fridge_cam.fridge.shopping.ShoppingItem
import java.util.Calendar

class DetailsPresenter (
        private val fridgeId: String,
        private val cameraId: String,
        var shoppingListItemGuid : String,
        private val view: DetailsContract.View,
        var newInventoryManager: INewInventoryManager,
        var inventoryManager: IInventoryManager,
        var eventManager: IEventManager,
        var newFarmingManager: INewFarmingManager
) : DetailsContract.Presenter {

    /**
     * Set only when loadItem gets a non-empty result; addToInventoryClick and deleted read it and
     * throw UninitializedPropertyAccessException if no load has succeeded yet, while
     * deletedAndFinish does nothing until then.
     */
    private lateinit var shoppingItem: ShoppingItem
    /**
     * Built by addToInventoryClick; onContinueClicked and onSkipClicked read it, so calling either
     * one first throws UninitializedPropertyAccessException.
     */
    private lateinit var product: ProductInfo

    init {
        // Wires the view back to this presenter as soon as it is constructed, so callers need not
        // assign it.
        this.view.presenter = this
    }

    override fun start() {
        loadItem(shoppingListItemGuid)
    }

    override fun loadItem(shoppingListItemGuid: String) {
        inventoryManager.getShoppingListItem(fridgeId, cameraId, shoppingListItemGuid,
                object : IInventoryManager.ShoppingListListener {
                    override fun onShoppingListItemsLoaded(items: List<ShoppingItem>?) {
                        // Only the first item of the result is used; a null or empty list, like a
                        // load error, makes updateUI(true) the only view call and leaves
                        // shoppingItem unset.
                        if (!items.isNullOrEmpty()) {
                            shoppingItem = items[0]
                            // updateUI gets false on success and true on both failure paths.
                            view.updateUI(false)
                            view.fill(shoppingItem)
                            view.showImage(shoppingItem.imageUrl)
                        }else{
                            view.updateUI(true)
                        }
                    }
                    override fun onErrorLoadingShoppingList() {
                        view.updateUI(true)
                    }

                })
    }

    /**
     * The product parameter, not the field, is changed here, though addToInventoryClick passes the
     * field, so both name the same object. Zero annotations or a load error give position (-2,
     * -2); any other count gives (-1, -1) and farmingStatus "waiting". Either way the expiry popup
     * then shows the changed product.
     */
    override fun checkAnnotations(barcode: String, product: ProductInfo){
        newInventoryManager.numberOfAnnotations(fridgeId, cameraId, object : INewInventoryManager.NumberOfAnnotationsListener {
            override fun onAnnotationItems(numberOfAnnotations: Int) {
                if(numberOfAnnotations == 0){
                    product.position.x = -2f
                    product.position.y = -2f
                }
                else {
                    product.farmingStatus = "waiting"
                    product.position.x = -1f
                    product.position.y = -1f
                }
                view.showExpiryPopup(product)
            }

            override fun onErrorLoadingAnnotations() {
                product.position.x = -2f
                product.position.y = -2f
                view.showExpiryPopup(product)
            }
        },barcode)
    }

    override fun addToInventoryClick() {
        // Creates a fresh product from the loaded item on each click, with initial status
        // "created", replacing any earlier one.
        product = ProductInfo(fridgeId, shoppingItem.barcode, shoppingItem.imageUrl,shoppingItem.description, shoppingItem.guid, "created")

        checkAnnotations(shoppingItem.barcode , product)
    }

    /**
     * The expiry is set before addToInventory sends the product, and the shopping-list entry is
     * deleted only afterwards, through deleted().
     */
    override fun onContinueClicked(year: Int, month: Int, day: Int) {
        product.setExpiryDate(year, month, day)
        newInventoryManager.addToInventory(fridgeId, cameraId, product)

        // Records an item-changed event plus an item-removed event; deleted() records another
        // item-removed event once removal succeeds, so this path logs two removals.
        updateItemChangedForAlexa()

        deleted()
    }

    override fun onSkipClicked() {
        // Follows the same steps as onContinueClicked, except that the product is marked as having
        // no expiry.
        product.setNoExpiry()
        newInventoryManager.addToInventory(fridgeId, cameraId, product)

        updateItemChangedForAlexa()

        deleted()
    }


    override fun deleted(){
        // The follow-up steps run only inside onItemRemoved, so the event and the farming-task
        // deletion happen only after the entry has been removed.
        inventoryManager.deleteShoppingListItem(fridgeId, cameraId, shoppingItem.guid, object: IInventoryManager.ItemRemovedListener{
            override fun onItemRemoved() {
                updateItemRemoved()
                deleteFarmingTask(shoppingItem)
            }
        })
    }

    override fun deletedAndFinish(){
        // The guard makes this a no-op when no item has loaded. Finishing the fragment waits for
        // the removal callback, and unlike deleted this path leaves the farming task in place.
        if (!::shoppingItem.isInitialized) return
        inventoryManager.deleteShoppingListItem(fridgeId, cameraId, shoppingItem.guid, object: IInventoryManager.ItemRemovedListener{
            override fun onItemRemoved() {
                view.finishFragment()
                updateItemRemoved()
            }
        })
    }

    override fun updateItemChangedForAlexa() {
        // Both events are stamped with the current wall-clock time in milliseconds and the camera
        // id.
        eventManager.addItemChangedInEvent(Calendar.getInstance().timeInMillis, cameraId)
        updateItemRemoved()
    }

    override fun updateItemRemoved() {
        eventManager.addItemRemovedInEvent(Calendar.getInstance().timeInMillis, cameraId)
    }

    override fun deleteFarmingTask(item: ShoppingItem)
    {
        // The task is identified by the item's guid together with the camera id.
        newFarmingManager.deleteFarmingTask(item.guid, cameraId)
    }
}
