/*
 * Checks, counts and writes inventory and shopping-list data for one fridge camera through
 * CloudManager, reporting results through INewInventoryManager listeners. Reads use one-shot
 * Firebase listeners. checkBarcode searches the inventory list and chains into
 * checkBarcodeInShoppingList only on a miss, so a false answer comes only after both lists miss.
 * The two position methods build a map from guid-relative paths to values and send it in a single
 * updateInventoryItemPositions call, with getPositionFromCVResponse supplying positions from
 * vision responses. Several entry points return early when the fridge or camera id is empty.
 */
package am.smarter.smarter3.base

import am.smarter.smarter3.model.fridge_cam.ProductInfo
import am.smarter.smarter3.model.fridge_cam.ShoppingListInfo
import am.smarter.smarter3.ui.fridge_cam.inventory.InventoryItem
import am.smarter.smarter3.vision.cloudvision.CloudCVResponse
import android.graphics.PointF
import android.text.TextUtils
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.ValueEventListener

class NewInventoryManager : INewInventoryManager {

    override fun checkBarcode(fridgeId: String, cameraId: String, barcode: String,
                              listener: INewInventoryManager.CheckBarcodeListener) {
        CloudManager.addInventoryListener_singleUse(fridgeId, cameraId,
            object : ValueEventListener {
                override fun onDataChange(dataSnapshot: DataSnapshot) {
                    var boolean = false
                    // The loop visits every child, even after a match.
                    for (snapshot in dataSnapshot.children) {
                        val info = snapshot.getValue(ProductInfo::class.java)
                        if (info != null) {
                            if (info.barcode == barcode) {
                                boolean = true
                            }
                        } else {
                            throw NullPointerException()
                        }
                    }
                    if (boolean) {
                        listener.onSuccessfulCheckBarcode(boolean)
                    } else {
                        // A miss here defers the answer to the shopping-list lookup, which uses
                        // the same listener.
                        checkBarcodeInShoppingList(fridgeId, cameraId, barcode, listener)
                    }
                }

                // Cancellation reports an error rather than false.
                override fun onCancelled(databaseError: DatabaseError) {
                    listener.onErrorCheckBarcode()
                }
            }, "inventoryList")
    }

    fun checkBarcodeInShoppingList(fridgeId: String, cameraId: String, barcode: String,
                                   listener: INewInventoryManager.CheckBarcodeListener) {
        CloudManager.addInventoryListener_singleUse(fridgeId, cameraId,
            object : ValueEventListener {
                override fun onDataChange(dataSnapshot: DataSnapshot) {
                    var boolean = false
                    for (snapshot in dataSnapshot.children) {
                        val info = snapshot.getValue(ShoppingListInfo::class.java)
                        if (info != null) {
                            if (info.barcode == barcode) {
                                boolean = true
                            }
                        } else {
                            throw NullPointerException()
                        }
                    }
                    // When reached from checkBarcode, false means neither list holds the barcode;
                    // an empty list also gives false.
                    listener.onSuccessfulCheckBarcode(boolean)
                }

                override fun onCancelled(databaseError: DatabaseError) {
                    listener.onErrorCheckBarcode()
                }
            }, "shoppingList")
    }

    override fun numberOfAnnotations(fridgeId: String, cameraId: String,
                                     listener: INewInventoryManager.NumberOfAnnotationsListener,
                                     barcode: String) {

        // Empty ids report an error at once without touching the cloud.
        if (TextUtils.isEmpty(fridgeId) || TextUtils.isEmpty(cameraId)) {
            listener.onErrorLoadingAnnotations()
            return
        }

        CloudManager.addAnnotationsListener_singleUse(fridgeId, object : ValueEventListener {
            override fun onDataChange(dataSnapshot: DataSnapshot) {
                var numberOfAnnotations = 0
                // Only children are counted, so an empty or absent node reports 0.
                for (snapshot in dataSnapshot.children) {
                    numberOfAnnotations++

                }
                listener.onAnnotationItems(numberOfAnnotations)
            }

            override fun onCancelled(databaseError: DatabaseError) {
                listener.onErrorLoadingAnnotations()
            }
        }, cameraId, barcode)
    }

    override fun setUnTrackPosition(fridgeId: String, cameraId: String,
                                    items: List<InventoryItem>,
                                    barcodeSet: HashSet<String>) {
        // Keys are paths relative to the item, such as guid + "/position/", so one update can
        // touch many items and fields.
        val values = HashMap<String, Any>()

        for (item in items) {
            if (barcodeSet.contains(item.barcode)) {
                // (-1, -1) is the same untracked position that updateInventoryItemPositions tests
                // for when it sets "waiting".
                values[item.guid + "/position/"] = PointF(-1f, -1f)
                values[item.guid + "/farmingStatus/"] = "waiting"
            }

        }

        CloudManager.updateInventoryItemPositions(fridgeId, cameraId, values, null)
    }

    override fun updateInventoryItemPositions(fridgeId: String,
                                              cameraId: String,
                                              cvResponses: List<CloudCVResponse>,
                                              inventoryItems: List<InventoryItem>,
                                              barcodeSet: HashSet<String>) {
        val values = HashMap<String, Any>()

        for (item in inventoryItems) {
            // Barcodes in the set get "waiting" only when the vision response gives x = -1; every
            // item has its position overwritten either way.
            if (barcodeSet.contains(item.barcode)) {
                //untrack
                if (getPositionFromCVResponse(cvResponses, item.barcode).x == -1f)
                    // A barcode with no matching response yields (-2, -2), whose x is not -1, so
                    // its status stays untouched while its position becomes (-2, -2).
                    values[item.guid + "/farmingStatus/"] = "waiting"
                values[item.guid + "/position/"] = getPositionFromCVResponse(cvResponses, item
                    .barcode)
            } else {

                //just update position
                values[item.guid + "/position/"] =
                    getPositionFromCVResponse(cvResponses, item.barcode)
            }


        }

        CloudManager.updateInventoryItemPositions(fridgeId, cameraId, values, null)
    }

    // Returns (-2, -2) when no response matches the barcode
    private fun getPositionFromCVResponse(cvResponses: List<CloudCVResponse>,
                                          barcode: String): PointF {
        var result = PointF(-2f, -2f)
        // The loop keeps going after a match, so with duplicate productIds the last response wins.
        for (response in cvResponses) {
            if (barcode == response.productId) {
                result = response.newPosition
            }
        }
        return result
    }

    override fun getInventoryItem(fridgeId: String, cameraId: String, guid: String,
                                  listener: INewInventoryManager.InventoryItemListener) {
        // Empty ids return silently, and the listener gets no callback, unlike in
        // numberOfAnnotations.
        if (TextUtils.isEmpty(fridgeId) || TextUtils.isEmpty(cameraId)) {
            return
        }
        CloudManager.addInventoryListener_singleUse(fridgeId, cameraId,
            object : ValueEventListener {
                override fun onDataChange(dataSnapshot: DataSnapshot) {
                    // A missing value and a value that fails to map to ProductInfo both end in
                    // onErrorItem.
                    if (dataSnapshot.value != null) {
                        val item = dataSnapshot.getValue(ProductInfo::class.java)
                        if (item != null) {
                            listener.onInventoryItemLoaded(item)
                        } else {
                            listener.onErrorItem()
                        }
                    } else {
                        listener.onErrorItem()
                    }
                }

                override fun onCancelled(databaseError: DatabaseError) {
                }
            }, "inventoryList", guid)
    }

    override fun addToInventory(fridgeId: String, cameraId: String, product: ProductInfo?) {
        // A null product or an empty id makes this a silent no-op.
        if (product == null || TextUtils.isEmpty(fridgeId) || TextUtils.isEmpty(cameraId)) {
            return
        }
        // The product's guid is passed as the child key, alongside the "inventoryList" branch
        // name.
        CloudManager.setInventoryValue(fridgeId, cameraId, product, null, "inventoryList",
            product.guid)
    }

    override fun addToShoppingList(fridgeId: String, cameraId: String,
                                   shoppingListInfo: ProductInfo) {
        if (TextUtils.isEmpty(fridgeId) || TextUtils.isEmpty(cameraId)) {
            return
        }
        // This is the same write as addToInventory, but into the "shoppingList" branch, even
        // though the value is a ProductInfo.
        CloudManager.setInventoryValue(fridgeId, cameraId, shoppingListInfo, null, "shoppingList",
            shoppingListInfo.guid)
    }
}
