/*
 * Connects a calibration fragment to its inflated layout. The constructor looks up each required
 * view by resource id and stores it in the fragment's fields. It also attaches debounced click
 * listeners that forward taps on five buttons to fragment methods. The binder keeps its own
 * reference to each clickable view so unbind can detach those listeners later. The constructor
 * must run on an already inflated layout, and unbind may be called only once, after which the
 * fragment's bound view fields are null.
 */
package am.smarter.smarter3.ui.fridge_cam.calibration.oldstreaming;

import am.smarter.smarter3.R;
import am.smarter.smarter3.views.fridge_cam.DeviceStatusPopupView;
import am.smarter.smarter3.views.fridge_cam.DeviceStatusTextSwitcher;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class CalibrationFragment_ViewBinding implements Unbinder {
  /**
   * Fragment whose fields are filled; unbind sets it to null and uses that to detect a second
   * call.
   */
  private CalibrationFragment target;

  /**
   * Kept apart from the fragment field so unbind can still remove the listener after nulling the
   * fragment's references; the four view fields below serve the same purpose for their buttons.
   */
  private View helpButtonView;

  private View tryAgainButtonView;

  private View setPositionButtonView;

  private View confirmDoorclosedButtonView;

  private View captureViewbtnView;

  /**
   * source is the root of the inflated layout; a missing id or a view of the wrong type makes the
   * ButterKnife lookup throw with the quoted field name in its message, so layout and fragment
   * fields must stay in step.
   */
  public CalibrationFragment_ViewBinding(final CalibrationFragment target, View source) {
    this.target = target;

    View view;
    target.calibrationCameraPreview = Utils.findRequiredViewAsType(source, R.id.fc_calibration_fragment_imageCalibrationCameAvatarDoorView, "field 'calibrationCameraPreview'", ImageView.class);
    target.flashSwitch = Utils.findRequiredViewAsType(source, R.id.fc_calibration_fragment_flashSwitch, "field 'flashSwitch'", Switch.class);
    target.calibrationContainer = Utils.findRequiredViewAsType(source, R.id.fc_calibration_fragment_container, "field 'calibrationContainer'", ConstraintLayout.class);
    target.statusPopupView = Utils.findRequiredViewAsType(source, R.id.fc_calibration_fragment_status_popup, "field 'statusPopupView'", DeviceStatusPopupView.class);
    target.calibrationMessage = Utils.findRequiredViewAsType(source, R.id.fc_calibration_fragment_message, "field 'calibrationMessage'", TextView.class);
    // Clickable views are fetched untyped first so the same View can be cast into the fragment
    // field and also receive the listener; the description string names both the field and the
    // handler for error messages.
    view = Utils.findRequiredView(source, R.id.fc_calibration_fragment_help_imageButton, "field 'helpButton' and method 'help'");
    target.helpButton = Utils.castView(view, R.id.fc_calibration_fragment_help_imageButton, "field 'helpButton'", ImageView.class);
    helpButtonView = view;
    // The debounced listener suppresses rapid repeat clicks before calling the handler, and it
    // captures the final target parameter rather than the binder field.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.help();
      }
    });
    view = Utils.findRequiredView(source, R.id.fc_calibration_fragment_buttonTryAgain, "field 'tryAgainButton' and method 'tryAgainClick'");
    target.tryAgainButton = Utils.castView(view, R.id.fc_calibration_fragment_buttonTryAgain, "field 'tryAgainButton'", Button.class);
    tryAgainButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.tryAgainClick();
      }
    });
    // This id is stored as setPositionButton but its taps call testClick, while the next button's
    // taps call setPositionClick, so renaming a handler means changing these bindings.
    view = Utils.findRequiredView(source, R.id.fc_calibration_fragment_button_stop_stream, "field 'setPositionButton' and method 'testClick'");
    target.setPositionButton = Utils.castView(view, R.id.fc_calibration_fragment_button_stop_stream, "field 'setPositionButton'", Button.class);
    setPositionButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.testClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.fc_calibration_fragment_button_Confirm, "field 'confirmDoorclosedButton' and method 'setPositionClick'");
    target.confirmDoorclosedButton = Utils.castView(view, R.id.fc_calibration_fragment_button_Confirm, "field 'confirmDoorclosedButton'", Button.class);
    confirmDoorclosedButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setPositionClick();
      }
    });
    target.deviceStatusTextSwitcher = Utils.findRequiredViewAsType(source, R.id.fc_calibration_fragment_deviceStatusDisplay, "field 'deviceStatusTextSwitcher'", DeviceStatusTextSwitcher.class);
    target.steptitle = Utils.findRequiredViewAsType(source, R.id.fc_calibration_fragment_stepTitle, "field 'steptitle'", TextView.class);
    target.videoView = Utils.findRequiredViewAsType(source, R.id.fc_calibration_fragment_videoViewDoorClosed, "field 'videoView'", VideoView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.fc_calibration_fragment_loading, "field 'progressBar'", RelativeLayout.class);
    target.confirmSettingsLoadingbar = Utils.findRequiredViewAsType(source, R.id.fc_calibration_fragment_loading_confirm, "field 'confirmSettingsLoadingbar'", RelativeLayout.class);
    // Looked up under an id without the fc_calibration_fragment prefix, yet it is still required
    // to exist under source.
    target.progressLoading = Utils.findRequiredViewAsType(source, R.id.loadingProgressBarDialog, "field 'progressLoading'", ConstraintLayout.class);
    view = Utils.findRequiredView(source, R.id.fc_calibration_fragment_buttonstop_stream, "field 'captureViewbtn' and method 'doorStillConfirm'");
    target.captureViewbtn = Utils.castView(view, R.id.fc_calibration_fragment_buttonstop_stream, "field 'captureViewbtn'", Button.class);
    captureViewbtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doorStillConfirm();
      }
    });
    // The three guide views are bound without a type cast, so any View in the layout satisfies
    // these fields.
    target.centerVertical = Utils.findRequiredView(source, R.id.fc_calibration_fragment_center_vertical, "field 'centerVertical'");
    target.leftVertical = Utils.findRequiredView(source, R.id.fc_calibration_fragment_vertical_left, "field 'leftVertical'");
    target.rightVertical = Utils.findRequiredView(source, R.id.fc_calibration_fragment_vertical_right, "field 'rightVertical'");
  }

  @Override
  public void unbind() {
    // Copies and clears target first, so a second call sees null and throws instead of clearing
    // twice.
    CalibrationFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fragment fields drops its references to the views of this layout while the
    // fragment object itself lives on.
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

    // Listeners are removed too because each anonymous listener holds the fragment, and leaving
    // them attached would keep the fragment reachable from the view tree.
    helpButtonView.setOnClickListener(null);
    helpButtonView = null;
    tryAgainButtonView.setOnClickListener(null);
    tryAgainButtonView = null;
    setPositionButtonView.setOnClickListener(null);
    setPositionButtonView = null;
    confirmDoorclosedButtonView.setOnClickListener(null);
    confirmDoorclosedButtonView = null;
    captureViewbtnView.setOnClickListener(null);
    captureViewbtnView = null;
  }
}
