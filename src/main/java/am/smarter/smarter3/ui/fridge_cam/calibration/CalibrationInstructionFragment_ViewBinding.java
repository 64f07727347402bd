/*
 * Connects CalibrationInstructionFragment's video, Wi-Fi icon, Wi-Fi text and help button fields
 * to the inflated layout. It also routes help and start-calibration taps to the fragment through
 * debouncing listeners. unbind nulls the fields, detaches both listeners and throws if called a
 * second time.
 */
package am.smarter.smarter3.ui.fridge_cam.calibration;

import am.smarter.smarter3.R;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class CalibrationInstructionFragment_ViewBinding implements Unbinder {
  private CalibrationInstructionFragment target;

  /**
   * Kept so unbind can detach the listener after the target's field is cleared.
   */
  private View helpButtonClickedView;

  private View startCalibrationClickedView;

  @UiThread
  public CalibrationInstructionFragment_ViewBinding(final CalibrationInstructionFragment target,
      View source) {
    this.target = target;

    View view;
    // Each required lookup fails at once with the quoted description if the id is missing or the
    // view has the wrong type.
    target.videoView = Utils.findRequiredViewAsType(source, R.id.videoViewStartCalib, "field 'videoView'", VideoView.class);
    target.wifiStrengthImage = Utils.findRequiredViewAsType(source, R.id.wifiStrengthIV, "field 'wifiStrengthImage'", ImageView.class);
    target.wifiStrengthText = Utils.findRequiredViewAsType(source, R.id.wifiStrengthTxt, "field 'wifiStrengthText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.fc_calibration_instruction_help_imageButton, "field 'helpButton' and method 'help'");
    target.helpButton = Utils.castView(view, R.id.fc_calibration_instruction_help_imageButton, "field 'helpButton'", ImageView.class);
    helpButtonClickedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.help();
      }
    });
    // The start button has no field on the fragment; only its click is bound, and the view is kept
    // in startCalibrationClickedView so unbind can reach it.
    view = Utils.findRequiredView(source, R.id.fragment_setup_pre_calibration_button_start_calibration, "method 'onStartCalibrationClick'");
    startCalibrationClickedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onStartCalibrationClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // A null target means unbind already ran, so a second call throws. The target is cleared
    // before the fields.
    CalibrationInstructionFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.videoView = null;
    target.wifiStrengthImage = null;
    target.wifiStrengthText = null;
    target.helpButton = null;

    // Listeners are removed through the stored views, not through the target's fields.
    helpButtonClickedView.setOnClickListener(null);
    helpButtonClickedView = null;
    startCalibrationClickedView.setOnClickListener(null);
    startCalibrationClickedView = null;
  }
}
