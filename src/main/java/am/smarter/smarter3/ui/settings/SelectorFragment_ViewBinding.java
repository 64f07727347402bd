/*
 * Binds SelectorFragment's four view fields from the inflated layout by id and clears them in
 * unbind(); no click listener is attached here, so there is nothing to detach.
 */
package am.smarter.smarter3.ui.settings;

import am.smarter.smarter3.R;
import am.smarter.smarter3.views.SelectorView;

import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class SelectorFragment_ViewBinding implements Unbinder {
  private SelectorFragment target;

  /**
   * Each lookup fails as soon as one id is missing from source.
   */
  public SelectorFragment_ViewBinding(SelectorFragment target, View source) {
    this.target = target;

    target.ivIncrease = Utils.findRequiredViewAsType(source, R.id.ivIncrease, "field 'ivIncrease'", ImageView.class);
    target.ivDecrease = Utils.findRequiredViewAsType(source, R.id.ivDecrease, "field 'ivDecrease'", ImageView.class);
    target.selectorView = Utils.findRequiredViewAsType(source, R.id.selectorView, "field 'selectorView'", SelectorView.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", ScrollView.class);
  }

  @Override
  public void unbind() {
    SelectorFragment target = this.target;
    // Nulling this.target first means unbind() works once and a repeat call throws
    // IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivIncrease = null;
    target.ivDecrease = null;
    target.selectorView = null;
    target.scrollView = null;
  }
}
