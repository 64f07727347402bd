/*
 * Gson model for product quantity details: a numeric quantity, its unit of measure, a count of
 * units and a net-contents string. Each field binds to the JSON key of the same name. Each field
 * has a getter and a setter.
 */
package am.smarter.smarter3.model.fridge_cam.tesco.barcode;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class QtyContents {

    /**
     * Boxed Double, so a missing "quantity" key leaves null rather than 0.0, and callers must
     * check before unboxing.
     */
    @SerializedName("quantity")
    @Expose
    private Double quantity;
    @SerializedName("quantityUom")
    @Expose
    private String quantityUom;
    @SerializedName("numberOfUnits")
    @Expose
    private String numberOfUnits;
    @SerializedName("netContents")
    @Expose
    private String netContents;

    public Double getQuantity() {
        return quantity;
    }

    public void setQuantity(Double quantity) {
        this.quantity = quantity;
    }

    public String getQuantityUom() {
        return quantityUom;
    }

    public void setQuantityUom(String quantityUom) {
        this.quantityUom = quantityUom;
    }

    public String getNumberOfUnits() {
        return numberOfUnits;
    }

    public void setNumberOfUnits(String numberOfUnits) {
        this.numberOfUnits = numberOfUnits;
    }

    public String getNetContents() {
        return netContents;
    }

    public void setNetContents(String netContents) {
        this.netContents = netContents;
    }

}
