/*
 * Gson body sent by DataService.getPosition, holding the fridge image download URL, the inventory
 * items and a resize ratio, all nullable.
 */
package am.smarter.smarter3.vision.cloudvision.api

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class RequestFromCV {

    @SerializedName("fridgeImageDownloadUrl")
    @Expose
    var fridgeImageDownloadUrl: String? = null
    @SerializedName("inventoryItems")
    @Expose
    var inventoryItems: List<InventoryItem>? = null
    @SerializedName("resizeRatio")
    @Expose
    var resizeRatio: Double? = null

}
