/*
 * Wires InviteUserDialog's annotated fields to views in its inflated layout, routes taps on the
 * invite button to onInviteClick, and clears all of this on unbind. Each id is looked up in the
 * source view and cast to the field's type. A missing view or a wrong type throws, with the quoted
 * description in the message.
 */
package am.smarter.smarter3.ui.networks.account;

import am.smarter.smarter3.R;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public class InviteUserDialog_ViewBinding implements Unbinder {
  private InviteUserDialog target;

  private View view2131296457;

  public InviteUserDialog_ViewBinding(final InviteUserDialog target, View source) {
    this.target = target;

    View view;
    target.tilEmail = Utils.findRequiredViewAsType(source, R.id.tilEmail, "field 'tilEmail'", TextInputLayout.class);
    target.etEmail = Utils.findRequiredViewAsType(source, R.id.etEmail, "field 'etEmail'", TextInputEditText.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar5, "field 'progressBar'", ProgressBar.class);
    // The invite button is both a field and the click source, so it is looked up once and then
    // cast.
    view = Utils.findRequiredView(source, R.id.bInvite, "field 'bInvite' and method 'onInviteClick'");
    target.bInvite = Utils.castView(view, R.id.bInvite, "field 'bInvite'", Button.class);
    // Kept so unbind can remove the listener from this same view.
    view2131296457 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onInviteClick();
      }
    });
    target.tvTop = Utils.findRequiredViewAsType(source, R.id.tvTop, "field 'tvTop'", TextView.class);
    target.tvBottom = Utils.findRequiredViewAsType(source, R.id.tvBottom, "field 'tvBottom'", TextView.class);
    target.flEmail = Utils.findRequiredViewAsType(source, R.id.flEmail, "field 'flEmail'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    InviteUserDialog target = this.target;
    // A binding can be cleared only once; after that, every bound field of the dialog is null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tilEmail = null;
    target.etEmail = null;
    target.progressBar = null;
    target.bInvite = null;
    target.tvTop = null;
    target.tvBottom = null;
    target.flEmail = null;

    view2131296457.setOnClickListener(null);
    view2131296457 = null;
  }
}
