/*
 * Runs farming actions for cameras through CloudManager and maps a cloud status value onto
 * listener callbacks. factoryReset reads the camera's inventory list once and removes tasks and
 * the device only inside that read's callback. The other methods call CloudManager directly, and
 * the class keeps no state beyond its log tag.
 */
package am.smarter.smarter3.base

import android.util.Log
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.ValueEventListener

class NewFarmingManager : INewFarmingManager {

    val TAG = NewFarmingManager::class.java.name

    override fun factoryReset(fridgeID: String, deviceID: String) {
        CloudManager.addInventoryListener_singleUse(fridgeID, deviceID, object : ValueEventListener {
            override fun onDataChange(dataSnapshot: DataSnapshot) {
                // Each child key is treated as a farm task id; an empty list removes none.
                for (snapshot in dataSnapshot.children) {
                    val key = snapshot.key
                    CloudManager.removeFarmTask(key)
                }
                // Runs after all tasks are removed, and never if the read is cancelled.
                CloudManager.removeDeviceInFarm(deviceID)
            }

            override fun onCancelled(databaseError: DatabaseError) {
                Log.e(TAG, databaseError.message)
            }
        }, "inventoryList")
    }

    override fun deleteFarmingTask(guidItem: String,
                                   cameraId: String) {
        CloudManager.removeFarmTask(guidItem)
        CloudManager.removeFarmTaskFromDevice(cameraId, guidItem)
    }

    override fun deleteCameraIDInFarm(cameraId: String) {
        CloudManager.removeDeviceInFarm(cameraId)
    }

    override fun checkFarmingStatus(availableFarming: INewFarmingManager.AvailableFarmingListener) {
        CloudManager.addFarmingStatus(object : ValueEventListener {
            override fun onDataChange(dataSnapshot: DataSnapshot) {
                val answer = dataSnapshot.value as String?
                if (answer != null) {
                    // Only the exact text "on" gives true; any other string gives false, and a
                    // missing value goes to onError.
                    if (answer == "on") {
                        availableFarming.onFarming(true)
                    } else {
                        availableFarming.onFarming(false)
                    }
                } else {
                    availableFarming.onError()
                }
            }

            override fun onCancelled(databaseError: DatabaseError) {
                availableFarming.onError()
            }
        })
    }
}
