/*
 * Fills the fragment's two text views, two images and ViewSwitcher from the inflated view, and
 * routes clicks on bNext to onNextClick. Each lookup fails at construction if its id is missing or
 * the view has another type. unbind clears the five fields and the click listener, and a second
 * call throws because target is already null.
 */
package am.smarter.smarter3.ui.devices.setup;

import am.smarter.smarter3.R;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class PlugOnFragment_ViewBinding implements Unbinder {
  private PlugOnFragment target;

  private View view2131361953;

  @UiThread
  public PlugOnFragment_ViewBinding(final PlugOnFragment target, View source) {
    this.target = target;

    View view;
    target.tvPlugTop = Utils.findRequiredViewAsType(source, R.id.tvPlugTop, "field 'tvPlugTop'", TextView.class);
    target.tvPlug = Utils.findRequiredViewAsType(source, R.id.tvPlug, "field 'tvPlug'", TextView.class);
    target.ivDevice1 = Utils.findRequiredViewAsType(source, R.id.ivDevice1, "field 'ivDevice1'", ImageView.class);
    target.ivDevice2 = Utils.findRequiredViewAsType(source, R.id.ivDevice2, "field 'ivDevice2'", ImageView.class);
    target.viewSwitcher = Utils.findRequiredViewAsType(source, R.id.viewSwitcher, "field 'viewSwitcher'", ViewSwitcher.class);
    view = Utils.findRequiredView(source, R.id.bNext, "method 'onNextClick'");
    view2131361953 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNextClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // The fragment is held locally because this.target is set to null first, which marks the
    // binding as cleared; the fields are then cleared through the local copy.
    PlugOnFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvPlugTop = null;
    target.tvPlug = null;
    target.ivDevice1 = null;
    target.ivDevice2 = null;
    target.viewSwitcher = null;

    // The button is reached through the saved field, since the fragment keeps no field for bNext.
    view2131361953.setOnClickListener(null);
    view2131361953 = null;
  }
}
