/*
 * Wraps one ProductInfo for a resolution-centre list. The product's name is exposed as the display
 * name, and a fixed attention message is exposed as the display message. The wrapped product is
 * set once in the constructor and is never replaced.
 */
package am.smarter.smarter3.ui.fridge_cam.fragments.resolutioncentre;

import am.smarter.smarter3.model.fridge_cam.ProductInfo;

public class ResolutionCentreItem {

    //
    // region Fields
    //

    private final ProductInfo productInfo;

    //
    // region Constructor
    //

    public ResolutionCentreItem(ProductInfo productInfo) {
        this.productInfo = productInfo;
    }

    //
    // region Getters
    //

    public String getDisplayName() {
        return productInfo.getName();
    }

    public ProductInfo getProductInfo() {
        return productInfo;
    }

    /**
     * Returns the same constant text for every item, whatever the product.
     */
    public String getDisplayMessage() {
        return "Item requires attention";
    }

}
