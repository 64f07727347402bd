/*
 * Fills MyProductsFragment's progressBar and recyclerView fields from the views with ids
 * progressBar and recyclerView in the given source view, and nulls both in unbind.
 * findRequiredViewAsType throws on a missing view, so a layout without either one fails at bind
 * time.
 */
package am.smarter.smarter3.ui.networks.account;

import am.smarter.smarter3.R;

import android.view.View;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class MyProductsFragment_ViewBinding implements Unbinder {
  private MyProductsFragment target;

  public MyProductsFragment_ViewBinding(MyProductsFragment target, View source) {
    this.target = target;

    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    MyProductsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so a second unbind throws here.
    this.target = null;

    target.progressBar = null;
    target.recyclerView = null;
  }
}
