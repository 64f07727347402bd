/*
 * Holds one search hit in public fields that callers read directly; valid is worked out once in
 * the constructor and does not follow later changes to x or y.
 */
package am.smarter.smarter3.vision;

import am.smarter.smarter3.model.fridge_cam.ProductInfo;

/**
 * One hit reported by the native search: where a product was found in the fridge image, as
 * fractions of the image's width (x) and height (y), and which loaded product (index) it was.
 * The native code reports a miss with a negative coordinate.
 */
public class VisionResult {

    public String name;
    public ProductInfo productInfo;
    public float x;
    public float y;
    public int index;
    /**
     * True when the search found the product, i.e. both coordinates are non-negative.
     */
    public boolean valid;

    public VisionResult(String name, ProductInfo productInfo, float x, float y, int index) {
        this.name = name;
        this.productInfo = productInfo;
        this.x = x;
        this.y = y;
        this.index = index;
        // Zero counts as found: (0, 0.5) is valid, (0.4, -1) is not.
        this.valid = x >= 0 && y >= 0;
    }
}
