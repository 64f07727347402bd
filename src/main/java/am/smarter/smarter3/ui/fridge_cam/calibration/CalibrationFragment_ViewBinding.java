/*
 * Connects CalibrationFragment's view fields to views in an inflated layout, and routes taps on
 * five clickable views to fragment methods through debouncing listeners. The constructor does all
 * lookups in one pass, so it must run after the layout is inflated and on the UI thread. unbind
 * undoes this work: it nulls every bound field and detaches every listener it set. A second call
 * to unbind throws, because the cleared target reference serves as the guard.
 */
package am.smarter.smarter3.ui.fridge_cam.calibration;

import am.smarter.smarter3.R;
import am.smarter.smarter3.views.fridge_cam.DeviceStatusPopupView;
import am.smarter.smarter3.views.fridge_cam.DeviceStatusTextSwitcher;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.VideoView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class CalibrationFragment_ViewBinding implements Unbinder {
  /**
   * Fragment whose fields are filled in; null once unbind has run, which is how a repeated unbind
   * is detected.
   */
  private CalibrationFragment target;

  /**
   * Each clickable view is kept here as well as in the target's field, so unbind can detach its
   * listener after the target fields are nulled.
   */
  private View helpButtonClickedView;

  private View tryAgainClickedView;

  private View setPositionClickedView;

  private View confirmClickedView;

  private View captureClickedView;

  /**
   * Each "required" lookup fails at once with the quoted field description if the id is missing
   * from the layout or the view has the wrong type, rather than leaving a null field.
   */
  @UiThread
  public CalibrationFragment_ViewBinding(final CalibrationFragment target, View source) {
    this.target = target;

    // Reused for each view that gets both a field and a click listener.
    View view;
    target.calibrationCameraPreview = Utils.findRequiredViewAsType(source, R.id.fc_calibration_fragment_camera_imageView, "field 'calibrationCameraPreview'", ImageView.class);
    target.flashSwitch = Utils.findRequiredViewAsType(source, R.id.fc_calibration_fragment_flash_switch, "field 'flashSwitch'", Switch.class);
    target.calibrationContainer = Utils.findRequiredViewAsType(source, R.id.fc_calibration_fragment_container, "field 'calibrationContainer'", ConstraintLayout.class);
    target.statusPopupView = Utils.findRequiredViewAsType(source, R.id.fc_calibration_fragment_status_popup, "field 'statusPopupView'", DeviceStatusPopupView.class);
    target.calibrationMessage = Utils.findRequiredViewAsType(source, R.id.fc_calibration_fragment_message, "field 'calibrationMessage'", TextView.class);
    // The description names both the field and the method, so a lookup failure points to both of
    // the bindings that depend on this view.
    view = Utils.findRequiredView(source, R.id.fc_calibration_fragment_help_imageButton, "field 'helpButton' and method 'help'");
    target.helpButton = Utils.castView(view, R.id.fc_calibration_fragment_help_imageButton, "field 'helpButton'", ImageView.class);
    helpButtonClickedView = view;
    // A debounced click is dropped if another debounced click was already handled in the same
    // main-thread pass, and the flag is shared by all such listeners. So two buttons tapped
    // together fire only one handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.help();
      }
    });
    view = Utils.findRequiredView(source, R.id.fc_calibration_fragment_button_try_again, "field 'tryAgainButton' and method 'tryAgainClick'");
    target.tryAgainButton = Utils.castView(view, R.id.fc_calibration_fragment_button_try_again, "field 'tryAgainButton'", Button.class);
    tryAgainClickedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.tryAgainClick();
      }
    });
    // The set-position button runs testClick, not a method named after setting a position.
    view = Utils.findRequiredView(source, R.id.fc_calibration_fragment_button_set_position, "field 'setPositionButton' and method 'testClick'");
    target.setPositionButton = Utils.castView(view, R.id.fc_calibration_fragment_button_set_position, "field 'setPositionButton'", Button.class);
    setPositionClickedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.testClick();
      }
    });
    // The Confirm button runs setPositionClick.
    view = Utils.findRequiredView(source, R.id.fc_calibration_fragment_button_Confirm, "field 'confirmDoorclosedButton' and method 'setPositionClick'");
    target.confirmDoorclosedButton = Utils.castView(view, R.id.fc_calibration_fragment_button_Confirm, "field 'confirmDoorclosedButton'", Button.class);
    confirmClickedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setPositionClick();
      }
    });
    target.deviceStatusTextSwitcher = Utils.findRequiredViewAsType(source, R.id.fc_calibration_fragment_deviceStatusDisplay, "field 'deviceStatusTextSwitcher'", DeviceStatusTextSwitcher.class);
    target.steptitle = Utils.findRequiredViewAsType(source, R.id.fc_calibration_fragment_step3title, "field 'steptitle'", TextView.class);
    target.videoView = Utils.findRequiredViewAsType(source, R.id.fc_calibration_fragment_videoViewDoorClosed, "field 'videoView'", VideoView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.fc_calibration_fragment_loading_view_container, "field 'progressBar'", RelativeLayout.class);
    target.confirmSettingsLoadingbar = Utils.findRequiredViewAsType(source, R.id.fc_calibration_fragment_loading_confirm, "field 'confirmSettingsLoadingbar'", RelativeLayout.class);
    target.progressLoading = Utils.findRequiredViewAsType(source, R.id.loadingProgressBarDialog, "field 'progressLoading'", ConstraintLayout.class);
    // The capture-view button runs doorStillConfirm.
    view = Utils.findRequiredView(source, R.id.fc_calibration_fragment_button_set_capture_view, "field 'captureViewbtn' and method 'doorStillConfirm'");
    target.captureViewbtn = Utils.castView(view, R.id.fc_calibration_fragment_button_set_capture_view, "field 'captureViewbtn'", Button.class);
    captureClickedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doorStillConfirm();
      }
    });
    // The three guide views are bound as plain View with no cast, so any view type in the layout
    // is accepted.
    target.centerVertical = Utils.findRequiredView(source, R.id.fc_calibration_fragment_center_vertical, "field 'centerVertical'");
    target.leftVertical = Utils.findRequiredView(source, R.id.fc_calibration_fragment_vertical_left, "field 'leftVertical'");
    target.rightVertical = Utils.findRequiredView(source, R.id.fc_calibration_fragment_vertical_right, "field 'rightVertical'");
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copied to a local variable so the field can be cleared first; any later call then sees null
    // and throws.
    CalibrationFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.calibrationCameraPreview = null;
    target.flashSwitch = null;
    target.calibrationContainer = null;
    target.statusPopupView = null;
    target.calibrationMessage = null;
    target.helpButton = null;
    target.tryAgainButton = null;
    target.setPositionButton = null;
    target.confirmDoorclosedButton = null;
    target.deviceStatusTextSwitcher = null;
    target.steptitle = null;
    target.videoView = null;
    target.progressBar = null;
    target.confirmSettingsLoadingbar = null;
    target.progressLoading = null;
    target.captureViewbtn = null;
    target.centerVertical = null;
    target.leftVertical = null;
    target.rightVertical = null;

    // Listeners are removed through the stored views, because the target's fields were nulled just
    // above.
    helpButtonClickedView.setOnClickListener(null);
    helpButtonClickedView = null;
    tryAgainClickedView.setOnClickListener(null);
    tryAgainClickedView = null;
    setPositionClickedView.setOnClickListener(null);
    setPositionClickedView = null;
    confirmClickedView.setOnClickListener(null);
    confirmClickedView = null;
    captureClickedView.setOnClickListener(null);
    captureClickedView = null;
  }
}
