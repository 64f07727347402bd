/*
 * Defines the two halves of the inventory detail screen's view–presenter pair. The View renders a
 * ProductInfo, its image and its annotation count, and opens the annotation, expiry and removal
 * flows. The Presenter loads the item and carries out the actions that the View's buttons request.
 * The View holds its Presenter through NewBaseView, and date-picker results reach the presenter
 * through the View's onContinueClicked and onSkipClicked.
 */
package am.smarter.smarter3.ui.fridge_cam.fridge.inventory.detail

import am.smarter.smarter3.base.NewBaseView
import am.smarter.smarter3.model.fridge_cam.ProductInfo

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentActivity

interface DetailContract {
    interface View : NewBaseView<Presenter> {
        fun showImage(url: String)
        fun updateUI(item: ProductInfo)
        fun showAnnotationsNumber(number: Int)
        fun showMovedToShoppingList()

        fun goToAnnotation(
            fridgeId: String,
            cameraId: String,
            thisProduct: ProductInfo,
            fifthGuidBoolean: Boolean
        )

        fun goToExpiryPopup(thisProduct: ProductInfo)

        fun goToAnnotationWithFarming(
            fridgeId: String,
            cameraId: String,
            thisProduct: ProductInfo
        )

        fun emptyUI()

        fun finishActivity()

        /**
         * Mirrors the presenter methods of the same name. The implementing view forwards the
         * chosen date, or the skip, unchanged.
         */
        fun onContinueClicked(year: Int, month: Int, day: Int)

        fun onSkipClicked()

        fun delete()
    }

    interface Presenter {
        fun loadItem()
        fun numberAnnotation(barcode: String)
        fun goToAnnotate()
        fun addToShoppingList(activity: FragmentActivity)
        fun deleteFarmingTask(guid: String)
        fun goToExpiryPopup()

        fun onContinueClicked(year: Int, month: Int, day: Int)
        fun onSkipClicked()

        fun updateItemAddedForAlexa()

        fun removeInventoryItem(activity: FragmentActivity)
        fun checkToShowGoToShoppingListPopup(activity: FragmentActivity)
        fun setDontShowGoToShoppingList(activity: AppCompatActivity, dontShow: Boolean)
        fun updateItemChangedForAlexa()
    }
}
