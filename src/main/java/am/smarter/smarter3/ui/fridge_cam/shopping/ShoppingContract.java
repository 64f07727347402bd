/*
 * Pairs the shopping list view, implemented by ShoppingFragment, with a presenter it receives
 * through setPresenter. The view forwards user actions and resumes to the presenter, and the
 * presenter pushes item lists and the added-to-inventory prompt back to it.
 */
package am.smarter.smarter3.ui.fridge_cam.shopping;

import am.smarter.smarter3.base.BaseView;
import am.smarter.smarter3.model.fridge_cam.ProductInfo;

import java.util.List;

public interface ShoppingContract {
	interface View extends BaseView<Presenter> {
		void updateData(List<ShoppingItem> data);

		void showAddedToInventory();
	}

	interface Presenter {
		void loadItems();

		void goToAddNewShoppingItem();

		void goToDetail(ShoppingItem item);

		void deleted(ShoppingItem item);

		void onMoveToInventory(ShoppingItem item);

		void updateItemChangedForAlexa();

		void onContinueClicked(int month, int day, int year);

		void onSkipClicked();

		void showExpiryPopup(ProductInfo productInfo);

		void updateItemRemoved();
	}
}
