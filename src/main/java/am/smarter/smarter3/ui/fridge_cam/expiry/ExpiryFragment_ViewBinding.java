/*
 * Binder of the ButterKnife kind for ExpiryFragment: it looks up the list, the empty-state text
 * and the empty-state image by ID in the inflated view and assigns them to the fragment's fields.
 * findRequiredViewAsType fails with an exception if a view is missing or has the wrong type.
 * unbind sets those fields back to null, and a second call throws because the target has already
 * been cleared.
 */
package am.smarter.smarter3.ui.fridge_cam.expiry;

import am.smarter.smarter3.R;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class ExpiryFragment_ViewBinding implements Unbinder {
  private ExpiryFragment target;

  @UiThread
  public ExpiryFragment_ViewBinding(ExpiryFragment target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.fc_expiry_fragment_recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.emptyTextView = Utils.findRequiredViewAsType(source, R.id.fc_expiry_fragment_empty_view_textView, "field 'emptyTextView'", TextView.class);
    target.emptyImageView = Utils.findRequiredViewAsType(source, R.id.fc_expiry_fragment_empty_view_imageView, "field 'emptyImageView'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ExpiryFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields, so that any further unbind call takes the exception
    // path above.
    this.target = null;

    target.recyclerView = null;
    target.emptyTextView = null;
    target.emptyImageView = null;
  }
}
