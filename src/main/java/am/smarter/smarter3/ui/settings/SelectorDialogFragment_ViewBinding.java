/*
 * Wires SelectorDialogFragment to its inflated layout: the constructor looks up the three view
 * fields and the confirm button by id, and unbind() later clears them. Each lookup fails if its id
 * is absent from source, so the layout has to contain all four views.
 */
package am.smarter.smarter3.ui.settings;

import am.smarter.smarter3.R;
import am.smarter.smarter3.views.SelectorView;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class SelectorDialogFragment_ViewBinding implements Unbinder {
  private SelectorDialogFragment target;

  private View bConfirmView;

  public SelectorDialogFragment_ViewBinding(final SelectorDialogFragment target, View source) {
    this.target = target;

    View view;
    target.ivIncrease = Utils.findRequiredViewAsType(source, R.id.ivIncrease, "field 'ivIncrease'", ImageView.class);
    target.ivDecrease = Utils.findRequiredViewAsType(source, R.id.ivDecrease, "field 'ivDecrease'", ImageView.class);
    target.selectorView = Utils.findRequiredViewAsType(source, R.id.selectorView, "field 'selectorView'", SelectorView.class);
    // The confirm button is kept in bConfirmView so unbind() can remove its listener, and
    // DebouncingOnClickListener drops repeated clicks that arrive in quick succession.
    view = Utils.findRequiredView(source, R.id.bConfirm, "method 'onConfirmButtonClick'");
    bConfirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onConfirmButtonClick();
      }
    });
  }

  @Override
  public void unbind() {
    SelectorDialogFragment target = this.target;
    // this.target is cleared before the fields, so a second unbind() throws instead of clearing
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivIncrease = null;
    target.ivDecrease = null;
    target.selectorView = null;

    bConfirmView.setOnClickListener(null);
    bConfirmView = null;
  }
}
