/*
 * Holds one shopping-list entry stored in the Firebase Realtime Database. Entries are created
 * through createNewItem, or through createFrom, which copies details from a ProductInfo. Both
 * always assign a fresh random guid, and equals and hashCode cover all five fields including that
 * guid.
 */
package am.smarter.smarter3.model.fridge_cam;

import com.google.firebase.database.Exclude;
import com.google.firebase.database.IgnoreExtraProperties;
import com.google.firebase.database.PropertyName;

import java.util.UUID;

@IgnoreExtraProperties
public class ShoppingListInfo {

    @PropertyName("guid") public String guid;
    /**
     * The Java field is description, but the database key is "name", matching ProductInfo's name
     * key.
     */
    @PropertyName("name") public String description;
    @PropertyName("barcode") public String barcode;
    @PropertyName("imageURL") public String imageUrl;
    @PropertyName("farmingStatus") public String farmingStatus;

    /**
     * Firebase needs the no-argument constructor to read entries.
     */
    public ShoppingListInfo() {
    }

    /**
     * Package-private, so code outside this package goes through the factories, which always
     * supply a random guid.
     */
    ShoppingListInfo(String guid, String description, String barcode, String imageUrl, String farmingStatus) {
        this.guid = guid;
        this.description = description;
        this.barcode = barcode;
        this.imageUrl = imageUrl;
        this.farmingStatus = farmingStatus;
    }

    @Exclude
    public static ShoppingListInfo createFrom(ProductInfo productInfo) {
        // Copies name, barcode, imageURL and farmingStatus. fridgeID, the dates, position and the
        // product's own guid are not carried over.
        return ShoppingListInfo.createNewItem(
                productInfo.getName(),
                productInfo.getBarcode(),
                productInfo.getImageURL(),
                productInfo.getFarmingStatus());
    }

    @Exclude
    public static ShoppingListInfo createNewItem(String description, String barcode, String imageUrl, String farmingStatus) {
        // A new random UUID per call means two items made from the same product are never equal.
        return new ShoppingListInfo(UUID.randomUUID().toString(), description, barcode, imageUrl, farmingStatus);
    }

    @Exclude
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        ShoppingListInfo that = (ShoppingListInfo) o;

        // guid is part of equality, so two entries with identical details but different guids are
        // different items.
        if (guid != null ? !guid.equals(that.guid) : that.guid != null) return false;
        if (description != null ? !description.equals(that.description) : that.description != null)
            return false;
        if (barcode != null ? !barcode.equals(that.barcode) : that.barcode != null) return false;
        if (farmingStatus != null ? !farmingStatus.equals(that.farmingStatus) : that.farmingStatus != null)
            return false;
        return imageUrl != null ? imageUrl.equals(that.imageUrl) : that.imageUrl == null;

    }

    @Exclude
    @Override
    public int hashCode() {
        // Hashes the same five fields as equals with the same null handling, so equal items hash
        // alike.
        int result = guid != null ? guid.hashCode() : 0;
        result = 31 * result + (description != null ? description.hashCode() : 0);
        result = 31 * result + (barcode != null ? barcode.hashCode() : 0);
        result = 31 * result + (imageUrl != null ? imageUrl.hashCode() : 0);
        result = 31 * result + (farmingStatus != null ? farmingStatus.hashCode() : 0);
        return result;
    }
}
