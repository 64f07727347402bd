/*
 * Runs a background job that asks a cloud vision service where known products sit in a fridge
 * camera image. The job loads the fridge's inventory and shopping list and collects their
 * barcodes. It then keeps the stored annotations whose barcodes are known and fetches a storage
 * download URL for each clipping. It sends one request listing the clipping URLs per product, and
 * falls back to one request per product if the answer is incomplete. Found products drop out of
 * `barcodeAnnotation`, shopping items with a position move to the inventory, and item positions
 * are then updated or untracked. `onHandleWork` blocks on a latch that the error and completion
 * branches release through `finishWork`.
 */
package am.smarter.smarter3.vision.cloudvision

import am.smarter.smarter3.base.CloudManager
import am.smarter.smarter3.base.Dependencies
import am.smarter.smarter3.base.IAnnotationManager
import am.smarter.smarter3.base.IInventoryManager
import am.smarter.smarter3.model.fridge_cam.SharedPreferences
import am.smarter.smarter3.ui.fridge_cam.fragments.Inventory.AnnotationItem
import am.smarter.smarter3.ui.fridge_cam.fridge.shopping.ShoppingItem
import am.smarter.smarter3.ui.fridge_cam.inventory.InventoryItem
import am.smarter.smarter3.vision.cloudvision.api.ApiService
import am.smarter.smarter3.vision.cloudvision.api.DataService
import am.smarter.smarter3.vision.cloudvision.api.RequestFromCV

import android.content.Context
import android.content.Intent
import android.os.Looper
import android.util.Log

import androidx.core.app.JobIntentService

import com.google.android.gms.common.util.ArrayUtils

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

class CallingCVService : JobIntentService() {
    /**
     * Set by the inventory callback; it is read again at the end when positions are updated or
     * untracked.
     */
    lateinit var inventoryItems: List<InventoryItem>
    lateinit var shoppingItems: List<ShoppingItem>
    /**
     * Union of inventory and shopping-list barcodes; annotations whose barcode is missing here are
     * ignored.
     */
    var barcodeSet: MutableSet<String> = mutableSetOf()
    /**
     * One request entry per loaded item, so a barcode present in both lists yields two entries;
     * `call` later fills their croppings and drops the ones left empty.
     */
    var inventoryItemsRequest = mutableListOf<am.smarter.smarter3.vision.cloudvision.api.InventoryItem>()
    /**
     * Barcodes that have a matching annotation; `removeFoundedAnnotation` deletes those the
     * service located, and what remains is passed to the presenter and the position managers.
     */
    var barcodeAnnotation = HashSet<String>()
    /**
     * Shopping-list barcodes only, used to decide which located products move from the shopping
     * list to the inventory.
     */
    var barcodesShoppingList = mutableSetOf<String>()

    lateinit var fridgeID: String
    lateinit var cameraId: String
    lateinit var lastUpdate: String
    lateinit var presenter: FarmingPresenter
    lateinit var fridgeImageDownloadUrl: String

    /**
     * Volatile because it is written on the worker thread and counted down from callback threads.
     */
    @Volatile
    private var workLatch: CountDownLatch? = null

    companion object {
        const val JOB_ID = 1000

        private const val TAG = "CloudCVJobIntentService"
        private const val EXTRA_FRIDGE_ID = "extra_fridge_id"
        private const val EXTRA_CAMERA_ID = "extra_camera_id"
        private const val EXTRA_URL = "url"

        /**
         * The `uriString` argument is stored under the `url` key, and `onHandleWork` later reads
         * it into `lastUpdate`.
         */
        @JvmStatic
        fun getCallingCVServiceIntent(
                context: Context,
                fridgeId: String,
                cameraId: String,
                uriString: String
        ): Intent {
            val intent = Intent(context, CallingCVService::class.java)
            intent.putExtra(EXTRA_FRIDGE_ID, fridgeId)
            intent.putExtra(EXTRA_CAMERA_ID, cameraId)
            intent.putExtra(EXTRA_URL, uriString)
            return intent
        }
    }

    override fun onHandleWork(intent: Intent) {
        // All three extras are required; without any one of them the job ends at once and no latch
        // is created.
        if (!intent.hasExtra(EXTRA_FRIDGE_ID) || !intent.hasExtra(EXTRA_CAMERA_ID) || !intent.hasExtra(EXTRA_URL)) {
            this.stopSelf()
            return
        }
        this.cameraId = intent.getStringExtra(EXTRA_CAMERA_ID)!!
        this.fridgeID = intent.getStringExtra(EXTRA_FRIDGE_ID)!!
        this.lastUpdate = intent.getStringExtra(EXTRA_URL)!!
        // A single count: the first `finishWork` call releases the waiting worker.
        val latch = CountDownLatch(1)
        workLatch = latch
        getImageURL()
        // Only the service's worker thread waits; the chain's callbacks run on the main thread.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            // Bounded wait, so if the callback chain never reaches `finishWork` the worker returns
            // after ten minutes anyway.
            latch.await(10, TimeUnit.MINUTES)
        }
    }

    private fun finishWork() {
        workLatch?.countDown()
    }

    fun getImageURL() {
        // The fridge image URL comes from preferences stored per camera and is used as the image
        // in every vision request.
        fridgeImageDownloadUrl = SharedPreferences.getImageURI(this,"imageURI-$cameraId")
        // The presenter must exist before the chain starts, because every later stage reports to
        // it.
        presenter = FarmingPresenter(cameraId,fridgeID,lastUpdate,fridgeImageDownloadUrl)
        presenter.callToAnnotation()
        getInventoryBarcode()
    }

    fun getInventoryBarcode() {
        // Fields persist on the service instance, so they are cleared here to keep barcodes from
        // an earlier job out of this one.
        inventoryItemsRequest.clear()
        barcodeSet.clear()
        barcodesShoppingList.clear()
        Dependencies.INSTANCE.getInventoryManager().getItemsInFridge(fridgeID,cameraId,object : IInventoryManager.InventoryListListener{
            override fun onInventoryItemsLoaded(items: List<InventoryItem>) {
                inventoryItems = items
                for (item in inventoryItems) {
                    addInventoryItemsRequest(item.barcode)
                    barcodeSet.add(item.barcode)
                }
                // The shopping-list load is started before the inventory items are handed to the
                // presenter.
                getShoppingBarcode()
                presenter.createInventoryItems(inventoryItems.toMutableList())
            }

            override fun onErrorLoadingInventory() {
                finishWork()
            }
        })
    }

    fun getShoppingBarcode() {
        Dependencies.INSTANCE.getInventoryManager().getItemsInShoppingList(fridgeID,cameraId,object : IInventoryManager.ShoppingListListener{
            override fun onShoppingListItemsLoaded(items: List<ShoppingItem>) {
                shoppingItems = items
                for (item in shoppingItems) {
                    addInventoryItemsRequest(item.barcode)
                    barcodeSet.add(item.barcode)
                    barcodesShoppingList.add(item.barcode)
                }
                getAnnotationsForFridgeItems()
                presenter.createShoppingItems(shoppingItems.toMutableList())
            }

            override fun onErrorLoadingShoppingList() {
                finishWork()
            }
        })
    }

    /**
     * Only `productId` is set here; croppings are attached later in `call`.
     */
    fun addInventoryItemsRequest(barcode: String) {
        val inventoryItem = am.smarter.smarter3.vision.cloudvision.api.InventoryItem()
        inventoryItem.productId = barcode
        inventoryItemsRequest.add(inventoryItem)
    }


    fun getAnnotationsForFridgeItems() {
        Dependencies.INSTANCE.getAnnotationManager().getAnnotations(fridgeID,cameraId,object : IAnnotationManager.AnnotationListListener {
            override fun onAnnotationItemsLoaded(items: ArrayList<AnnotationItem>) {
                checkBarcode(barcodeSet, items)
            }

            override fun onErrorLoadingAnnotations() {
                finishWork()
            }
        })
    }


    /**
     * Example: with `barcodeSet` {A, B} and annotations for A, C and A, the two A annotations are
     * kept and `barcodeAnnotation` becomes {A}. If none match, the job ends here, so the verified
     * list and the vision service are never queried.
     */
    fun checkBarcode(barcodeSet: Set<String>, items: List<AnnotationItem>){
        barcodeAnnotation.clear()
        val clippingUrls: MutableList<AnnotationClipping> = mutableListOf()
        val correctAnnotationItem = mutableListOf<AnnotationItem>()
        for (annotationItem in items) {
            if (barcodeSet.contains(annotationItem.barcode)) {
                correctAnnotationItem.add(annotationItem)
                barcodeAnnotation.add(annotationItem.barcode)
            }
        }
        if (correctAnnotationItem.size > 0) {
            callToStorageImages(correctAnnotationItem,0,clippingUrls)
        } else {
            finishWork()
        }
    }

    // Fetches the clipping download URLs one after another, then continues with the verified list
    private fun callToStorageImages(items: List<AnnotationItem>, position: Int, clippingUrls: MutableList<AnnotationClipping>) {
        val nextPosition = position + 1
        // Clippings are stored under ItemAnnotations/fridge/camera/barcode/guid.jpg. `items` is
        // never empty here, because `checkBarcode` only calls this with matches.
        val storageReference = CloudManager.buildStorageReference(*arrayOf("ItemAnnotations", fridgeID, cameraId, items[position].barcode, "${items[position].guid}.jpg"))
        storageReference.downloadUrl.addOnSuccessListener {
            Log.d(TAG, "onInventoryItemsLoaded: fetched clipping url for ${items[position].barcode}")
            // Each fetch starts only after the previous one reports, so clipping URLs accumulate
            // in item order.
            clippingUrls.add(AnnotationClipping(items[position].guid, it.toString(),items[position].barcode))
            if (nextPosition == items.size) {
                Log.d(TAG, "success")
                getAnnotationsFromVerified(fridgeImageDownloadUrl,clippingUrls)
            } else {
                callToStorageImages(items, nextPosition, clippingUrls)
            }
        }.addOnFailureListener {
            // A failed fetch just leaves that clipping out, and the chain still moves on, so
            // `clippingUrls` can be shorter than `items`.
            Log.d(TAG, "onInventoryItemsLoaded: failed to get clipping url for ${items[position].barcode}")
            if (nextPosition == items.size) {
                Log.d(TAG, "error")
                getAnnotationsFromVerified(fridgeImageDownloadUrl, clippingUrls)
            } else {
                callToStorageImages(items, nextPosition, clippingUrls)
            }
        }
    }

    /**
     * The verified list is loaded only after all first-pass clipping URLs have been collected.
     */
    fun getAnnotationsFromVerified(fridgeImageDownloadUrl: String, clippingUrls: MutableList<AnnotationClipping>) {
        Dependencies.INSTANCE.getAnnotationManager().getVerifiedList(fridgeID,cameraId,object : IAnnotationManager.AnnotationListListener {
            override fun onAnnotationItemsLoaded(items: ArrayList<AnnotationItem>) {
                checkVerifiedBarcode(barcodeSet, items, fridgeImageDownloadUrl, clippingUrls)
            }
            override fun onErrorLoadingAnnotations() {
                finishWork()
            }
        })
    }

    /**
     * Unlike `checkBarcode`, this does not clear `barcodeAnnotation`, so verified matches add to
     * the first-pass set. With no verified matches the request goes out with the existing
     * clippings.
     */
    fun checkVerifiedBarcode(barcodeSet: Set<String>, items: List<AnnotationItem>, fridgeImageDownloadUrl: String, clippingUrls: MutableList<AnnotationClipping>) {
        val correctVerifiedAnnotationItem = mutableListOf<AnnotationItem>()
        for (annotationItem in items) {
            val item = annotationItem.barcode
            if (barcodeSet.contains(item)) {
                correctVerifiedAnnotationItem.add(annotationItem)
                barcodeAnnotation.add(item)
            }
        }

        if (correctVerifiedAnnotationItem.size > 0) {
            callToStorageVerifiedImages(correctVerifiedAnnotationItem,0,clippingUrls)
        } else {
            call(fridgeImageDownloadUrl,clippingUrls)
        }
    }


    private fun callToStorageVerifiedImages(items: List<AnnotationItem>, position: Int, clippingUrls: MutableList<AnnotationClipping>) {
        val nextPosition = position + 1
        // Verified clippings sit under an extra verifiedList segment and are addressed by guid
        // without a .jpg suffix.
        val storageReference = CloudManager.buildStorageReference(*arrayOf("ItemAnnotations", fridgeID, cameraId, "verifiedList", items[position].barcode, items[position].guid))
        storageReference.downloadUrl.addOnSuccessListener {
            Log.d(TAG, "onInventoryItemsLoaded: fetched clipping url for ${items[position].barcode}")
            clippingUrls.add(AnnotationClipping(items[position].guid, it.toString(),items[position].barcode))
            if (nextPosition == items.size) {
                Log.d(TAG, "success")
                call(fridgeImageDownloadUrl,clippingUrls)
            } else {
                callToStorageVerifiedImages(items, nextPosition, clippingUrls)
            }
        }.addOnFailureListener {
            Log.d(TAG, "onInventoryItemsLoaded: failed to get clipping url for ${items[position].barcode}")
            if (nextPosition == items.size) {
                Log.d(TAG, "error")
                call(fridgeImageDownloadUrl, clippingUrls)
            } else {
                callToStorageVerifiedImages(items, nextPosition, clippingUrls)
            }
        }
    }

    private fun call(fridgeImageDownloadUrl: String, clippingUrls: List<AnnotationClipping>) {
        // The presenter receives a copy of all collected clippings before the request is built.
        presenter.createClippingUrls(clippingUrls.toMutableList())
        val requestFromCV = RequestFromCV()
        requestFromCV.resizeRatio = 0.5
        requestFromCV.fridgeImageDownloadUrl = fridgeImageDownloadUrl
        // Attach the clipping URLs matching each requested product
        for (j in inventoryItemsRequest.indices) {
            val annotation = mutableListOf<String>()
            for (item in clippingUrls) {
                if (inventoryItemsRequest[j].productId.equals(item.barcode)) {
                    annotation.add(item.clippingUrl)
                }
            }
            inventoryItemsRequest[j].croppings = annotation
        }
        // After this only products with at least one clipping are sent, and the list is shrunk in
        // place. `createRequestFromCV` and `oneByOne` later index into this shortened list.
        removeItemWithEmptyAnnotation()
        val apiService = ApiService.makeRetrofitService()
        callWithRetrofit(apiService, requestFromCV, clippingUrls)
    }

    // Builds a request holding only the item at the given position
    private fun createRequestFromCV(position: Int,clippingUrls: List<AnnotationClipping>): RequestFromCV {
        val requestFromCV = RequestFromCV()
        requestFromCV.resizeRatio = 0.5
        requestFromCV.fridgeImageDownloadUrl = fridgeImageDownloadUrl
        val annotation = mutableListOf<String>()
        for (j in clippingUrls) {
            if (inventoryItemsRequest[position].productId.equals(j.barcode)) {
                annotation.add(j.clippingUrl)
            }
        }
        removeItemWithEmptyAnnotation()
        if (inventoryItemsRequest.size > position) {
            val arrayList = arrayListOf<am.smarter.smarter3.vision.cloudvision.api.InventoryItem>()
            val inventoryItem = am.smarter.smarter3.vision.cloudvision.api.InventoryItem()
            inventoryItem.productId = inventoryItemsRequest[position].productId
            inventoryItem.croppings = annotation
            arrayList.add(inventoryItem)
            requestFromCV.inventoryItems = arrayList
        } else {
            unTrackAllInventoryItems()
        }
        return requestFromCV
    }

    private fun removeItemWithEmptyAnnotation() {
        // Entries are collected first and removed afterwards, because removing while iterating the
        // same MutableList would throw ConcurrentModificationException.
        val arrayList = ArrayUtils.newArrayList<am.smarter.smarter3.vision.cloudvision.api.InventoryItem>()
        for (inventoryItem in inventoryItemsRequest) {
            val croppings = inventoryItem.croppings
            if (croppings == null || croppings.isEmpty()) {
                arrayList.add(inventoryItem)
            }
        }
        inventoryItemsRequest.removeAll(arrayList)
    }

    private fun callWithRetrofit(apiService: DataService, requestFromCV: RequestFromCV, clippingUrls: List<AnnotationClipping>) {
        // The request shares the live list, so its size is the number of products actually sent.
        requestFromCV.inventoryItems = inventoryItemsRequest
        apiService.getPosition(requestFromCV).enqueue(object : Callback<List<CloudCVResponse>> {
            override fun onResponse(call: Call<List<CloudCVResponse>>, response: Response<List<CloudCVResponse>>) {
                if (response.body() != null) {
                    requestFromCV.inventoryItems?.let {
                        // One response per sent product counts as a complete answer; any other
                        // count triggers the per-product retry starting at index 0.
                        if (response.body()!!.size == it.size) {
                            presenter.removeFarmTask(response.body()!!)
                            removeFoundedAnnotation(response.body()!!)
                        } else {
                            // Incomplete answer: ask again item by item
                            val returnedItems = mutableListOf<CloudCVResponse>()
                            oneByOne(returnedItems,apiService,0, clippingUrls)
                        }
                    }
                } else {
                    // A missing body is handled like a failure: every annotated barcode is marked
                    // untracked.
                    unTrackAllInventoryItems()
                }
            }

            override fun onFailure(call: Call<List<CloudCVResponse>>, t: Throwable) {
                unTrackAllInventoryItems()
            }
        })
    }

    /**
     * Sends one product per request and accumulates the answers. Example: with three entries,
     * positions 0 and 1 append and recurse, and position 2 equals size − 1, so the three answers
     * are processed together. A missing body or a failure at any step abandons the collected
     * answers and untracks everything.
     */
    private fun oneByOne(returnedItems: MutableList<CloudCVResponse>, apiService: DataService, position: Int,clippingUrls: List<AnnotationClipping>) {
        apiService.getPosition(createRequestFromCV(position,clippingUrls)).enqueue(object : Callback<List<CloudCVResponse>> {

            override fun onResponse(call: Call<List<CloudCVResponse>>, response: Response<List<CloudCVResponse>>) {
                if (response.body() != null) {
                    if (inventoryItemsRequest.size - 1 == position) {
                        returnedItems.addAll(response.body()!!)
                        presenter.removeFarmTask(returnedItems)
                        removeFoundedAnnotation(returnedItems)
                    } else {
                        returnedItems.addAll(response.body()!!)
                        oneByOne(returnedItems, apiService, position + 1,clippingUrls)
                    }
                } else {
                    unTrackAllInventoryItems()
                }
            }

            override fun onFailure(call: Call<List<CloudCVResponse>>, t: Throwable) {
                unTrackAllInventoryItems()
            }
        })
    }

    private fun unTrackAllInventoryItems() {
        // Every annotated barcode still in `barcodeAnnotation` is untracked, and a copy of the
        // same set goes to the presenter; this then releases the worker.
        Dependencies.INSTANCE.getNewInventoryManager().setUnTrackPosition(fridgeID,cameraId, inventoryItems, barcodeAnnotation)
        presenter.addFarmDevice(ArrayList(barcodeAnnotation))
        finishWork()
    }

    private fun updateInventoryListWithNewPositions(returnedItems: List<CloudCVResponse>) {
        // Positions come from the service responses, and the barcodes still in
        // `barcodeAnnotation`, which were not found, are passed alongside. A copy goes to the
        // presenter before the worker is released.
        Dependencies.INSTANCE.getNewInventoryManager().updateInventoryItemPositions(fridgeID,cameraId, returnedItems, inventoryItems, barcodeAnnotation)
        presenter.addFarmDevice(ArrayList(barcodeAnnotation))
        finishWork()
    }

    private fun removeFoundedAnnotation(
            returnedItems: List<CloudCVResponse>
    ) {
        // Only products with `found` set leave the set, so the remainder means annotated but not
        // located.
        for (i in returnedItems.indices) {
            if (returnedItems[i].found) {
                barcodeAnnotation.remove(returnedItems[i].productId)
            }
        }
        moveFromShoppingToInventory(returnedItems)

    }

    private fun moveFromShoppingToInventory(cvResponses: List<CloudCVResponse>) {
        for (response in cvResponses) {
            val x = response.x
            val y = response.y
            val barcode = response.productId
            // Coordinates arrive as strings, and a response with either one equal to "-1.0" is not
            // moved even if its barcode is on the shopping list.
            if (barcodesShoppingList.contains(barcode) && x != "-1.0" && y != "-1.0") {
                Dependencies.INSTANCE.getInventoryManager().removeFromShoppingAndAddToInventory(fridgeID, cameraId, barcode, x, y, shoppingItems)
            }
        }
        // Runs after the moves, with all responses, whether or not any item was moved.
        updateInventoryListWithNewPositions(cvResponses)
    }
}
