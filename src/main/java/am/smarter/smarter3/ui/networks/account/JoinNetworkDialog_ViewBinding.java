/*
 * Binds JoinNetworkDialog's input layout, name field, spinner and OK button to its inflated
 * layout, sends OK taps to onOkClick, and reverses all of this on unbind. A missing view or a
 * wrong type makes the lookup throw, naming the field.
 */
package am.smarter.smarter3.ui.networks.account;

import am.smarter.smarter3.R;

import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public class JoinNetworkDialog_ViewBinding implements Unbinder {
  private JoinNetworkDialog target;

  private View view2131296461;

  public JoinNetworkDialog_ViewBinding(final JoinNetworkDialog target, View source) {
    this.target = target;

    View view;
    target.tilName = Utils.findRequiredViewAsType(source, R.id.tilName, "field 'tilName'", TextInputLayout.class);
    target.etName = Utils.findRequiredViewAsType(source, R.id.etName, "field 'etName'", TextInputEditText.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    // OK is both a field and the click source, so one lookup serves both.
    view = Utils.findRequiredView(source, R.id.bOk, "field 'bOk' and method 'onOkClick'");
    target.bOk = Utils.castView(view, R.id.bOk, "field 'bOk'", Button.class);
    view2131296461 = view;
    // The debouncing listener drops extra taps that arrive before it re-arms.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onOkClick();
      }
    });
  }

  @Override
  public void unbind() {
    JoinNetworkDialog target = this.target;
    // A second unbind throws rather than touching fields that are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tilName = null;
    target.etName = null;
    target.progressBar = null;
    target.bOk = null;

    view2131296461.setOnClickListener(null);
    view2131296461 = null;
  }
}
