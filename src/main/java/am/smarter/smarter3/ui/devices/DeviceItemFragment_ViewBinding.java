/*
 * Connects DeviceItemFragment's ten view fields to the views of its layout by id when constructed,
 * and sets all ten back to null in unbind. Each lookup throws if the id is missing from the layout
 * or the view is not of the stated class.
 */
package am.smarter.smarter3.ui.devices;

import am.smarter.smarter3.R;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.cardview.widget.CardView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class DeviceItemFragment_ViewBinding implements Unbinder {
  private DeviceItemFragment target;

  @UiThread
  public DeviceItemFragment_ViewBinding(DeviceItemFragment target, View source) {
    this.target = target;

    // The two card containers are looked up as CardView; the fragment treats them as plain Views
    // when setting visibility and listeners.
    target.rlFirstItem = Utils.findRequiredViewAsType(source, R.id.rlFirstItem, "field 'rlFirstItem'", CardView.class);
    target.rlSecondItem = Utils.findRequiredViewAsType(source, R.id.rlSecondItem, "field 'rlSecondItem'", CardView.class);
    target.ivIcon1 = Utils.findRequiredViewAsType(source, R.id.ivIcon1, "field 'ivIcon1'", ImageView.class);
    target.tvTitle1 = Utils.findRequiredViewAsType(source, R.id.tvTitle1, "field 'tvTitle1'", TextView.class);
    target.tvSubtitle1 = Utils.findRequiredViewAsType(source, R.id.tvSubtitle1, "field 'tvSubtitle1'", TextView.class);
    target.progressBar1 = Utils.findRequiredViewAsType(source, R.id.progressBar1, "field 'progressBar1'", ProgressBar.class);
    target.ivIcon2 = Utils.findRequiredViewAsType(source, R.id.ivIcon2, "field 'ivIcon2'", ImageView.class);
    target.tvTitle2 = Utils.findRequiredViewAsType(source, R.id.tvTitle2, "field 'tvTitle2'", TextView.class);
    target.tvSubtitle2 = Utils.findRequiredViewAsType(source, R.id.tvSubtitle2, "field 'tvSubtitle2'", TextView.class);
    target.progressBar2 = Utils.findRequiredViewAsType(source, R.id.progressBar2, "field 'progressBar2'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DeviceItemFragment target = this.target;
    // target is cleared before the fields are, so a repeated unbind fails here rather than running
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // No listeners are attached in this binding, so clearing the fields is all unbind has to undo.
    target.rlFirstItem = null;
    target.rlSecondItem = null;
    target.ivIcon1 = null;
    target.tvTitle1 = null;
    target.tvSubtitle1 = null;
    target.progressBar1 = null;
    target.ivIcon2 = null;
    target.tvTitle2 = null;
    target.tvSubtitle2 = null;
    target.progressBar2 = null;
  }
}
