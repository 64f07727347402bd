/*
 * Builds the confirmation dialog for removing an item from a custom layout, wiring its
 * shopping-list button, remove button and close icon to the three Listener callbacks. None of
 * these taps dismisses the dialog by itself; the listener decides, as InventoryListDetailFragment
 * does by calling dismiss on the returned Dialog. Each build() inflates a new view, so the
 * listeners are bound separately for each dialog.
 */
package am.smarter.smarter3.ui.fridge_cam.fridge.inventory.detail

import am.smarter.smarter3.R
import am.smarter.smarter3.ui.fridge_cam.dialogs.DialogCreator

import android.app.Activity
import android.app.Dialog
import android.widget.Button
import android.widget.ImageButton

import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.StackingBehavior

class RemoveInventoryItemDialog (
    var context: Activity,
    var listener: Listener
) : DialogCreator {

    interface Listener {
        fun onRemoveItemClick()
        fun onAddToShoppingListClick()
        fun dismiss()
    }

    override fun build() : Dialog {

        val inflater = context.getLayoutInflater()
        // Inflated with a null parent because MaterialDialog attaches it as the custom view.
        val view = inflater.inflate(R.layout.fc_remove_inventory_item_dialog, null)

        val builder = MaterialDialog.Builder(context)
            .customView(view, false)
            .stackingBehavior(StackingBehavior.ALWAYS)

        view.findViewById<Button>(R.id.fc_remove_item_dialog_shopping_button).setOnClickListener {
            listener.onAddToShoppingListClick()
        }

        view.findViewById<Button>(R.id.fc_remove_item_dialog_remove_button).setOnClickListener {
            listener.onRemoveItemClick()
        }


        view.findViewById<ImageButton>(R.id.fc_remove_item_dialog_remove).setOnClickListener {
            listener.dismiss()
        }

        val dialog = builder.build()

        return dialog

    }

}
