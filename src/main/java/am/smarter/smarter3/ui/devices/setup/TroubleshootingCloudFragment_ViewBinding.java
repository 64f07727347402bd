/*
 * Connects a TroubleshootingCloudFragment to its inflated layout via ButterKnife. The constructor
 * looks up the two layout containers and the four buttons, and it forwards each button click to
 * the fragment's matching method. unbind later clears the view fields and the click listeners, and
 * it may run only once.
 */
package am.smarter.smarter3.ui.devices.setup;

import am.smarter.smarter3.R;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class TroubleshootingCloudFragment_ViewBinding implements Unbinder {
  private TroubleshootingCloudFragment target;

  /**
   * Each button is kept so that unbind can remove its click listener; the numeric names are used
   * as they stand.
   */
  private View view2131362446;

  private View view2131362447;

  private View view2131362449;

  private View view2131362448;

  @UiThread
  public TroubleshootingCloudFragment_ViewBinding(final TroubleshootingCloudFragment target,
      View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the layout lacks the id or the view has another type, so a
    // layout change fails at bind time instead of on a later null access.
    target.flConnecting = Utils.findRequiredViewAsType(source, R.id.flConnecting, "field 'flConnecting'", FrameLayout.class);
    target.rlTroubleshooting = Utils.findRequiredViewAsType(source, R.id.rlTroubleshooting, "field 'rlTroubleshooting'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.fragment_troubleshooting_button_call, "method 'onCallClick'");
    view2131362446 = view;
    // DebouncingOnClickListener ignores rapid repeated clicks, so a double tap does not send two
    // calls to the activity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCallClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.fragment_troubleshooting_button_email, "method 'onEmailClick'");
    view2131362447 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onEmailClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.fragment_troubleshooting_button_retry, "method 'onResetClick'");
    view2131362449 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onResetClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.fragment_troubleshooting_button_help_centre, "method 'onHelpCentreClick'");
    view2131362448 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onHelpCentreClick();
      }
    });
  }

  /**
   * Nulling target first makes a second unbind call fail with IllegalStateException instead of
   * clearing the bindings twice.
   */
  @Override
  @CallSuper
  public void unbind() {
    TroubleshootingCloudFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.flConnecting = null;
    target.rlTroubleshooting = null;

    // Listeners are removed so the buttons stop referring to the fragment after unbinding.
    view2131362446.setOnClickListener(null);
    view2131362446 = null;
    view2131362447.setOnClickListener(null);
    view2131362447 = null;
    view2131362449.setOnClickListener(null);
    view2131362449 = null;
    view2131362448.setOnClickListener(null);
    view2131362448 = null;
  }
}
