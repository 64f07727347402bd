/*
 * Fills and clears the activity's webView field. The one-argument constructor searches the
 * window's decor view, so it works only after the content view is set. The lookup throws if the id
 * is missing or the view is not a WebView, and unbind clears the field once, throwing on a second
 * call.
 */
package am.smarter.smarter3.ui.termsconditions;

import am.smarter.smarter3.R;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class TermsConditionsActivity_ViewBinding implements Unbinder {
  private TermsConditionsActivity target;

  @UiThread
  public TermsConditionsActivity_ViewBinding(TermsConditionsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TermsConditionsActivity_ViewBinding(TermsConditionsActivity target, View source) {
    this.target = target;

    target.webView = Utils.findRequiredViewAsType(source, R.id.terms_conditions_activity_webView, "field 'webView'", WebView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TermsConditionsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.webView = null;
  }
}
