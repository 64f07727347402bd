/*
 * Drives the fridge shopping screen. A ShoppingObserver keeps the list live, and searches and
 * barcode checks add products to the shopping list. Moving an item to the inventory is a chain:
 * onMoveToInventory or a custom-item call sets currentProduct; the view's expiry popup answers
 * through onContinueClicked or onSkipClicked; checkAnnotations picks a position; addInventoryList
 * stores the product and removes the shopping entry. Every observer update also rebuilds the JSON
 * that sendToAmazon compresses and encodes for the view.
 */
package am.smarter.smarter3.ui.fridge_cam.fridge.shopping

import am.smarter.smarter3.base.Dependencies
import am.smarter.smarter3.base.IEventManager
import am.smarter.smarter3.base.IInventoryManager
import am.smarter.smarter3.base.INewFarmingManager
import am.smarter.smarter3.base.INewInventoryManager
import am.smarter.smarter3.model.fridge_cam.ProductInfo
import am.smarter.smarter3.model.fridge_cam.electrolux.Update
import am.smarter.smarter3.model.fridge_cam.tesco.TescoProduct
import am.smarter.smarter3.ui.fridge_cam.addproduct.SearchProductItem
import am.smarter.smarter3.util.ReplenishHelper

import android.content.Context
import android.graphics.PointF
import android.util.Base64

import com.loopj.android.http.AsyncHttpResponseHandler
import com.loopj.android.http.RequestHandle

import cz.msebera.android.httpclient.Header

import java.io.ByteArrayOutputStream
import java.util.Calendar
import java.util.Random
import java.util.zip.GZIPOutputStream

import kotlin.text.Charsets

import org.json.JSONArray
import org.json.JSONObject

internal class FridgeShoppingPresenter(
        var view: FridgeShoppingContract.View,
        var fridgeID: String,
        var cameraID: String,
        var inventoryManager: IInventoryManager,
        var newFarmingManager: INewFarmingManager,
        var newInventoryManager: INewInventoryManager,
        var eventManager: IEventManager
) : FridgeShoppingContract.Presenter, ShoppingObserver.OnShoppingUpdatedListener {

    /**
     * Set by onMoveToInventory or the custom-item methods and read by onContinueClicked and
     * onSkipClicked; reading it before the first assignment throws
     * UninitializedPropertyAccessException.
     */
    lateinit var currentProduct: ProductInfo

    var farming = false
    private var item: ShoppingItem? = null

    /**
     * Built with this presenter as listener, so updates arrive in onShoppingUpdated, and only
     * between onResume and onPause.
     */
    private val shoppingObserver = ShoppingObserver(fridgeID, cameraID, this)

    /**
     * A single quantity array, filled once in init with one COUNT entry of amount 1; every
     * ingredient made by fillAmazonList points at this same instance.
     */
    private val aquantityArrayJson = JSONArray()

    /**
     * Replaced on each observer update; until the first one it is an empty object, so sendToAmazon
     * would encode {}.
     */
    private var myJson = JSONObject()

    init {
        val zeroJsonObject = JSONObject()
        zeroJsonObject.put("name", "COUNT")
        zeroJsonObject.put("amount", 1)

        aquantityArrayJson.put(0, zeroJsonObject)

        // Registers this presenter with the view so that the view's clicks and popup answers reach
        // it.
        view.presenter = this
    }

    override fun oldFetch(query: String) {
        // A new query cancels the one still in flight, so an older answer cannot overwrite it.
        lastQuery?.cancel(true)
        lastQuery = ReplenishHelper.get("https://dev.tescolabs.com/grocery/products/?query=$query&offset=0&limit=10",
                queryResultHandler)
    }

    override fun checkBarcode(barcode: String, imageURL: String, description: String) {
        // Products already in the inventory are refused. Any other scanned product goes through
        // the same shopping-list path as a clicked search result, with description as its name.
        newInventoryManager.checkBarcode(fridgeID, cameraID, barcode, object : INewInventoryManager.CheckBarcodeListener {
            override fun onSuccessfulCheckBarcode(isInInventory: Boolean) {
                if (isInInventory) {
                    view.showAlreadyBeenAdded()
                } else {
                    onProductSearchItemClick(createProduct(barcode, description, imageURL))
                }
            }

            override fun onErrorCheckBarcode() {
                view.showError()
            }
        })
    }

    override fun createProduct(barcode: String, name: String, image: String) = SearchProductItem(barcode, name, image)

    override fun onContinueClicked(year: Int, month: Int, day: Int) {
        currentProduct.setExpiryDate(year, month, day)

        checkAnnotations(currentProduct)
    }

    override fun onSkipClicked() {
        currentProduct.setNoExpiry()
        checkAnnotations(currentProduct)
    }

    /**
     * The annotation count arrives asynchronously, and the product is stored whatever it is. A
     * non-zero count gives position (-1,-1) plus a waiting farming status; a count of zero gives
     * (-2,-2).
     */
    override fun checkAnnotations(currentProduct: ProductInfo) {
        newInventoryManager.numberOfAnnotations(fridgeID, cameraID, object : INewInventoryManager.NumberOfAnnotationsListener {
            override fun onAnnotationItems(numberOfAnnotations: Int) {
                if (numberOfAnnotations != 0) { // annotations exist for this barcode, so the product waits for farming
                    currentProduct.farmingStatus = "waiting"
                    currentProduct.position.x = -1f
                    currentProduct.position.y = -1f

                } else {
                    currentProduct.position.x = -2f
                    currentProduct.position.y = -2f
                }

                addInventoryList(currentProduct)
            }

            // A failed lookup is handled like a count of zero, so the move to the inventory still
            // finishes.
            override fun onErrorLoadingAnnotations() {
                currentProduct.position.x = -2f
                currentProduct.position.y = -2f
                addInventoryList(currentProduct)
            }
        }, currentProduct.barcode)
    }

    /**
     * Stores the product, removes the shopping-list entry with the same guid, then records a
     * change event; the ShoppingItem is rebuilt here because deleted and deleteFarmingTask work
     * from its guid.
     */
    override fun addInventoryList(currentProduct: ProductInfo) {
        newInventoryManager.addToInventory(fridgeID, cameraID, currentProduct)
        deleted(ShoppingItem(currentProduct.guid, currentProduct.name, currentProduct.imageURL, currentProduct.barcode, currentProduct.farmingStatus))
        updateItemChangedForAlexa()
    }

    override fun setExpiryDateFromCustomItem(name: String, year: Int, month: Int, day: Int) {
        // Custom items have no barcode of their own, so randomBarcode provides one; the empty
        // string is passed as the image URL.
        currentProduct = ProductInfo(fridgeID, randomBarcode().toString(), "", name, "created")
        currentProduct.setExpiryDate(year, month, day)

        checkAnnotations(currentProduct)
    }

    override fun setNotExpiryDateFromCustomItem(name: String) {
        currentProduct = ProductInfo(fridgeID, randomBarcode().toString(), "", name, "created")
        currentProduct.setNoExpiry()

        checkAnnotations(currentProduct)
    }

    /**
     * nextInt(999999) yields 0 to 999998, so the result runs from 100000 to 1099998.
     */
    override fun randomBarcode() = Random().nextInt(999999) + 100000

    /**
     * Adds the product to the shopping list and records an item-added event, which also records
     * the fridge ID. The view then decides whether to offer the go-to-shopping-list popup.
     */
    override fun onProductSearchItemClick(item: SearchProductItem) {
        val product = ProductInfo(fridgeID, item.barcode, item.imageUrl, item.description, "created")
        newInventoryManager.addToShoppingList(fridgeID, cameraID, product)

        updateItemAddedForAlexa()
        view.checkToShowGoToShoppingListPopup()
    }

    override fun updateItemChangedForAlexa() {
        eventManager.addItemChangedInEvent(Calendar.getInstance().timeInMillis, cameraID)
    }

    override fun addFridgeIdForAlexa() {
        eventManager.addFridgeIDInEvent(fridgeID, cameraID)
    }

    override fun updateItemAddedForAlexa() {
        eventManager.addItemAddedInEvent(Calendar.getInstance().timeInMillis, cameraID)
        addFridgeIdForAlexa()
    }

    override fun updateItemRemoved() {
        eventManager.addItemRemovedInEvent(Calendar.getInstance().timeInMillis, cameraID)
    }

    /**
     * The removal event and the farming-task deletion run only after the manager confirms the item
     * is gone.
     */
    override fun deleted(item: ShoppingItem) {
        inventoryManager.deleteShoppingListItem(fridgeID, cameraID, item.guid, object : IInventoryManager.ItemRemovedListener {
            override fun onItemRemoved() {
                updateItemRemoved()
                deleteFarmingTask(item)
            }
        })

    }

    /**
     * Starts the move chain: currentProduct keeps the item's guid with a (-2,-2) position until
     * checkAnnotations sets the final one.
     */
    override fun onMoveToInventory(item: ShoppingItem) {
        this.item = item
        currentProduct = ProductInfo(fridgeID, item.barcode, item.imageUrl, item.description, item.guid, "created")
        val emptyPoint = PointF(-2f, -2f)
        currentProduct.position = emptyPoint
        view.showExpiryPopup(currentProduct)
    }

    override fun deleteFarmingTask(item: ShoppingItem) {
        newFarmingManager.deleteFarmingTask(item.guid, cameraID)
    }

    private var lastQuery: RequestHandle? = null

    private val queryResultHandler = object : AsyncHttpResponseHandler() {

        // Each parsed product becomes a SearchProductItem of id, name and image, in the order the
        // parser returned them.
        override fun onSuccess(statusCode: Int, headers: Array<Header>, responseBody: ByteArray) {
            val list: MutableList<TescoProduct> = ReplenishHelper.extractKeyInformationFromQuery(String(responseBody))
            val resultSearchList = mutableListOf<SearchProductItem>()

            for (product in list) {
                resultSearchList.add(SearchProductItem(product.id, product.name, product.image))
            }

            if (resultSearchList.size == 0) {
                view.emptySearchResult()
            } else {
                view.showSuccessful(resultSearchList)
            }
        }

        // Every failure reaches the view only as the generic showError.
        override fun onFailure(statusCode: Int, headers: Array<Header>?, responseBody: ByteArray?, error: Throwable) {
            view.showError()
        }
    }

    override fun onResume() {
        shoppingObserver.startListening()
    }

    override fun onPause() {
        shoppingObserver.stopListening()
    }

    /**
     * Rebuilds the export JSON before handing the same list to the view, so sendToAmazon encodes
     * the latest update.
     */
    override fun onShoppingUpdated(shoppingItems: ArrayList<ShoppingItem>) {
        fillAmazonList(shoppingItems)
        view.updateData(shoppingItems)
    }

    /**
     * Items Milk and Eggs give
     * {"ingredients":[{"name":"Milk","quantityList":[{"name":"COUNT","amount":1}]},{"name":"Eggs","quantityList":[...]}]},
     * keeping the observer's order. An empty list gives {"ingredients":[]}.
     */
    private fun fillAmazonList(shoppingItems: ArrayList<ShoppingItem>) {
        val json01 = JSONObject()

        val ingredientsFile = JSONArray()
        var  i = 0
        for (item in shoppingItems) {
            val oneJsonObject = JSONObject()

            oneJsonObject.put("name", item.description)
            oneJsonObject.put("quantityList", aquantityArrayJson)

            ingredientsFile.put(i, oneJsonObject)
            i++
        }

        json01.put("ingredients", ingredientsFile)

        myJson = json01
    }

    /**
     * Base64.DEFAULT wraps its output with newlines, so these are stripped before the character
     * swap. The '=' padding is kept. For example, the chunk ab+/ becomes ab-_.
     */
    override fun sendToAmazon() {
        val jsonString = myJson.toString()
        val enc = gzip(jsonString)
        val base64 = Base64.encodeToString(enc, Base64.DEFAULT)
        // URL-safe Base64 without line breaks
        val newBase64 = base64.replace("\n", "")
        val finalBase64 = newBase64.replace("+", "-").replace("/", "_")

        view.showWebview(finalBase64)
    }

    /**
     * Sends the command to the camera through the shared Dependencies instance, stamped with the
     * current time in whole seconds.
     */
    override fun sendCommand(activity: Context) {
        Dependencies.INSTANCE.newDevicesManager.sendCommandNotification(cameraID,
                Update(System.currentTimeMillis() / 1000, 8, true, 1, "shopping_screen"))

    }

    /**
     * use closes the writer, which finishes the GZIP stream and writes its trailer. Reading bos
     * before that close would return incomplete data.
     */
    private fun gzip(content: String): ByteArray {
        val bos = ByteArrayOutputStream()
        GZIPOutputStream(bos).bufferedWriter(Charsets.UTF_8).use { it.write(content) }
        return bos.toByteArray()
    }

}
