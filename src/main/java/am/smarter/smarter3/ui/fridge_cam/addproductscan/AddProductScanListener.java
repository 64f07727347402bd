/*
 * Callbacks from AddProductScanFragment to its host, one for each scan outcome plus one for the
 * close button.
 */
package am.smarter.smarter3.ui.fridge_cam.addproductscan;

/**
 * What the barcode scanner reports to the activity that hosts it.
 */
public interface AddProductScanListener {
    /**
     * The scanned code was matched to a grocery product: its product id, image URL and name.
     */
    void onScannedProductFound(String productId, String imageUrl, String name);

    /**
     * The scanned code matched no product, or the look-up failed.
     */
    void onScannedProductNotFound();

    /**
     * The user tapped the scanner's close button.
     */
    void onCloseBarcodeScannerClick();
}
