/*
 * Background service that locates known products in the latest fridge image. A start command
 * carrying fridge and camera ids runs a chain of asynchronous steps, each started from the
 * previous step's callback. The chain fetches the preview image URL and loads inventory and
 * shopping-list barcodes. It then keeps stored annotations whose barcode is on either list,
 * resolves each annotation's clipping URL one at a time and sends image and clippings to
 * FridgeInventoryItemTracker. On success, detected shopping items are moved into the inventory and
 * inventory positions are written; on error every inventory item is marked untracked.
 */
package am.smarter.smarter3.vision.cloudvision;

import am.smarter.smarter3.base.CloudManager;
import am.smarter.smarter3.base.Dependencies;
import am.smarter.smarter3.base.IInventoryManager;
import am.smarter.smarter3.model.fridge_cam.ProductInfo;
import am.smarter.smarter3.ui.fridge_cam.fragments.Inventory.AnnotationItem;
import am.smarter.smarter3.ui.fridge_cam.inventory.InventoryItem;
import am.smarter.smarter3.ui.fridge_cam.fridge.shopping.ShoppingItem;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.PointF;
import android.os.IBinder;
import androidx.annotation.Nullable;
import android.util.Log;

import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class CloudCVService extends Service {

    private String fridgeId;
    private String cameraId;

    private String fridgeImageDownloadUrl;

    /**
     * Snapshots from step 2, read later to match responses to inventory guids and shopping items;
     * they stay null until those loads succeed.
     */
    List<InventoryItem> inventoryItems;
    List<ShoppingItem> shoppingItems;

    private int counter =0;

    /**
     * Barcodes seen in the shopping list; a detected product is moved to the inventory only if its
     * barcode is here.
     */
    final Set<String> barcodesShoppingList = new HashSet<String>();


    private static final String TAG = CloudCVService.class.getCanonicalName();

    /**
     * Builds the start intent; the extra keys must match those onStartCommand checks, or the
     * service stops at once.
     */
    public static Intent getCloudCVIntent(Context context, String fridgeId, String cameraId) {
        Intent cloudCvIntent = new Intent(context, CloudCVService.class);
        cloudCvIntent.putExtra("extra_fridge_id", fridgeId);
        cloudCvIntent.putExtra("extra_camera_id", cameraId);
        return cloudCvIntent;
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Without both ids nothing can be queried, so the service stops itself.
        if (intent == null || !intent.hasExtra("extra_fridge_id") ||
                !intent.hasExtra("extra_camera_id")) {
            stopSelf();
            return START_NOT_STICKY;
        }

        // The ids are kept in fields because every later step reads them from there.
        this.cameraId = intent.getStringExtra("extra_camera_id");
        this.fridgeId = intent.getStringExtra("extra_fridge_id");


        getFridgeImageDownloadUrl();

        // START_NOT_STICKY means that if the process is killed mid-run, the system does not
        // restart the service to redo the chain.
        return START_NOT_STICKY;
    }

    private void getFridgeImageDownloadUrl() {
        // 1. Get fridge preview image download URL.

        FridgeImageUrlProvider fridgeImageUrlProvider = new FridgeImageUrlProvider();
        // The rest of the chain starts only from this callback; the URL is stored for doCV at the
        // end.
        fridgeImageUrlProvider.getPreviewImageUrlFor(cameraId, new FridgeImageUrlProvider.Listener() {
            @Override
            public void onPreviewImageUrl(String url) {
                fridgeImageDownloadUrl = url;
                getInventoryBarcode();
            }
        });
    }

    public void getInventoryBarcode() {

        // One set gathers barcodes from both lists and is passed down the chain to filter
        // annotations.
        final Set<String> barcodeSet = new HashSet<String>();
        // 2. Get Barcodes from inventory list and shopping list.
        Dependencies.INSTANCE.getInventoryManager().getItemsInFridge(fridgeId, cameraId,
                new IInventoryManager.InventoryListListener() {
                    @Override
                    public void onInventoryItemsLoaded(List<InventoryItem> items) {
                        inventoryItems = items;
                        for (int i = 0; i < items.size(); i++) {
                            barcodeSet.add(items.get(i).getBarcode());
                        }
                        getShoppingBarcode(barcodeSet);
                    }

                    @Override
                    public void onErrorLoadingInventory() {
                        // On failure the chain ends here with only a log entry.
                        Log.e(TAG, "onErrorLoadingInventory");
                    }
                });
    }

    public void getShoppingBarcode(final Set<String> barcodeSet) {
        Dependencies.INSTANCE.getInventoryManager().getItemsInShoppingList(fridgeId, cameraId, new IInventoryManager.ShoppingListListener() {
            @Override
            public void onShoppingListItemsLoaded(List<ShoppingItem> items) {
                shoppingItems = items;
                for (int i = 0; i < items.size(); i++) {
                    barcodeSet.add(items.get(i).getBarcode());
                    // Shopping barcodes go into both the shared filter set and
                    // barcodesShoppingList, which moveFromShoppingToInventory checks later.
                    barcodesShoppingList.add(items.get(i).getBarcode());
                }
                getAnnotationsForFridgeItems(barcodeSet);
            }

            @Override
            public void onErrorLoadingShoppingList() {
                Log.e(TAG, "onErrorLoadingShoppingList");
            }
        });
    }


    public void getAnnotationsForFridgeItems(final Set<String> barcodeSet) {

        counter = 0;
        Dependencies.INSTANCE.getInventoryManager().getAnnotations(fridgeId, cameraId, new IInventoryManager.AnnotationListListener() {
            @Override
            public void onAnnotationItemsLoaded(List<AnnotationItem> annotationItems) {
                checkBarcode(barcodeSet, annotationItems);
            }

            @Override
            public void onErrorLoadingAnnotations() {
                // An annotation load failure stops the service, while the two earlier load
                // failures only log.
                Log.d(TAG, "onErrorLoadingInventory: ");
                tearDown();
            }
        });
    }

    /**
     * Keeps the annotations whose barcode is on either list; if none match, no clipping URLs are
     * fetched and no detection request is sent.
     */
    public void checkBarcode(Set<String> barcodeSet, List<AnnotationItem> annotationItems) {

        final List<AnnotationClipping> clippings = new ArrayList<>();
        final List<AnnotationItem> annotationItemsAux = new ArrayList<>();

        for (AnnotationItem annotationItem : annotationItems) {
            if (barcodeSet.contains(annotationItem.getBarcode())) {
                annotationItemsAux.add(annotationItem);
            }
        }

        if (annotationItemsAux.size() > 0) {
            callToStorageImages(annotationItemsAux, 0, clippings);
        }
    }

    /**
     * Resolves clipping URLs one at a time by recursion, so clippings keep the order of
     * annotationItemsAux. initialCount is the index being fetched and finalCount the next index;
     * with 3 annotations the calls run for 0, 1 and 2, and when index 2 finishes finalCount is 3,
     * equal to the size, so doCV runs. The list must be non-empty, which checkBarcode ensures.
     */
    public void callToStorageImages(final List<AnnotationItem> annotationItemsAux, final int initialCount,
                                    final List<AnnotationClipping> clippings) {

        int finalCount = initialCount + 1;
        CloudManager.buildStorageReference(
                "ItemAnnotations",
                fridgeId,
                cameraId,
                annotationItemsAux.get(initialCount).getBarcode(),
                annotationItemsAux.get(initialCount).getGuid() + ".jpg")
                .getDownloadUrl()
                .addOnSuccessListener(uri -> {

                    Log.d(TAG, "onInventoryItemsLoaded: fetched clipping url for " + annotationItemsAux.get(initialCount).getBarcode());
                    AnnotationClipping clippingAux = new AnnotationClipping(annotationItemsAux.get(initialCount).getBarcode(), annotationItemsAux.get(initialCount).getGuid(), uri.toString());
                    clippings.add(clippingAux);

                    if (finalCount == annotationItemsAux.size()) {
                        doCV(fridgeImageDownloadUrl, clippings);
                    } else {
                        callToStorageImages(annotationItemsAux, finalCount, clippings);
                    }
                })




                .addOnFailureListener(e -> {
                    // A failed lookup drops that clipping but still moves on, so doCV runs even
                    // when every lookup fails, then with an empty list.
                    Log.d(TAG, "onInventoryItemsLoaded: failed to get clipping url for " + annotationItemsAux.get(initialCount).getBarcode());
                    if (finalCount == annotationItemsAux.size()) {
                        doCV(fridgeImageDownloadUrl, clippings);
                    } else {
                        callToStorageImages(annotationItemsAux, finalCount, clippings);
                    }
                });
    }

    /**
     * Reorders clippings to follow inventory order and then shopping order; a clipping matching
     * several items is added once per match, and one matching none is dropped. It reads both
     * step-2 snapshots, so it needs them loaded.
     */
    public List<AnnotationClipping> orderClippingUrls(List<AnnotationClipping> clippings) {

        List<AnnotationClipping> clippingsAux = new ArrayList<>();
        for (InventoryItem item : inventoryItems) {
            for (AnnotationClipping clipping : clippings) {
                if (item.getBarcode().equals(clipping.getBarcode())) {
                    clippingsAux.add(clipping);
                }
            }
        }
        return orderClippingUrlsWithShopping(clippings, clippingsAux);
    }

    public List<AnnotationClipping> orderClippingUrlsWithShopping(List<AnnotationClipping> clippings, List<AnnotationClipping> clippingsAux) {
        for (ShoppingItem item : shoppingItems) {
            for (AnnotationClipping clipping : clippings) {
                if (item.getBarcode().equals(clipping.getBarcode())) {
                    clippingsAux.add(clipping);
                }
            }
        }
        return clippingsAux;
    }

    public void requestLog(String fridgeImageDownloadUrl, List<AnnotationClipping> clippings) {
        Log.d(TAG, "FridgeURL->" + fridgeImageDownloadUrl);
        for (AnnotationClipping clipping : clippings) {
            Log.d(TAG, "Request->" + clipping.getBarcode() + " <==> " + clipping.getClippingUrl() + " clippings");
        }
    }

    /**
     * Logs the request, then hands the image URL and clippings to the tracker; either outcome ends
     * with tearDown stopping the service.
     */
    public void doCV (String fridgeImageDownloadUrl, List<AnnotationClipping> clippings) {
        requestLog(fridgeImageDownloadUrl, clippings);

        FridgeInventoryItemTracker.from(this)
                .findAnnotatedProducts(fridgeImageDownloadUrl, clippings, new FridgeInventoryItemTracker.Listener() {
                    @Override
                    public void onSuccess(List<CloudCVResponse> response) {
                        moveFromShoppingToInventory(response);
                        tearDown();
                    }

                    @Override
                    public void onError(String message, int code) {
                        Log.d(TAG, "findAnnotatedProducts: onError: " + code + " " + message);
                        unTrackAllInventoryItems();
                        tearDown();
                    }
                });
    }

    /**
     * Loads the inventory afresh instead of using the snapshot and writes every item as untracked;
     * the write result is only logged.
     */
    private void unTrackAllInventoryItems() {
        Dependencies.INSTANCE.getInventoryManager().getItemsInFridge(fridgeId, cameraId, new IInventoryManager.InventoryListListener() {
            @Override
            public void onInventoryItemsLoaded(List<InventoryItem> items) {
                Map<String, Object> trackingUpdates = new ItemPositionUpdatesMarshaller().marshallAllAsUntracked(items);
                CloudManager.updateInventoryItemPositions(fridgeId, cameraId, trackingUpdates, new DatabaseReference.CompletionListener() {
                    @Override
                    public void onComplete(DatabaseError error, DatabaseReference ref) {
                        Log.d(TAG, "updateInventoryListWithNewPositions: onComplete");
                    }
                });
            }

            @Override
            public void onErrorLoadingInventory() {
                Log.d(TAG, "onErrorLoadingInventory: error");
            }
        });
    }

    private void updateInventoryListWithNewPositions(List<CloudCVResponse> response) {
        // Keeps only responses for items in the inventory snapshot, now keyed by item guid, before
        // marshalling them into position updates.
        List<CloudCVResponse> filteredResponse = getProductsToUpdate(response);

        Map<String, Object> positionUpdates = new ItemPositionUpdatesMarshaller().marshall(filteredResponse);
        CloudManager.updateInventoryItemPositions(fridgeId, cameraId, positionUpdates, new DatabaseReference.CompletionListener() {
            @Override
            public void onComplete(DatabaseError error, DatabaseReference ref) {
                Log.d(TAG, "updateInventoryListWithNewPositions: onComplete");
            }
        });
    }

    /**
     * The shopping check must run first because getProductsToUpdate, reached through
     * updateInventoryListWithNewPositions, overwrites each matching response's productId with an
     * inventory guid. Items just moved from the shopping list are not in the inventory snapshot,
     * so they get no position update here; their detected point is set when they are re-added
     * instead.
     */
    public void moveFromShoppingToInventory(List<CloudCVResponse> response) {
        for (CloudCVResponse cloudCVResponse : response) {
            String xAux = cloudCVResponse.getX();
            String yAux = cloudCVResponse.getY();

            // Coordinates are compared as text, so only the exact string "-1.0" on either axis
            // keeps an item from being moved.
            if (barcodesShoppingList.contains(cloudCVResponse.getProductId()) && !xAux.equals("-1.0") && !yAux.equals("-1.0")) {
                removeFromShoppingAndAddToInventory(cloudCVResponse.getProductId(), xAux, yAux);
            }
        }

        // Item moved from shopping to inventory (previously deleted)
        //  ... or, item was already in the inventory (not deleted)
        updateInventoryListWithNewPositions(response);
    }

    /**
     * Every shopping item with this barcode is deleted, and only after its deletion is reported is
     * it re-added to the inventory with the same guid, image, description and the detected point.
     * The current time in milliseconds is then written under rtevents and item_changed.
     */
    public void removeFromShoppingAndAddToInventory(String barcode, String x, String y) {
        for (ShoppingItem shoppingItem : shoppingItems) {
            if (barcode.equals(shoppingItem.getBarcode())) {
                Dependencies.INSTANCE.getInventoryManager().deleteShoppingListItem(fridgeId, cameraId, shoppingItem.getGuid(), new IInventoryManager.ItemRemovedListener() {
                    @Override
                    public void onItemRemoved() {
                        // Float.valueOf throws NumberFormatException inside this callback if x or
                        // y is not numeric text.
                        Dependencies.INSTANCE.getInventoryManager().addToInventory(fridgeId, cameraId, new ProductInfo(fridgeId, barcode, shoppingItem.getImageUrl(),
                                shoppingItem.getDescription(), shoppingItem.getGuid(), new PointF(Float.valueOf(x), Float.valueOf(y)), "created"));
                        CloudManager.setDeviceValueWhioutListener(Calendar.getInstance().getTimeInMillis(), "rtevents", "item_changed");
                    }
                });
            }
        }
    }

    /**
     * Matches responses to inventory items by barcode and mutates each match, replacing productId
     * with the item's guid; after that rewrite a response normally no longer matches later items
     * with the same barcode.
     */
    public List<CloudCVResponse> getProductsToUpdate(List<CloudCVResponse> response) {
        List<CloudCVResponse> filteredRsponse = new ArrayList<>();
        for (InventoryItem inventoryItem : inventoryItems) {
            for (CloudCVResponse cloudCVResponseAux : response) {
                if (cloudCVResponseAux.getProductId().equals(inventoryItem.getBarcode())) {
                    cloudCVResponseAux.setProductId(inventoryItem.getGuid());
                    filteredRsponse.add(cloudCVResponseAux);
                }
            }
        }
        return filteredRsponse;
    }


    /**
     * Stops the service; onDestroy then only logs.
     */
    private void tearDown() {
        stopSelf();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d(TAG, "CloudCVService: onDestroy");
    }

}
