/*
 * Connects ManageUsersFragment's annotated view fields and its invite click handler to the
 * inflated layout, and undoes that on unbind. The constructor resolves each view by id, failing if
 * one is absent, and sets a debounced click listener on bInvite. unbind nulls all seven fields and
 * removes that listener.
 */
package am.smarter.smarter3.ui.networks.account;

import am.smarter.smarter3.R;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class ManageUsersFragment_ViewBinding implements Unbinder {
  private ManageUsersFragment target;

  /**
   * Held so unbind can still clear the listener after target.bInvite has been nulled.
   */
  private View viewBInvite;

  @UiThread
  public ManageUsersFragment_ViewBinding(final ManageUsersFragment target, View source) {
    this.target = target;

    View view;
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.tvToolbarTitle = Utils.findRequiredViewAsType(source, R.id.tvToolbarTitle, "field 'tvToolbarTitle'", TextView.class);
    target.tvAccountOwnerName = Utils.findRequiredViewAsType(source, R.id.tvAccountOwnerName, "field 'tvAccountOwnerName'", TextView.class);
    target.llUsers = Utils.findRequiredViewAsType(source, R.id.llUsers, "field 'llUsers'", LinearLayout.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", ScrollView.class);
    view = Utils.findRequiredView(source, R.id.bInvite, "field 'bInvite' and method 'onInviteClick'");
    // bInvite is kept as a plain View, so no cast check is made for it.
    target.bInvite = view;
    viewBInvite = view;
    // Debounced so a quick double tap opens the invite dialog once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onInviteClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ManageUsersFragment target = this.target;
    // Calling unbind twice throws, since the first call nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.tvToolbarTitle = null;
    target.tvAccountOwnerName = null;
    target.llUsers = null;
    target.progressBar = null;
    target.scrollView = null;
    target.bInvite = null;

    viewBInvite.setOnClickListener(null);
    viewBInvite = null;
  }
}
