/*
 * Shows a fridge camera's settings screen. onCreate reads a fridge id and a device id from the
 * launch intent, finds the device in the current network, and fills the status rows through
 * updateUI. While the activity is resumed, a status-change listener on the device calls updateUI
 * again, so the rows and the enabled state of the four action rows follow the device's online
 * state. The recalibrate, stop, flash and factory reset rows open a calibration screen or dialogs.
 * The dialogs call back into this activity, which starts the matching request object and shows a
 * loading indicator until that request's listener reports success or failure.
 */
package am.smarter.smarter3.ui.fridge_cam.activities.settings;

import am.smarter.smarter3.R;
import am.smarter.smarter3.base.Controller;
import am.smarter.smarter3.base.events.Invokable;
import am.smarter.smarter3.model.CloudDevice;
import am.smarter.smarter3.model.DeviceType;
import am.smarter.smarter3.model.fridge_cam.FridgeCameraDevice;
import am.smarter.smarter3.model.fridge_cam.OnlineStateValue;
import am.smarter.smarter3.ui.fridge_cam.activities.calibration.CameraSetupType;
import am.smarter.smarter3.ui.fridge_cam.calibration.CalibrationActivity;
import am.smarter.smarter3.ui.fridge_cam.dialogs.FactoryResetConfirmationDialog;
import am.smarter.smarter3.ui.fridge_cam.dialogs.FlashSettingsDialog;
import am.smarter.smarter3.ui.fridge_cam.dialogs.FridgeCamResetDialog;
import am.smarter.smarter3.ui.fridge_cam.dialogs.FridgeCameraIsOffLineDialog;
import am.smarter.smarter3.ui.fridge_cam.dialogs.TurnCamOffDialog;
import am.smarter.smarter3.ui.fridge_cam.objectlisteners.CalibTimeoutObserver;
import am.smarter.smarter3.views.fridge_cam.DeviceStatusPopupView;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norbsoft.typefacehelper.TypefaceHelper;

import java.util.Objects;

public class FridgeCameraSettingsActivity extends AppCompatActivity implements CameraFactoryReset.Listener,
        FactoryResetConfirmationDialog.Listener, CalibTimeoutObserver.calibTimeoutListener, TurnCamOffDialog.Listener {

    /**
     * Intent extra keys: getCameraSettingsIntent writes them and onCreate reads them back.
     */
    private static final String EXTRA_FRIDGE_ID = "extra_fridge_id";
    private static final String EXTRA_DEVICE_ID = "extra_device_id";
    @BindView(R.id.collapsing_toolbar)
    CollapsingToolbarLayout collapsingToolbarLayout;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.activity_fridgecam_settings_device_name)
    TextView deviceName;
    @BindView(R.id.activity_fridgecam_settings_recalibrate)
    LinearLayout recalibrateItem;
    @BindView(R.id.activity_fridgecam_settings_factory_reset)
    LinearLayout factoryReset;
    @BindView(R.id.activity_fridgecam_settings_stop_camera)
    LinearLayout stopCameraItem;
    @BindView(R.id.activity_fridgecam_settings_flash)
    LinearLayout flashSettingsItem;
    @BindView(R.id.activity_fridgecam_settings_battery_level)
    TextView batteryLevel;
    @BindView(R.id.activity_fridgecam_settings_charging_status)
    TextView chargingStatus;
    @BindView(R.id.activity_fridgecam_settings_rssi)
    TextView rssi;
    @BindView(R.id.activity_fridgecam_settings_rssi_state)
    TextView rssi_state;
    @BindView(R.id.activity_fridgecam_settings_last_image)
    TextView lastImageTimestamp;
    @BindView(R.id.activity_fridgecam_settings_stop_camera_loading_indicator)
    ProgressBar stopCameraLoadingIndicator;
    @BindView(R.id.activity_fridgecam_settings_flash_state)
    TextView flashState;
    @BindView(R.id.activity_fridgecam_settings_flash_loading_indicator)
    ProgressBar flashLoadingIndicator;
    @BindView(R.id.activity_fridgecam_settings_factory_reset_loading_indicator)
    ProgressBar factoryResetLoadingIndicator;

    @BindView(R.id.activity_fridgecam_settings_online_state_popup)
    DeviceStatusPopupView onlineStatePopupView;

    private String fridgeId;
    private String deviceId;
    /**
     * Assigned in onCreate only when the looked-up cloud device is a fridge cam. Every loader
     * called by updateUI reads this field directly, so they can only run after that assignment.
     */
    private FridgeCameraDevice device;
    private SharedPreferences mPrefs;


    /**
     * Redraws every status row and the action states on each device status change. It is
     * registered in onResume and removed in onPause, so updates stop while the screen is not in
     * front.
     */
    private Invokable<String> statusChangeListener = new Invokable<String>() {
        @Override
        public void invoke(String status) {
            updateUI();
        }
    };


    /**
     * Builds the launch intent from the network's current device. If there is no device, or its
     * fridge id or device id is empty, that extra is put as an empty string rather than left out,
     * so an intent built here always carries both keys.
     */
    public static Intent getCameraSettingsIntent(Context from) {
        FridgeCameraDevice device = FridgeCameraDevice.getInstance(Controller.INSTANCE.getCurrentNetwork().getCurrentDevice());

        String fridgeId = (device != null) && !TextUtils.isEmpty(device.fridgeID) ? device.fridgeID : "";
        String deviceId = (device != null) && !TextUtils.isEmpty(device.getId()) ? device.getId() : "";

        Intent toLaunch = new Intent(from, FridgeCameraSettingsActivity.class);
        toLaunch.putExtra(EXTRA_FRIDGE_ID, fridgeId);
        toLaunch.putExtra(EXTRA_DEVICE_ID, deviceId);
        return toLaunch;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fridge_settings);
        ButterKnife.bind(this);
        TypefaceHelper.typeface(this);

        configureToolbar();

        // Each key is checked on its own; an id whose key is absent stays null and is then passed
        // to getDeviceById as is.
        Bundle extras = getIntent().getExtras();
        if (extras.containsKey(EXTRA_FRIDGE_ID)) {
            fridgeId = extras.getString(EXTRA_FRIDGE_ID);
        }
        if (extras.containsKey(EXTRA_DEVICE_ID)) {
            deviceId = extras.getString(EXTRA_DEVICE_ID);
        }
        CloudDevice cloudDevice = Controller.INSTANCE.getCurrentNetwork().getDeviceById(deviceId);
        // device is assigned only for a fridge cam. Otherwise a toast is shown and device stays
        // null, which the null checks in onResume, onPause and the click handlers cover.
        if (DeviceType.isFridgeCam(cloudDevice.getType())) {
            device = FridgeCameraDevice.getInstance(cloudDevice);
            updateUI();
        } else {
            Toast.makeText(this, "Unable to load FridgeCam settings", Toast.LENGTH_SHORT).show();
        }

        // All three spinners start hidden, so each row shows its value until a request for that
        // row starts.
        stopCameraLoadingIndicator.setVisibility(View.GONE);
        factoryResetLoadingIndicator.setVisibility(View.GONE);
        flashLoadingIndicator.setVisibility(View.GONE);
    }


    /**
     * Refreshes every status row from the current device fields and then sets which actions are
     * usable. It is called from onCreate after device is set and from statusChangeListener, so
     * device is non-null whenever it runs.
     */
    private void updateUI() {
        setDeviceName();
        loadBatteryLevel();
        loadChargingStatus();
        loadRssi();
        loadLastImageTimestamp();
        loadFlashStatus();
        loadRssiState();
        enableOrDisableActions(device.onlineState);
    }

    /**
     * Online enables all four action rows, then resets and hides the online-state popup. Offline
     * only disables the rows and leaves the popup as it was.
     */
    private void enableOrDisableActions(OnlineStateValue onlineState) {
        if (onlineState.isOnline()) {
            recalibrateItem.setEnabled(true);
            stopCameraItem.setEnabled(true);
            flashSettingsItem.setEnabled(true);
            factoryReset.setEnabled(true);
            onlineStatePopupView.reset();
            onlineStatePopupView.setVisibility(View.GONE);
        } else {
            recalibrateItem.setEnabled(false);
            stopCameraItem.setEnabled(false);
            flashSettingsItem.setEnabled(false);
            factoryReset.setEnabled(false);
        }
    }

    private void configureToolbar() {
        setSupportActionBar(toolbar);
        ActionBar ab = getSupportActionBar();
        if (ab != null) {
            ab.setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // device is null when onCreate found a device that is not a fridge cam; in that case
        // nothing is registered or started.
        if (device != null) {
            device.addStatusChangedListener(statusChangeListener);// register for status changes
            device.startListening();
        }
    }

    @Override
    protected void onPause() {
        // Mirrors onResume: the listener is removed and listening stopped before super.onPause
        // runs.
        if (device != null) {
            device.removeStatusChangedListener(statusChangeListener);// stop listen for status changes
            device.stopListening();
        }
        super.onPause();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar up arrow, enabled in configureToolbar, just closes this screen.
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @OnClick(R.id.activity_fridgecam_settings_recalibrate)
    public void onRecalibrateClick() {
        if (device != null) {
            // Recalibration always starts at CameraSetupType.FIRST for this device.
            startActivity(CalibrationActivity.getIntentForRecalibration(this, CameraSetupType.FIRST, device));
        }
    }

    @OnClick(R.id.activity_fridgecam_settings_stop_camera)
    public void onStopCameraClick() {
        if (device == null) return;
        // The stop spinner appears as soon as the dialog opens; only the CameraStopper listener in
        // onTurnCamOff hides it again.
        stopCameraLoadingIndicator.setVisibility(View.VISIBLE);
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // Any earlier dialog with the same tag is queued for removal in ft. The new dialog is then
        // shown under that same tag, so a later click finds it by that tag.
        Fragment prev = getSupportFragmentManager().findFragmentByTag(TurnCamOffDialog.class.getName());
        if (prev != null) {
            ft.remove(prev);
        }
        ft.addToBackStack(null);

        FragmentManager fm = getSupportFragmentManager();
        TurnCamOffDialog dialog = TurnCamOffDialog.newInstance();
        dialog.show(fm, TurnCamOffDialog.class.getName());
    }


    @OnClick(R.id.activity_fridgecam_settings_flash)
    public void onFlashClick() {
        if (device == null) return;
        // A new controller is created on each click for this device's id and URL. Success only
        // shows a toast. An error shows a toast and then calls loadFlashStatus, which hides the
        // spinner and restores the stored flash text.
        final CameraFlashModeController cameraStateController = CameraFlashModeController.createWith(device.getId(), device.deviceURL, new CameraFlashModeController.Listener() {
            @Override
            public void onFlashSettingChanged() {
                Toast.makeText(FridgeCameraSettingsActivity.this, R.string.fridge_cam_settings_flash_success, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFlashSettingError() {
                Toast.makeText(FridgeCameraSettingsActivity.this, R.string.fridge_cam_settings_flash_error, Toast.LENGTH_SHORT).show();
                loadFlashStatus();
            }
        });
        // The dialog opens preselected on device.flashState. Either choice swaps the flash text
        // for the spinner before sending the request through the controller built above.
        FlashSettingsDialog.getForSelectedState(this, device.flashState, new FlashSettingsDialog.Listener() {
            @Override
            public void setFlashOn() {
                flashLoadingIndicator.setVisibility(View.VISIBLE);
                flashState.setVisibility(View.GONE);
                cameraStateController.setFlashOn();
            }

            @Override
            public void setFlashOff() {
                flashLoadingIndicator.setVisibility(View.VISIBLE);
                flashState.setVisibility(View.GONE);
                cameraStateController.setFlashOff();
            }
        }).build().show();

    }


    @OnClick(R.id.activity_fridgecam_settings_factory_reset)
    public void onFactoryResetButtonClick() {
        if (device == null) return;
        showFactoryResetConfirmation();
    }

    /**
     * Shows the confirmation dialog under its class-name tag. The answer comes back through
     * onFactoryResetConfirmed, this activity's FactoryResetConfirmationDialog.Listener method.
     */
    public void showFactoryResetConfirmation() {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        Fragment prev = getSupportFragmentManager().findFragmentByTag(FactoryResetConfirmationDialog.class.getName());
        if (prev != null) {
            ft.remove(prev);
        }
        ft.addToBackStack(null);

        FragmentManager fm = getSupportFragmentManager();
        FactoryResetConfirmationDialog dialog = FactoryResetConfirmationDialog.newInstance();
        dialog.show(fm, FactoryResetConfirmationDialog.class.getName());
    }


    /**
     * Shared by updateUI and the flash error path: hides the flash spinner and shows
     * device.flashState as text.
     */
    private void loadFlashStatus() {
        flashLoadingIndicator.setVisibility(View.GONE);
        flashState.setVisibility(View.VISIBLE);
        flashState.setText(device.flashState);
    }

    private void setDeviceName() {
        deviceName.setText(device.getName());
    }

    /**
     * A level of -1 means unknown and shows the not-available text. Any other value is formatted
     * into the battery-level string; for example, 80 becomes the string with 80 filled in.
     */
    private void loadBatteryLevel() {
        int level = device.batteryPercent;
        if (level == -1) {
            batteryLevel.setText(R.string.fridge_cam_settings_battery_level_na);
        } else {
            batteryLevel.setText(
                    getString(
                            R.string.fridge_cam_settings_battery_level_value, level));
        }
    }

    /**
     * Picks one of two fixed strings from the boolean charging flag.
     */
    private void loadChargingStatus() {
        chargingStatus.setText(
                device.charging ?
                        R.string.fridge_cam_settings_charging_status_charging :
                        R.string.fridge_cam_settings_charging_status_not_charging);
    }

    private void loadRssi() {
        rssi.setText(device.rssi);
    }

    /**
     * The state text is set only on KitKat and later, where java.util.Objects is available; on
     * older versions the row keeps whatever the layout gives it. The value "uninit" shows as N/A,
     * and any other value is shown as stored.
     */
    private void loadRssiState() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (!Objects.equals(device.rssi_state, "uninit")) {
                rssi_state.setText(device.rssi_state);
            } else {
                rssi_state.setText("N/A");
            }

        }
    }

    /**
     * lastUpdateTimestamp holds whole seconds as text and is scaled to the milliseconds DateUtils
     * expects; for example, "90" becomes 90000. An empty value leaves the row unchanged. A
     * non-numeric value makes Long.valueOf throw NumberFormatException.
     */
    private void loadLastImageTimestamp() {
        if (!TextUtils.isEmpty(device.lastUpdateTimestamp)) {
            long date = Long.valueOf(device.lastUpdateTimestamp) * 1000;
            lastImageTimestamp.setText(DateUtils.formatDateTime(this, date, DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL));
        }
    }

    @Override
    public void offlineNotification() {
        Toast.makeText(this,"Camera has gone offline",Toast.LENGTH_LONG).show();
    }

    private void getInformationFromOnlineState() {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        Fragment prev = getSupportFragmentManager().findFragmentByTag(FridgeCameraIsOffLineDialog.class.getName());
        if (prev != null) {
            ft.remove(prev);
        }
        ft.addToBackStack(null);

        FragmentManager fm = getSupportFragmentManager();
        FridgeCameraIsOffLineDialog dialog = FridgeCameraIsOffLineDialog.newInstance();
        dialog.show(fm, FridgeCameraIsOffLineDialog.class.getName());

    }

    @Override
    public void calibrationCalibration() {

    }

    /**
     * Shown after a successful factory reset, using the same remove-then-show-by-tag steps as the
     * other dialog methods.
     */
    private void resetConfirmationDialog() {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        Fragment prev = getSupportFragmentManager().findFragmentByTag(FridgeCamResetDialog.class.getName());
        if (prev != null) {
            ft.remove(prev);
        }
        ft.addToBackStack(null);

        FragmentManager fm = getSupportFragmentManager();
        FridgeCamResetDialog dialog = FridgeCamResetDialog.newInstance();
        dialog.show(fm, FridgeCamResetDialog.class.getName());
    }

    /**
     * TurnCamOffDialog.Listener callback. Both outcomes hide the stop spinner that
     * onStopCameraClick showed and then show a toast with the result.
     */
    @Override
    public void onTurnCamOff() {
        CameraStopper stopper = CameraStopper.createWith(device.getId(), device.deviceURL, new CameraStopper.Listener() {
            @Override
            public void onUnableToStopCamera() {
                stopCameraLoadingIndicator.setVisibility(View.GONE);
                Toast.makeText(FridgeCameraSettingsActivity.this, R.string.fridge_cam_settings_stop_camera_error, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCameraStopped() {
                stopCameraLoadingIndicator.setVisibility(View.GONE);
                Toast.makeText(FridgeCameraSettingsActivity.this, R.string.fridge_cam_settings_stop_camera_success, Toast.LENGTH_SHORT).show();
            }
        });
        stopper.stopCamera();

    }

    @Override
    public void onCalibTimeout() {

    }

    @Override
    public void onbadWifiSignal() {

    }

    @Override
    public void onGoodWifiSignal() {

    }

    @Override
    public void onMediumSignal() {

    }

    @Override
    public void onlineNotifications() {

    }

    @Override
    public void streamFinished() {

    }

    @Override
    public void onFactoryResetConfirmed() {
        // Passes this activity as the listener, so the result arrives in
        // onCameraFactoryResetFailed or onCameraFactoryResetSuccess. The id comes from the
        // deviceId extra, not from device.getId().
        CameraFactoryReset factoryReset = CameraFactoryReset.createWith(deviceId, device.deviceURL, this);
        factoryResetLoadingIndicator.setVisibility(View.VISIBLE);
        factoryReset.doApiCall();
    }

    @Override
    public void onCameraFactoryResetFailed() {
        Toast.makeText(this, R.string.fridge_cam_settings_factory_reset_toast_failure, Toast.LENGTH_SHORT).show();
        factoryResetLoadingIndicator.setVisibility(View.GONE);
    }

    /**
     * The stored per-device preferences are reset before the reset dialog is shown.
     */
    @Override
    public void onCameraFactoryResetSuccess() {
        factoryResetLoadingIndicator.setVisibility(View.GONE);
        resetAllParameter();
        resetConfirmationDialog();
    }

    /**
     * Each key is a prefix plus deviceId, so only this camera's entries change. The stored image
     * URI is cleared, the start and first-image flags are set to true, and the four don't-show
     * popup flags are set to false. The not-found key joins "not found" and the id with no dash,
     * unlike the other keys.
     */
    private void resetAllParameter() {
        am.smarter.smarter3.model.fridge_cam.SharedPreferences.setImageURI(this, "imageURI-" + deviceId, "");
        am.smarter.smarter3.model.fridge_cam.SharedPreferences.setStartCameraIDInventory(this, "start-" + deviceId, true);
        am.smarter.smarter3.model.fridge_cam.SharedPreferences.setFirstImageCameraID(this, "firstImage-" + deviceId, true);
        am.smarter.smarter3.model.fridge_cam.SharedPreferences.setDontShowFiveItemPopup(this, "dontShowFiveItemPopup-" + deviceId, false);
        am.smarter.smarter3.model.fridge_cam.SharedPreferences.setDontShowGeneratePopup(this, "dontShowGeneratePopup-" + deviceId, false);
        am.smarter.smarter3.model.fridge_cam.SharedPreferences.setDontShowNoFoundPopup(this, "not found" + deviceId, false);
        am.smarter.smarter3.model.fridge_cam.SharedPreferences.setDontShowGoToShoppingListPopup(this, "dontShowGoToShoppingPopup-" + deviceId, false);

    }
}
