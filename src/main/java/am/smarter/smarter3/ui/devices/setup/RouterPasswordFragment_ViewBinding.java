/*
 * Connects RouterPasswordFragment to its layout by finding four required views and storing them in
 * the fragment's fields. It also routes clicks on the save checkbox, the refresh text and the Next
 * button to the fragment's handlers through debouncing listeners. unbind reverses all of this,
 * clearing the fields and detaching each listener. A second unbind throws, because the target
 * reference is cleared by the first call.
 */
package am.smarter.smarter3.ui.devices.setup;

import am.smarter.smarter3.R;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class RouterPasswordFragment_ViewBinding implements Unbinder {
  private RouterPasswordFragment target;

  /**
   * Each of the three view fields keeps a clicked view, so unbind can remove its listener.
   */
  private View view2131362042;

  private View view2131362940;

  private View view2131361953;

  @UiThread
  public RouterPasswordFragment_ViewBinding(final RouterPasswordFragment target, View source) {
    this.target = target;

    View view;
    target.etPassword = Utils.findRequiredViewAsType(source, R.id.etPassword, "field 'etPassword'", TextInputEditText.class);
    target.tilPassword = Utils.findRequiredViewAsType(source, R.id.tilPassword, "field 'tilPassword'", TextInputLayout.class);
    // ctvSave serves as both a bound field and a click source, so the lookup message names both.
    view = Utils.findRequiredView(source, R.id.ctvSave, "field 'ctvSave' and method 'onSaveClick'");
    target.ctvSave = Utils.castView(view, R.id.ctvSave, "field 'ctvSave'", CheckedTextView.class);
    view2131362042 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSaveClick();
      }
    });
    target.llNetworks = Utils.findRequiredViewAsType(source, R.id.llNetworks, "field 'llNetworks'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tvRefresh, "method 'onRefreshClick'");
    view2131362940 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRefreshClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.bNext, "method 'onNextClick'");
    view2131361953 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNextClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    RouterPasswordFragment target = this.target;
    // Fails loudly on a second call instead of touching views that were already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etPassword = null;
    target.tilPassword = null;
    target.ctvSave = null;
    target.llNetworks = null;

    view2131362042.setOnClickListener(null);
    view2131362042 = null;
    view2131362940.setOnClickListener(null);
    view2131362940 = null;
    view2131361953.setOnClickListener(null);
    view2131361953 = null;
  }
}
