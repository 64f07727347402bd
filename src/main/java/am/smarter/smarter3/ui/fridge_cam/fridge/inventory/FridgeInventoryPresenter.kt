/*
 * Drives the fridge inventory screen by turning view actions into calls on the inventory, farming
 * and event managers, then sending results back to the view. Adding a product runs as a callback
 * chain: checkBarcode or a custom-item method creates currentProduct, the view's expiry answer
 * sets its date, checkAnnotations sets its position and farming status, and addInventoryList
 * stores it, records events and opens annotation. Listing runs checkFarmingStatus, then loadItems,
 * then refreshList and checkExpired. The observer started in onResume restarts that chain on each
 * inventory change. Product search is a separate path through oldFetch and a shared HTTP response
 * handler.
 */
package am.smarter.smarter3.ui.fridge_cam.fridge.inventory

import am.smarter.smarter3.base.Dependencies
import am.smarter.smarter3.base.IEventManager
import am.smarter.smarter3.base.IInventoryManager
import am.smarter.smarter3.base.INewFarmingManager
import am.smarter.smarter3.base.INewInventoryManager
import am.smarter.smarter3.model.fridge_cam.ProductInfo
import am.smarter.smarter3.model.fridge_cam.electrolux.Update
import am.smarter.smarter3.ui.fridge_cam.addproduct.SearchProductItem
import am.smarter.smarter3.ui.fridge_cam.fridge.FridgeProductUpdatedObserver
import am.smarter.smarter3.ui.fridge_cam.inventory.InventoryItem
import am.smarter.smarter3.util.ReplenishHelper
import com.loopj.android.http.AsyncHttpResponseHandler
import com.loopj.android.http.RequestHandle
import cz.msebera.android.httpclient.Header
import java.util.Calendar
import java.util.Random

class FridgeInventoryPresenter(var view: FridgeInventoryContract.View,
                               var fridgeID: String,
                               var cameraID: String,
                               var inventoryManager: IInventoryManager,
                               var newFarmingManager: INewFarmingManager,
                               var newInventoryManager: INewInventoryManager,
                               var eventManager: IEventManager): FridgeInventoryContract.Presenter, FridgeProductUpdatedObserver.OnInventoryUpdatedListener {


    private lateinit var inventoryListUpdatedObserver: FridgeProductUpdatedObserver
    /**
     * Set by createProduct and the two custom-item methods. onContinueClicked and onSkipClicked
     * read it, so calling either one first throws, because the property is lateinit.
     */
    lateinit var currentProduct: ProductInfo
    /**
     * Holds the result of the last farming-status check and is passed to every updateData call
     * made by loadItems and refreshList.
     */
    var farming: Boolean = false
    private var number: Int = 0
    /**
     * Reset to 0 on each successful load, then incremented by checkExpiredOrNotFound for items
     * that are missing from the fridge or expired.
     */
    private var numberExpired: Int = 0

    init {
        // Wires the view to this presenter as soon as it is built, before any lifecycle call.
        view.presenter = this
    }


    private var lastQuery: RequestHandle? = null

    /**
     * Shared by every oldFetch call; oldFetch cancels the previous request.
     */
    private val queryResultHandler = object : AsyncHttpResponseHandler() {
        override fun onSuccess(statusCode: Int, headers: Array<Header>, responseBody: ByteArray) {
            // Each parsed product keeps only its id, name and image for the suggestion list.
            var searchList = ReplenishHelper.extractKeyInformationFromQuery(String(responseBody)).map { product -> SearchProductItem(product.id, product.name, product.image) }
            if (searchList.isEmpty()) {
                view.emptySearchResult()
            } else {
                view.showSuccessful(searchList)
            }
        }

        override fun onFailure(statusCode: Int, headers: Array<Header>?, responseBody: ByteArray?, error: Throwable) {
            view.showError()
        }
    }

    /** fetch product suggestions from Tesco API */
    override fun oldFetch(query: String) {
        // Only the first ten matches, starting at offset 0, are requested.
        val url = "https://dev.tescolabs.com/grocery/products/?query=" + query + "&offset=0&limit=10"
        // A new query cancels the one still in flight, so an older answer cannot overwrite it.
        lastQuery?.cancel(true)
        lastQuery = ReplenishHelper.get(url, queryResultHandler)
    }

    override fun checkBarcode(barcode: String, imageURL: String, description: String) {
        newInventoryManager.checkBarcode(fridgeID, cameraID, barcode, object : INewInventoryManager.CheckBarcodeListener {
            override fun onSuccessfulCheckBarcode(isInInventory: Boolean) {
                // A barcode already in the inventory stops the flow; otherwise createProduct shows
                // the expiry popup.
                if (isInInventory) {
                    view.showAlreadyBeenAdded()
                } else {
                    createProduct(barcode, imageURL, description)
                }
            }

            override fun onErrorCheckBarcode() {
                view.showError()
            }
        })
    }


    override fun createProduct(tescoId: String, imageURL: String, description: String) {
        // Replaces any earlier product. The view must answer through onContinueClicked or
        // onSkipClicked for the flow to go on.
        currentProduct = ProductInfo(fridgeID, tescoId, imageURL, description, "created")
        view.showExpiryPopup(currentProduct)
    }

    override fun onContinueClicked(year: Int, month: Int, day: Int) {
        currentProduct.setExpiryDate(year, month, day)
        checkAnnotations(currentProduct)
    }

    override fun onSkipClicked() {
        currentProduct.setNoExpiry()
        checkAnnotations(currentProduct)
    }

    override fun checkAnnotations(currentProduct: ProductInfo) {
        val listener = object : INewInventoryManager.NumberOfAnnotationsListener {
            override fun onAnnotationItems(numberOfAnnotations: Int) {
                // Any annotation count other than zero marks the product as waiting and sets its
                // position to -1,-1. A count of zero or a failed lookup sets -2,-2. Both paths
                // still add the product.
                if (numberOfAnnotations != 0) {
                    currentProduct.setFarmingStatus("waiting")
                    currentProduct.position.x = -1f
                    currentProduct.position.y = -1f
                } else {
                    currentProduct.position.x = -2f
                    currentProduct.position.y = -2f
                }
                addInventoryList(currentProduct)
            }

            override fun onErrorLoadingAnnotations() {
                currentProduct.position.x = -2f
                currentProduct.position.y = -2f
                addInventoryList(currentProduct)
            }

        }
        // check annotations
        newInventoryManager.numberOfAnnotations(fridgeID, cameraID, listener, currentProduct.getBarcode())
    }

    override fun addInventoryList(currentProduct: ProductInfo) {
        newInventoryManager.addToInventory(fridgeID, cameraID, currentProduct)
        // The add call is given no listener, so the events and navigation below run as soon as it
        // is issued.
        updateItemChangedForAlexa(currentProduct)
    }

    override fun updateItemChangedForAlexa(currentProduct: ProductInfo) {
        // The timestamp is in milliseconds. The overload without a product records the same event
        // but skips the fridge ID and the navigation.
        eventManager.addItemChangedInEvent(Calendar.getInstance().timeInMillis.toLong(), cameraID)
        addFridgeIdForAlexa()
        view.goToAnnotation(currentProduct.name, currentProduct.getGuid())
    }

    override fun addFridgeIdForAlexa() {
        eventManager.addFridgeIDInEvent(fridgeID, cameraID)
    }

    override fun setExpiryDateFromCustomItem(name: String, year: Int, month: Int, day: Int) {
        // Custom items get a number from randomBarcode as their barcode and an empty image URL,
        // and checkAnnotations looks up that number.
        currentProduct = ProductInfo(fridgeID, randomBarcode().toString(), "", name, "created")
        currentProduct.setExpiryDate(year, month, day)
        checkAnnotations(currentProduct)
    }

    override fun setNotExpiryDateFromCustomItem(name: String) {
        currentProduct = ProductInfo(fridgeID, randomBarcode().toString(), "", name, "created")
        currentProduct.setNoExpiry()
        checkAnnotations(currentProduct)
    }

    /** generates a random number from 100000 to 1099998 */
    override fun randomBarcode(): Int {
        // The bound of nextInt is exclusive, so draws run from 0 to 999998; a draw of 0 gives
        // 100000.
        val number: Int = Random().nextInt(999999)
        return number + 100000
    }

    override fun onResume() {
        // A new observer is made on every resume, and onPause stops it. Calling onPause before any
        // onResume throws, because the field is lateinit.
        inventoryListUpdatedObserver = FridgeProductUpdatedObserver(fridgeID, cameraID, this)
        inventoryListUpdatedObserver.startListening()
        sendElectroluxCommand()
    }

    override fun onPause() {
        inventoryListUpdatedObserver.stopListening()
    }


    override fun checkFarmingStatus() {
        newFarmingManager.checkFarmingStatus(object : INewFarmingManager.AvailableFarmingListener {
            override fun onFarming(farmingBoolean: Boolean) {
                // farming is set before loadItems so that updateData receives the new value. On
                // error the list still loads, with farming off.
                farming = farmingBoolean
                loadItems()
            }

            override fun onError() {
                farming = false
                loadItems()
            }
        })
    }

    override fun loadItems() {
        inventoryManager.getItemsInFridge(fridgeID, cameraID, object : IInventoryManager.InventoryListListener {
            override fun onErrorLoadingInventory() {
                view.updateData(ArrayList(), farming)
            }
            override fun onInventoryItemsLoaded(items: List<InventoryItem>) {
                // Reset here because checkExpiredOrNotFound only ever adds to it.
                numberExpired = 0
                refreshList(items)
                checkExpired(items)
            }
        })
    }

    override fun refreshList(inventoryItems: List<InventoryItem>) {
        number = inventoryItems.size
        view.updateData(inventoryItems, farming)
        checkExpiredOrNotFound(inventoryItems)
    }

    override fun checkExpiredOrNotFound(inventoryItems: List<InventoryItem>) {
        for (i in 0 until inventoryItems.size) {
            val inventoryItem = inventoryItems[i]
            // An item counts once even if it is both missing and expired.
            if (!inventoryItem.isFoundInFridge() || (inventoryItem.getExpirationStatus().isExpired())) {
                numberExpired++
            }
        }
    }

    override fun checkExpired(items: List<InventoryItem>) {
        var itemsNearExpiring = 0
        for (i in items) {
            val expirationStatus = i.getExpirationStatus()
            // Example: if two of three items are flagged as expiring within two days,
            // showNotification(2) is called. With none flagged, the view is not called.
            if (expirationStatus.isItemExpiringTwoDays()) {
                itemsNearExpiring++
            }
        }
        if (itemsNearExpiring > 0) {
            view.showNotification(itemsNearExpiring)
        }
    }

    override fun deletedItem(item: InventoryItem) {
        inventoryManager.deleteInventoryItem(fridgeID, cameraID, item.getGuid(), object : IInventoryManager.ItemRemovedListener {
            override fun onItemRemoved() {
                // These three steps run only after the removal succeeds. The reload goes through
                // checkFarmingStatus, so the farming flag is refreshed too.
                checkFarmingStatus()
                deleteFarmingTask(item.getGuid())
                updateItemChangedForAlexa()
            }
        })
    }

    override fun deleteFarmingTask(productID: String) {
        newFarmingManager.deleteFarmingTask(productID, cameraID)
    }

    override fun updateItemChangedForAlexa() {
        eventManager.addItemChangedInEvent(Calendar.getInstance().timeInMillis.toLong(), cameraID)
    }

    override fun updateItemAddedForAlexa() {
        eventManager.addItemAddedInEvent(Calendar.getInstance().timeInMillis.toLong(), cameraID)
    }

    override fun addToShoppingList(inventoryItem: InventoryItem) {
        // Copies the item's guid and farming status along with its barcode, image and name, so the
        // shopping-list entry matches the inventory item.
        val currentProduct = ProductInfo(fridgeID, inventoryItem.getBarcode(), inventoryItem.getImageUrl(), inventoryItem.getDisplayName(), inventoryItem.getGuid(), inventoryItem.getFarmingStatus())
        view.checkToShowGoToShoppingListPopup()
        newInventoryManager.addToShoppingList(fridgeID, cameraID, currentProduct)
        updateItemAddedForAlexa()
        // The item leaves the inventory only after it is sent to the shopping list. deletedItem
        // then reloads the list and records the item-changed event.
        deletedItem(inventoryItem)
    }

    override fun sendElectroluxCommand() {
        // Runs on each onResume. The time is sent in whole seconds, so 5999 ms becomes 5.
        Dependencies.INSTANCE.getNewDevicesManager().sendCommandNotification(cameraID, Update(System.currentTimeMillis() / 1000 ,8, true, 1, "inventory_screen"))
    }

    override fun onInventoryUpdated(inventory: ArrayList<ProductInfo>) {
        // Ignores the pushed inventory and reloads it through checkFarmingStatus and loadItems.
        checkFarmingStatus()
    }

}
