/*
 * Carries the guid, barcode and description of an AnnotationInfo as three final strings. from
 * reads the guid through getGuid and takes the other two straight from public fields.
 */
package am.smarter.smarter3.ui.fridge_cam.fragments.Inventory;

import am.smarter.smarter3.model.fridge_cam.AnnotationInfo;

/**
 * One annotated clipping of a product in a fridge image: the clipping's guid, the product's
 * barcode and its description. Immutable.
 */
public class AnnotationItem {
    private final String guid;
    private final String barcode;
    private final String description;

    public AnnotationItem(String guid, String barcode, String description) {
        this.guid = guid;
        this.barcode = barcode;
        this.description = description;
    }

    public static AnnotationItem from(AnnotationInfo annotation) {
        // The values are read once, so later changes to that AnnotationInfo's fields do not reach
        // this item. A null annotation throws NullPointerException.
        return new AnnotationItem(annotation.getGuid(), annotation.barcode, annotation.description);
    }

    public String getGuid() {
        return guid;
    }

    public String getBarcode() {
        return barcode;
    }

    public String getDescription() {
        return description;
    }
}
