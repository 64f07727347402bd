/*
 * Connects the fridge camera settings screen's views to the activity's fields and routes taps on
 * four rows to the activity's handler methods. The constructor looks up each view by resource id
 * and casts it to its field's type. It attaches a debouncing click listener to the recalibrate,
 * factory reset, stop camera and flash rows, and keeps each of those rows in a private field.
 * unbind() may run only once after construction: it nulls every activity field set here, then
 * detaches the four listeners and drops its own references.
 */
package am.smarter.smarter3.ui.fridge_cam.settings.settings;

import am.smarter.smarter3.R;
import am.smarter.smarter3.util.NanumSquareRoundRTextView;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * Holds the activity only between construction and unbind(); a null target marks the bindings as
 * already cleared.
 */
public class FridgeCameraSettingsActivity_ViewBinding implements Unbinder {
  private FridgeCameraSettingsActivity target;

  /**
   * Each of these four fields keeps the raw row view that received a click listener, so unbind()
   * can remove that listener after the activity's own fields are nulled.
   */
  private View recalibrateItemClickView;

  private View factoryResetClickView;

  private View stopCameraItemClickView;

  private View flashSettingsItemClickView;

  /**
   * Uses the window's decor view as the search root, so the whole activity hierarchy is searched;
   * this only finds the views once the activity's content view has been set.
   */
  public FridgeCameraSettingsActivity_ViewBinding(FridgeCameraSettingsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * A lookup for an id missing from the layout fails at once with an exception whose message uses
   * the quoted field description, rather than leaving a field null.
   */
  public FridgeCameraSettingsActivity_ViewBinding(final FridgeCameraSettingsActivity target,
      View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.setting_fridge_toolbar, "field 'toolbar'", Toolbar.class);
    target.deviceName = Utils.findRequiredViewAsType(source, R.id.setting_fridge_name_fridge_cam, "field 'deviceName'", NanumSquareRoundRTextView.class);
    // Clickable rows are found as plain Views first, because the uncast view is needed both for
    // the listener and for the field that unbind() clears.
    view = Utils.findRequiredView(source, R.id.activity_fridgecam_settings_recalibrate, "field 'recalibrateItem' and method 'onRecalibrateClick'");
    target.recalibrateItem = Utils.castView(view, R.id.activity_fridgecam_settings_recalibrate, "field 'recalibrateItem'", LinearLayout.class);
    recalibrateItemClickView = view;
    // The debouncing listener collapses rapid repeated taps into one handler call, so a double tap
    // does not start recalibration twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRecalibrateClick();
      }
    });
    target.recalibrateItemTextView = Utils.findRequiredViewAsType(source, R.id.activity_fridgecam_settings_recalibrate_textView, "field 'recalibrateItemTextView'", TextView.class);
    target.recalibrateImageView = Utils.findRequiredViewAsType(source, R.id.activity_fridgecam_settings_recalibrate_imageView, "field 'recalibrateImageView'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.activity_fridgecam_settings_factory_reset, "field 'factoryReset' and method 'onFactoryResetButtonClick'");
    target.factoryReset = Utils.castView(view, R.id.activity_fridgecam_settings_factory_reset, "field 'factoryReset'", LinearLayout.class);
    factoryResetClickView = view;
    // Same pattern as the recalibrate row: the cast view goes to the activity, and the raw view is
    // kept for unbind().
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFactoryResetButtonClick();
      }
    });
    target.factoryResetTextView = Utils.findRequiredViewAsType(source, R.id.activity_fridgecam_settings_factory_reset_title, "field 'factoryResetTextView'", TextView.class);
    target.factoryResetImageView = Utils.findRequiredViewAsType(source, R.id.activity_fridgecam_settings_factory_reset_imageView, "field 'factoryResetImageView'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.activity_fridgecam_settings_stop_camera, "field 'stopCameraItem' and method 'onStopCameraClick'");
    target.stopCameraItem = Utils.castView(view, R.id.activity_fridgecam_settings_stop_camera, "field 'stopCameraItem'", ConstraintLayout.class);
    stopCameraItemClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onStopCameraClick();
      }
    });
    target.stopCameraItemTextView = Utils.findRequiredViewAsType(source, R.id.activity_fridgecam_settings_stop_camera_textView, "field 'stopCameraItemTextView'", TextView.class);
    target.stopCameraImageView = Utils.findRequiredViewAsType(source, R.id.activity_fridgecam_settings_stop_camera_imageView, "field 'stopCameraImageView'", ImageView.class);
    // The flash text view is looked up between the cast and the listener setup; this order is
    // harmless because the local view variable still holds the flash row.
    view = Utils.findRequiredView(source, R.id.activity_fridgecam_settings_flash, "field 'flashSettingsItem' and method 'onFlashClick'");
    target.flashSettingsItem = Utils.castView(view, R.id.activity_fridgecam_settings_flash, "field 'flashSettingsItem'", FrameLayout.class);
    target.flashSettingsItemTextView = Utils.findRequiredViewAsType(source, R.id.activity_fridgecam_settings_flash_textView, "field 'flashSettingsItemTextView'", TextView.class);
    flashSettingsItemClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFlashClick();
      }
    });
    // The remaining views are display-only or progress indicators and get no listener, so unbind()
    // only nulls them.
    target.batteryLevel = Utils.findRequiredViewAsType(source, R.id.activity_fridgecam_settings_battery_level, "field 'batteryLevel'", TextView.class);
    target.chargingStatus = Utils.findRequiredViewAsType(source, R.id.activity_fridgecam_settings_charging_status, "field 'chargingStatus'", TextView.class);
    target.rssi = Utils.findRequiredViewAsType(source, R.id.activity_fridgecam_settings_rssi, "field 'rssi'", TextView.class);
    target.rssi_state = Utils.findRequiredViewAsType(source, R.id.activity_fridgecam_settings_rssi_state, "field 'rssi_state'", TextView.class);
    target.lastImageTimestamp = Utils.findRequiredViewAsType(source, R.id.activity_fridgecam_settings_last_image, "field 'lastImageTimestamp'", TextView.class);
    target.stopCameraLoadingIndicator = Utils.findRequiredViewAsType(source, R.id.activity_fridgecam_settings_stop_camera_loading_indicator, "field 'stopCameraLoadingIndicator'", ProgressBar.class);
    target.flash_switch = Utils.findRequiredViewAsType(source, R.id.flash_switch, "field 'flash_switch'", SwitchCompat.class);
    target.flashLoadingIndicator = Utils.findRequiredViewAsType(source, R.id.activity_fridgecam_settings_flash_loading_indicator, "field 'flashLoadingIndicator'", ProgressBar.class);
    target.factoryResetLoadingIndicator = Utils.findRequiredViewAsType(source, R.id.activity_fridgecam_settings_factory_reset_loading_indicator, "field 'factoryResetLoadingIndicator'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    FridgeCameraSettingsActivity target = this.target;
    // A second unbind() call lands here and throws, because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.deviceName = null;
    target.recalibrateItem = null;
    target.recalibrateItemTextView = null;
    target.recalibrateImageView = null;
    target.factoryReset = null;
    target.factoryResetTextView = null;
    target.factoryResetImageView = null;
    target.stopCameraItem = null;
    target.stopCameraItemTextView = null;
    target.stopCameraImageView = null;
    target.flashSettingsItem = null;
    target.flashSettingsItemTextView = null;
    target.batteryLevel = null;
    target.chargingStatus = null;
    target.rssi = null;
    target.rssi_state = null;
    target.lastImageTimestamp = null;
    target.stopCameraLoadingIndicator = null;
    target.flash_switch = null;
    target.flashLoadingIndicator = null;
    target.factoryResetLoadingIndicator = null;

    // Listeners are removed because each anonymous listener holds the activity; leaving them on
    // the views would keep the activity reachable through its views.
    recalibrateItemClickView.setOnClickListener(null);
    recalibrateItemClickView = null;
    factoryResetClickView.setOnClickListener(null);
    factoryResetClickView = null;
    stopCameraItemClickView.setOnClickListener(null);
    stopCameraItemClickView = null;
    flashSettingsItemClickView.setOnClickListener(null);
    flashSettingsItemClickView = null;
  }
}
