/*
 * Turns inventory and shopping items into farm tasks, and removes tasks once the vision service
 * finds their products. The two create methods build a FarmTask keyed by the item guid, with null
 * strings replaced by empty ones. setFarmDevice stores a camera entry and then posts a refresh
 * record. removeFarmTask narrows the responses to found product ids, reads the camera's task ids
 * and hands each one to removeTaskIfFound, which checks that task's barcode in its own read. No
 * write reports completion back to the caller.
 */
package am.smarter.smarter3.base.farming;

import am.smarter.smarter3.base.CloudManager;
import am.smarter.smarter3.model.fridge_cam.farming.FarmTask;
import am.smarter.smarter3.model.fridge_cam.farming.FarmUser;
import am.smarter.smarter3.ui.fridge_cam.fridge.shopping.ShoppingItem;
import am.smarter.smarter3.ui.fridge_cam.inventory.InventoryItem;
import am.smarter.smarter3.vision.cloudvision.CloudCVResponse;

import android.text.TextUtils;
import android.util.Log;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Writes farm tasks and camera entries through CloudManager:
 * farm/tasks/guid = FarmTask, farm/devices/cameraId = FarmUser (its tasks map holds guid = "true")
 * and farm/devices/refreshtask, which tells the farm that a camera's tasks changed.
 */
public class FarmingManager implements IFarmingManager {

    private static final String TAG = FarmingManager.class.getSimpleName();
    /**
     * This is the child of a task under farm/tasks that removeTaskIfFound compares with the found
     * product ids.
     */
    private static final String TASK_BARCODE = "barcodeID";

    @Override
    public void createFarmItemFromInventory(InventoryItem item, String fridgeId, String cameraId, String fridgeImageUrl) {
        // The guid is the task's key, so an item without one cannot be written and is skipped
        // silently.
        if (item == null || TextUtils.isEmpty(item.getGuid())) {
            return;
        }
        // The fifth argument is false here and true for shopping items. Apart from that, the two
        // methods differ only in using the display name rather than the description.
        FarmTask task = new FarmTask(orEmpty(item.getBarcode()), orEmpty(cameraId), orEmpty(fridgeId),
                orEmpty(fridgeImageUrl), false, item.getGuid(), orEmpty(item.getImageUrl()),
                orEmpty(item.getDisplayName()));
        CloudManager.setFarmTask(item.getGuid(), task);
    }

    @Override
    public void createFarmItemFromShopping(ShoppingItem item, String fridgeId, String cameraId, String fridgeImageUrl) {
        if (item == null || TextUtils.isEmpty(item.getGuid())) {
            return;
        }
        FarmTask task = new FarmTask(orEmpty(item.getBarcode()), orEmpty(cameraId), orEmpty(fridgeId),
                orEmpty(fridgeImageUrl), true, item.getGuid(), orEmpty(item.getImageUrl()),
                orEmpty(item.getDescription()));
        CloudManager.setFarmTask(item.getGuid(), task);
    }

    @Override
    public void setFarmDevice(String cameraId, FarmUser farmUser, long timestamp) {
        if (TextUtils.isEmpty(cameraId) || farmUser == null) {
            return;
        }
        // The camera entry is written first and the refresh record second. Neither write is
        // awaited.
        CloudManager.setFarmDevice(cameraId, farmUser);

        HashMap<String, Object> refreshTask = new HashMap<>();
        refreshTask.put("deviceID", cameraId);
        // The timestamp is taken as given by the caller and is not read from the clock here.
        refreshTask.put("timestamp", timestamp);
        CloudManager.addRefreshTaskInDevice(refreshTask, null);
    }

    /**
     * Reads the camera's task ids, looks up each task's barcode and removes the tasks of the
     * found products, both from farm/tasks and from the camera's own list. Products that were not
     * found keep their tasks.
     */
    @Override
    public void removeFarmTask(List<CloudCVResponse> responses, final String cameraId) {
        if (responses == null || TextUtils.isEmpty(cameraId)) {
            return;
        }
        final Set<String> foundBarcodes = new HashSet<>();
        for (CloudCVResponse response : responses) {
            // A response counts only when it is non-null, found, and has a product id. That id is
            // later compared with the stored barcodes.
            if (response != null && response.getFound() && response.getProductId() != null) {
                foundBarcodes.add(response.getProductId());
            }
        }
        // With nothing found no task can match, so the database read is skipped.
        if (foundBarcodes.isEmpty()) {
            return;
        }

        // Example: found product ids {P1}; task t1 has barcode P1 and task t2 has barcode P2. Then
        // t1 is removed from farm/tasks and from the camera, and t2 stays.
        CloudManager.getTasksFromDevice(cameraId, new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                for (DataSnapshot taskEntry : dataSnapshot.getChildren()) {
                    final String taskId = taskEntry.getKey();
                    if (taskId != null) {
                        // Each task is checked in its own read, so removals happen one by one as
                        // their reads return, in no fixed order.
                        removeTaskIfFound(taskId, cameraId, foundBarcodes);
                    }
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                Log.e(TAG, "Reading farm tasks of " + cameraId + " failed: " + databaseError.getMessage());
            }
        });
    }

    private void removeTaskIfFound(final String taskId, final String cameraId, final Set<String> foundBarcodes) {
        CloudManager.getFirebaseRef().child("farm").child("tasks").child(taskId).child(TASK_BARCODE)
                .addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        Object barcode = dataSnapshot.getValue();
                        // The barcode is compared as a string, so a numeric barcode still matches
                        // a product id with the same digits.
                        if (barcode != null && foundBarcodes.contains(barcode.toString())) {
                            // Both removals are issued together without listeners. If one fails,
                            // the other still happens.
                            CloudManager.removeFarmTask(taskId);
                            CloudManager.removeFarmTaskFromDevice(cameraId, taskId);
                        }
                    }

                    @Override
                    public void onCancelled(DatabaseError databaseError) {
                        Log.e(TAG, "Reading farm task " + taskId + " failed: " + databaseError.getMessage());
                    }
                });
    }

    private static String orEmpty(String value) {
        return value == null ? "" : value;
    }
}
