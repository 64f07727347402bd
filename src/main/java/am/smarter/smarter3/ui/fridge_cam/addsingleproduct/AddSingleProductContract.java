/*
 * Defines the two sides of the add-single-product screen. The View is what the presenter calls
 * back to show search results, loading state, errors and the confirmation after a product is
 * added. The Presenter takes the user's actions from the screen and its dialogs: text search,
 * picking a result, barcode scanning, adding a custom item and choosing or skipping an expiry
 * date. AddSingleProductFragment implements View and receives its Presenter through setPresenter,
 * inherited from BaseView.
 */
package am.smarter.smarter3.ui.fridge_cam.addsingleproduct;

import am.smarter.smarter3.base.BaseView;
import am.smarter.smarter3.model.fridge_cam.ProductInfo;
import am.smarter.smarter3.ui.fridge_cam.fragments.Inventory.SearchProductItem;

import java.util.List;

public interface AddSingleProductContract {
    interface View extends BaseView<AddSingleProductContract.Presenter> {

        void scannedProductNotFound();

        void removeList();

        void removeLoading();

        void showSuccessful(List<SearchProductItem> list);

        void showAddAsMyItem();

        void showError();

        void showAddedToInventory();

        void showEditSearchAndBarcode(boolean show);

    }

    /**
     * Search, item-pick, scan, custom-item and unsubscribe calls come from the fragment. The skip
     * and continue methods take the same arguments as the expiry dialog's Listener.
     */
    interface Presenter {
        void oldFetch(String newText);

        void createProduct(String barcode, String id, String name);

        void asMyItem(String name);

        void closeBarcodeScanner();

        void scannedProductFound(String originUrl, String frontImageUrl, String productName);

        void scannedProductNotFound();

        int randomBarcode();

        void scanBarcode();

        void fetch(String name);

        void finishActivity();

        void showExpiryPopup(ProductInfo productInfo);

        void setExpiryDateFromCustomItem(String dialogTag, int year, int month, int day);

        void setNotExpiryDateFromCustomItem(String dialogTag);

        void onSkipClicked();

        /**
         * The month argument follows Calendar and DatePicker numbering, which starts at zero, so
         * March arrives as 2.
         */
        void onContinueClicked(int year, int month, int day);

        void addInventoryList();

        void updateItemChangedForAlexa();

        void addFridgeIdForAlexa();

        void goToInventory();

        void unSubscribe();
    }
}
