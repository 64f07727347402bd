/*
 * Connects ShoppingFragment to its layout. The three view fields are filled from the fragment's
 * root view, and the add-new-item button gets a click listener that calls onClickAddNewItem. The
 * button view is kept so unbind can remove that listener; unbind also nulls the three fields, and
 * a second unbind throws IllegalStateException.
 */
package am.smarter.smarter3.ui.fridge_cam.shopping;

import am.smarter.smarter3.R;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class ShoppingFragment_ViewBinding implements Unbinder {
  private ShoppingFragment target;

  /**
   * Kept only so unbind can detach its click listener.
   */
  private View addNewItemButtonView;

  @UiThread
  public ShoppingFragment_ViewBinding(final ShoppingFragment target, View source) {
    this.target = target;

    View view;
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.fc_shopping_fragment_recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.emptyTextView = Utils.findRequiredViewAsType(source, R.id.fc_shopping_fragment_empty_view_textView, "field 'emptyTextView'", TextView.class);
    target.emptyImageView = Utils.findRequiredViewAsType(source, R.id.fc_shopping_fragment_empty_view_imageView, "field 'emptyImageView'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.fc_shopping_fragment_add_new_item_button, "method 'onClickAddNewItem'");
    addNewItemButtonView = view;
    // DebouncingOnClickListener ignores rapid repeat clicks, so a double tap does not call
    // onClickAddNewItem twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickAddNewItem();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ShoppingFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.emptyTextView = null;
    target.emptyImageView = null;

    // Removing the listener drops the reference it holds to the fragment.
    addNewItemButtonView.setOnClickListener(null);
    addNewItemButtonView = null;
  }
}
