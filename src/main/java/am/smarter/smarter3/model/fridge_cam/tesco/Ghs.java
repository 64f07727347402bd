/*
 * The top level of the product search reply, mapped by Gson. getProducts is null when the reply
 * has no "products".
 */
package am.smarter.smarter3.model.fridge_cam.tesco;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Ghs {

    @SerializedName("products")
    @Expose
    private Products products;

    public Products getProducts() {
        return products;
    }

}
