/*
 * Declares the two sides of the expiry screen: the presenter loads items and handles taps, and the
 * view shows the result or an empty state.
 */
package am.smarter.smarter3.ui.fridge_cam.expiry;

import am.smarter.smarter3.base.BaseView;
import am.smarter.smarter3.ui.fridge_cam.inventory.InventoryItem;

import java.util.List;

public class ExpiryContract {

    interface Presenter {

        void loadItems();

        void goToInventoryDetail(InventoryItem item);
    }

    interface View extends BaseView<Presenter> {

        void setupEmptyView();

        void setupRecyclerView();

        void updateData(List<InventoryItem> loadedItems);
    }
}
