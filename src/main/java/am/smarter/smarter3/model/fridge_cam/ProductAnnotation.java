package am.smarter.smarter3.model.fridge_cam;

import android.graphics.Rect;

import com.google.firebase.database.IgnoreExtraProperties;
import com.google.firebase.database.PropertyName;

/**
 * Class which represents a product annotation over an image.
 */

@IgnoreExtraProperties
public class ProductAnnotation {

    @PropertyName("productName")
    public String productName;
    @PropertyName("productBarcode")
    public String productBarcode;
    @PropertyName("width")
    public double width;
    @PropertyName("height")
    public double height;
    @PropertyName("x")
    public double topLeftX;
    @PropertyName("y")
    public double topLeftY;
    @PropertyName("masterImage")
    public String masterImage;
    @PropertyName("refSystem")
    public String referenceSystem; //Reference corner, e.g. "TL"
    @PropertyName("previewImageTimestamp")
    public String previewImageTimstamp;


    /**
     * Default constructor, needed by Firebase. Do not make private!!
     */
    public ProductAnnotation() {
    }

    /**
     * @param product     Product information
     * @param boundingBox Bounding box around the product
     * @param leftX       Left coords of the reference bounding box
     * @param upperY      Upper coords of the reference bounding box
     * @param width       Width of the reference bounding box
     * @param height      Height of the reference bounding box
     * @param filename    Timestamp of the preview image
     */
    public ProductAnnotation(ProductInfo product, Rect boundingBox, int leftX, int upperY, int width, int height, String filename) {
        this.productName = product.getName();
        this.productBarcode = product.getBarcode();

        // A non-negative leftX selects the reference box, and masterImage is left null. A negative
        // leftX falls back to the image-local bounding box.
        if (leftX >= 0) {
            this.width = width;
            this.height = height;
            this.topLeftX = leftX;
            this.topLeftY = upperY;
        } else {
            //Fallback to image local position
            this.width = boundingBox.width();
            this.height = boundingBox.height();
            this.topLeftX = boundingBox.left;
            this.topLeftY = boundingBox.top;
            this.masterImage = "";
        }
        // Coordinates are always stored relative to the top-left corner.
        this.referenceSystem = "TL";
        this.previewImageTimstamp = filename;
    }
}
