/*
 * Turns position data into maps keyed by "<id>/position/", so each value targets that product's
 * position child; if an id appears twice, its later entry wins.
 */
package am.smarter.smarter3.vision.cloudvision;

import am.smarter.smarter3.ui.fridge_cam.inventory.InventoryItem;

import android.graphics.PointF;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ItemPositionUpdatesMarshaller {

    public Map<String, Object> marshall(List<CloudCVResponse> response) {
        Map<String, Object> updates = new HashMap<>();
        for (CloudCVResponse item : response)
            updates.put(item.getProductId() + "/position/", item.getNewPosition());
        return updates;
    }

    public Map<String, Object> marshallAllAsUntracked(List<InventoryItem> existingProducts) {
        Map<String, Object> updates = new HashMap<>();
        // Every existing product is given the same (-1,-1) position, replacing whatever position
        // it had.
        for (InventoryItem product : existingProducts)
            updates.put(product.getGuid() + "/position/", new PointF(-1,-1)); // TODO: use a constant for this "untracked" magic placeholder
        return updates;
    }

}
