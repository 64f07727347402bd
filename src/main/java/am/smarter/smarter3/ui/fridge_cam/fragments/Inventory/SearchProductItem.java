/*
 * Immutable product search result holding an id, description, image URL and barcode. The
 * description doubles as the name shown in the search list.
 */
package am.smarter.smarter3.ui.fridge_cam.fragments.Inventory;

public class SearchProductItem {
    private final String id;
    private final String description;
    private final String imageUrl;
    private final String barcode;

    public SearchProductItem(String id, String description, String imageUrl, String barcode) {
        this.id = id;
        this.description = description;
        this.imageUrl = imageUrl;
        this.barcode = barcode;
    }

    /**
     * Returns the description; there is no separate name field.
     */
    public String getDisplayName() {
        return description;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getId() {
        return id;
    }

    public String getBarcode() {
        return barcode;
    }
}
