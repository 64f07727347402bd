/*
 * Declares the two sides of the fridge inventory screen: the presenter receives user actions and
 * lifecycle calls, and the view receives results to display. The presenter implementation sets
 * itself as the view's presenter, and the barcode, expiry-date and annotation steps pass back and
 * forth between the two interfaces.
 */
package am.smarter.smarter3.ui.fridge_cam.fridge.inventory

import am.smarter.smarter3.base.NewBaseView
import am.smarter.smarter3.model.fridge_cam.ProductInfo
import am.smarter.smarter3.ui.fridge_cam.addproduct.SearchProductItem
import am.smarter.smarter3.ui.fridge_cam.inventory.InventoryItem
import android.app.Notification

interface FridgeInventoryContract {

    /**
     * The implementation chains most of these: a barcode check leads to createProduct, the expiry
     * popup's answer leads to checkAnnotations, and that leads to addInventoryList. onPause must
     * follow onResume.
     */
    interface Presenter {

        fun onResume()
        fun onPause()
        fun randomBarcode(): Int
        fun checkBarcode(barcode: String, imageURL: String, description: String)
        fun createProduct(tescoId: String, imageURL: String, description: String)
        /**
         * Month and day are passed straight to ProductInfo.setExpiryDate, so they are numbered
         * however that method expects.
         */
        fun onContinueClicked(year: Int, month: Int, day:Int)
        fun onSkipClicked()
        fun checkAnnotations(currentProduct: ProductInfo)
        fun addInventoryList(currentProduct: ProductInfo)
        fun updateItemChangedForAlexa(currentProduct: ProductInfo)
        fun addFridgeIdForAlexa()
        fun setExpiryDateFromCustomItem(name: String, year: Int, month: Int, day:Int)
        fun setNotExpiryDateFromCustomItem(name: String)
        fun checkFarmingStatus()
        fun loadItems()
        fun refreshList(inventoryItems: List<InventoryItem>)
        fun checkExpiredOrNotFound(inventoryItems: List<InventoryItem>)
        fun checkExpired(items: List<InventoryItem>)
        fun deletedItem(item: InventoryItem)
        fun deleteFarmingTask(productID: String)
        fun updateItemChangedForAlexa()
        fun updateItemAddedForAlexa()
        fun addToShoppingList(inventoryItem: InventoryItem)
        fun sendElectroluxCommand()
        fun oldFetch(query: String)
    }

    /**
     * Extends NewBaseView with this Presenter type, and the presenter assigns itself to the view's
     * presenter property when it is constructed.
     */
    interface View : NewBaseView<Presenter> {
        fun scanBarcode()
        fun closeBarcodeScanner()
        fun scannedProductFound(tescoId: String, imageURL: String, description: String)
        fun showExpiryPopup(products: ProductInfo)
        fun removeDetail()
        fun onContinueClicked(year: Int, month: Int, day:Int)
        fun onSkipClicked()
        fun showAlreadyBeenAdded()
        fun showNotification(itemsNearExpiring: Int)
        fun scannedProductNotFound()
        fun myCustomItem(itemName:String, year: Int, month: Int, day:Int )
        fun myCustomItem(name: String)
        fun onContinueClickedInventoryListDetail(year: Int, month: Int, day:Int)
        fun onSkipClickedInventoryListDetail()
        fun closeAsMyItem()
        fun showAddAsMyItem()
        fun showFound()
        fun goToAnnotation(itemName:String, itemID: String)
        fun showEmptyList()
        fun localNotification(notification: Notification, delay: Int)
        fun getNotification(contentText: String): Notification
        fun checkToShowGoToShoppingListPopup()
        fun removeSearch()
        fun loadingList(visible: Boolean)
        /**
         * isFarming is the flag from the latest farming-status check, or false when that check
         * failed.
         */
        fun updateData(inventoryItems: List<InventoryItem>, isFarming: Boolean)
        fun showSuccessful(searchList: List<SearchProductItem>)
        fun showError()
        fun emptySearchResult()
        fun asMyItem(name: String)
        fun cleanSearch()
        fun showToastAddedInShoppingList()
    }
}
