/*
 * Builds a Material confirmation dialog that asks whether to remove an inventory item. It has a
 * positive remove button and a negative add-to-shopping-list button, and each button only reports
 * to the Listener. Closing after a click is left to the builder's default auto-dismiss setting,
 * which this builder does not change. No neutral or cancel callback is set, so cancelling the
 * dialog reports nothing.
 */
package am.smarter.smarter3.ui.fridge_cam.dialogs;

import am.smarter.smarter3.R;

import android.app.Dialog;
import android.content.Context;
import androidx.annotation.NonNull;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.StackingBehavior;

public class RemoveInventoryItemDialog implements DialogCreator {
    private final Context context;
    private final Listener listener;

    public RemoveInventoryItemDialog(Context context, Listener listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    public Dialog build() {

        return new MaterialDialog.Builder(context)
                .title(R.string.fc_inventory_item_details_dialog_remove_title)
                .content(R.string.fc_inventory_item_details_dialog_remove_messagae)
                .positiveText(R.string.fc_inventory_item_details_dialog_remove_remove_item)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        listener.onRemoveItemClick();
                    }
                })
                .negativeText(R.string.fc_inventory_item_details_dialog_remove_add_to_shopping_list)
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        listener.onAddToShoppingListClick();
                    }
                })
                .stackingBehavior(StackingBehavior.ALWAYS)
                .build();
    }

    /**
     * Receives the user's choice. Neither method is given the item, so the implementer must
     * already know which item the dialog refers to.
     */
    public interface Listener {
        void onRemoveItemClick();

        void onAddToShoppingListClick();
    }
}
