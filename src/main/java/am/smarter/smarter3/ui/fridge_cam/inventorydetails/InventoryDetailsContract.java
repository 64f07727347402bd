/*
 * Defines the two sides of the inventory detail screen. The View only renders a product, an
 * annotation count and the shopping-list notice, while the Presenter holds every user action,
 * loading step and event update. The fragment implements View, and the presenter implements
 * Presenter and links itself through the inherited setPresenter.
 */
package am.smarter.smarter3.ui.fridge_cam.inventorydetails;

import am.smarter.smarter3.base.BaseView;
import am.smarter.smarter3.model.fridge_cam.ProductInfo;
import am.smarter.smarter3.ui.fridge_cam.fragments.Inventory.AnnotationItem;

import java.util.List;

/**
 * Specifies the contract between the view and the presenter.
 */
public interface InventoryDetailsContract {

    interface View extends BaseView<Presenter> {

        /**
         * A null argument means no product was found; the fragment then shows its empty card.
         */
        void updateUI(ProductInfo productItem);

        void showAnnotationsNumber(int number);

       void showMovedToShoppingList();
    }

    interface Presenter {

        void finishActivity();

        void goToAnnotate();

        void numberAnnotation();

        /**
         * May be called before the product has loaded; the presenter then keeps the list and
         * counts it later.
         */
        void getNumber(List<AnnotationItem> annotations);

        void updateItemChangedForAlexa();

        void updateItemAddedForAlexa();

        void removeInventoryItem();

        void loadItem();

        void setDontShowGoToShoppingList(boolean isClicked);

        void addToShoppingList();

        void checkToShowGoToShoppingListPopup();

        void onContinueClicked(int day, int month, int year);

        void onSkipClicked();

        void goToExpiryPopup();
    }
}
