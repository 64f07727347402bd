/*
 * Loads one shopping list item by guid as soon as it is constructed, then shows either the item or
 * the empty state. Removing the item deletes the entry and closes the screen once the deletion is
 * confirmed. Moving it to inventory builds a ProductInfo from the loaded item and opens the expiry
 * dialog. When the activity forwards the dialog's answer, it adds the product, shows the
 * confirmation dialog and deletes the entry. Every add and confirmed delete publishes a
 * timestamped event under "rtevents" through CloudManager.
 */
package am.smarter.smarter3.ui.fridge_cam.shoppingdetails;

import am.smarter.smarter3.base.CloudManager;
import am.smarter.smarter3.base.Dependencies;
import am.smarter.smarter3.base.IInventoryManager;
import am.smarter.smarter3.model.fridge_cam.ProductInfo;
import am.smarter.smarter3.ui.fridge_cam.addsingleproduct.AddSingleProductExpiryDialogFragment;
import am.smarter.smarter3.ui.fridge_cam.shopping.ShoppingItem;

import android.graphics.PointF;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.util.Calendar;
import java.util.List;

public class ShoppingDetailsPresenter implements ShoppingDetailsContract.Presenter {

    private String fridgeId;
    private String cameraId;
    private String shoppingListItemGuid;

    private ShoppingDetailsContract.View view;
    private ShoppingDetailsActivity activity;
    /**
     * Set only when loading returns at least one item; addToInventoryClick and both delete methods
     * read it, so they need a successful load first.
     */
    private ShoppingItem shoppingItem;

    private ProductInfo product;

    public ShoppingDetailsPresenter(String fridgeId,
                                    String cameraId,
                                    String shoppingListItemGuid,
                                    ShoppingDetailsActivity activity,
                                    ShoppingDetailsContract.View view) {
        this.fridgeId = fridgeId;
        this.cameraId = cameraId;
        this.shoppingListItemGuid = shoppingListItemGuid;

        this.activity = activity;
        this.view = view;

        // setPresenter comes before loadItem so the view holds its presenter before any load
        // result arrives.
        this.view.setPresenter(this);

        loadItem(shoppingListItemGuid);
    }

    @Override
    public void loadItem(String guid) {
        Dependencies.INSTANCE.getInventoryManager().getShoppingListItem(fridgeId, cameraId, guid, new IInventoryManager.ShoppingListListener() {
            @Override
            public void onShoppingListItemsLoaded(List<am.smarter.smarter3.ui.fridge_cam.fridge.shopping.ShoppingItem> itemList) {
                // Only the first element is used; a null or empty list shows the empty state, just
                // like a load error.
                if(itemList != null && !itemList.isEmpty()) {
                    shoppingItem = ShoppingItem.from(itemList.get(0));
                    view.updateUI(false);
                    view.fill(shoppingItem);
                }
                else{
                    view.updateUI(true);
                }
            }

            @Override
            public void onErrorLoadingShoppingList() {
                view.updateUI(true);
            }
        });
    }

    @Override
    public void addToInventoryClick() {
        product = new ProductInfo(fridgeId, shoppingItem.getBarcode(), shoppingItem.getImageUrl(),
                shoppingItem.getDisplayName());
        // The same fixed position (-2, -2) is used as when moving from the shopping list screen.
        PointF point = new PointF(-2, -2);
        product.setPosition(point);
        showExpiryPopup(product);
    }

    @Override
    public void onContinueClicked(int day, int month, int year) {
        product.setExpiryDate(day, month, year);
        // Order here: add the product (no listener, nothing waits on it), publish item_changed,
        // show the confirmation dialog, then delete. item_removed follows only after deletion is
        // confirmed, and the screen stays open until the dialog's confirm ends the activity.
        Dependencies.INSTANCE.getInventoryManager().addToInventory(fridgeId, cameraId, product);
        updateItemChangedForAlexa();
        view.showAddedToInventory();
        deleted();
    }

    @Override
    public void onSkipClicked() {
        // Takes the same path as onContinueClicked, but with no expiry date set.
        product.setNoExpiry();
        Dependencies.INSTANCE.getInventoryManager().addToInventory(fridgeId, cameraId, product);
        updateItemChangedForAlexa();
        view.showAddedToInventory();
        deleted();
    }

    @Override
    public void deleted() {
        // Unlike deletedAndFinish, this leaves the screen open after removal.
        Dependencies.INSTANCE.getInventoryManager().deleteShoppingListItem(fridgeId, cameraId, shoppingItem.getId(), new IInventoryManager.ItemRemovedListener() {
            @Override
            public void onItemRemoved() {
                updateItemRemoved();
            }
        });

    }

    @Override
    public void deletedAndFinish() {
        Dependencies.INSTANCE.getInventoryManager().deleteShoppingListItem(fridgeId, cameraId, shoppingItem.getId(), new IInventoryManager.ItemRemovedListener() {
            @Override
            public void onItemRemoved() {
                // Both steps run only in the success callback, so if removal is never confirmed
                // the screen stays open and no event is sent.
                finishActivity();
                updateItemRemoved();
            }
        });
    }

    @Override
    public void finishActivity() {
        activity.finish();
    }

    @Override
    public void updateItemChangedForAlexa() {
        // Writes the current time in milliseconds under "rtevents"/"item_changed", so each change
        // carries a new value.
        long millis = Calendar.getInstance().getTimeInMillis();
        CloudManager.setDeviceValueWhioutListener(millis, "rtevents", "item_changed");
    }

    @Override
    public void updateItemRemoved() {
        long millis = Calendar.getInstance().getTimeInMillis();
        CloudManager.setDeviceValueWhioutListener(millis, "rtevents", "item_removed");
    }

    @Override
    public void showExpiryPopup(ProductInfo product) {
        FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
        Fragment prev = activity.getSupportFragmentManager()
                .findFragmentByTag(AddSingleProductExpiryDialogFragment.TAG);
        if (prev != null) {
            ft.remove(prev);
        }
        ft.addToBackStack(null);

        // Create and show the dialog.
        FragmentManager fm = activity.getSupportFragmentManager();
        AddSingleProductExpiryDialogFragment newFragment = AddSingleProductExpiryDialogFragment.newInstance(product);
        // Shown under TAG, the tag looked up above, so a later call can find this dialog.
        newFragment.show(fm, AddSingleProductExpiryDialogFragment.TAG);
    }
}
