/*
 * Assigns NetworkSettingsFragment's RecyclerView and toolbar title from the inflated layout,
 * throwing if either id is missing or of the wrong type. unbind clears both fields and throws if
 * it is called a second time.
 */
package am.smarter.smarter3.ui.networks.account;

import am.smarter.smarter3.R;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class NetworkSettingsFragment_ViewBinding implements Unbinder {
  private NetworkSettingsFragment target;

  public NetworkSettingsFragment_ViewBinding(NetworkSettingsFragment target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.tvToolbarTitle = Utils.findRequiredViewAsType(source, R.id.tvToolbarTitle, "field 'tvToolbarTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    NetworkSettingsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvToolbarTitle = null;
    target.recyclerView = null;
  }
}
