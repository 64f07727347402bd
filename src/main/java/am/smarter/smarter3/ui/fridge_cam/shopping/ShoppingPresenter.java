/*
 * Drives the shopping list screen for one fridge and camera. It loads the list from the shared
 * inventory manager, converts each entry with ShoppingItem.from and passes the result to the view.
 * It also opens the add-item and detail screens with the same two ids. Moving an item to inventory
 * takes two steps: onMoveToInventory stores the item and a ProductInfo built from it and shows the
 * expiry dialog. The dialog's continue or skip callback then reads those stored fields to add the
 * product, delete the list entry and publish cloud events, so onMoveToInventory must run before
 * either callback.
 */
package am.smarter.smarter3.ui.fridge_cam.shopping;

import am.smarter.smarter3.base.CloudManager;
import am.smarter.smarter3.base.Dependencies;
import am.smarter.smarter3.base.IInventoryManager;
import am.smarter.smarter3.model.fridge_cam.ProductInfo;
import am.smarter.smarter3.ui.fridge_cam.addnewshoppingitem.AddNewShoppingItemActivity;
import am.smarter.smarter3.ui.fridge_cam.addsingleproduct.AddSingleProductExpiryDialogFragment;
import am.smarter.smarter3.ui.fridge_cam.shoppingdetails.ShoppingDetailsActivity;

import android.content.Intent;
import android.graphics.PointF;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class ShoppingPresenter implements ShoppingContract.Presenter {

    /**
     * These are the same key strings ShoppingDetailsActivity reads its fridge and camera ids
     * under.
     */
    private static final String EXTRA_FRIDGE_ID = "extra_fridge_id";
    private static final String EXTRA_CAMERA_ID = "extra_camera_id";

    private AppCompatActivity activity;

    private String fridgeId;
    private String cameraId;
    private ShoppingContract.View view;
    /**
     * Holds the product and source item of the move in progress; onMoveToInventory sets both and
     * the continue and skip callbacks read them, so a second move before the dialog answers
     * replaces the first.
     */
    ProductInfo product;
    ShoppingItem item;

    public ShoppingPresenter(String fridgeId,
                             String cameraId,
                             ShoppingContract.View view,
                             AppCompatActivity activity) {
        this.fridgeId = fridgeId;
        this.cameraId = cameraId;
        this.view = view;
        this.activity = activity;

        // Registers with the view so its user events reach this presenter; the view must be
        // non-null here.
        this.view.setPresenter(this);
    }

    @Override
    public void goToAddNewShoppingItem() {
        Intent intent = new Intent(activity, AddNewShoppingItemActivity.class);
        intent.putExtra(EXTRA_FRIDGE_ID, fridgeId);
        intent.putExtra(EXTRA_CAMERA_ID, cameraId);
        activity.startActivity(intent);
    }

    @Override
    public void goToDetail(ShoppingItem item) {
        activity.startActivity(ShoppingDetailsActivity.getIntentForProduct(activity, fridgeId, cameraId, item.getId()));
    }

    @Override
    public void loadItems() {
        // The result arrives through the listener, and the view is updated on both paths: with the
        // converted list on success, or with an empty list on error.
        Dependencies.INSTANCE.getInventoryManager().getItemsInShoppingList(fridgeId, cameraId, new IInventoryManager.ShoppingListListener() {
            @Override
            public void onShoppingListItemsLoaded(List<am.smarter.smarter3.ui.fridge_cam.fridge.shopping.ShoppingItem> itemList) {
                List<ShoppingItem> items = new ArrayList<>();
                for (am.smarter.smarter3.ui.fridge_cam.fridge.shopping.ShoppingItem item : itemList) {
                    items.add(ShoppingItem.from(item));
                }
                view.updateData(items);
            }

            @Override
            public void onErrorLoadingShoppingList() {
                view.updateData(new ArrayList<ShoppingItem>());
            }
        });
    }

    @Override
    public void deleted(ShoppingItem item) {
        // Only the success callback exists here: once removal is confirmed the whole list is
        // reloaded and an item_removed event is published.
        Dependencies.INSTANCE.getInventoryManager().deleteShoppingListItem(fridgeId, cameraId, item.getId(), new IInventoryManager.ItemRemovedListener() {
            @Override
            public void onItemRemoved() {
                loadItems();
                updateItemRemoved();
            }
        });

    }

    @Override
    public void onMoveToInventory(ShoppingItem item) {
        this.item = item;
        product = new ProductInfo(fridgeId, item.getBarcode(), item.getImageUrl(),
                item.getDisplayName());
        // Every product moved from this list gets the fixed position (-2, -2).
        PointF point = new PointF(-2, -2);
        product.setPosition(point);
        showExpiryPopup(product);
    }

    @Override
    public void onContinueClicked(int year, int month, int day) {
        product.setExpiryDate(year, month, day);
        // No listener is passed, so nothing here waits on the add; deleting the entry then
        // triggers a list reload once removal is confirmed.
        Dependencies.INSTANCE.getInventoryManager().addToInventory(fridgeId, cameraId, product);
        deleted(item);
        updateItemChangedForAlexa();
        view.showAddedToInventory();
    }

    @Override
    public void onSkipClicked() {
        // Follows the same path as onContinueClicked, but the product is stored with no expiry
        // date.
        product.setNoExpiry();
        Dependencies.INSTANCE.getInventoryManager().addToInventory(fridgeId, cameraId, product);
        deleted(item);
        updateItemChangedForAlexa();
        view.showAddedToInventory();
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
        // The dialog is built for the product and shown under its TAG, the same tag looked up
        // above, so a later call can find it.
        AddSingleProductExpiryDialogFragment newFragment = AddSingleProductExpiryDialogFragment
                .newInstance(product);
        newFragment.show(fm, AddSingleProductExpiryDialogFragment.TAG);
    }

    @Override
    public void updateItemChangedForAlexa() {
        // The current time in milliseconds is written under "rtevents"/"item_changed", so each
        // change carries a new value.
        long millis = Calendar.getInstance().getTimeInMillis();
        CloudManager.setDeviceValueWhioutListener(millis, "rtevents", "item_changed");
    }

    @Override
    public void updateItemRemoved() {
        long millis = Calendar.getInstance().getTimeInMillis();
        // Writes a fresh timestamp under "rtevents"/"item_removed"; deletion callbacks call this
        // after removal is confirmed.
        CloudManager.setDeviceValueWhioutListener(millis, "rtevents", "item_removed");
    }


}
