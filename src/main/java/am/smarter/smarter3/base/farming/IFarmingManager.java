package am.smarter.smarter3.base.farming;

import am.smarter.smarter3.model.fridge_cam.farming.FarmUser;
import am.smarter.smarter3.ui.fridge_cam.fridge.shopping.ShoppingItem;
import am.smarter.smarter3.ui.fridge_cam.inventory.InventoryItem;
import am.smarter.smarter3.vision.cloudvision.CloudCVResponse;

import java.util.List;

/**
 * Farming hands products that the vision service could not find on a fridge image to people who
 * mark them by hand. Tasks live in farm/tasks/guid, and each camera with open tasks in
 * farm/devices/cameraId.
 */
public interface IFarmingManager {

    /**
     * Writes the farm task for an inventory item that was not found on the fridge image.
     */
    void createFarmItemFromInventory(InventoryItem item, String fridgeId, String cameraId, String fridgeImageUrl);

    /**
     * Writes the farm task for a shopping list item that was not found on the fridge image.
     */
    void createFarmItemFromShopping(ShoppingItem item, String fridgeId, String cameraId, String fridgeImageUrl);

    /**
     * Stores the camera's farm entry and tells the farm that its tasks changed at the given time.
     */
    void setFarmDevice(String cameraId, FarmUser farmUser, long timestamp);

    /**
     * Removes the camera's farm tasks for the products the vision service found.
     */
    void removeFarmTask(List<CloudCVResponse> responses, String cameraId);
}
