/*
 * Declares the two halves of the fridge screen's view and presenter pair, each seeing the other
 * only through these interfaces. View extends NewBaseView parameterised with this Presenter and
 * covers messages, popups, navigation and inventory updates. Presenter covers pause and resume,
 * listening for the camera being online, sending camera commands and checking for pictures.
 */
package am.smarter.smarter3.ui.fridge_cam.fridge

import am.smarter.smarter3.base.NewBaseView
import am.smarter.smarter3.model.fridge_cam.ProductInfo

import android.content.Context

import java.util.ArrayList

interface FridgeContract {

    interface View : NewBaseView<Presenter> {

        fun showRetrievingImageMessage()

        fun showFirstText()

        fun showPlots()

        fun showOffLine()

        fun removeNoCalibrationPopup()

        fun goToExpiry()

        /**
         * There are two overloads, one taking a name alone and one taking a name with a year,
         * month and day, matching the two onAcceptCustomItem callbacks in FridgeActivity.
         */
        fun myCustomItem(name: String)

        fun myCustomItem(name: String, year: Int, month: Int, day: Int)

        fun removeExpiry()

        fun removeDetail()

        fun removeInventoryListDetail()

        fun removeShoppingListDetail()

        fun removeInventory()

        fun removeShopping()

        fun scannedProductFound(tescoId: String, imageURL: String, description: String)

        fun scannedProductNotFound()

        /**
         * Declared to return Unit, so whatever it measures must be stored or passed on by the
         * implementer rather than returned.
         */
        fun getWidthHeight() : Unit

        fun closeBarcode()

        /**
         * Takes java.util.ArrayList, so callers must pass that concrete type rather than any List.
         */
        fun updateInventory(inventory: ArrayList<ProductInfo>)

        fun doorClosedTooQuickly()

        fun removeExpiryPopup()

        fun goToExpiryPopup()

        fun onSkipClicked()

        fun showNoCalibrationPopup()

        fun goToDetailProduct(item: ProductInfo)

        fun onContinueClicked(year: Int, month: Int, day: Int)

        fun finishActivity()

        fun testWifi()

        fun offline()

        fun online()

        fun showBrightPopup()

        fun setDontShowFiveItemPopupPresenter(dontShow: Boolean)

        fun goToInventory()

        fun goToShopping()

        fun goToInventoryFromShoppingOrExpiry()

        fun goToSetup()

        fun goToSettings()

        fun confirmHasBeenAddedInShoppingList()

        fun showItemsHaveNotBeenFoundPopup(number: Int)
    }

    interface Presenter {

        fun onPause()

        fun onResume()

        fun waitTreeSecondsToShowBright()

        fun startListeningOnlineFC()

        fun sendCommand()

        fun countOneMorePicsStatus()

        /**
         * Takes a Context explicitly, because no other member of this interface supplies the
         * presenter with one.
         */
        fun sendCommandRefreshImage(activity: Context)

        fun revertPercentage(screen: Int, data: Float): Int

        fun checkMorePictures(firstTime: Boolean)

        fun stopListeningOnlineFC()

        fun callToCV()

    }
}
