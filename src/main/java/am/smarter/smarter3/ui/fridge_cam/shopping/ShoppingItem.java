/*
 * Immutable value for one shopping list row, holding an id, a description, an image URL and a
 * barcode. The adapter shows the description as the row name and loads the image URL. from
 * converts an entry of the same-named class in the fridge.shopping package.
 */
package am.smarter.smarter3.ui.fridge_cam.shopping;

public class ShoppingItem {

	private final String id;
	private final String description;
	private final String imageUrl;
	private final String barcode;

	/**
	 * No argument is checked, so any field may be null.
	 */
	public ShoppingItem(String id, String description, String imageUrl, String barcode) {
		this.id = id;
		this.description = description;
		this.imageUrl = imageUrl;
		this.barcode = barcode;
	}

	/**
	 * The shopping list entry as the inventory manager loads it, with its guid as the id.
	 */
	public static ShoppingItem from(am.smarter.smarter3.ui.fridge_cam.fridge.shopping.ShoppingItem item) {
		return new ShoppingItem(item.getGuid(), item.getDescription(), item.getImageUrl(), item.getBarcode());
	}

	/**
	 * The description doubles as the display name; there is no separate name field.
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
