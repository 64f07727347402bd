/*
 * Connects NetworkDetailsFragment's view fields to the inflated layout and sends delete-button
 * clicks to onDeleteNetworkClick; unbind undoes both. Each required view is looked up by id and
 * cast, and an exception naming the field is thrown if the view is absent or of the wrong type.
 */
package am.smarter.smarter3.ui.networks.account;

import am.smarter.smarter3.R;

import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class NetworkDetailsFragment_ViewBinding implements Unbinder {
  private NetworkDetailsFragment target;

  /**
   * Kept so that unbind can detach the click listener after the fragment's own field has been
   * cleared.
   */
  private View deleteButtonView;

  public NetworkDetailsFragment_ViewBinding(final NetworkDetailsFragment target, View source) {
    this.target = target;

    View view;
    target.tvNetworkName = Utils.findRequiredViewAsType(source, R.id.tvNetworkName, "field 'tvNetworkName'", TextView.class);
    target.tvNetworkID = Utils.findRequiredViewAsType(source, R.id.tvNetworkID, "field 'tvNetworkID'", TextView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    view = Utils.findRequiredView(source, R.id.bDeleteNetwork, "field 'deleteButton' and method 'onDeleteNetworkClick'");
    target.deleteButton = Utils.castView(view, R.id.bDeleteNetwork, "field 'deleteButton'", Button.class);
    deleteButtonView = view;
    // DebouncingOnClickListener ignores further clicks that arrive right after one is handled, so
    // a double tap opens only one dialog.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDeleteNetworkClick();
      }
    });
  }

  @Override
  public void unbind() {
    NetworkDetailsFragment target = this.target;
    // A second unbind throws, because target was set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvNetworkName = null;
    target.tvNetworkID = null;
    target.progressBar = null;
    target.deleteButton = null;

    deleteButtonView.setOnClickListener(null);
    deleteButtonView = null;
  }
}
