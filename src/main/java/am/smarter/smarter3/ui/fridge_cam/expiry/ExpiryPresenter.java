/*
 * Presenter that connects the expiry screen to the inventory manager. The constructor registers
 * itself with the view; loadItems asks the manager for items about to expire for the stored fridge
 * and camera, and passes the result to the view. A load error is shown as an empty list. A tap
 * opens the inventory detail screen for the chosen item.
 */
package am.smarter.smarter3.ui.fridge_cam.expiry;

import am.smarter.smarter3.base.Dependencies;
import am.smarter.smarter3.base.IInventoryManager;
import am.smarter.smarter3.ui.fridge_cam.inventory.InventoryItem;
import am.smarter.smarter3.ui.fridge_cam.inventorydetails.InventoryDetailsActivity;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.List;

public class ExpiryPresenter implements ExpiryContract.Presenter {

    private ExpiryContract.View view;
    private AppCompatActivity activity;

    private String fridgeId;
    private String cameraId;

    public ExpiryPresenter(ExpiryContract.View view, AppCompatActivity activity, String fridgeId, String cameraId) {
        this.view = view;
        this.activity = activity;

        this.fridgeId = fridgeId;
        this.cameraId = cameraId;

        // The view only gets its presenter here, so this constructor has to run before the view
        // calls loadItems.
        this.view.setPresenter(this);
    }

    @Override
    public void loadItems() {

        // The result arrives through the callback rather than as a return value; the view checks
        // isAdded because the callback may come after the fragment is gone.
        Dependencies.INSTANCE.getInventoryManager().getItemsAboutToExpire(fridgeId, cameraId, new IInventoryManager.InventoryListListener() {
            @Override
            public void onInventoryItemsLoaded(List<InventoryItem> inventoryItems) {
                view.updateData(inventoryItems);
            }

            @Override
            public void onErrorLoadingInventory() {
                // Sending an empty list makes the fragment show its empty state instead of keeping
                // stale rows.
                view.updateData(new ArrayList<>());
            }
        });
    }

    @Override
    public void goToInventoryDetail(InventoryItem inventoryItem) {
        // The detail screen is identified by the same fridge and camera IDs plus the item's guid.
        activity.startActivity(InventoryDetailsActivity.getIntentForProductDetails(activity, fridgeId, cameraId, inventoryItem.getGuid()));
    }
}
