/*
 * Connects each annotated field and click method of FridgeCameraSettingsActivity to its view in
 * the layout. The constructor looks up every view by id, failing on a missing or wrongly typed
 * view, and assigns it to the activity's field. It also wires the four action rows to their click
 * handlers through debouncing listeners. The four clickable views are kept here so that unbind can
 * detach their listeners. unbind then nulls every field the constructor set and may be called only
 * once.
 */
package am.smarter.smarter3.ui.fridge_cam.activities.settings;

import am.smarter.smarter3.R;
import am.smarter.smarter3.views.fridge_cam.DeviceStatusPopupView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import androidx.appcompat.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class FridgeCameraSettingsActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared in unbind; null afterwards marks the binding as already
   * released.
   */
  private FridgeCameraSettingsActivity target;

  /**
   * Held only so unbind can clear the click listeners of these four rows.
   */
  private View recalibrateView;
  private View factoryResetView;
  private View stopCameraView;
  private View flashView;

  @UiThread
  public FridgeCameraSettingsActivity_ViewBinding(FridgeCameraSettingsActivity target) {
    // Uses the window's decor view as the root, so the activity's content view must already be set
    // when binding; onCreate calls setContentView before ButterKnife.bind.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FridgeCameraSettingsActivity_ViewBinding(final FridgeCameraSettingsActivity target,
      View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent or the view has another type; the quoted
    // text names the field in that error.
    target.collapsingToolbarLayout = Utils.findRequiredViewAsType(source, R.id.collapsing_toolbar, "field 'collapsingToolbarLayout'", CollapsingToolbarLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.deviceName = Utils.findRequiredViewAsType(source, R.id.activity_fridgecam_settings_device_name, "field 'deviceName'", TextView.class);
    // Each clickable row is looked up once, cast for its field, stored for unbind, and given a
    // DebouncingOnClickListener. That listener calls the activity's handler but drops clicks that
    // arrive in quick succession, so a fast double tap does not open two dialogs.
    view = Utils.findRequiredView(source, R.id.activity_fridgecam_settings_recalibrate, "field 'recalibrateItem' and method 'onRecalibrateClick'");
    target.recalibrateItem = Utils.castView(view, R.id.activity_fridgecam_settings_recalibrate, "field 'recalibrateItem'", LinearLayout.class);
    recalibrateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onRecalibrateClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_fridgecam_settings_factory_reset, "field 'factoryReset' and method 'onFactoryResetButtonClick'");
    target.factoryReset = Utils.castView(view, R.id.activity_fridgecam_settings_factory_reset, "field 'factoryReset'", LinearLayout.class);
    factoryResetView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onFactoryResetButtonClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_fridgecam_settings_stop_camera, "field 'stopCameraItem' and method 'onStopCameraClick'");
    target.stopCameraItem = Utils.castView(view, R.id.activity_fridgecam_settings_stop_camera, "field 'stopCameraItem'", LinearLayout.class);
    stopCameraView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onStopCameraClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_fridgecam_settings_flash, "field 'flashSettingsItem' and method 'onFlashClick'");
    target.flashSettingsItem = Utils.castView(view, R.id.activity_fridgecam_settings_flash, "field 'flashSettingsItem'", LinearLayout.class);
    flashView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onFlashClick();
      }
    });
    target.batteryLevel = Utils.findRequiredViewAsType(source, R.id.activity_fridgecam_settings_battery_level, "field 'batteryLevel'", TextView.class);
    target.chargingStatus = Utils.findRequiredViewAsType(source, R.id.activity_fridgecam_settings_charging_status, "field 'chargingStatus'", TextView.class);
    target.rssi = Utils.findRequiredViewAsType(source, R.id.activity_fridgecam_settings_rssi, "field 'rssi'", TextView.class);
    target.rssi_state = Utils.findRequiredViewAsType(source, R.id.activity_fridgecam_settings_rssi_state, "field 'rssi_state'", TextView.class);
    target.lastImageTimestamp = Utils.findRequiredViewAsType(source, R.id.activity_fridgecam_settings_last_image, "field 'lastImageTimestamp'", TextView.class);
    target.stopCameraLoadingIndicator = Utils.findRequiredViewAsType(source, R.id.activity_fridgecam_settings_stop_camera_loading_indicator, "field 'stopCameraLoadingIndicator'", ProgressBar.class);
    target.flashState = Utils.findRequiredViewAsType(source, R.id.activity_fridgecam_settings_flash_state, "field 'flashState'", TextView.class);
    target.flashLoadingIndicator = Utils.findRequiredViewAsType(source, R.id.activity_fridgecam_settings_flash_loading_indicator, "field 'flashLoadingIndicator'", ProgressBar.class);
    target.factoryResetLoadingIndicator = Utils.findRequiredViewAsType(source, R.id.activity_fridgecam_settings_factory_reset_loading_indicator, "field 'factoryResetLoadingIndicator'", ProgressBar.class);
    target.onlineStatePopupView = Utils.findRequiredViewAsType(source, R.id.activity_fridgecam_settings_online_state_popup, "field 'onlineStatePopupView'", DeviceStatusPopupView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FridgeCameraSettingsActivity target = this.target;
    // A second call throws, because the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields stops the activity from holding on to views after unbinding.
    target.collapsingToolbarLayout = null;
    target.toolbar = null;
    target.deviceName = null;
    target.recalibrateItem = null;
    target.factoryReset = null;
    target.stopCameraItem = null;
    target.flashSettingsItem = null;
    target.batteryLevel = null;
    target.chargingStatus = null;
    target.rssi = null;
    target.rssi_state = null;
    target.lastImageTimestamp = null;
    target.stopCameraLoadingIndicator = null;
    target.flashState = null;
    target.flashLoadingIndicator = null;
    target.factoryResetLoadingIndicator = null;
    target.onlineStatePopupView = null;

    // Listeners are removed so these views no longer call into the activity.
    recalibrateView.setOnClickListener(null);
    recalibrateView = null;
    factoryResetView.setOnClickListener(null);
    factoryResetView = null;
    stopCameraView.setOnClickListener(null);
    stopCameraView = null;
    flashView.setOnClickListener(null);
    flashView = null;
  }
}
