package am.smarter.smarter3.base;

import am.smarter.smarter3.model.fridge_cam.ProductAnnotation;
import am.smarter.smarter3.model.fridge_cam.ProductInfo;
import am.smarter.smarter3.ui.fridge_cam.fragments.Inventory.AnnotationItem;
import am.smarter.smarter3.ui.fridge_cam.fridge.shopping.ShoppingItem;
import am.smarter.smarter3.ui.fridge_cam.inventory.InventoryItem;

import java.util.List;

/**
 * The per-device calls report results only through their listener arguments, not return values.
 */
public interface IInventoryManager {
    void getItemsInShoppingList(String networkId, String deviceId, final ShoppingListListener listener);
    void getItemsInFridge(String networkId, String deviceId, final InventoryListListener listener);
    void getItemsAboutToExpire(String networkId, String deviceId, final InventoryListListener listener);
    void deleteShoppingListItem(String networkId, String deviceId, String guid, final ItemRemovedListener listener);
    void deleteInventoryItem(String networkId, String deviceId, String guid, final ItemRemovedListener listener);
    /**
     * Returns what the last fridge load cached, not a fresh read.
     */
    List<ProductInfo> getAllProducts();
    void addItemAnnotation(String networkId, String deviceId, String productBarcode, String annotationId, ProductAnnotation annotation);
    void uploadItemAnnotation(String networkId, String deviceId, String productBarcode, String annotationId, byte[] annotationBitmap);
    void getShoppingListItem(String networkId, String deviceId, String barcode, ShoppingListListener listener);
    /**
     * The coordinates are strings, and the implementation parses them as floats for the item's
     * position.
     */
    void removeFromShoppingAndAddToInventory(String networkId, String deviceId, String barcode, String xCoordinate, String yCoordinate, List<ShoppingItem> items);
    /**
     * Stores the product in the inventory under its guid, replacing an entry with the same guid.
     */
    void addToInventory(String networkId, String deviceId, ProductInfo product);
    /**
     * Adds the product to the shopping list as a new entry with its own guid.
     */
    void addToShoppingList(String networkId, String deviceId, ProductInfo product);
    /**
     * Reports the inventory item with this guid, or null when there is none or the read fails.
     */
    void getInventoryItem(String networkId, String deviceId, String guid, InventoryItemListener listener);
    /**
     * Every annotation of the device, across all products.
     */
    void getAnnotations(String networkId, String deviceId, AnnotationListListener listener);

    interface InventoryListListener {
        void onInventoryItemsLoaded(List<InventoryItem> inventoryItems);
        void onErrorLoadingInventory();
    }

    interface ShoppingListListener {
        void onShoppingListItemsLoaded(List<ShoppingItem> shoppingItems);
        void onErrorLoadingShoppingList();
    }

    interface ItemRemovedListener {
        void onItemRemoved();
    }

    interface InventoryItemListener {
        void onInventoryItemLoaded(ProductInfo productInfo);
    }

    interface AnnotationListListener {
        void onAnnotationItemsLoaded(List<AnnotationItem> annotations);
        void onErrorLoadingAnnotations();
    }
}
