/*
 * Binds the reset instruction fragment's video view, two text views and Next button, and sends
 * debounced taps on Next to submit(). The constructor sets the fields; unbind() clears them and
 * detaches the listener.
 */
package am.smarter.smarter3.ui.fridge_cam.setup;

import am.smarter.smarter3.R;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.VideoView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class CamSetupPinResetFragment_ViewBinding implements Unbinder {
  private CamSetupPinResetFragment target;

  private View bNextClickView;

  /**
   * Every lookup is required, so a layout without one of these ids fails here with an exception
   * instead of leaving a field null.
   */
  public CamSetupPinResetFragment_ViewBinding(final CamSetupPinResetFragment target, View source) {
    this.target = target;

    View view;
    target.videoView = Utils.findRequiredViewAsType(source, R.id.videoViewUsepinreset, "field 'videoView'", VideoView.class);
    target.tvMain = Utils.findRequiredViewAsType(source, R.id.tvMain, "field 'tvMain'", TextView.class);
    target.tvSub = Utils.findRequiredViewAsType(source, R.id.tvSub, "field 'tvSub'", TextView.class);
    view = Utils.findRequiredView(source, R.id.bNext, "field 'bNext' and method 'submit'");
    target.bNext = Utils.castView(view, R.id.bNext, "field 'bNext'", Button.class);
    bNextClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.submit();
      }
    });
  }

  @Override
  public void unbind() {
    CamSetupPinResetFragment target = this.target;
    // Calling unbind() twice throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.videoView = null;
    target.tvMain = null;
    target.tvSub = null;
    target.bNext = null;

    // Removing the listener drops the view's reference to the fragment held by the anonymous
    // listener.
    bNextClickView.setOnClickListener(null);
    bNextClickView = null;
  }
}
