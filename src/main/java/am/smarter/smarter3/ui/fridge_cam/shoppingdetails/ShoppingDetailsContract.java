/*
 * Declares both sides of the shopping details screen. The view shows one item, the empty state and
 * the added-to-inventory dialog. The presenter loads, deletes or moves that item to inventory,
 * takes the expiry dialog's answers and publishes cloud events.
 */
package am.smarter.smarter3.ui.fridge_cam.shoppingdetails;

import am.smarter.smarter3.base.BaseView;
import am.smarter.smarter3.model.fridge_cam.ProductInfo;
import am.smarter.smarter3.ui.fridge_cam.shopping.ShoppingItem;

public interface ShoppingDetailsContract {

    interface View extends BaseView<Presenter> {
        void showEmptyScreen();
        void updateUI(boolean empty);
        void showAddedToInventory();
        void fill(ShoppingItem item);
    }

    interface Presenter{
        void loadItem(String guid);
        void deleted();
        void deletedAndFinish();
        void finishActivity();
        void addToInventoryClick();
        void onContinueClicked(int year, int month, int day);
        void onSkipClicked();
        void showExpiryPopup(ProductInfo product);
        void updateItemChangedForAlexa();
        void updateItemRemoved();
    }
}
