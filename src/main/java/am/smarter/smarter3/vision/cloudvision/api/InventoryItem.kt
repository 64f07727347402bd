/*
 * Gson model for one product in a recognition request, with its productId and a list of cropping
 * strings; both may be null.
 */
package am.smarter.smarter3.vision.cloudvision.api

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class InventoryItem {

    @SerializedName("croppings")
    @Expose
    var croppings: List<String>? = null
    @SerializedName("productId")
    @Expose
    var productId: String? = null

}
