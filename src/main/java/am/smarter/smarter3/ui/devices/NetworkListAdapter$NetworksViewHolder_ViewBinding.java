/*
 * Fills the three view fields of a NetworksViewHolder from a row view and later clears them. The
 * constructor looks up each view by id in the source view; unbind nulls the fields and drops its
 * target.
 */
package am.smarter.smarter3.ui.devices;

import am.smarter.smarter3.R;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class NetworkListAdapter$NetworksViewHolder_ViewBinding implements Unbinder {
  private NetworkListAdapter.NetworksViewHolder target;

  public NetworkListAdapter$NetworksViewHolder_ViewBinding(NetworkListAdapter.NetworksViewHolder target, View source) {
    this.target = target;

    target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", TextView.class);
    target.ivPower = Utils.findRequiredViewAsType(source, R.id.ivPower, "field 'ivPower'", ImageView.class);
    target.vSeparator = Utils.findRequiredView(source, R.id.vSeparator, "field 'vSeparator'");
  }

  @Override
  public void unbind() {
    NetworkListAdapter.NetworksViewHolder target = this.target;
    // The first unbind sets target to null, so any later call throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvName = null;
    target.ivPower = null;
    target.vSeparator = null;
  }
}
