/*
 * Attaches EmailFragment's views and its click handler to an inflated layout, and detaches them on
 * unbind. The constructor assigns the four view fields and routes clicks on bNext to
 * `onSignUpClick()`. `unbind()` may run only once.
 */
package am.smarter.smarter3.ui.login;

import am.smarter.smarter3.R;

import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public class EmailFragment_ViewBinding implements Unbinder {
  private EmailFragment target;

  /**
   * Kept so `unbind()` can remove the listener it set.
   */
  private View bNextView;

  public EmailFragment_ViewBinding(final EmailFragment target, View source) {
    this.target = target;

    target.etEmail = Utils.findRequiredViewAsType(source, R.id.etEmail, "field 'etEmail'", TextInputEditText.class);
    target.tilEmail = Utils.findRequiredViewAsType(source, R.id.tilEmail, "field 'tilEmail'", TextInputLayout.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    // A missing required view makes ButterKnife throw here rather than leaving the field null.
    View view = Utils.findRequiredView(source, R.id.bNext, "field 'bNext' and method 'onSignUpClick'");
    target.bNext = Utils.castView(view, R.id.bNext, "field 'bNext'", Button.class);
    bNextView = view;
    // ButterKnife's debouncing listener drops rapid repeat clicks, so one tap calls
    // `onSignUpClick()` at most once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSignUpClick();
      }
    });
  }

  @Override
  public void unbind() {
    EmailFragment target = this.target;
    // A second `unbind()` fails loudly instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etEmail = null;
    target.tilEmail = null;
    target.progressBar = null;
    target.bNext = null;

    bNextView.setOnClickListener(null);
    bNextView = null;
  }
}
