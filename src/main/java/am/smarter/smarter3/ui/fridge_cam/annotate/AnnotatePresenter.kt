/*
 * Drives a fridge-camera annotation screen. It decides whether to show a fresh or a cached camera
 * image, takes the rectangle the user drew, crops that region from the full-size image and records
 * it as an inventory product with an annotation and a JPEG upload. Control runs from getTimeStamp
 * through getImageURI to the view. Then actionUp stores the screen rectangle, createPhoto rescales
 * it to image pixels and fills bitmap, and loadPhoto leads through loadProduct and addToInventory
 * to syncAnnotationToFirebase. These steps share the position fields, bitmap and lastUpdateID, so
 * createPhoto must run before loadPhoto, and getTimeStamp before the sync.
 */
package am.smarter.smarter3.ui.fridge_cam.annotate

import am.smarter.smarter3.base.BaseActivity
import am.smarter.smarter3.base.Dependencies
import am.smarter.smarter3.base.IInventoryManager
import am.smarter.smarter3.base.INewDevicesManager
import am.smarter.smarter3.base.INewFarmingManager
import am.smarter.smarter3.base.INewInventoryManager
import am.smarter.smarter3.base.IURLBuilder
import am.smarter.smarter3.model.fridge_cam.ProductAnnotation
import am.smarter.smarter3.model.fridge_cam.ProductInfo
import android.graphics.Bitmap
import android.graphics.PointF
import android.graphics.Rect
import java.io.ByteArrayOutputStream
import java.util.UUID

class AnnotatePresenter(var view: AnnotateContract.View,
                        var fridgeId: String, var cameraId: String,
                        var title: String, var guid: String,
                        var newProduct: Boolean, var farmingPending: Boolean,
                        var newDevicesManager: INewDevicesManager,
                        var urlBuilder: IURLBuilder,
                        var newInventoryManager: INewInventoryManager,
                        var inventoryManager: IInventoryManager,
                        var newFarmingManager: INewFarmingManager) : AnnotateContract.Presenter {

    /**
     * Reading these lateinit fields before they are assigned throws
     * UninitializedPropertyAccessException; lastUpdateID is set only inside the getTimeStamp
     * callbacks.
     */
    private lateinit var currentProduct: ProductInfo
    private lateinit var bitmap: Bitmap
    private var originalHeight: Int = 0
    private var originalWidth: Int = 0
    private lateinit var lastUpdateID: String
    /**
     * These hold screen coordinates after actionUp, and createPhoto overwrites them with
     * image-pixel coordinates.
     */
    private var leftPos: Int = 0
    private var topPos: Int = 0
    private var width: Int = 0
    private var height: Int = 0

    init {
        view.presenter = this
    }

    override fun start() {
        view.setCameraId(cameraId)
    }

    /**
     * A server timestamp that differs from lastTimeStamp means a newer image, so it is recorded
     * and fetched; an equal timestamp or an error keeps the old one and shows the cached image
     * under the key "imageURI-<cameraId>".
     */
    override fun getTimeStamp(lastTimeStamp: String) {
        newDevicesManager.getTimeStamp(cameraId, object : INewDevicesManager.GetTimeStamp {
            override fun errorTimeStamp() {
                lastUpdateID = lastTimeStamp
                view.oldImage("imageURI-$cameraId", title)
            }

            override fun successfulTimeStamp(timeStamp: String) {
                if (lastTimeStamp != timeStamp) {
                    lastUpdateID = timeStamp
                    view.setLastUpdate(timeStamp, fridgeId)
                    getImageURI(timeStamp)
                } else {
                    lastUpdateID = lastTimeStamp
                    view.oldImage("imageURI-$cameraId", title)
                }
            }
        })
    }

    override fun getImageURI(timeStamp: String) {
        urlBuilder.getImageUrl("FridgeCam/$cameraId/$timeStamp.jpg", object : IURLBuilder.GetImageListener {
            override fun cancelImage() {
                view.oldImage("imageURI-$cameraId", title)
            }

            override fun getImage(url: String) {
                view.newImage(url, fridgeId, title)
            }
        })
    }

    override fun actionUp(annotationRect: Rect, originalHeight: Int, originalWidth: Int) {

        this.originalHeight = originalHeight
        this.originalWidth = originalWidth

        // Rejects rectangles whose left or top is at most 1, or whose width or height is at most
        // 50; for example left 10, top 20, size 60x40 fails on the height.
        if (annotationRect.left > 1 && annotationRect.top > 1 && annotationRect.width() > 50 && annotationRect.height() > 50) {
            leftPos = annotationRect.left
            topPos = annotationRect.top
            width = annotationRect.width()
            height = annotationRect.height()
            view.removeSquare()
            view.showDialog()
            // width / 2 is integer division done before the float addition, so a width of 61 adds
            // 30, not 30.5.
            view.drawPlot(leftPos.toFloat() + width / 2, topPos.toFloat() + height / 2)
        } else {
            view.showErrorInvalidAnnotationTooSmall()
        }
    }

    /**
     * fitX and fitY rewrite the stored fields in place, so later steps see image-pixel values;
     * Bitmap.createBitmap throws IllegalArgumentException if the region falls outside the source
     * bitmap.
     */
    override fun createPhoto(bitmapOriginal: Bitmap): ByteArray {

        leftPos = fitX(leftPos)
        topPos = fitY(topPos)
        width = fitX(width)
        height = fitY(height)

        bitmap = Bitmap.createBitmap(bitmapOriginal, leftPos, topPos, width, height)

        val stream = ByteArrayOutputStream()
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream)

        // Closing a ByteArrayOutputStream has no effect, so toByteArray still returns the written
        // PNG bytes.
        stream.close()

        val bitmapArray = stream.toByteArray()

        return bitmapArray
    }

    override fun loadPhoto() {
        loadProduct(leftPos, topPos, width, height)
    }

    /**
     * This uses the manager from Dependencies.INSTANCE, not the injected one. A found item is used
     * as is, with `!!` throwing on null. On error, the empty ProductInfo created above is filled
     * with the guid and title instead.
     */
    override fun loadProduct(leftPos: Int, topPos: Int, width: Int, height: Int) {
        currentProduct = ProductInfo()
        Dependencies.INSTANCE.newInventoryManager.getInventoryItem(fridgeId, cameraId, guid, object : INewInventoryManager.InventoryItemListener {
            override fun onInventoryItemLoaded(item: ProductInfo?) {
                currentProduct = item!!
                currentProduct.position = calculatePosition(leftPos, topPos, width, height)
                currentProduct.farmingStatus = "found"
                addToInventory(currentProduct)
            }

            override fun onErrorItem() {
                currentProduct.guid = guid
                currentProduct.name = title
                currentProduct.position = calculatePosition(leftPos, topPos, width, height)
                currentProduct.farmingStatus = "found"
                addToInventory(currentProduct)
            }
        })
    }

    /**
     * The inventory add happens before syncAnnotationToFirebase, so it sees the guid before any
     * replacement there; the farming task is deleted only when farmingPending is set and a guid
     * exists.
     */
    override fun addToInventory(currentProduct: ProductInfo) {
        newInventoryManager.addToInventory(fridgeId, cameraId, currentProduct)
        syncAnnotationToFirebase()
        //delete farming task
        if (farmingPending && currentProduct.guid != null)
            newFarmingManager.deleteFarmingTask(currentProduct.guid!!, cameraId)
    }

    override fun syncAnnotationToFirebase() {

        // For a product that is not new, the annotation and upload are keyed by a fresh random
        // UUID.
        if (!newProduct)
            currentProduct.guid = UUID.randomUUID().toString()

        val toRect = Rect(leftPos, topPos, width, height)

        val productAnnotation = ProductAnnotation(currentProduct, toRect, leftPos, topPos, width, height, lastUpdateID)
        inventoryManager.addItemAnnotation(fridgeId, cameraId, currentProduct.barcode, currentProduct.guid, productAnnotation)

        val stream = ByteArrayOutputStream()
        // Scaling to the same size yields a copy, and recycle after compressing leaves bitmap
        // unusable, so another sync needs createPhoto to run again.
        bitmap = Bitmap.createScaledBitmap(bitmap, bitmap.width, bitmap.height, true)
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, stream)
        bitmap.recycle()
        val bitmapArray = stream.toByteArray()

        inventoryManager.uploadItemAnnotation(fridgeId, cameraId, currentProduct.barcode, currentProduct.guid, bitmapArray)
    }

    override fun tryAgain() {
        view.removeAnnotation()
        view.showTitleAgain()
    }

    /**
     * Returns the rectangle's centre as a fraction of the screen size; for example left 100, width
     * 200 and screenWidth 1080 give 200 / 1080 ≈ 0.185.
     */
    override fun calculatePosition(leftPos: Int, topPos: Int, width: Int, height: Int): PointF {
        val newX = (leftPos + width / 2).toFloat() / BaseActivity.screenWidth
        val newY = (topPos + height / 2).toFloat() / BaseActivity.screenHeight
        return PointF(newX, newY)
    }

    /**
     * Multiplies before dividing to keep integer precision; for example 100 * 2160 / 1080 = 200. A
     * screenWidth of 0 throws ArithmeticException.
     */
    override fun fitX(x: Int): Int {
        return x * originalWidth / BaseActivity.screenWidth
    }

    override fun fitY(y: Int): Int {
        return y * originalHeight / BaseActivity.screenHeight
    }
}
