package am.smarter.smarter3.ui.fridge_cam.dialogs;

import am.smarter.smarter3.R;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * Attaches a debounced click listener from TescoProductNotFound's bOK button to onOkClick, and
 * detaches it on unbind.
 */
public class TescoProductNotFound_ViewBinding implements Unbinder {
  private TescoProductNotFound target;

  private View view2131296590;

  public TescoProductNotFound_ViewBinding(TescoProductNotFound target, View source) {
    this.target = target;

    View view;
    // Throws, naming onOkClick, if the bound view has no bOK.
    view = Utils.findRequiredView(source, R.id.bOK, "method 'onOkClick'");
    view2131296590 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onOkClick();
      }
    });
  }

  @Override
  public void unbind() {
    // A second unbind throws. Nulling the target and the listener lets the fragment be freed even
    // while the view lives on.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    view2131296590.setOnClickListener(null);
    view2131296590 = null;
  }
}
