/*
 * Wires a CaliFragment to its inflated layout. The constructor looks up thirteen views by id,
 * stores them in the fragment's fields, and attaches click listeners that call tryAgainClick,
 * doorStillConfirm and help. The three clickable views are also kept in view2, view3 and view4 so
 * that unbind can detach their listeners. unbind nulls each field it set and clears those
 * listeners; a second call throws.
 */
package am.smarter.smarter3.ui.fridge_cam.calibration.oldstreaming;

import am.smarter.smarter3.R;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class CaliFragment_ViewBinding implements Unbinder {
  /**
   * Becomes null once unbind has run, and the check at the start of unbind relies on that.
   */
  private CaliFragment target;

  /**
   * Held only so unbind can remove the listener: view2 is the try-again button, view3 the capture
   * button and view4 the help view.
   */
  private View view2;

  private View view3;

  private View view4;

  /**
   * Each lookup throws if the id is missing from source, so the layout must contain every listed
   * view; the quoted strings only name the field or method in that error.
   */
  public CaliFragment_ViewBinding(final CaliFragment target, View source) {
    this.target = target;

    View view;
    target.wifiText = Utils.findRequiredViewAsType(source, R.id.fc_wifi_status_text, "field 'wifiText'", TextView.class);
    target.wifiImage = Utils.findRequiredViewAsType(source, R.id.fc_wifi_status_image, "field 'wifiImage'", ImageView.class);
    target.calibrationCameraPreview = Utils.findRequiredViewAsType(source, R.id.fc_calibration_preview, "field 'calibrationCameraPreview'", ImageView.class);
    target.flashSwitch = Utils.findRequiredViewAsType(source, R.id.fc_cali_flashswitch, "field 'flashSwitch'", ToggleButton.class);
    target.calibrationContainer = Utils.findRequiredViewAsType(source, R.id.fc_calibration_fragment_container, "field 'calibrationContainer'", ConstraintLayout.class);
    target.calibrationMessage = Utils.findRequiredViewAsType(source, R.id.fc_calibration_connecting_camera, "field 'calibrationMessage'", TextView.class);
    // One lookup serves both the field and the listener, and castView then checks that the view is
    // a Button.
    view = Utils.findRequiredView(source, R.id.fc_calibration_try_again_button, "field 'tryAgainButton' and method 'tryAgainClick'");
    target.tryAgainButton = Utils.castView(view, R.id.fc_calibration_try_again_button, "field 'tryAgainButton'", Button.class);
    view2 = view;
    // The debouncing listener drops taps that arrive before it re-enables, so a quick double tap
    // does not run tryAgainClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.tryAgainClick();
      }
    });
    target.setPositionButton = Utils.findRequiredViewAsType(source, R.id.fc_calibration_set_position_button, "field 'setPositionButton'", Button.class);
    target.steptitle = Utils.findRequiredViewAsType(source, R.id.fc_calibration_step, "field 'steptitle'", TextView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.fc_cali_progress_layout, "field 'progressBar'", ConstraintLayout.class);
    target.waitingText = Utils.findRequiredViewAsType(source, R.id.fc_waiting, "field 'waitingText'", TextView.class);
    target.blackView = Utils.findRequiredView(source, R.id.fc_cali_black_view, "field 'blackView'");
    view = Utils.findRequiredView(source, R.id.fc_calibration_captureBtn, "field 'captureViewbtn' and method 'doorStillConfirm'");
    target.captureViewbtn = Utils.castView(view, R.id.fc_calibration_captureBtn, "field 'captureViewbtn'", Button.class);
    view3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.doorStillConfirm();
      }
    });
    // This view gets a listener but no field on the fragment.
    view = Utils.findRequiredView(source, R.id.fc_help_camera, "method 'help'");
    view4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.help();
      }
    });
  }

  @Override
  public void unbind() {
    CaliFragment target = this.target;
    // Clearing target first marks the binding as spent, so a repeated unbind fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.wifiText = null;
    target.wifiImage = null;
    target.calibrationCameraPreview = null;
    target.flashSwitch = null;
    target.calibrationContainer = null;
    target.calibrationMessage = null;
    target.tryAgainButton = null;
    target.setPositionButton = null;
    target.steptitle = null;
    target.progressBar = null;
    target.waitingText = null;
    target.blackView = null;
    target.captureViewbtn = null;

    // Removing the listeners drops the views' references to the fragment held by the anonymous
    // classes.
    view2.setOnClickListener(null);
    view2 = null;
    view3.setOnClickListener(null);
    view3 = null;
    view4.setOnClickListener(null);
    view4 = null;
  }
}
