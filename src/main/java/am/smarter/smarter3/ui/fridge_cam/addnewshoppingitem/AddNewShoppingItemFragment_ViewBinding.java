/*
 * Butter Knife binding for the search fragment. The constructor looks up the search field, its
 * container, the result list and the progress bar in the given view and assigns each to the
 * matching fragment field. It then wires the scan-barcode view to onScanBarcodeClick through a
 * debouncing listener. unbind reverses this by nulling the four fields and removing the click
 * listener. Every lookup is required, so a layout missing any of these ids fails at bind time.
 */
package am.smarter.smarter3.ui.fridge_cam.addnewshoppingitem;

import am.smarter.smarter3.R;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class AddNewShoppingItemFragment_ViewBinding implements Unbinder {
  private AddNewShoppingItemFragment target;

  /**
   * Held so unbind can remove the listener from the same view.
   */
  private View view2131362147;

  @UiThread
  public AddNewShoppingItemFragment_ViewBinding(final AddNewShoppingItemFragment target,
      View source) {
    this.target = target;

    View view;
    // Each lookup checks both presence and type, so a view of another class under one of these ids
    // throws here instead of failing later.
    target.searchEditText = Utils.findRequiredViewAsType(source, R.id.fc_add_new_shopping_fragment_search, "field 'searchEditText'", EditText.class);
    target.container = Utils.findRequiredViewAsType(source, R.id.fc_add_new_shopping_fragment_search_container, "field 'container'", LinearLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.fc_add_new_shopping_fragment_recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.loadingProgressBar = Utils.findRequiredViewAsType(source, R.id.fc_add_new_shopping_fragment_loading, "field 'loadingProgressBar'", ProgressBar.class);
    view = Utils.findRequiredView(source, R.id.fc_add_new_shopping_fragment_scan_barcode, "method 'onScanBarcodeClick'");
    view2131362147 = view;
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
    AddNewShoppingItemFragment target = this.target;
    // A second unbind throws, because target is set to null on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.searchEditText = null;
    target.container = null;
    target.recyclerView = null;
    target.loadingProgressBar = null;

    // Once the listener is removed, the scan view no longer holds a reference to the fragment.
    view2131362147.setOnClickListener(null);
    view2131362147 = null;
  }
}
