/*
 * Attaches the confirmation dialog's inventoryButton field and its two click handlers to the views
 * of its inflated layout. It is created when ButterKnife.bind runs in the dialog's bindAndSetUp,
 * and unbind undoes every assignment. Clicks go through DebouncingOnClickListener, which ignores a
 * second click that arrives before the first has been handled.
 */
package am.smarter.smarter3.ui.fridge_cam.addsingleproduct;

import am.smarter.smarter3.R;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class AddSingleProductDialog_ViewBinding implements Unbinder {
    private AddSingleProductDialog target;

    /**
     * Holds the confirm button view, so unbind can remove its listener.
     */
    private View view2131362166;

    /**
     * Holds the inventory button view, which is the same view assigned to target.inventoryButton.
     */
    private View view2131362168;

    @UiThread
    public AddSingleProductDialog_ViewBinding(AddSingleProductDialog target, View source) {
        this.target = target;

        View view;
        // findRequiredView fails with the quoted description when the id is missing from the
        // layout, so the layout must contain both buttons.
        view = Utils.findRequiredView(source, R.id.fc_add_single_product_inventory_button, "field 'inventoryButton' and method 'onInventoryClick'");
        target.inventoryButton = Utils.castView(view, R.id.fc_add_single_product_inventory_button, "field 'inventoryButton'", Button.class);
        view2131362168 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onInventoryClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.fc_add_single_product_button, "method 'onConfirmClick'");
        view2131362166 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onConfirmClick();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        AddSingleProductDialog target = this.target;
        // Calling unbind a second time throws, because target has already been cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clears the dialog's field so it no longer refers to a view from a destroyed layout.
        target.inventoryButton = null;

        view2131362168.setOnClickListener(null);
        view2131362168 = null;
        view2131362166.setOnClickListener(null);
        view2131362166 = null;
    }
}
