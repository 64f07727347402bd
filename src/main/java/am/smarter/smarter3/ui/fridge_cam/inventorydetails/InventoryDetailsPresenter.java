/*
 * Loads one inventory product and carries out every action on the detail screen. loadItem fetches
 * the product asynchronously into thisProduct. Annotation counts requested through
 * numberAnnotation can arrive first, so getNumber parks them in pendingAnnotations and loadItem
 * replays them once the product is set. Removing, moving to the shopping list, changing the expiry
 * date and reannotating all read thisProduct, so they rely on loadItem having delivered a product.
 * Changes are written through the inventory manager or ResourceHelper and then announced by
 * writing a timestamp under rtevents.
 */
package am.smarter.smarter3.ui.fridge_cam.inventorydetails;

import am.smarter.smarter3.base.CloudManager;
import am.smarter.smarter3.base.Dependencies;
import am.smarter.smarter3.base.IInventoryManager;
import am.smarter.smarter3.model.fridge_cam.ProductInfo;
import am.smarter.smarter3.model.fridge_cam.SharedPreferences;
import am.smarter.smarter3.ui.fridge_cam.addsingleproduct.AddSingleProductExpiryDialogFragment;
import am.smarter.smarter3.ui.fridge_cam.annotate.AnnotateActivity;
import am.smarter.smarter3.ui.fridge_cam.fragments.Inventory.AnnotationItem;
import am.smarter.smarter3.vision.ResourceHelper;

import android.content.Intent;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.appcompat.app.AppCompatActivity;
import android.util.Log;

import java.util.Calendar;
import java.util.List;

/**
 * Listens to user actions from the UI ({@link InventoryDetailsFragment}), retrieves the data and updates the
 * UI as required.
 */
public class InventoryDetailsPresenter implements InventoryDetailsContract.Presenter {

    private static String TAG = InventoryDetailsPresenter.class.getName();
    private InventoryDetailsContract.View view;
    private AppCompatActivity activity;
    private String fridgeId;
    private String cameraId;
    private String productGuid;
    private ProductInfo thisProduct;
    /**
     * Set true once getNumber counts five annotations matching the product's barcode. Nothing here
     * sets it back to false, and goToAnnotate sends it as the "new" extra.
     */
    boolean  fifthGuidBoolean = false;
    /**
     * Annotations that arrived before thisProduct was loaded; counted once the product is set.
     */
    private List<AnnotationItem> pendingAnnotations;


    /**
     * Links itself to the view through setPresenter. Any id may be null if the launching Intent
     * lacked it.
     */
    public InventoryDetailsPresenter(InventoryDetailsContract.View view, AppCompatActivity activity,
                                     String fridgeId, String cameraId, String productGuid) {
        this.view = view;
        this.activity = activity;
        this.fridgeId = fridgeId;
        this.cameraId = cameraId;
        this.productGuid = productGuid;
        this.view.setPresenter(this);

    }

    @Override
    public void loadItem() {

        // A null result shows the empty state and leaves thisProduct unset, so pending annotations
        // stay parked.
        Dependencies.INSTANCE.getInventoryManager().getInventoryItem(fridgeId, cameraId, productGuid, productInfo -> {

            if (productInfo == null) {
                view.updateUI(null);
            } else {
                thisProduct = productInfo;
                view.updateUI(thisProduct);
                // Example: if the resume count returns first with three items matching the
                // barcode, getNumber stores the list, and this branch counts it and shows 3. The
                // field is cleared before the call, so the list is counted only once.
                if (pendingAnnotations != null) {
                    List<AnnotationItem> pending = pendingAnnotations;
                    pendingAnnotations = null;
                    getNumber(pending);
                }
            }
        });
    }


    @Override
    public void removeInventoryItem() {
        // Deletes the loaded product, then records an item_changed event.
        ResourceHelper.deleteProduct(activity, cameraId, thisProduct);
        updateItemChangedForAlexa();
    }

    @Override
    public void addToShoppingList() {
        // The item is deleted from inventory first, so this path records both item_changed and
        // item_added. It ends with the notice or with closing the screen.
        removeInventoryItem();
        Dependencies.INSTANCE.getInventoryManager().addToShoppingList(fridgeId, cameraId, thisProduct);
        updateItemAddedForAlexa();
        checkToShowGoToShoppingListPopup();
    }

    // continue is pressed, new expiry date is set and inventory item is saved with the new expiry date
    @Override
    public void onContinueClicked(int day, int month, int year) {
        // The new date is saved by adding the same product back to inventory; then the change is
        // recorded and the screen closes.
        thisProduct.setExpiryDate(day, month, year);
        Dependencies.INSTANCE.getInventoryManager().addToInventory(fridgeId, cameraId, thisProduct);
        updateItemChangedForAlexa();
        finishActivity();
    }

    @Override
    public void onSkipClicked() {
        // Only the in-memory product changes; nothing is saved here.
        thisProduct.deleteExpiryDate();
    }

    // boolean for item removed and added to shopping list information text
    @Override
    public void checkToShowGoToShoppingListPopup() {
        // The preference key is per camera. For example, camera "c1" gives
        // "dontShowGoToShoppingPopup-c1", so the choice applies to every product of that camera.
        // setDontShowGoToShoppingList must build the same key.
        boolean isDontShowAgain = SharedPreferences.isDontShowGoToShoppingListPopup(activity,
                "dontShowGoToShoppingPopup-" + cameraId);
        if (isDontShowAgain) {
            finishActivity();
        } else {
            view.showMovedToShoppingList();
        }
    }

    @Override
    public void setDontShowGoToShoppingList(boolean isClicked) {
        SharedPreferences.setDontShowGoToShoppingListPopup(activity,
                "dontShowGoToShoppingPopup-" + cameraId, isClicked);
    }

    @Override
    public void finishActivity() {
        activity.finish();
    }

    @Override
    public void goToAnnotate() {
        Intent intent = new Intent(activity, AnnotateActivity.class);
        // These literal keys are the extras the annotate screen receives.
        intent.putExtra("extra_fridge_id", fridgeId);
        intent.putExtra("extra_camera_id", cameraId);
        intent.putExtra("extra_title", thisProduct.getName());
        intent.putExtra("extra_guid", thisProduct.getGuid());
        intent.putExtra("new", fifthGuidBoolean);
        activity.startActivity(intent);

    }

    @Override
    public void updateItemChangedForAlexa() {
        // Writes the current time in milliseconds with the rtevents and item_changed labels; no
        // result listener is attached.
        CloudManager.setDeviceValueWhioutListener(Calendar.getInstance().getTimeInMillis(),
                "rtevents", "item_changed");
    }

    @Override
    public void updateItemAddedForAlexa() {
        CloudManager.setDeviceValueWhioutListener(Calendar.getInstance().getTimeInMillis(),
                "rtevents", "item_added");
    }

    @Override
    public void numberAnnotation() {

        // Fetches annotations for the whole camera; getNumber filters them by product barcode. A
        // load error is only logged, so the shown count stays unchanged.
        Dependencies.INSTANCE.getInventoryManager().getAnnotations(fridgeId, cameraId,
                new IInventoryManager.AnnotationListListener() {
                    @Override
                    public void onAnnotationItemsLoaded(List<AnnotationItem> annotations) {
                        getNumber(annotations);
                        Log.d(TAG, "onAnnotationItemsLoaded");
                    }

                    @Override
                    public void onErrorLoadingAnnotations() {
                        Log.d(TAG, "onErrorLoadingInventory: ");
                    }

                });
    }

    @Override
    public void getNumber(List<AnnotationItem> annotations) {
        // The product is not loaded yet, so the list is kept for loadItem to replay.
        if (thisProduct == null) {
            pendingAnnotations = annotations;
            return;
        }
        // number and fifthGuidNumber rise together on each match. Example: barcodes A, B, A, A, A,
        // A with product barcode A give number 5, and the flag is set at the fifth match.
        int number = 0;
        int fifthGuidNumber = 0;
        for (AnnotationItem item : annotations) {
            if (item.getBarcode().equals(thisProduct.getBarcode())) {
                number++;
                fifthGuidNumber++;
                if(fifthGuidNumber == 5){
                    fifthGuidBoolean = true;
                }
            }
        }
        view.showAnnotationsNumber(number);
    }

    @Override
    public void goToExpiryPopup() {
        // A previous dialog is looked up under AddSingleProductExpiryDialogFragment.TAG, and a new
        // one is shown under the same tag. The activity implements its Listener and forwards the
        // result to onContinueClicked or onSkipClicked.
        FragmentTransaction fragmentTransaction = activity.getSupportFragmentManager().beginTransaction();
        Fragment prev = activity.getSupportFragmentManager()
                .findFragmentByTag(AddSingleProductExpiryDialogFragment.TAG);
        if (prev != null) {
            fragmentTransaction.remove(prev);
        }
        fragmentTransaction.addToBackStack(null);
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        AddSingleProductExpiryDialogFragment dialogFragment = AddSingleProductExpiryDialogFragment.newInstance(thisProduct);
        dialogFragment.show(fragmentManager, AddSingleProductExpiryDialogFragment.TAG);
    }
}
