/*
 * Pairs the expiry list view, which shows items or an empty state, with a presenter that loads
 * items and drops those without an expiry date.
 */
package am.smarter.smarter3.ui.fridge_cam.fridge.expiry

import am.smarter.smarter3.base.NewBaseView
import am.smarter.smarter3.ui.fridge_cam.inventory.InventoryItem

interface FridgeExpiryContract {
    interface View : NewBaseView<Presenter>{
        fun setupEmptyView()
        fun setupRecyclerView()
        fun updateData(items: List<InventoryItem>)
    }

   interface Presenter{
        fun loadItems()
        fun removeNoExpiryDate(items: List<InventoryItem>)
    }

}
