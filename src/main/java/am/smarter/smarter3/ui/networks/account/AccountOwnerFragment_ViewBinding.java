/*
 * Connects AccountOwnerFragment's annotated fields and its log-out handler to views in an inflated
 * layout, and undoes that on unbind. The constructor looks up each id in the source view and casts
 * it to the field's type. A missing view or a wrong type makes the lookup throw, with the quoted
 * field name in the message. The log-out button is kept in view2131296459 so unbind can detach its
 * listener.
 */
package am.smarter.smarter3.ui.networks.account;

import am.smarter.smarter3.R;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class AccountOwnerFragment_ViewBinding implements Unbinder {
  private AccountOwnerFragment target;

  private View view2131296459;

  public AccountOwnerFragment_ViewBinding(final AccountOwnerFragment target, View source) {
    this.target = target;

    View view;
    target.tvFirstName = Utils.findRequiredViewAsType(source, R.id.tvFirstName, "field 'tvFirstName'", TextView.class);
    target.tvLastName = Utils.findRequiredViewAsType(source, R.id.tvLastName, "field 'tvLastName'", TextView.class);
    target.tvLoginEmail = Utils.findRequiredViewAsType(source, R.id.tvLoginEmail, "field 'tvLoginEmail'", TextView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.llMain = Utils.findRequiredViewAsType(source, R.id.llMain, "field 'llMain'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.bLogOut, "method 'onLogOutClick'");
    view2131296459 = view;
    // The debouncing listener drops extra taps that arrive before it re-arms, so one burst of taps
    // calls onLogOutClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLogOutClick();
      }
    });
  }

  @Override
  public void unbind() {
    AccountOwnerFragment target = this.target;
    // A binding can be cleared only once; a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvFirstName = null;
    target.tvLastName = null;
    target.tvLoginEmail = null;
    target.progressBar = null;
    target.llMain = null;

    view2131296459.setOnClickListener(null);
    view2131296459 = null;
  }
}
