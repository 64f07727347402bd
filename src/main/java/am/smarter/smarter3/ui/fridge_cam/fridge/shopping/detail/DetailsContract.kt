/*
 * Pairs a detail-screen view with its presenter. The view renders one ShoppingItem, an image and
 * an expiry popup, and relays date choices. The presenter loads an item by guid and handles delete
 * and move-to-inventory actions. The date callbacks appear on both sides, so the view can pass
 * them on to the presenter.
 */
package am.smarter.smarter3.ui.fridge_cam.fridge.shopping.detail

import am.smarter.smarter3.base.NewBaseView
import am.smarter.smarter3.model.fridge_cam.ProductInfo
import am.smarter.smarter3.ui.fridge_cam.fridge.shopping.ShoppingItem

interface DetailsContract {

    interface View : NewBaseView<Presenter> {

        fun fill(shoppingItem: ShoppingItem)
        fun finishFragment()
        fun showEmptyScreen()
        fun showExpiryPopup(productInfo:ProductInfo)
        fun onContinueClicked(year: Int, month: Int, day: Int)
        fun onSkipClicked()
        fun showImage(url:String)
        fun updateUI(empty:Boolean)
    }

    interface Presenter {
        fun start()
        fun loadItem(shoppingListItemGuid: String)
        fun addToInventoryClick()
        fun deleteFarmingTask(item: ShoppingItem)

        fun checkAnnotations(barcode: String, product: ProductInfo)

        /////////////////// it's for inner logic
        fun updateItemChangedForAlexa()
        fun updateItemRemoved()
        fun deleted()
        fun deletedAndFinish()
        fun onContinueClicked(year: Int, month: Int, day: Int)
        fun onSkipClicked()
    }
}
