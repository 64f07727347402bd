/*
 * Pairs the view and presenter interfaces of the add-shopping-item screen. The fragment implements
 * View and gets its Presenter through setPresenter. The presenter drives the view with search
 * results, errors, loading and visibility changes, while the view forwards user actions such as
 * queries, result taps and barcode scans. Both interfaces are package-private, so only classes in
 * this package can implement them.
 */
package am.smarter.smarter3.ui.fridge_cam.addnewshoppingitem;

import am.smarter.smarter3.base.BaseView;
import am.smarter.smarter3.ui.fridge_cam.fragments.Inventory.SearchProductItem;

import java.util.List;

public class AddNewShoppingItemContract {

    interface View extends BaseView<Presenter> {

        /**
         * The fragment turns an empty list into a toast and leaves the adapter untouched.
         */
        void showSuccessful(List<SearchProductItem> list);

        void showError();

        void showAddedToShoppingList();

        void showEditSearchAndBarcode(boolean show);

        void removeLoading();

        void removeList();

        void scannedProductNotFound();
    }

    interface Presenter {

        void fetch(String query);

        void unSubscribe();

        void onProductSearchItemClick(SearchProductItem searchProductItem);

        void setDontShowGoToShoppingList(boolean dontShowGoToShoppingList);

        void scannedProductFound(String id, String name, String imageUrl);

        void scanBarcode();

        void finishActivity();

        void checkToShowGoToShoppingListPopup();

        void closeBarcodeScanner();

        SearchProductItem createProduct(String description, String gtin, String code, String thumbnailUrl);

        void addFridgeIdForAlexa();

        void updateItemAddedForAlexa();

        void oldFetch(String string);

        void scannedProductNotFound();
    }
}
