/*
 * Drives the fridge camera inventory screen: it loads the item list for one fridge and camera
 * through the inventory manager, pushes the list to the view, and reloads whenever the product
 * observer reports a change. The observer runs between onResume and onPause. Each load recounts
 * the items, decides whether the generate button shows, and schedules a notification when
 * isItemExpiringTwoDays flags any item. Actions coming from the view open other activities with
 * the fridge and camera ids as extras, or move items to the shopping list. Per-camera flags in
 * SharedPreferences decide whether confirmation dialogs are shown or skipped.
 */
package am.smarter.smarter3.ui.fridge_cam.inventory;

import am.smarter.smarter3.R;
import am.smarter.smarter3.base.CloudManager;
import am.smarter.smarter3.base.Dependencies;
import am.smarter.smarter3.base.IInventoryManager;
import am.smarter.smarter3.model.fridge_cam.ProductInfo;
import am.smarter.smarter3.model.fridge_cam.SharedPreferences;
import am.smarter.smarter3.ui.fridge_cam.addsingleproduct.AddSingleProductActivity;
import am.smarter.smarter3.ui.fridge_cam.annotate.AnnotateActivity;
import am.smarter.smarter3.ui.fridge_cam.annotate.AnnotateStartTrackingActivity;
import am.smarter.smarter3.ui.fridge_cam.fridge.FridgeProductUpdatedObserver;
import am.smarter.smarter3.ui.fridge_cam.inventorydetails.InventoryDetailsActivity;
import am.smarter.smarter3.vision.ResourceHelper;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class InventoryPresenter implements FridgeProductUpdatedObserver.OnInventoryUpdatedListener, InventoryContract.Presenter {
    private InventoryContract.View view;
    private String fridgeId;
    private String cameraId;
    private FridgeProductUpdatedObserver inventoryListUpdatedObserver;

    private AppCompatActivity activity;

    /**
     * This is the item count of the last successful load, which addingNewItem compares with 10.
     */
    private int number = 0;
    /**
     * This counts items that are missing or expired. loadItems resets it to zero before
     * refreshList recounts it, and it is the quantity passed to the generate confirmation.
     */
    private int numberExpired = 0;

    public InventoryPresenter(String fridgeId, String cameraId, InventoryContract.View view, AppCompatActivity activity) {
        this.fridgeId = fridgeId;
        this.cameraId = cameraId;
        this.view = view;
        this.activity = activity;

        // The presenter registers itself with the view at construction, so the fragment's
        // forwarding methods have a presenter once this constructor has run.
        this.view.setPresenter(this);
    }

    @Override
    public void onResume() {
        loadItems();
        // A new observer is created and stored on every resume, and onPause stops whichever one is
        // current, so calls must alternate between resume and pause.
        inventoryListUpdatedObserver = new FridgeProductUpdatedObserver(
                fridgeId,
                cameraId,
                this
        );
        inventoryListUpdatedObserver.startListening();
    }

    @Override
    public void onPause() {
        // This relies on onResume having run first; before that, the observer field is null.
        inventoryListUpdatedObserver.stopListening();
    }

    @Override
    public void loadItems() {
        Dependencies.INSTANCE.getInventoryManager().getItemsInFridge(fridgeId, cameraId, new IInventoryManager.InventoryListListener() {
            @Override
            public void onInventoryItemsLoaded(List<InventoryItem> inventoryItems) {
                // The count is reset before refreshList recounts, so it reflects only this load.
                numberExpired = 0;
                refreshList(inventoryItems);
                checkExpired(inventoryItems);
            }

            @Override
            public void onErrorLoadingInventory() {
                // On failure the view shows its empty state, while number and numberExpired keep
                // their values from the previous load.
                view.updateData(new ArrayList<>());
            }
        });
    }

    @Override
    public void refreshList(List<InventoryItem> inventoryItems) {
        // For example, a list of 3 items sets number to 3 and displays them; if one of them is
        // expired, numberExpired becomes 1 and the generate button appears.
        number = inventoryItems.size();
        view.updateData(inventoryItems);
        checkExpiredOrNotFound(inventoryItems);
    }

    @Override
    public void deletedItem(InventoryItem inventoryItem) {
        Dependencies.INSTANCE.getInventoryManager().deleteInventoryItem(fridgeId, cameraId, inventoryItem.getGuid(), new IInventoryManager.ItemRemovedListener() {
            @Override
            public void onItemRemoved() {
                // The reload refreshes the view after the deletion, and the cloud value is then
                // updated with item_changed.
                loadItems();
                updateItemChangedForAlexa();
            }
        });
    }

    @Override
    public void goToAnnotation(InventoryItem inventoryItem) {
        // If the start flag is stored for this camera, the tracking-start screen opens; otherwise
        // the annotate screen opens with new set to true.
        if (SharedPreferences.getStartCameraIDInventory(activity, "start-" + cameraId)) {
            Intent intent = new Intent(activity, AnnotateStartTrackingActivity.class);
            intent.putExtra("extra_fridge_id", fridgeId);
            intent.putExtra("extra_camera_id", cameraId);
            intent.putExtra("extra_title", inventoryItem.getDisplayName());
            intent.putExtra("extra_guid", inventoryItem.getGuid());
            activity.startActivity(intent);

        } else {
            Intent intent = new Intent(activity, AnnotateActivity.class);
            intent.putExtra("extra_fridge_id", fridgeId);
            intent.putExtra("extra_camera_id", cameraId);
            intent.putExtra("extra_title", inventoryItem.getDisplayName());
            intent.putExtra("extra_guid", inventoryItem.getGuid());
            intent.putExtra("new", true);
            activity.startActivity(intent);
        }
    }

    @Override
    public void goToAnnotationNoFound(InventoryItem inventoryItem) {
        // This always opens the annotate screen with new set to false, skipping the start-flag
        // check that goToAnnotation makes.
        Intent intent = new Intent(activity, AnnotateActivity.class);
        intent.putExtra("extra_fridge_id", fridgeId);
        intent.putExtra("extra_camera_id", cameraId);
        intent.putExtra("extra_title", inventoryItem.getDisplayName());
        intent.putExtra("extra_guid", inventoryItem.getGuid());
        intent.putExtra("new", false);
        activity.startActivity(intent);
    }

    @Override
    public void goToInventoryDetails(InventoryItem inventoryItem) {
        activity.startActivity(InventoryDetailsActivity.getIntentForProductDetails(activity, fridgeId, cameraId, inventoryItem.getGuid()));
    }

    @Override
    public void goToAddExistingItem() {
        activity.startActivity(AddSingleProductActivity.getIntentForFridge(activity, fridgeId, cameraId,InventoryActivity.class.getName()));
    }

    @Override
    public void addingNewItem() {
        // For example, with 9 items the add screen opens directly, while with 10 or more the view
        // is asked for tracking advice, which leads to checkToShowFiveItemPopupToAddItem.
        if(number < 10) {
            goToAddExistingItem();
        } else {
            view.trackingAdviceAlertDialog();
        }
    }

    @Override
    public void noFoundItemClick(InventoryItem inventoryItem) {
        // The key is "not found" followed by the camera id, the same key that
        // setDontShowNoFoundPopupPresenter writes.
        if (SharedPreferences.isDontShowNoFoundPopup(activity, "not found" + cameraId)) {
            goToAnnotation(inventoryItem);
        } else {
            view.showNoFoundAlert(inventoryItem);
        }
    }

    /**
     * The steps run in this order: build a ProductInfo from the item, remove the product through
     * ResourceHelper, possibly show the added dialog, add the product through the inventory
     * manager, signal item_added, then delete the item, whose callback reloads the list. The
     * ProductInfo carries the item's own fridge id, while the manager call uses the presenter's
     * fridgeId.
     */
    @Override
    public void addToShoppingList(InventoryItem inventoryItem) {
        ProductInfo productInfo = new ProductInfo(inventoryItem.getFridgeId(), inventoryItem.getBarcode(), inventoryItem.getImageUrl(), inventoryItem.getDisplayName(), inventoryItem.getGuid());
        ResourceHelper.deleteProduct(activity, cameraId, productInfo);
        checkToShowGoToShoppingListPopup();
        Dependencies.INSTANCE.getInventoryManager().addToShoppingList(fridgeId, cameraId, productInfo);
        updateItemAddedForAlexa();
        deletedItem(inventoryItem);
    }

    @Override
    public void checkExpiredOrNotFound(List<InventoryItem> inventoryItems) {
        boolean isNotFound = false;
        for(int i = 0; i < inventoryItems.size();i++) {
            InventoryItem  inventoryItem = inventoryItems.get(i);
            // An item counts if it is not found in the fridge or is expired, and either case
            // raises numberExpired and shows the generate button.
            if(!inventoryItem.isFoundInFridge() || inventoryItem.getExpirationStatus().isExpired()) {
                isNotFound = true;
                numberExpired += 1;
            }
        }
        // For example, a list holding one fresh found item and one not-found item shows the
        // button, while an empty list hides it.
        view.showGenerateButton(isNotFound);
    }

    @Override
    public void generateShoppingList(List<InventoryItem> inventoryItems) {
        // The test matches the one in checkExpiredOrNotFound. Each matching item goes through
        // addToShoppingList on its own, so each one triggers its own popup check, deletion and
        // reload.
        for(int i = 0; i < inventoryItems.size(); i ++) {
            InventoryItem inventoryItem = inventoryItems.get(i);
            if(!inventoryItem.isFoundInFridge() || inventoryItem.getExpirationStatus().isExpired()) {
                addToShoppingList(inventoryItem);
            }
        }
    }

    @Override
    public void checkToShowGeneratePopup(List<InventoryItem> inventoryItems) {
        // If the user opted out, generation runs without confirmation; otherwise the dialog shows
        // numberExpired from the last load.
        if (SharedPreferences.isDontShowGeneratePopup(activity, "dontShowGeneratePopup-" + cameraId)) {
            generateShoppingList(inventoryItems);
        } else {
            view.showGenerateShoppingListAlert(numberExpired);
        }
    }

    @Override
    public void dontShowGeneratePopup(boolean isChecked) {
        // This writes the key that checkToShowGeneratePopup reads.
        SharedPreferences.setDontShowGeneratePopup(activity, "dontShowGeneratePopup-" + cameraId, isChecked);
    }

    @Override
    public void setDontShowFiveItemPopupPresenter(boolean isChecked) {
        SharedPreferences.setDontShowFiveItemPopup(activity, "dontShowFiveItemPopup-" + cameraId, isChecked);
    }

    @Override
    public void setDontShowNoFoundPopupPresenter(boolean isChecked) {
        SharedPreferences.setDontShowNoFoundPopup(activity, "not found" + cameraId, isChecked);
    }

    @Override
    public void checkToShowFiveItemPopupToAddItem() {
        if (SharedPreferences.isDontShowFiveItemPopup(activity, "dontShowFiveItemPopup-" + cameraId)) {
            goToAddExistingItem();
        } else {
            view.showFiveItemAlert();
        }
    }

    @Override
    public void checkToShowGoToShoppingListPopup() {
        // The added-to-shopping-list dialog shows unless the user opted out under this camera's
        // key.
        if(!SharedPreferences.isDontShowGoToShoppingListPopup(activity, "dontShowGoToShoppingPopup-" + cameraId)) {
            view.showToastAddedInShoppingList();
        }
    }

    @Override
    public void setDontShowGoToShoppingList(boolean isChecked) {
        SharedPreferences.setDontShowGoToShoppingListPopup(activity, "dontShowGoToShoppingPopup-" + cameraId, isChecked);
    }

    @Override
    public void onInventoryUpdated(ArrayList<ProductInfo> products) {
        // The product list from the observer is ignored, and the full list is reloaded from the
        // inventory manager instead.
        loadItems();
    }

    @Override
    public void localNotification(Notification notification, int i) {
        Intent notificationIntent = new Intent(activity, InventoryExpiredNotification.class);
        notificationIntent.putExtra("notification-id", 1);
        notificationIntent.putExtra("notification", notification);
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and replaces its
        // extras, so setting the alarm again replaces any alarm still pending.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(activity, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        // i is a delay in milliseconds added to elapsed realtime, which counts through sleep and
        // is unaffected by wall-clock changes, matching ELAPSED_REALTIME_WAKEUP below.
        long futureInMillis = SystemClock.elapsedRealtime() + i;
        AlarmManager alarmManager = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
        alarmManager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, futureInMillis, pendingIntent);
    }

    @Override
    public void checkExpired(List<InventoryItem> inventoryItems) {
        int expiringCount = 0;
        for (InventoryItem inventoryItem : inventoryItems) {
            if (inventoryItem.getExpirationStatus().isItemExpiringTwoDays()) {
                expiringCount++;
            }
        }
        if (expiringCount > 0) {
            // For example, two flagged items put the count 2 into the formatted text, and the
            // notification is scheduled 50000 ms, about 50 seconds, later.
            localNotification(getNotification(activity.getString( R.string.notification_you_have, expiringCount)), 50000);
        }
    }

    @Override
    public Notification getNotification(String content) {
        Notification.Builder builder = new Notification.Builder(activity);
        builder.setContentTitle(activity.getString(R.string.notification_expiry));
        builder.setContentText(content);
        builder.setSmallIcon(R.drawable.ic_launcher_lolipop);
        return builder.build();
    }

    @Override
    public void updateItemChangedForAlexa() {
        // This sends the current time in milliseconds with the rtevents and item_changed strings
        // to CloudManager, without a listener, so the outcome is not observed here.
        CloudManager.setDeviceValueWhioutListener(Calendar.getInstance().getTimeInMillis(), "rtevents", "item_changed");
    }

    @Override
    public void updateItemAddedForAlexa() {
        // This is the same call with item_added. addToShoppingList sends it before deleting the
        // item, and the deletion's callback then sends item_changed.
        CloudManager.setDeviceValueWhioutListener(Calendar.getInstance().getTimeInMillis(), "rtevents", "item_added");
    }
}
