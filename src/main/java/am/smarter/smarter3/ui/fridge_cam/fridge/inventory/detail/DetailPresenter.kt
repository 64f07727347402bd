/*
 * Drives the detail screen for one fridge-camera inventory product: it loads the product, pushes
 * it to the view, and routes user actions to the inventory, farming and event managers.
 * thisProduct is assigned only in loadItem's success callback, so every action that reads it must
 * follow a successful load. Each change records a timestamped event for the camera. Annotation
 * navigation waits for an asynchronous farming check before choosing which screen to open.
 */
package am.smarter.smarter3.ui.fridge_cam.fridge.inventory.detail

import am.smarter.smarter3.base.IEventManager
import am.smarter.smarter3.base.INewFarmingManager
import am.smarter.smarter3.base.INewInventoryManager
import am.smarter.smarter3.model.fridge_cam.ProductInfo
import am.smarter.smarter3.model.fridge_cam.SharedPreferences
import am.smarter.smarter3.vision.ResourceHelper

import android.content.Context

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentActivity

import java.util.Calendar

class DetailPresenter(
        var view: DetailContract.View,
        var fridgeId: String,
        var cameraId: String,
        var productGuid: String,
        var eventManager: IEventManager,
        var newFarmingManager: INewFarmingManager,
        var newInventoryManager: INewInventoryManager) : DetailContract.Presenter {

    /**
     * Holds the latest farming-availability result from checkFarmingStatus; reset to false when
     * that check fails.
     */
    var farming = false
    lateinit var thisProduct: ProductInfo
    /**
     * Becomes true once a count of exactly 10 annotations is seen and is never cleared here; it is
     * handed to the plain annotation screen.
     */
    internal var fifthGuidBoolean = false

    init {
        view.presenter = this
    }

    override fun loadItem() {
        newInventoryManager.getInventoryItem(fridgeId, cameraId, productGuid, object : INewInventoryManager.InventoryItemListener {
            override fun onInventoryItemLoaded(item: ProductInfo?) {
                // A null item reported as success throws here, before the view is updated.
                thisProduct = item!!
                view.updateUI(item)
                // Fetches the annotation count for this barcode, which may also set
                // fifthGuidBoolean.
                numberAnnotation(thisProduct.barcode)
                view.showImage(thisProduct.imageURL)
            }

            override fun onErrorItem() {
                view.emptyUI()
            }
        })
    }

    override fun removeInventoryItem(activity: FragmentActivity) {
        ResourceHelper.deleteProduct(activity, cameraId, thisProduct)
        deleteFarmingTask(thisProduct.guid)
        updateItemChangedForAlexa()
    }

    override fun addToShoppingList(activity: FragmentActivity) {
        // Deletes the product, drops its farming task and logs a change before adding it to the
        // shopping list.
        removeInventoryItem(activity)
        newInventoryManager.addToShoppingList(fridgeId, cameraId, thisProduct)
        updateItemAddedForAlexa()
        checkToShowGoToShoppingListPopup(activity)
        deleteFarmingTask(thisProduct.guid)
    }

    override fun onContinueClicked(year: Int, month: Int, day: Int) {
        // After saving, the item is reloaded so the view shows the stored copy rather than the
        // local edit.
        thisProduct.setExpiryDate(year, month, day)
        newInventoryManager.addToInventory(fridgeId, cameraId, thisProduct)
        updateItemChangedForAlexa()
        loadItem()
    }

    override fun onSkipClicked() {
        thisProduct.deleteExpiryDate()
        newInventoryManager.addToInventory(fridgeId, cameraId, thisProduct)
        updateItemChangedForAlexa()
        loadItem()
    }

    override fun checkToShowGoToShoppingListPopup(activity: FragmentActivity) {
        // The flag is kept per camera, e.g. key "dontShowGoToShoppingPopup-cam1" for camera
        // "cam1"; when set, the screen closes without the popup.
        if (SharedPreferences.isDontShowGoToShoppingListPopup(activity, "dontShowGoToShoppingPopup-$cameraId")) {
            view.finishActivity()
        } else {
            view.showMovedToShoppingList()
        }
    }

    override fun setDontShowGoToShoppingList(activity: AppCompatActivity, dontShow: Boolean) {
        SharedPreferences.setDontShowGoToShoppingListPopup(activity, "dontShowGoToShoppingPopup-$cameraId", dontShow)
    }

    override fun goToAnnotate() {
        checkFarmingStatus(thisProduct)
    }

    fun checkFarmingStatus (thisProduct: ProductInfo){
        newFarmingManager.checkFarmingStatus(object: INewFarmingManager.AvailableFarmingListener{
            override fun onFarming(farmingBoolean: Boolean) {
                farming = farmingBoolean
                // Navigation happens only here, so a failed farming check leaves the user on this
                // screen.
                goToAnnotationWithFarming(thisProduct)
            }

            override fun onError() {
                farming = false
            }

        })
    }

    fun goToAnnotationWithFarming (productInfo: ProductInfo) {
        // Example: status "waiting" with farming false still opens the plain annotation screen.
        if(productInfo.farmingStatus == "waiting" && farming){
            view.goToAnnotationWithFarming(fridgeId, cameraId, productInfo)
        }else{
            view.goToAnnotation(fridgeId, cameraId, productInfo, fifthGuidBoolean)
        }
    }

    override fun updateItemChangedForAlexa() {
        eventManager.addItemChangedInEvent(Calendar.getInstance().timeInMillis, cameraId)
    }

    override fun updateItemAddedForAlexa() {
        eventManager.addItemAddedInEvent(Calendar.getInstance().timeInMillis, cameraId)
        // An added item therefore logs two events, each with its own timestamp.
        updateItemChangedForAlexa()
    }

    override fun numberAnnotation(barcode: String) {
        newInventoryManager.numberOfAnnotations(fridgeId, cameraId, object: INewInventoryManager.NumberOfAnnotationsListener{
            override fun onAnnotationItems(numberOfAnnotations: Int) {
                // Only an exact count of 10 sets the flag; 9 or 11 leave it unchanged.
                if(numberOfAnnotations == 10){
                    fifthGuidBoolean = true
                }
                view.showAnnotationsNumber(numberOfAnnotations)
            }

            override fun onErrorLoadingAnnotations() {
                // On failure the view shows zero annotations.
                view.showAnnotationsNumber(0)
            }
        }, barcode)
    }

    override fun deleteFarmingTask(guid: String) {
        newFarmingManager.deleteFarmingTask(guid, cameraId)
    }

    override fun goToExpiryPopup() {
        view.goToExpiryPopup(thisProduct)
    }
}
