/*
 * Drives the settings screen for a fridge camera. It reads a fridge id and a device id from the
 * launching intent and looks the device up in the current network. It then fills the views with
 * the device's battery, charging, signal, last-image time and flash state. While the screen is in
 * the foreground, a status listener reruns updateUI on each device change, so the values and the
 * active or faded look of the action rows follow the online state. Each action row first checks
 * that the device exists and is online, and shows the camera-off fragment when it is offline.
 * Stop-camera, flash and factory reset go through helper objects whose callbacks hide the spinners
 * and show toasts; factory reset also needs the current user to own the network and to confirm in
 * a dialog.
 */
package am.smarter.smarter3.ui.fridge_cam.settings.settings;

import am.smarter.smarter3.R;
import am.smarter.smarter3.base.CloudManager;
import am.smarter.smarter3.base.Controller;
import am.smarter.smarter3.base.Dependencies;
import am.smarter.smarter3.base.events.Invokable;
import am.smarter.smarter3.model.CloudDevice;
import am.smarter.smarter3.model.DeviceType;
import am.smarter.smarter3.model.fridge_cam.FridgeCameraDevice;
import am.smarter.smarter3.model.fridge_cam.OnlineStateValue;
import am.smarter.smarter3.ui.fridge_cam.calibration.CalibrationActivity;
import am.smarter.smarter3.ui.fridge_cam.objectlisteners.CalibTimeoutObserver;
import am.smarter.smarter3.ui.fridge_cam.settings.CameraOffDialogFragment;
import am.smarter.smarter3.util.NanumSquareRoundRTextView;
import am.smarter.smarter3.util.Utils;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;

import java.util.Objects;

public class FridgeCameraSettingsActivity extends AppCompatActivity implements CameraOffDialogFragment.CameraOffDialogFragmentListener, CameraFactoryReset.Listener, FactoryResetConfirmationDialog.Listener, CalibTimeoutObserver.calibTimeoutListener, TurnCamOffDialog.Listener {

    /**
     * Intent extra keys written by getCameraSettingsIntent and read back in onCreate; the two
     * sides must use the same constants.
     */
    private static final String EXTRA_FRIDGE_ID = "extra_fridge_id";
    private static final String EXTRA_DEVICE_ID = "extra_device_id";
    @BindView(R.id.setting_fridge_toolbar)
    Toolbar toolbar;
    @BindView(R.id.setting_fridge_name_fridge_cam)
    NanumSquareRoundRTextView deviceName;
    @BindView(R.id.activity_fridgecam_settings_battery_level)
    TextView batteryLevel;
    @BindView(R.id.activity_fridgecam_settings_charging_status)
    TextView chargingStatus;
    @BindView(R.id.activity_fridgecam_settings_rssi)
    TextView rssi;
    @BindView(R.id.activity_fridgecam_settings_last_image)
    TextView lastImageTimestamp;
    @BindView(R.id.activity_fridgecam_settings_rssi_state)
    TextView rssi_state;
    @BindView(R.id.activity_fridgecam_settings_flash_loading_indicator)
    ProgressBar flashLoadingIndicator;
    // Buttons
    @BindView(R.id.activity_fridgecam_settings_recalibrate)
    LinearLayout recalibrateItem;
    @BindView(R.id.activity_fridgecam_settings_recalibrate_textView)
    TextView recalibrateItemTextView;
    @BindView(R.id.activity_fridgecam_settings_recalibrate_imageView)
    ImageView recalibrateImageView;
    @BindView(R.id.activity_fridgecam_settings_stop_camera)
    ConstraintLayout stopCameraItem;
    @BindView(R.id.activity_fridgecam_settings_stop_camera_textView)
    TextView stopCameraItemTextView;
    @BindView(R.id.activity_fridgecam_settings_stop_camera_imageView)
    ImageView stopCameraImageView;
    @BindView(R.id.activity_fridgecam_settings_flash_textView)
    TextView flashSettingsItemTextView;
    @BindView(R.id.activity_fridgecam_settings_factory_reset_title)
    TextView factoryResetTextView;

    @BindView(R.id.activity_fridgecam_settings_stop_camera_loading_indicator)
    ProgressBar stopCameraLoadingIndicator;
    @BindView(R.id.activity_fridgecam_settings_factory_reset_loading_indicator)
    ProgressBar factoryResetLoadingIndicator;
    @BindView(R.id.activity_fridgecam_settings_flash)
    FrameLayout flashSettingsItem;

    private SharedPreferences mPrefs;
    @BindView(R.id.activity_fridgecam_settings_factory_reset)
    LinearLayout factoryReset;
    @BindView(R.id.activity_fridgecam_settings_factory_reset_imageView)
    ImageView factoryResetImageView;
    /**
     * Holds the fragment most recently added by getInformationFromOnlineState; removeDialog
     * removes exactly this instance.
     */
    CameraOffDialogFragment cameraOffDialogFragment;
    /**
     * Set from the intent extras in onCreate; fridgeId is used here only for the farming manager
     * call after a successful factory reset.
     */
    private String fridgeId;
    private String deviceId;
    @BindView(R.id.flash_switch)
    SwitchCompat flash_switch;
    /**
     * Wrapped fridge camera for deviceId; it stays null when the looked-up device is not a fridge
     * cam, which is why the click handlers and lifecycle methods check it first.
     */
    private FridgeCameraDevice device;

    /**
     * Attached to the device only between onResume and onPause; every status change redraws the
     * whole screen through updateUI.
     */
    private Invokable<String> statusChangeListener = new Invokable<String>() {
        @Override
        public void invoke(String value) {
            updateUI();
        }
    };

    /**
     * Builds the launch intent from the current network's current device. When getInstance yields
     * null or an id is empty, the extra holds "" instead of null, so an intent built here always
     * carries both keys.
     */
    public static Intent getCameraSettingsIntent(Context context) {
        FridgeCameraDevice fridgeCameraDevice = FridgeCameraDevice.getInstance(Controller.INSTANCE.getCurrentNetwork().getCurrentDevice());

        String fridgeId = fridgeCameraDevice != null && !TextUtils.isEmpty(fridgeCameraDevice.fridgeID) ? fridgeCameraDevice.fridgeID : "";
        String deviceId = fridgeCameraDevice != null && !TextUtils.isEmpty(fridgeCameraDevice.getId()) ? fridgeCameraDevice.getId() : "";

        Intent intent = new Intent(context, FridgeCameraSettingsActivity.class);
        intent.putExtra(EXTRA_FRIDGE_ID, fridgeId);
        intent.putExtra(EXTRA_DEVICE_ID, deviceId);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.enter_from_right, R.anim.exit_to_left);

        setContentView(R.layout.activity_fridge_settings);
        // Binding must come before configureToolbar and updateUI, since both touch the bound
        // views.
        ButterKnife.bind(this);

        configureToolbar();

        Bundle extras = getIntent().getExtras();

        if (extras.containsKey(EXTRA_FRIDGE_ID)) {
            fridgeId = extras.getString(EXTRA_FRIDGE_ID);
        }

        if (extras.containsKey(EXTRA_DEVICE_ID)) {
            deviceId = extras.getString(EXTRA_DEVICE_ID);
        }

        // The device is found by deviceId in the current network; fridgeId plays no part in this
        // lookup.
        CloudDevice currentDevice = Controller.INSTANCE.getCurrentNetwork().getDeviceById(deviceId);

        // A device that is not a fridge cam leaves device null: the toast appears, the views stay
        // unfilled, and every click handler returns early.
        if (DeviceType.isFridgeCam(currentDevice.getType())) {
            device = FridgeCameraDevice.getInstance(currentDevice);
            updateUI();
        } else {
            Toast.makeText(this, "Unable to load FridgeCam settings", Toast.LENGTH_SHORT).show();
        }

        // The three spinners start hidden whichever branch ran; they appear only while a stop,
        // flash or reset request is in progress.
        stopCameraLoadingIndicator.setVisibility(View.GONE);
        factoryResetLoadingIndicator.setVisibility(View.GONE);
        flashLoadingIndicator.setVisibility(View.GONE);
    }

    /**
     * Reads the current network record once. The factory reset row is shown when the record has an
     * "owner" child and hidden when it does not; a cancelled read leaves the row as it was.
     */
    private void checkAccountOwner() {

        ValueEventListener currentNetworkListener = new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                String ownerID = (String) dataSnapshot.child("owner").getValue();
                if (ownerID != null) {
                    factoryReset.setVisibility(View.VISIBLE);
                } else {
                    factoryReset.setVisibility(View.GONE);
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                // no op
            }
        };

        CloudManager.addCurrentNetworkListener_singleUse(currentNetworkListener);
    }

    /**
     * Redraws every field from the device's current values; it runs once from onCreate and then on
     * each status change, and needs device to be non-null.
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
     * Only changes the look of the rows: online uses the dialog_title color and the normal arrow,
     * offline uses the faded color and the off-line arrow. Clicks stay enabled either way, because
     * each handler checks the online state itself. The flash row gets only a text color change.
     */
    private void enableOrDisableActions(OnlineStateValue onlineValue) {
        if (onlineValue.isOnline()) {
            recalibrateItemTextView.setTextColor(getResources().getColor(R.color.dialog_title));
            recalibrateImageView.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.fc_ic_arrow_right));

            stopCameraItemTextView.setTextColor(getResources().getColor(R.color.dialog_title));
            stopCameraImageView.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.fc_ic_arrow_right));

            flashSettingsItemTextView.setTextColor(getResources().getColor(R.color.dialog_title));

            factoryResetTextView.setTextColor(getResources().getColor(R.color.dialog_title));
            factoryResetImageView.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.fc_ic_arrow_right));
        } else {
            recalibrateItemTextView.setTextColor(getResources().getColor(R.color.title_alpha));
            recalibrateImageView.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.fc_ic_arrow_right_off_line));

            stopCameraItemTextView.setTextColor(getResources().getColor(R.color.title_alpha));
            stopCameraImageView.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.fc_ic_arrow_right_off_line));

            flashSettingsItemTextView.setTextColor(getResources().getColor(R.color.title_alpha));

            factoryResetTextView.setTextColor(getResources().getColor(R.color.title_alpha));
            factoryResetImageView.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.fc_ic_arrow_right_off_line));
        }
    }

    private void configureToolbar() {
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle("");
        }

        actionBar.setDisplayHomeAsUpEnabled(true);
    }

    /**
     * Listening runs only while the screen is in the foreground; onPause undoes both calls, so the
     * listener is not left on the device after the screen goes to the background.
     */
    @Override
    protected void onResume() {
        super.onResume();

        if (device != null) {
            device.addStatusChangedListener(statusChangeListener);
            device.startListening();
        }
    }

    @Override
    protected void onPause() {
        if (device != null) {
            device.removeStatusChangedListener(statusChangeListener);
            device.stopListening();
        }

        super.onPause();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The Up arrow finishes with the reverse of the slide animation set in onCreate.
            case android.R.id.home:
                finish();
                overridePendingTransition(R.anim.enter_from_left, R.anim.exit_to_right);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Online opens calibration; offline adds the camera-off fragment instead. The stop, flash and
     * reset handlers below follow the same pattern.
     */
    @OnClick(R.id.activity_fridgecam_settings_recalibrate)
    public void onRecalibrateClick() {
        if (device == null) {
            return;
        }

        if (device.onlineState.isOnline()) {
            Intent i = new Intent(this, CalibrationActivity.class);
            startActivity(i);
        } else {
            getInformationFromOnlineState();
        }
    }

    @OnClick(R.id.activity_fridgecam_settings_stop_camera)
    public void onStopCameraClick() {
        if (device == null) {
            return;
        }

        if (device.onlineState.isOnline()) {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            Fragment prev = getSupportFragmentManager().findFragmentByTag(TurnCamOffDialog.class.getName());
            if (prev != null) {
                ft.remove(prev);
            }

            ft.addToBackStack(null);
            // Create and show the dialog.
            FragmentManager fm = getSupportFragmentManager();
            // The activity implements TurnCamOffDialog.Listener; its onTurnCamOff below starts the
            // actual stop request.
            TurnCamOffDialog fragment = TurnCamOffDialog.Companion.newInstance();
            fragment.show(fm, TurnCamOffDialog.class.getName());

        } else {
            getInformationFromOnlineState();
        }
    }

    @OnClick(R.id.activity_fridgecam_settings_flash)
    public void onFlashClick() {
        if (device == null) {
            return;
        }

        if (device.onlineState.isOnline()) {
            // A new controller is made on each click, bound to the device's id and URL; both
            // callbacks run against this activity.
            CameraFlashModeController flashModeController = CameraFlashModeController.createWith(device.getId(), device.deviceURL, new CameraFlashModeController.Listener() {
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

            // The exact value "off" or an unreported (null) state turns the flash on; any other
            // value turns it off. The
            // switch flips before the request finishes. On error, loadFlashStatus puts it back
            // from device.flashState. On success, the spinner stays until the next status change
            // runs updateUI.
            if (device.flashState == null || device.flashState.equals("off")) {
                flashLoadingIndicator.setVisibility(View.VISIBLE);

                flash_switch.setChecked(true);
                flashModeController.setFlashOn();
            } else {
                flashLoadingIndicator.setVisibility(View.VISIBLE);

                flash_switch.setChecked(false);
                flashModeController.setFlashOff();
            }
        } else {
            getInformationFromOnlineState();
        }
    }

    @OnClick(R.id.activity_fridgecam_settings_factory_reset)
    public void onFactoryResetButtonClick() {
        if (device == null) {
            return;
        }

        if (device.onlineState.isOnline()) {
            checkOwner();
        } else {
            getInformationFromOnlineState();
        }
    }

    /**
     * Fetches the network owner asynchronously and compares it with the current user id. A match
     * opens the reset confirmation, and any other owner gets OwnerDialog.
     */
    public void checkOwner() {
        Dependencies.INSTANCE.getNewNetworkManager().getNetworkOwner((owner) -> {
            if (owner.equals(Dependencies.INSTANCE.getUserManager().getCurrentUserID())) {
                showFactoryResetConfirmation();
            } else {
                showNotOwner();
            }
        });

    }

    public void showNotOwner() {
        FragmentManager fm = getSupportFragmentManager();
        OwnerDialog fragment = OwnerDialog.Companion.newInstance();
        fragment.show(fm, OwnerDialog.class.getName());
    }

    public void showFactoryResetConfirmation() {
        FragmentManager fm = getSupportFragmentManager();
        FactoryResetConfirmationDialog fragment = FactoryResetConfirmationDialog.Companion.newInstance();
        fragment.show(fm, FactoryResetConfirmationDialog.class.getName());
    }

    /**
     * The switch is checked only for the exact value "on"; null, "off" or any other string leaves
     * it unchecked. Hiding the flash spinner here is what clears it after an error rollback and on
     * each updateUI.
     */
    private void loadFlashStatus() {
        flashLoadingIndicator.setVisibility(View.GONE);

        if (device.flashState != null) {
            if (device.flashState.equals("on")) {
                flash_switch.setChecked(true);
            } else {
                flash_switch.setChecked(false);
            }
        } else {
            flash_switch.setChecked(false);
        }
    }

    private void setDeviceName() {
        deviceName.setText(device.getName());
    }

    /**
     * The value -1 means no reading and shows the n/a string; any other value, for example 73, is
     * passed as the format argument to the value string.
     */
    private void loadBatteryLevel() {
        int batPercent = device.batteryPercent;
        if (batPercent == -1) {
            batteryLevel.setText(R.string.fridge_cam_settings_battery_level_na);
        } else {
            batteryLevel.setText(getString(R.string.fridge_cam_settings_battery_level_value, device.batteryPercent));
        }
    }

    private void loadChargingStatus() {
        // Only the boolean is shown: true picks the charging string and false the not-charging
        // string.
        chargingStatus.setText(device.charging ? R.string.fridge_cam_settings_charging_status_charging : R.string.fridge_cam_settings_charging_status_not_charging);
    }

    private void loadRssi() {
        rssi.setText(device.rssi);
    }

    /**
     * The value "uninit" shows N/A; any other value, including null, is shown as it is, since
     * Objects.equals accepts null. java.util.Objects exists only from API 19, hence the KITKAT
     * check; on older devices the view keeps its layout text.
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
     * Abbreviated date plus time, for example "1700000000" seconds becomes 1700000000000 ms before
     * formatting. A null or empty value leaves the previous text in place, and non-numeric text
     * makes Long.valueOf throw NumberFormatException.
     */
    private void loadLastImageTimestamp() {
        int flags = DateUtils.FORMAT_ABBREV_ALL | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_TIME;
        if (!TextUtils.isEmpty(device.lastUpdateTimestamp)) {
            // Timestamp is stored in seconds
            long ms = Long.valueOf(device.lastUpdateTimestamp) * 1000;
            lastImageTimestamp.setText(DateUtils.formatDateTime(this, ms, flags));
        }
    }

    @Override
    public void calibrationCalibration() {

    }

    @Override
    public void streamFinished() {

    }

    @Override
    public void onCalibTimeout() {

    }

    /**
     * Shows a long toast when the camera is reported offline; it does not redraw the rows itself.
     */
    @Override
    public void offlineNotification() {
        Toast.makeText(this, "Camera has gone offline", Toast.LENGTH_LONG).show();

    }

    @Override
    public void onlineNotifications() {

    }

    @Override
    public void onGoodWifiSignal() {

    }

    @Override
    public void onMediumSignal() {

    }

    @Override
    public void onbadWifiSignal() {

    }

    /**
     * Each call adds a new CameraOffDialogFragment into setting_fridge_main_content and overwrites
     * the field, so only the most recent instance can be removed by removeDialog.
     */
    private void getInformationFromOnlineState() {
        cameraOffDialogFragment = new CameraOffDialogFragment();
        Utils.addFragmentToActivity(getSupportFragmentManager(), cameraOffDialogFragment, R.id.setting_fridge_main_content);
    }

    /**
     * Listener method of CameraOffDialogFragment; it removes the fragment last added by
     * getInformationFromOnlineState.
     */
    @Override
    public void removeDialog() {
        Utils.removeFragmentFromActivity(getSupportFragmentManager(), cameraOffDialogFragment);
    }

    /**
     * Opened only from onCameraFactoryResetSuccess, after the per-device preferences have been
     * cleared.
     */
    private void resetConfirmationDialog() {
        FragmentManager fm = getSupportFragmentManager();
        FridgeCamResetDialog fragment = FridgeCamResetDialog.Companion.newInstance();
        fragment.show(fm, FridgeCamResetDialog.class.getName());
    }

    @Override
    public void onTurnCamOff() {
        // Shown once the stop is confirmed; hidden only by the CameraStopper callbacks below.
        stopCameraLoadingIndicator.setVisibility(View.VISIBLE);
        // The stopper is bound to the device's id and URL; each of its two callbacks hides the
        // spinner shown above before toasting.
        CameraStopper cameraStopper = CameraStopper.createWith(device.getId(), device.deviceURL, new CameraStopper.Listener() {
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

        cameraStopper.stopCamera();
    }

    /**
     * Passes the deviceId from the intent, not device.getId(), and registers this activity as the
     * listener, so the result arrives in one of the two methods below, each of which hides the
     * spinner shown here.
     */
    @Override
    public void onFactoryResetConfirmed() {
        CameraFactoryReset cameraFactoryReset = CameraFactoryReset.createWith(deviceId, device.deviceURL, this);
        factoryResetLoadingIndicator.setVisibility(View.VISIBLE);
        cameraFactoryReset.doApiCall();
    }

    @Override
    public void onCameraFactoryResetFailed() {
        Toast.makeText(this, R.string.fridge_cam_settings_factory_reset_toast_failure, Toast.LENGTH_SHORT).show();
        factoryResetLoadingIndicator.setVisibility(View.GONE);
    }

    /**
     * Hides the spinner, wipes the per-device preferences, shows the reset dialog, and finally
     * asks the farming manager to reset using both the fridge and the device id.
     */
    @Override
    public void onCameraFactoryResetSuccess() {
        factoryResetLoadingIndicator.setVisibility(View.GONE);
        resetAllParameter();
        resetConfirmationDialog();
        Dependencies.INSTANCE.getNewFarmingManager().factoryReset(fridgeId, deviceId);
    }

    /**
     * Each key is a fixed prefix plus deviceId, so device "abc" gives "imageURI-abc". The image
     * URI is cleared, the start and first-image flags are set true, and the four don't-show popup
     * flags are set false so those prompts can appear again. The not-found key is "not found" with
     * no hyphen, giving "not foundabc", so any code that reads it must build it the same way.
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
