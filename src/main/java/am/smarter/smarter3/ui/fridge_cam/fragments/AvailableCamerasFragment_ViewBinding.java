/*
 * Fills AvailableCamerasFragment's recyclerView field from the view with id gridview and sets it
 * back to null in unbind. Only the two-argument constructor exists, so the caller passes the
 * fragment's root view as source. A missing view makes findRequiredViewAsType throw, and a second
 * unbind throws too.
 */
package am.smarter.smarter3.ui.fridge_cam.fragments;

import am.smarter.smarter3.R;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class AvailableCamerasFragment_ViewBinding implements Unbinder {
  private AvailableCamerasFragment target;

  @UiThread
  public AvailableCamerasFragment_ViewBinding(AvailableCamerasFragment target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.gridview, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AvailableCamerasFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
  }
}
