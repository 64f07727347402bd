/*
 * Declares both sides of the fridge shopping screen. The View shows search results, popups, errors
 * and the shopping list. The Presenter is what the View calls for searches, barcode checks, expiry
 * choices and moving items into the inventory. Presenter calls that reach a manager or the network
 * answer later by calling a View method instead of returning a value.
 */
package am.smarter.smarter3.ui.fridge_cam.fridge.shopping

import am.smarter.smarter3.base.NewBaseView
import am.smarter.smarter3.model.fridge_cam.ProductInfo
import am.smarter.smarter3.ui.fridge_cam.addproduct.SearchProductItem

import android.content.Context

interface FridgeShoppingContract {
    interface View : NewBaseView<FridgeShoppingContract.Presenter> {

        fun checkToShowGoToShoppingListPopup()
        fun showExpiryPopup(productInfo: ProductInfo)

        /**
         * The presenter calls this only with a non-empty list; a query that yields no products
         * goes to emptySearchResult instead.
         */
        fun showSuccessful(searchList: List<SearchProductItem>)
        fun showEmptyList()

        fun scannedProductFound(tescoId: String, imageURL: String, description: String)
        fun scannedProductNotFound()

        fun showError()
        fun showAlreadyBeenAdded()

        fun scanBarcode()
        fun myCustomItem(name: String)
        fun myCustomItem(name: String, year: Int, month: Int, day: Int)
        fun showGoToShoppingListPopup()

        fun updateData(items: List<ShoppingItem>)


        fun onContinueClicked(year: Int, month: Int, day: Int)
        fun onContinueClickedDetail(year: Int, month: Int, day: Int)
        fun onSkipClicked()
        fun onSkipClickedDetail()
        fun removeDetail()
        fun removeSearch()
        fun closeBarcodeScanner()

        fun emptySearchResult()
        fun loadingList(visibility: Boolean)
        fun cleanSearch()
        /**
         * Receives the gzip-compressed, Base64-encoded list built by sendToAmazon, not an address.
         */
        fun showWebview(link: String)
    }

    interface Presenter {
        fun checkBarcode(barcode: String, imageURL: String, description: String)
        fun oldFetch(query: String)
        fun createProduct(barcode: String, name: String, image: String): SearchProductItem
        fun randomBarcode(): Int
        fun deleted(item: ShoppingItem)
        fun onResume()
        fun onPause()
        /**
         * Both expect currentProduct to have been set already, by onMoveToInventory, before the
         * expiry popup is answered.
         */
        fun onContinueClicked(year: Int, month: Int, day: Int)
        fun onSkipClicked()
        fun onProductSearchItemClick(item: SearchProductItem)
        fun setExpiryDateFromCustomItem(name: String, year: Int, month: Int, day: Int)
        fun setNotExpiryDateFromCustomItem(name: String)
        fun deleteFarmingTask(item: ShoppingItem)
        fun updateItemChangedForAlexa()
        fun addFridgeIdForAlexa()
        fun updateItemAddedForAlexa()
        fun updateItemRemoved()
        fun checkAnnotations(currentProduct: ProductInfo)
        fun addInventoryList(currentProduct: ProductInfo)
        fun sendToAmazon()
        fun sendCommand(activity: Context)
        fun onMoveToInventory(item: ShoppingItem)
    }
}
