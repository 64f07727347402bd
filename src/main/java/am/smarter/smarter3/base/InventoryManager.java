/*
 * Reads and writes a device's fridge inventory, shopping list and item annotations in the Firebase
 * Realtime Database through CloudManager, and turns the stored records into view-model items for
 * the UI. Each read hands a ValueEventListener to CloudManager's single-use helper together with
 * the network id, device id and node names. Empty ids make reads report an error, or null for
 * getInventoryItem, and make writes return without touching the database. The full inventory and
 * annotation loads also replace in-memory caches, which getAllProducts and getAllAnnotations
 * return, so those lists stay empty until a load has finished. Annotation images go to Firebase
 * Storage, and removeFromShoppingAndAddToInventory chains a shopping-list delete into an inventory
 * add plus two events.
 */
package am.smarter.smarter3.base;

import am.smarter.smarter3.model.fridge_cam.AnnotationInfo;
import am.smarter.smarter3.model.fridge_cam.ProductAnnotation;
import am.smarter.smarter3.model.fridge_cam.ProductInfo;
import am.smarter.smarter3.model.fridge_cam.ShoppingListInfo;
import am.smarter.smarter3.ui.fridge_cam.fragments.Inventory.AnnotationItem;
import am.smarter.smarter3.ui.fridge_cam.fridge.shopping.ShoppingItem;
import am.smarter.smarter3.ui.fridge_cam.inventory.InventoryItem;

import android.graphics.PointF;
import android.text.TextUtils;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.storage.StorageMetadata;
import com.google.firebase.storage.UploadTask;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

class InventoryManager implements IInventoryManager {

    /**
     * Replaced by each getItemsInFridge load; because the new list is sorted after assignment, the
     * cache holds items in expiry order.
     */
    private List<ProductInfo> cachedInventoryItems = new ArrayList<>();
    /**
     * Replaced by each getAnnotations load; starts empty.
     */
    private List<AnnotationInfo> cachedAnnotationItems = new ArrayList<>();

    public InventoryManager() {
    }

    @Override
    public void getItemsInFridge(String networkId, String deviceId, final InventoryListListener listener) {
        // The error callback fires synchronously and no database read is made.
        if(TextUtils.isEmpty(networkId) || TextUtils.isEmpty(deviceId)){
            listener.onErrorLoadingInventory();
        }
        else {
            // The listener is registered for the device's inventoryList node.
            CloudManager.addInventoryListener_singleUse(networkId, deviceId, new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot dataSnapshot) {
                    final List<ProductInfo> inventoryItems = new ArrayList<>();
                    for (DataSnapshot snapshot : dataSnapshot.getChildren()) {
                        final ProductInfo inventoryItem = snapshot.getValue(ProductInfo.class);
                        // Entries without a guid are dropped, because the guid is the key that
                        // getInventoryItem, deleteInventoryItem and addToInventory use for an
                        // inventory entry.
                        if (!TextUtils.isEmpty(inventoryItem.getGuid())) {
                            inventoryItems.add(inventoryItem);
                        }
                    }
                    // The cache and the list being sorted are the same object, so callers of
                    // getAllProducts see the sorted order too.
                    cachedInventoryItems = inventoryItems;
                    // Ascending by expire date, earliest first: items dated 300 and 100 compare as
                    // 200, a positive result, so the item dated 100 goes first.
                    Collections.sort(inventoryItems, new Comparator<ProductInfo>() {
                        @Override
                        public int compare(ProductInfo productInfo1, ProductInfo productInfo2) {
                            return (int) (productInfo1.getExpireDate() - productInfo2.getExpireDate());
                        }
                    });

                    // Null entries are skipped and each remaining product is wrapped by
                    // InventoryItem.from.
                    final List<InventoryItem> viewModelInventoryItems = marshallInventoryItemsToViewModels(inventoryItems);
                    listener.onInventoryItemsLoaded(viewModelInventoryItems);
                }

                @Override
                public void onCancelled(DatabaseError databaseError) {
                    listener.onErrorLoadingInventory();
                }
            }, "inventoryList");
        }
    }

    @Override
    public void getItemsAboutToExpire(String networkId, String deviceId, final InventoryListListener listener) {
        if(TextUtils.isEmpty(networkId) || TextUtils.isEmpty(deviceId)){
            listener.onErrorLoadingInventory();
        }
        else {
            CloudManager.addInventoryListener_singleUse(networkId, deviceId, new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot dataSnapshot) {
                    final List<ProductInfo> inventoryItems = new ArrayList<>();
                    for (DataSnapshot snapshot : dataSnapshot.getChildren()) {
                        final ProductInfo inventoryItem = snapshot.getValue(ProductInfo.class);
                        // A null value or a product without the hasExpiry flag is left out.
                        if (inventoryItem != null && inventoryItem.hasExpiry) {
                            inventoryItems.add(inventoryItem);
                        }
                    }
                    Collections.sort(inventoryItems, new Comparator<ProductInfo>() {
                        @Override
                        public int compare(ProductInfo productInfo1, ProductInfo productInfo2) {
                            return (int) (productInfo1.getExpireDate() - productInfo2.getExpireDate());
                        }
                    });

                    final List<InventoryItem> viewModelInventoryItems = marshallInventoryItemsToViewModels(inventoryItems);
                    listener.onInventoryItemsLoaded(viewModelInventoryItems);
                }

                @Override
                public void onCancelled(DatabaseError databaseError) {
                    listener.onErrorLoadingInventory();
                }
            }, "inventoryList");
        }
    }

    @Override
    public List<ProductInfo> getAllProducts() {
        return cachedInventoryItems;
    }

    /**
     * Returns the cached list itself; it is empty until getAnnotations has loaded.
     */
    public List<AnnotationInfo> getAllAnnotations(){ return cachedAnnotationItems; }

    @Override
    public void getItemsInShoppingList(String networkId, String deviceId, final ShoppingListListener listener) {
        if(TextUtils.isEmpty(networkId) || TextUtils.isEmpty(deviceId)){
            listener.onErrorLoadingShoppingList();
        }
        else {
            CloudManager.addInventoryListener_singleUse(networkId, deviceId, new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot dataSnapshot) {
                    final List<ShoppingListInfo> shoppingListItems = new ArrayList<>();
                    for (DataSnapshot snapshot : dataSnapshot.getChildren()) {
                        shoppingListItems.add(snapshot.getValue(ShoppingListInfo.class));
                    }

                    final List<ShoppingItem> viewModelShoppingItems = marshallShoppingListItemsToViewModels(shoppingListItems);
                    listener.onShoppingListItemsLoaded(viewModelShoppingItems);
                }

                @Override
                public void onCancelled(DatabaseError databaseError) {
                    listener.onErrorLoadingShoppingList();
                }
            }, "shoppingList");
        }
    }

    @Override
    public void getShoppingListItem(String networkId, String deviceId, final String barcode, final ShoppingListListener listener) {
        if(TextUtils.isEmpty(networkId) || TextUtils.isEmpty(deviceId)){
            listener.onErrorLoadingShoppingList();
        }
        else {
            CloudManager.addInventoryListener_singleUse(networkId, deviceId, new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot dataSnapshot) {
                    final List<ShoppingListInfo> shoppingListItems = new ArrayList<>();
                    try {
                        final ShoppingListInfo shoppingListInfo = dataSnapshot.getValue(ShoppingListInfo.class);
                        if (shoppingListInfo != null) {
                            shoppingListItems.add(shoppingListInfo);
                        }
                    } catch (Exception ex) {
                        listener.onErrorLoadingShoppingList();
                    }
                    final List<ShoppingItem> viewModelShoppingItems = marshallShoppingListItemsToViewModels(shoppingListItems);
                    listener.onShoppingListItemsLoaded(viewModelShoppingItems);
                }

                @Override
                public void onCancelled(DatabaseError databaseError) {
                    listener.onErrorLoadingShoppingList();
                }
            }, "shoppingList", barcode);
        }
    }

    @Override
    public void deleteShoppingListItem(String networkId, String deviceId, String guid, final ItemRemovedListener itemRemovedListener) {
        // With an empty id nothing is removed and the listener is never called.
        if(!TextUtils.isEmpty(networkId) && !TextUtils.isEmpty(deviceId)){
            CloudManager.removeShoppingListItem(networkId, deviceId, new DatabaseReference.CompletionListener() {
                @Override
                public void onComplete(DatabaseError databaseError, DatabaseReference databaseReference) {
                    // Fires when the removal completes, whether or not databaseError is set.
                    itemRemovedListener.onItemRemoved();
                }
            }, guid);
        }
    }

    @Override
    public void deleteInventoryItem(String networkId, String deviceId, String barcode, final ItemRemovedListener itemRemovedListener) {
        // The third argument is the key passed on to removeInventoryItem; an empty key also skips
        // the call, and in that case the listener is not notified.
        if(!TextUtils.isEmpty(networkId) && !TextUtils.isEmpty(deviceId) && !TextUtils.isEmpty(barcode)){
            CloudManager.removeInventoryItem(networkId, deviceId, new DatabaseReference.CompletionListener() {
                @Override
                public void onComplete(DatabaseError databaseError, DatabaseReference databaseReference) {
                    // Fires on completion, whether or not databaseError is set.
                    itemRemovedListener.onItemRemoved();
                }
            }, barcode);
        }
    }

    /**
     * Shared by both inventory reads; null products are skipped.
     */
    private List<InventoryItem> marshallInventoryItemsToViewModels(final List<ProductInfo> inventoryItems) {
        final List<InventoryItem> viewModelInventoryItems = new ArrayList<>();
        for (ProductInfo inventoryItem : inventoryItems) {
            if (inventoryItem != null) {
                viewModelInventoryItems.add(InventoryItem.from(inventoryItem));
            }
        }
        return viewModelInventoryItems;
    }


    /**
     * Null annotations are skipped, and each remaining one is wrapped by AnnotationItem.from.
     */
    private List<AnnotationItem> marshallAnnotationItemsToViewModels(final List<AnnotationInfo> annotationItems) {
        final List<AnnotationItem> viewModelInventoryItems = new ArrayList<>();
        for (AnnotationInfo annotationItem : annotationItems) {
            if (annotationItem != null) {
                viewModelInventoryItems.add(AnnotationItem.from(annotationItem));
            }
        }
        return viewModelInventoryItems;
    }

    private List<ShoppingItem> marshallShoppingListItemsToViewModels(final List<ShoppingListInfo> shoppingListInfos) {
        final List<ShoppingItem> viewModelShoppingItems = new ArrayList<>();
        for (ShoppingListInfo shoppingListInfo : shoppingListInfos) {
            // A record with no farmingStatus is shown as "created", the same status that
            // removeFromShoppingAndAddToInventory gives new inventory items.
            if(shoppingListInfo.farmingStatus != null) {
                viewModelShoppingItems.add(new ShoppingItem(shoppingListInfo.guid, shoppingListInfo.description, shoppingListInfo.imageUrl, shoppingListInfo.barcode, shoppingListInfo.farmingStatus));
            }
            else {
                viewModelShoppingItems.add(new ShoppingItem(shoppingListInfo.guid, shoppingListInfo.description, shoppingListInfo.imageUrl, shoppingListInfo.barcode, "created"));
            }
        }
        return viewModelShoppingItems;
    }

    @Override
    public void addItemAnnotation(String networkId, String deviceId, String productBarcode, String annotationId, ProductAnnotation annotation) {
        // Only the two ids are checked. The write's completion result is ignored, so callers learn
        // nothing about success or failure.
        if(!TextUtils.isEmpty(networkId) && !TextUtils.isEmpty(deviceId)){
            CloudManager.setAnnotationValue(networkId, deviceId, productBarcode, annotationId, annotation, new DatabaseReference.CompletionListener() {
                @Override
                public void onComplete(DatabaseError databaseError, DatabaseReference databaseReference) {

                }
            });
        }
    }

    @Override
    public void uploadItemAnnotation(String networkId, String deviceId, String productBarcode, String annotationId, byte[] annotationBitmap) {
        // All four strings must be non-empty, since each becomes part of the storage location.
        if(!TextUtils.isEmpty(networkId) && !TextUtils.isEmpty(deviceId) && !TextUtils.isEmpty(productBarcode) && !TextUtils.isEmpty(annotationId)){
            StorageMetadata metadata = new StorageMetadata.Builder()
                    .setContentType("image/jpg")
                    .build();

            // The object name is annotationId plus ".jpg", under a reference built from the
            // ItemAnnotations root, both ids and the barcode; the bytes are uploaded with the JPEG
            // content type set above.
            final UploadTask uploadTask = CloudManager.buildStorageReference("ItemAnnotations", networkId, deviceId, productBarcode, annotationId +".jpg").putBytes(annotationBitmap, metadata);
            // Both listeners are empty, so the upload's outcome is not reported to anyone.
            uploadTask.addOnFailureListener(new OnFailureListener() {
                @Override
                public void onFailure(Exception exception) {
                }
            }).addOnSuccessListener(new OnSuccessListener<UploadTask.TaskSnapshot>() {
                @Override
                public void onSuccess(UploadTask.TaskSnapshot taskSnapshot) {
                }
            });
        }
    }

    @Override
    public void addToInventory(String networkId, String deviceId, ProductInfo product) {
        // Nothing is written without both ids, a product and its guid, which is the entry's key.
        if (product == null || TextUtils.isEmpty(networkId) || TextUtils.isEmpty(deviceId) || TextUtils.isEmpty(product.getGuid())) {
            return;
        }
        // The entry is written under inventoryList with the product's guid as its key, so
        // getInventoryItem and deleteInventoryItem can reach it with that guid.
        CloudManager.setInventoryValue(networkId, deviceId, product, null, "inventoryList", product.getGuid());
    }

    @Override
    public void addToShoppingList(String networkId, String deviceId, ProductInfo product) {
        if (product == null || TextUtils.isEmpty(networkId) || TextUtils.isEmpty(deviceId)) {
            return;
        }
        // The record is converted first, and its own guid, not necessarily the product's, becomes
        // the shoppingList key.
        ShoppingListInfo shoppingListInfo = ShoppingListInfo.createFrom(product);
        CloudManager.setInventoryValue(networkId, deviceId, shoppingListInfo, null, "shoppingList", shoppingListInfo.guid);
    }

    @Override
    public void getInventoryItem(String networkId, String deviceId, String guid, final InventoryItemListener listener) {
        // Missing arguments are reported the same way as a missing item: a null product, delivered
        // synchronously.
        if (TextUtils.isEmpty(networkId) || TextUtils.isEmpty(deviceId) || TextUtils.isEmpty(guid)) {
            listener.onInventoryItemLoaded(null);
            return;
        }
        CloudManager.addInventoryListener_singleUse(networkId, deviceId, new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                ProductInfo productInfo = null;
                // The raw value is checked first, so an absent node yields null without attempting
                // a conversion.
                if (dataSnapshot.getValue() != null) {
                    productInfo = dataSnapshot.getValue(ProductInfo.class);
                }
                // Exactly one callback is made per call, on both the success and the cancelled
                // paths.
                listener.onInventoryItemLoaded(productInfo);
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                listener.onInventoryItemLoaded(null);
            }
        }, "inventoryList", guid);
    }

    /**
     * Annotations are stored as annotations/network/device/barcode/annotationId, so the barcode
     * and guid of each come from its path. The loaded annotations are also cached.
     */
    @Override
    public void getAnnotations(String networkId, String deviceId, final AnnotationListListener listener) {
        if (TextUtils.isEmpty(networkId) || TextUtils.isEmpty(deviceId)) {
            listener.onErrorLoadingAnnotations();
            return;
        }
        // The listener is registered with the network id first and the device id last; the
        // snapshot it receives has barcodes as children and annotation ids under each barcode.
        CloudManager.addAnnotationsListener_singleUse(networkId, new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                final List<AnnotationInfo> annotations = new ArrayList<>();
                for (DataSnapshot barcodeSnapshot : dataSnapshot.getChildren()) {
                    for (DataSnapshot annotationSnapshot : barcodeSnapshot.getChildren()) {
                        AnnotationInfo annotation = annotationSnapshot.getValue(AnnotationInfo.class);
                        if (annotation == null) {
                            continue;
                        }
                        // Fields missing from a stored record are filled from its path: a record
                        // stored at barcode "123", key "a1", with no guid or barcode, comes out
                        // with guid "a1" and barcode "123".
                        if (TextUtils.isEmpty(annotation.getGuid())) {
                            annotation.setGuid(annotationSnapshot.getKey());
                        }
                        if (TextUtils.isEmpty(annotation.barcode)) {
                            annotation.setBarcode(barcodeSnapshot.getKey());
                        }
                        annotations.add(annotation);
                    }
                }
                // The cache is replaced only after the whole snapshot has been walked, so it never
                // holds a partial list.
                cachedAnnotationItems = annotations;
                listener.onAnnotationItemsLoaded(marshallAnnotationItemsToViewModels(annotations));
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                listener.onErrorLoadingAnnotations();
            }
        }, deviceId);
    }

    @Override
    public void removeFromShoppingAndAddToInventory(String networkId, String deviceId, String barcode, String xCoordinate, String yCoordinate, List<ShoppingItem> item) {
        // Remove the recognized item from the shopping list
        for(ShoppingItem shopItem: item){
            // Every shopping item with a matching barcode is handled, so two entries with the same
            // barcode lead to two deletes and two inventory adds.
            if(barcode.equals(shopItem.getBarcode())) {
                // The add runs only inside the delete's completion callback, so nothing reaches
                // the inventory when the ids are empty and the delete is skipped. The new
                // inventory item reuses the shopping item's guid as its key.
                Dependencies.INSTANCE.getInventoryManager().deleteShoppingListItem(networkId, deviceId, shopItem.getGuid(), () -> {
                    // Add to inventory and record the events
                    Dependencies.INSTANCE.getNewInventoryManager().addToInventory(networkId, deviceId, new ProductInfo(networkId,
                            barcode, shopItem.getImageUrl(), shopItem.getDescription(), shopItem.getGuid(), new PointF(Float.valueOf(xCoordinate), Float.valueOf(yCoordinate)) , "created"));
                    // Both events are stamped with the current time and the device id.
                    Dependencies.INSTANCE.getEventManager().addItemAddedInEvent(Calendar.getInstance().getTimeInMillis(),deviceId);
                    Dependencies.INSTANCE.getEventManager().addItemChangedInEvent(Calendar.getInstance().getTimeInMillis(),deviceId); });
            }
        }
    }
}
