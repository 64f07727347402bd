/*
 * Attaches the search fragment's six view fields and its two click handlers to the views of the
 * inflated layout. It is created when ButterKnife.bind runs in onCreateView. unbind sets every
 * field back to null and removes both listeners. Clicks on the custom-item button and the barcode
 * icon go through DebouncingOnClickListener, which drops a second click arriving before the first
 * has been handled.
 */
package am.smarter.smarter3.ui.fridge_cam.addsingleproduct;

import am.smarter.smarter3.R;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class AddSingleProductFragment_ViewBinding implements Unbinder {
    private AddSingleProductFragment target;

    /**
     * Custom-item button view, kept so unbind can remove its listener.
     */
    private View view2131362125;

    /**
     * Barcode icon view, kept for the same reason.
     */
    private View view2131362119;

    @UiThread
    public AddSingleProductFragment_ViewBinding(final AddSingleProductFragment target,
                                                View source) {
        this.target = target;

        View view;
        // Each lookup fails with the quoted description if the id is missing or the view is of
        // another type, so setupView can assume all four fields are non-null.
        target.searchContainer = Utils.findRequiredViewAsType(source, R.id.fc_activity_add_single_product_search_container, "field 'searchContainer'", LinearLayout.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.fc_activity_add_single_product_recycler_view, "field 'recyclerView'", RecyclerView.class);
        target.searchEditText = Utils.findRequiredViewAsType(source, R.id.fc_activity_add_single_product_search_editText, "field 'searchEditText'", EditText.class);
        target.loadingProgressBar = Utils.findRequiredViewAsType(source, R.id.fc_activity_add_single_product_loading, "field 'loadingProgressBar'", ProgressBar.class);
        // This view is both a field and a click target. It is found once, cast for the field and
        // then given the listener that calls asMyItem.
        view = Utils.findRequiredView(source, R.id.fc_activity_add_single_product_as_my_item_button, "field 'asMyItemButton' and method 'asMyItem'");
        target.asMyItemButton = Utils.castView(view, R.id.fc_activity_add_single_product_as_my_item_button, "field 'asMyItemButton'", Button.class);
        view2131362125 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.asMyItem();
            }
        });
        // The barcode icon is handled the same way. It is cast to ImageView for the showcase
        // target and routed to onScanBarcodeClick.
        view = Utils.findRequiredView(source, R.id.fc_activity_add_product_scan_barcode, "field 'barcode' and method 'onScanBarcodeClick'");
        target.barcode = Utils.castView(view, R.id.fc_activity_add_product_scan_barcode, "field 'barcode'", ImageView.class);
        view2131362119 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onScanBarcodeClick();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        AddSingleProductFragment target = this.target;
        // A second unbind throws, because target has already been cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.searchContainer = null;
        target.recyclerView = null;
        target.searchEditText = null;
        target.loadingProgressBar = null;
        target.asMyItemButton = null;
        target.barcode = null;

        // Listeners are removed before the references are dropped, so the views do not keep
        // calling into an unbound fragment.
        view2131362125.setOnClickListener(null);
        view2131362125 = null;
        view2131362119.setOnClickListener(null);
        view2131362119 = null;
    }
}
