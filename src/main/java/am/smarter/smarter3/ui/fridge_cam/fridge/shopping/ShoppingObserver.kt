/*
 * Turns Firebase snapshots of a camera's shopping list into ShoppingItem lists and pushes each
 * full list to a listener. startListening registers one ValueEventListener through CloudManager.
 * Every data change rebuilds the whole list, and a cancelled read delivers an empty list.
 * stopListening removes that same listener object. Both methods do nothing if either id is empty.
 */
package am.smarter.smarter3.ui.fridge_cam.fridge.shopping

import am.smarter.smarter3.base.CloudManager
import am.smarter.smarter3.model.fridge_cam.ShoppingListInfo

import android.text.TextUtils

import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.ValueEventListener

import java.util.ArrayList

/**
 * Used for making [ShoppingListInfo] models into [ShoppingItem] models
 * with data from Firebase.
 */
class ShoppingObserver(val fridgeId: String, val cameraId: String, val listener: OnShoppingUpdatedListener) {

    /**
     * Interface for rendering the list.
     */
    interface OnShoppingUpdatedListener {
        fun onShoppingUpdated(shoppingItems: ArrayList<ShoppingItem>)
    }

    /**
     * Observer of the inventory changes
     */
    private val inventoryChangedListener = object : ValueEventListener {
        override fun onDataChange(dataSnapshot: DataSnapshot) {
            val shoppingItemsModels = ArrayList<ShoppingListInfo>()

            for (data in dataSnapshot.children) {
                // A child whose value maps to null is skipped, so the result can be shorter than
                // the snapshot's child count.
                val product = data.getValue(ShoppingListInfo::class.java) ?: continue

                shoppingItemsModels.add(product)
            }

            val shoppingItems = marshallShoppingListItemsToViewModels(shoppingItemsModels)
            listener.onShoppingUpdated(shoppingItems)
        }

        override fun onCancelled(databaseError: DatabaseError) {
            // Cancellation is reported as an empty list, so the receiver cannot tell it apart from
            // a shopping list with no items.
            listener.onShoppingUpdated(ArrayList())
        }
    }

    /**
     * Starts observing and updating inventory as per [inventoryChangedListener]
     */
    fun startListening() {
        // With an empty fridge or camera id nothing is registered. Otherwise the ids are passed
        // with the fixed key "shoppingList".
        if (!TextUtils.isEmpty(fridgeId) && !TextUtils.isEmpty(cameraId)) {
            CloudManager.addInventoryListener(fridgeId, cameraId, inventoryChangedListener, "shoppingList")
        }
    }

    /**
     * Transforms data model into view data.
     * @see startListening
     */
    private fun marshallShoppingListItemsToViewModels(products: List<ShoppingListInfo>): ArrayList<ShoppingItem> {
        val items = ArrayList<ShoppingItem>()

        for (product in products) {
            // A null farmingStatus becomes an empty string, so every ShoppingItem built here has a
            // non-null status.
            if (product.farmingStatus != null) {
                items.add(ShoppingItem(product.guid,
                        product.description, product.imageUrl, product.barcode, product.farmingStatus!!))
            } else{
				items.add(ShoppingItem(product.guid,
						product.description, product.imageUrl, product.barcode, ""))
            }
        }

        return items
    }

    /**
     * Stops observing the inventory.
     * @see [inventoryChangedListener]
     */
    fun stopListening() {
        if (!TextUtils.isEmpty(fridgeId) && !TextUtils.isEmpty(cameraId)) {
            // The same listener instance and key as in startListening must be given, or the
            // registration would stay active.
            CloudManager.removeInventoryListener(fridgeId, cameraId, inventoryChangedListener, "shoppingList")
        }
    }
}
