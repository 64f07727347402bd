/*
 * Binds the place-phone setup fragment's video view, title text and Next button, and routes
 * debounced Next taps to submit(). unbind() reverses this and may run only once.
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

public class CamSetupPlacePhoneOnCam_ViewBinding implements Unbinder {
  private CamSetupPlacePhoneOnCam target;

  private View bNextClickView;

  /**
   * Each required lookup throws with the quoted field description if the id is absent from the
   * inflated layout.
   */
  public CamSetupPlacePhoneOnCam_ViewBinding(final CamSetupPlacePhoneOnCam target, View source) {
    this.target = target;

    View view;
    target.videoView = Utils.findRequiredViewAsType(source, R.id.videoViewPlaceonPhone, "field 'videoView'", VideoView.class);
    target.tvMain = Utils.findRequiredViewAsType(source, R.id.tvMain, "field 'tvMain'", TextView.class);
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
    CamSetupPlacePhoneOnCam target = this.target;
    // A repeated unbind() fails here, because the first call nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.videoView = null;
    target.tvMain = null;
    target.bNext = null;

    // Detaching the listener releases the fragment reference that the anonymous listener captured.
    bNextClickView.setOnClickListener(null);
    bNextClickView = null;
  }
}
