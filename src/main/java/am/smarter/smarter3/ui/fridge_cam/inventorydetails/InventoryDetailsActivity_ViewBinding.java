/*
 * Binds the activity's toolbar and scroll-container fields by looking up their ids in the window's
 * decor view, and clears both fields on unbind. A binding may be unbound only once.
 */
package am.smarter.smarter3.ui.fridge_cam.inventorydetails;

import am.smarter.smarter3.R;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.core.widget.NestedScrollView;
import androidx.appcompat.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class InventoryDetailsActivity_ViewBinding implements Unbinder {
    private InventoryDetailsActivity target;

    @UiThread
    public InventoryDetailsActivity_ViewBinding(InventoryDetailsActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public InventoryDetailsActivity_ViewBinding(InventoryDetailsActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType fails at once if an id is missing or the view has another type,
        // so the activity layout must contain both ids.
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.fc_inventory_details_activity_toolbar, "field 'toolbar'", Toolbar.class);
        target.nestedScrollView = Utils.findRequiredViewAsType(source, R.id.fc_inventory_details_activity_nestedScrollView, "field 'nestedScrollView'", NestedScrollView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        InventoryDetailsActivity target = this.target;
        // A second unbind throws, because target was cleared by the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolbar = null;
        target.nestedScrollView = null;
    }
}
