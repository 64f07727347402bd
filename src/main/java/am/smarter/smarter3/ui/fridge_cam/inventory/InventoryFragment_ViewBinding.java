/*
 * Connects InventoryFragment's annotated fields and click handlers to the views in its inflated
 * layout, and undoes that wiring on unbind. The constructor looks up each required view by id,
 * which fails if the view is absent or of the wrong type, then assigns the fragment's fields and
 * keeps the two clickable views so their listeners can be removed later. Clicks reach
 * onClickGenerateShoppingList and addingNewItem through debouncing listeners.
 */
package am.smarter.smarter3.ui.fridge_cam.inventory;

import am.smarter.smarter3.R;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class InventoryFragment_ViewBinding implements Unbinder {
  /**
   * This field becomes null on unbind, which is how a second unbind is detected.
   */
  private InventoryFragment target;

  /**
   * This holds the generate button only so that unbind can remove its click listener.
   */
  private View view2131362336;

  /**
   * This holds the add-new-item button only so that unbind can remove its click listener.
   */
  private View view2131362333;

  @UiThread
  public InventoryFragment_ViewBinding(final InventoryFragment target, View source) {
    this.target = target;

    View view;
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.fc_inventory_fragment_recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.emptyTextView = Utils.findRequiredViewAsType(source, R.id.fc_inventory_fragment_empty_view_textView, "field 'emptyTextView'", TextView.class);
    target.emptyImageView = Utils.findRequiredViewAsType(source, R.id.fc_inventory_fragment_empty_view_imageView, "field 'emptyImageView'", ImageView.class);
    // One lookup serves both the field and the click handler, which is why the description names
    // both.
    view = Utils.findRequiredView(source, R.id.fc_inventory_fragment_generate_shopping_list_button, "field 'generateButton' and method 'onClickGenerateShoppingList'");
    target.generateButton = Utils.castView(view, R.id.fc_inventory_fragment_generate_shopping_list_button, "field 'generateButton'", Button.class);
    view2131362336 = view;
    // DebouncingOnClickListener ignores rapid repeat clicks, so a single tap reaches the fragment
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickGenerateShoppingList();
      }
    });
    view = Utils.findRequiredView(source, R.id.fc_inventory_fragment_add_new_item_button, "method 'addingNewItem'");
    view2131362333 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addingNewItem();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    InventoryFragment target = this.target;
    // Unbinding twice throws an exception rather than doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling these fields leaves the fragment holding no views after unbind.
    target.recyclerView = null;
    target.emptyTextView = null;
    target.emptyImageView = null;
    target.generateButton = null;

    view2131362336.setOnClickListener(null);
    view2131362336 = null;
    view2131362333.setOnClickListener(null);
    view2131362333 = null;
  }
}
