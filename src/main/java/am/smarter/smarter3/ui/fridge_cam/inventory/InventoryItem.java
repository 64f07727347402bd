/*
 * Holds the data one inventory row needs: ids, display name, image, expiry status, farming status,
 * whether the product was found in the fridge, and whether it still needs tracking. from builds an
 * item from a ProductInfo. The adapter reads the flags to pick a row's icon and click action.
 * Equality and hashing use only the displayed values.
 */
package am.smarter.smarter3.ui.fridge_cam.inventory;

import am.smarter.smarter3.model.fridge_cam.ProductInfo;
import am.smarter.smarter3.ui.fridge_cam.fridge.expiry.ExpirationStatus;

public class InventoryItem {
    private final String guid;
    private final String fridgeId;
    private final String barcode;
    private final String displayName;
    private final String imageUrl;
    private final String farmingStatus;
    private final ExpirationStatus expirationStatus;
    private final boolean foundInFridge;
    /**
     * The eight-argument constructor leaves this false; only the nine-argument form and from set
     * it.
     */
    private boolean needToTrack = false;



    public InventoryItem(String guid, String fridgeId, String barcode, String displayName, String imageUrl, ExpirationStatus expirationStatus, boolean foundInFridge, String farmingStatus) {
        this.guid = guid;
        this.fridgeId = fridgeId;
        this.barcode = barcode;
        this.displayName = displayName;
        this.imageUrl = imageUrl;
        this.expirationStatus = expirationStatus;
        this.foundInFridge = foundInFridge;
        this.farmingStatus = farmingStatus;
    }

    /**
     * Same as the first constructor, but also sets needToTrack.
     */
    public InventoryItem(String guid, String fridgeId, String barcode, String displayName, String imageUrl, ExpirationStatus expirationStatus, boolean foundInFridge, String farmingStatus, boolean needToTrack) {
        this.guid = guid;
        this.fridgeId = fridgeId;
        this.barcode = barcode;
        this.displayName = displayName;
        this.imageUrl = imageUrl;
        this.expirationStatus = expirationStatus;
        this.foundInFridge = foundInFridge;
        this.farmingStatus = farmingStatus;
        this.needToTrack = needToTrack;
    }

    public static InventoryItem from(ProductInfo product) {
        // an x position of -2 marks a product that still has to be tracked
        boolean needToTrack = product.getPosition().x == -2;
        // foundInFridge comes from hasKnownPosition, separately from the tracking marker.
        return new InventoryItem(
                product.getGuid(),
                product.getFridgeID(),
                product.getBarcode(),
                product.getName(),
                product.getImageURL(),
                ExpirationStatus.forProduct(product),
                product.hasKnownPosition(),
                product.getFarmingStatus(),
                needToTrack);
    }

    public String getFarmingStatus() {
        return farmingStatus;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public ExpirationStatus getExpirationStatus() {
        return expirationStatus;
    }

    /**
     * Only displayName, imageUrl and expirationStatus are compared. Two items with different
     * guids, fridges or barcodes but the same three values are equal. A null in any of these
     * fields on this item throws NullPointerException.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        InventoryItem item = (InventoryItem) o;

        if (!displayName.equals(item.displayName)) return false;
        if (!imageUrl.equals(item.imageUrl)) return false;
        return expirationStatus.equals(item.expirationStatus);
    }

    @Override
    public int hashCode() {
        // Uses the same three fields as equals, combined with the usual multiply-by-31 scheme, so
        // equal items hash alike.
        int result = displayName.hashCode();
        result = 31 * result + imageUrl.hashCode();
        result = 31 * result + expirationStatus.hashCode();

        return result;
    }

    public String getGuid() {
        return guid;
    }

    public String getFridgeId() {
        return fridgeId;
    }

    public String getBarcode() {
        return barcode;
    }

    public boolean isFoundInFridge() {
        return foundInFridge;
    }

    public boolean isNeedToTrack() {
        return needToTrack;
    }
}
