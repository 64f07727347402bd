/*
 * Connects the fragment's fields and click handlers to views in its inflated layout. Five text and
 * container fields are looked up by id, and four buttons get debounced click listeners that call
 * the matching fragment method. Each button view is kept in a field so unbind can remove its
 * listener, and unbind clears every field; calling unbind a second time throws.
 */
package am.smarter.smarter3.ui.fridge_cam.inventorydetails;

import am.smarter.smarter3.R;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class InventoryDetailsFragment_ViewBinding implements Unbinder {
    private InventoryDetailsFragment target;

    /**
     * The four button views, each set once in the constructor and kept so unbind can detach their
     * listeners.
     */
    private View view2131362327;
    private View view2131362328;
    private View view2131362326;
    private View view2131362324;

    /**
     * source is the fragment's root view. Each lookup fails at once if the id is missing or has
     * the wrong type, so the layout must contain all nine ids.
     */
    @UiThread
    public InventoryDetailsFragment_ViewBinding(final InventoryDetailsFragment target, View source) {
        this.target = target;

        // Reused for each button in turn; each view is saved to its own field before the next
        // lookup overwrites this one.
        View view;
        target.itemTitle = Utils.findRequiredViewAsType(source, R.id.fc_inventory_details_fragment_item_title, "field 'itemTitle'", TextView.class);
        target.itemSubtitle = Utils.findRequiredViewAsType(source, R.id.fc_inventory_details_fragment_subtitle, "field 'itemSubtitle'", TextView.class);
        target.emptyView = Utils.findRequiredViewAsType(source, R.id.fc_inventory_details_fragment_card_empty, "field 'emptyView'", FrameLayout.class);
        target.contentView = Utils.findRequiredViewAsType(source, R.id.fc_inventory_details_fragment_card_content, "field 'contentView'", ConstraintLayout.class);
        target.annotations = Utils.findRequiredViewAsType(source, R.id.fc_inventory_details_fragment_annotations, "field 'annotations'", TextView.class);
        view = Utils.findRequiredView(source, R.id.fc_inventory_details_fragment_reannotate_button, "method 'onReannotateItemActionClicked'");
        view2131362327 = view;
        // DebouncingOnClickListener ignores repeat taps that come in quick succession, so a double
        // tap does not start the annotate screen twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onReannotateItemActionClicked();
            }
        });
        // Leads to the fragment's remove-confirmation dialog.
        view = Utils.findRequiredView(source, R.id.fc_inventory_details_fragment_remove_button, "method 'onRemoveProductClicked'");
        view2131362328 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onRemoveProductClicked();
            }
        });
        // Calls the same presenter path as the dialog's shopping-list choice.
        view = Utils.findRequiredView(source, R.id.fc_inventory_details_fragment_move_to_shopping_list_button, "method 'onAddToShoppingListClicked'");
        view2131362326 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onAddToShoppingListClicked();
            }
        });
        // Opens the expiry dialog through the presenter.
        view = Utils.findRequiredView(source, R.id.fc_inventory_details_fragment_editExpiryBtn, "method 'onEditExpiryClicked'");
        view2131362324 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onEditExpiryClicked();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        InventoryDetailsFragment target = this.target;
        // target is cleared before the fields, so any later unbind call trips this check.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.itemTitle = null;
        target.itemSubtitle = null;
        target.emptyView = null;
        target.contentView = null;
        target.annotations = null;

        // Listeners are detached before the references are dropped, so the views no longer hold
        // callbacks into the fragment.
        view2131362327.setOnClickListener(null);
        view2131362327 = null;
        view2131362328.setOnClickListener(null);
        view2131362328 = null;
        view2131362326.setOnClickListener(null);
        view2131362326 = null;
        view2131362324.setOnClickListener(null);
        view2131362324 = null;
    }
}
