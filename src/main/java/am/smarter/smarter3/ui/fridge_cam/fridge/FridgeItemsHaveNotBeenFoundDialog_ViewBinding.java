/*
 * Connects FridgeItemsHaveNotBeenFoundDialog to its views. It assigns the title TextView directly
 * into the dialog's field and attaches debouncing click listeners that call onRemindClick and ok.
 * References to both buttons are kept so unbind() can detach their listeners and clear the title
 * reference.
 */
package am.smarter.smarter3.ui.fridge_cam.fridge;

import am.smarter.smarter3.R;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class FridgeItemsHaveNotBeenFoundDialog_ViewBinding implements Unbinder {
  private FridgeItemsHaveNotBeenFoundDialog target;

  private View view2131296887;

  private View view2131296886;

  @UiThread
  public FridgeItemsHaveNotBeenFoundDialog_ViewBinding(FridgeItemsHaveNotBeenFoundDialog target,
      View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType also checks that the view is a TextView and throws, naming the field,
    // if it is not.
    target.title = Utils.findRequiredViewAsType(source, R.id.fc_fridge_title_textView, "field 'title'", TextView.class);
    view = Utils.findRequiredView(source, R.id.fc_fridge_remind_button, "method 'onRemindClick'");
    view2131296887 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onRemindClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.fc_fridge_ok_button, "method 'ok'");
    view2131296886 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.ok();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copied to a local so that this.target can be cleared before the dialog's title is cleared. A
    // second unbind() then fails the check below.
    FridgeItemsHaveNotBeenFoundDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;

    view2131296887.setOnClickListener(null);
    view2131296887 = null;
    view2131296886.setOnClickListener(null);
    view2131296886 = null;
  }
}
