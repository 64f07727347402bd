/*
 * Gson fills this list from a JSON object's "products" array; any absent field keeps its default
 * of an empty list or an empty string.
 */
package am.smarter.smarter3.replenishment;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class TescoProductResponse {

    @SerializedName("products") public List<Product> products = new ArrayList<>();

    public class Product {
        @SerializedName("description") public String description = "";
        @SerializedName("tpnb") public String tpnb = "";
        @SerializedName("tpnc") public String tpnc = "";
    }
}
