/*
 * Declares the two roles of the inventory screen. The View is driven to show items, alerts and
 * toasts. The Presenter is called for loading, item actions, don't-show preferences, notifications
 * and shopping-list generation. InventoryActivity builds an InventoryPresenter over an
 * InventoryFragment and forwards dialog choices to it.
 */
package am.smarter.smarter3.ui.fridge_cam.inventory;

import am.smarter.smarter3.base.BaseView;

import android.app.Notification;

import java.util.List;

public interface InventoryContract {
  /**
   * BaseView is parameterised with Presenter, tying each view to this contract's presenter type.
   */
  interface View extends BaseView<Presenter> {

    void updateData(List<InventoryItem> items);

    void showGenerateButton(boolean shouldShow);

    /**
     * Two overloads: this one is given the item the alert concerns, and the next takes none.
     */
    void showFiveItemAlert(InventoryItem inventoryItem);

    void showFiveItemAlert();

    void showNoFoundAlert(InventoryItem item);

    /**
     * pendingItems is a count, while the Presenter's generateShoppingList takes the list itself.
     */
    void showGenerateShoppingListAlert(int pendingItems);

    void generateShoppingList();

    void trackingAdviceAlertDialog();

    void showFound();

    void showToastAddedInShoppingList();
  }

  interface Presenter {
    void onPause();

    void onResume();

    void loadItems();

    void goToAnnotation(InventoryItem item);

    void refreshList(List<InventoryItem> nonEmptyResults);

    void addingNewItem();

    void addToShoppingList(InventoryItem item);

    void deletedItem(InventoryItem item);

    void checkExpiredOrNotFound(List<InventoryItem> nonEmptyResults);

    void noFoundItemClick(InventoryItem item);

    void goToAnnotationNoFound(InventoryItem item);

    void goToAddExistingItem();

    void localNotification(Notification notification, int id);

    /**
     * Pairs with localNotification, which takes a Notification together with an int id.
     */
    Notification getNotification(String description);

    void updateItemAddedForAlexa();

    void updateItemChangedForAlexa();

    void generateShoppingList(List<InventoryItem> pendingItems);

    void setDontShowFiveItemPopupPresenter(boolean shouldShow);

    void checkToShowFiveItemPopupToAddItem();

    void setDontShowNoFoundPopupPresenter(boolean shouldShow);

    void checkToShowGoToShoppingListPopup();

    void checkExpired(List<InventoryItem> nonEmptyResults);

    /**
     * InventoryActivity calls this with the shopping dialog's do-not-show choice from
     * onClickDoNotShow.
     */
    void setDontShowGoToShoppingList(boolean shouldShow);

    void goToInventoryDetails(InventoryItem item);

    void checkToShowGeneratePopup(List<InventoryItem> nonEmptyResults);

    /**
     * InventoryActivity forwards its dontShowGeneratePopup callback here unchanged.
     */
    void dontShowGeneratePopup(boolean b);
  }
}
