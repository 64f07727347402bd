/*
 * Turns product ids recognised on a fridge image into farm items and keeps the camera's farm
 * record in step. Inventory and shopping lists are injected through the create methods and both
 * must be set before addFarmDevice runs. addFarmDevice matches ids against barcodes, has the
 * farming manager create items, then writes a FarmUser record or deletes the camera from the farm.
 * callToAnnotation reads annotations once into a shared map, and removeFarmTask forwards results
 * under the same camera id.
 */
package am.smarter.smarter3.vision.cloudvision

import am.smarter.smarter3.base.CloudManager
import am.smarter.smarter3.base.Dependencies
import am.smarter.smarter3.model.fridge_cam.farming.FarmUser
import am.smarter.smarter3.ui.fridge_cam.fridge.shopping.ShoppingItem
import am.smarter.smarter3.ui.fridge_cam.inventory.InventoryItem

import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.ValueEventListener

class FarmingPresenter(
    private var cameraId: String,
    private var fridgeId: String,
    private var lastTimestampFridgeImage: String,
    private var fridgeImageDownloadUrl: String
) {

    private var clippingUrls: List<AnnotationClipping> = ArrayList()
    /**
     * Every callToAnnotation call returns this same map instance, and its listener fills it;
     * entries from earlier reads are never removed in this class.
     */
    private val annotationBarcode = HashMap<String, String>()
    private lateinit var inventoryItems: List<InventoryItem>
    private lateinit var shoppingItems: List<ShoppingItem>


    fun createClippingUrls(clippingUrls: List<AnnotationClipping>) {
        this.clippingUrls = clippingUrls
    }

    fun createInventoryItems(inventoryItems: List<InventoryItem>) {
        this.inventoryItems = inventoryItems
    }

    fun createShoppingItems(shoppingItems: List<ShoppingItem>) {
        this.shoppingItems = shoppingItems
    }

    /**
     * Each product id yields at most one inventory item and one shopping item, the first with a
     * matching barcode in each list, so one id can create two farm items.
     */
    fun addFarmDevice(productIDList: ArrayList<String>) {
        val farmingTimeStamp = System.currentTimeMillis()
        val farmMap = HashMap<String, String>()
        var taskCount = 0

        for (i in productIDList.indices) {
            for (j in inventoryItems.indices) {
                if (productIDList[i] == inventoryItems[j].barcode) {
                    farmMap[inventoryItems[j].guid] = "true"
                    Dependencies.INSTANCE.farmingManager.createFarmItemFromInventory(
                        inventoryItems[j],
                        fridgeId,
                        cameraId,
                        fridgeImageDownloadUrl
                    )
                    // Repeated ids still create items again: ids [A, A] with one inventory match
                    // give two create calls and a taskCount of 2, but only one farmMap entry.
                    taskCount++
                    break
                }
            }
            for (k in shoppingItems.indices) {
                if (productIDList[i] == shoppingItems[k].barcode) {
                    farmMap[shoppingItems[k].guid] = "true"
                    Dependencies.INSTANCE.farmingManager.createFarmItemFromShopping(
                        shoppingItems[k],
                        fridgeId,
                        cameraId,
                        fridgeImageDownloadUrl
                    )
                    taskCount++
                    break
                }

            }

        }
        // The timestamp is parsed only after the items are created, so a non-numeric timestamp
        // throws after those calls have already run.
        val fridgeCapture = lastTimestampFridgeImage.toLong()
        val user =
            FarmUser(
                fridgeCapture,
                farmingTimeStamp,
                farmMap,
                "available"
            )

        // When nothing matched at all, the camera is removed from the farm through a separate
        // manager.
        if (taskCount != 0) {
            Dependencies.INSTANCE.farmingManager.setFarmDevice(cameraId, user, farmingTimeStamp)
        } else {
            Dependencies.INSTANCE.newFarmingManager.deleteCameraIDInFarm(cameraId)
        }

    }

    // The returned map is filled asynchronously: child key -> parent (barcode) key.
    fun callToAnnotation(): HashMap<String, String> {
        CloudManager.addAnnotationListener_singleUse(fridgeId, cameraId, object : ValueEventListener {

            // Cancellation leaves the map unchanged.
            override fun onCancelled(databaseError: DatabaseError) {}

            override fun onDataChange(dataSnapshot: DataSnapshot) {
                val it = dataSnapshot.children.iterator()
                while (it.hasNext()) {
                    val snapshot = it.next()
                    val it2 = snapshot.children.iterator()
                    while (it2.hasNext()) {
                        val snap = it2.next()
                        if (snapshot.key != null && snap.key != null) {
                            // Parent key "123" with child "abc" stores abc -> 123; a later parent
                            // holding the same child overwrites that entry.
                            annotationBarcode.put(snap.key!!, snapshot.key!!)
                        }
                    }

                }
            }
        }, "inventoryList")

        return annotationBarcode

    }

    fun removeFarmTask(returnedItems: List<CloudCVResponse>) {
        Dependencies.INSTANCE.farmingManager.removeFarmTask(returnedItems, cameraId)
    }

}
