/*
 * Shows three notification switches for the current fridge camera and keeps them in step with a
 * settings object stored for each user and device. onCreate shows the loading state and fetches
 * the settings through the notifications manager. When the reply comes, it either uses the
 * settings or posts an all-enabled default, and updateUI then pushes the values into the switches
 * and hides the spinner. Each later switch change writes one field of the shared settings object
 * and posts the whole object back. The mAreSwitchesSet flag stops the setChecked calls made by
 * updateUI from being posted as if the user had made them.
 */
package am.smarter.smarter3.ui.fridge_cam.activities.notifications;

import am.smarter.smarter3.R;
import am.smarter.smarter3.base.Controller;
import am.smarter.smarter3.base.Dependencies;
import am.smarter.smarter3.base.IDeviceNotificationsManager;
import am.smarter.smarter3.model.fridge_cam.FridgeCameraCloudNotifications;
import am.smarter.smarter3.model.fridge_cam.FridgeCameraDevice;
import am.smarter.smarter3.ui.fridge_cam.activities.settings.FridgeCameraSettingsActivity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;

import com.norbsoft.typefacehelper.TypefaceHelper;
import com.wang.avi.AVLoadingIndicatorView;

public class FridgeCamNotificationActivity extends AppCompatActivity {

    private static final String EXTRA_FRIDGE_ID = "extra_fridge_id";
    private static final String EXTRA_DEVICE_ID = "extra_device_id";

    private String mDeviceId;
    private String mUserId;
    /**
     * False until the first updateUI finishes, and false again while updateUI sets the switches.
     * The checked-change handlers return early while it is false, so they never touch settings
     * before it exists.
     */
    private boolean mAreSwitchesSet;
    /**
     * Null until the fetch callback runs. This one object is changed in place by every switch
     * handler and posted whole, so each post carries the latest value of all three flags.
     */
    private FridgeCameraCloudNotifications settings;
    private IDeviceNotificationsManager notificationSettings;

    @BindView(R.id.fragment_notifications_fridgecam_scrollview)
    ScrollView scrollView;
    @BindView(R.id.fragment_notifications_fridgecam_loading_view_container)
    RelativeLayout rlForProgressBar;
    @BindView(R.id.fragment_notifications_fridgecam_switches_container)
    LinearLayout llForSwitches;
    @BindView(R.id.fragment_notifications_fridgecam_loading_view)
    AVLoadingIndicatorView avLoadingView;

    @BindView(R.id.fragment_notifications_fridgecam_battery_low)
    SwitchCompat switchBatteryLow;
    @BindView(R.id.fragment_notifications_fridgecam_needs_reposition)
    SwitchCompat switchReposition;
    @BindView(R.id.fragment_notifications_coffee_switch_fridgecam_imp_updated)
    SwitchCompat switchImpUpdated;

    /**
     * Get {@link FridgeCameraSettingsActivity} intent instance with EXTRA_FRIDGE_ID and EXTRA_DEVICE_ID extras put
     *
     * @param context context
     * @return Intent that can be used for passing to startActivity() method
     */
    public static Intent getCameraSettingsIntent(Context context) {
        FridgeCameraDevice deviceInstance = FridgeCameraDevice.getInstance(Controller.INSTANCE.getCurrentNetwork().getCurrentDevice());
        // Each extra falls back to an empty string when there is no current camera device or its
        // id is empty, so the receiving screen always finds both keys set.
        String fridgeId = (deviceInstance != null && !TextUtils.isEmpty(deviceInstance.fridgeID)) ? deviceInstance.fridgeID : "";
        String deviceId = (deviceInstance != null && !TextUtils.isEmpty(deviceInstance.getId())) ? deviceInstance.getId() : "";

        final Intent intent = new Intent(context, FridgeCameraSettingsActivity.class);
        intent.putExtra(EXTRA_FRIDGE_ID, fridgeId);
        intent.putExtra(EXTRA_DEVICE_ID, deviceId);
        return intent;
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_fridge_cam_notification);
        ButterKnife.bind(this);
        TypefaceHelper.typeface(this);

        setLoadingState(true);

        // Read from the launching intent. It is passed unchanged to the fetch and to every later
        // post, so it is null here if the launcher did not set the extra.
        mDeviceId = getIntent().getStringExtra(EXTRA_DEVICE_ID);
        mUserId = Dependencies.INSTANCE.getUserManager().getCurrentUserID();
        notificationSettings = Dependencies.INSTANCE.getDeviceNotificationsManager();
        notificationSettings.fetchFridgeCamNotificationSettings(mUserId, mDeviceId, new IDeviceNotificationsManager.Listener<FridgeCameraCloudNotifications>() {
            @Override
            public void onNotificationSettingsReceived(FridgeCameraCloudNotifications notificationSettings) {
                if (notificationSettings == null) {
                    //there are no settings saved in our cloud, we will save defaults with everything enabled
                    settings = FridgeCameraCloudNotifications.allEnabled();
                    // The callback parameter shadows the manager field, so the manager is reached
                    // through the outer instance. The defaults are saved to the cloud and also
                    // used locally at once.
                    FridgeCamNotificationActivity.this.notificationSettings.postNotificationSettings(mUserId, mDeviceId, settings);
                } else {
                    settings = notificationSettings;
                }
                // Runs in both branches, after settings has been assigned, so updateUI never reads
                // a null settings object.
                updateUI();
            }
        });
    }

    @OnCheckedChanged(R.id.fragment_notifications_fridgecam_needs_reposition)
    protected void onRepositionClicked(boolean wait_for_repo) {
        // Ignores the change fired while updateUI restores stored values, and any change fired
        // before the settings have arrived.
        if (!mAreSwitchesSet) return;

        settings.wait_for_repo = wait_for_repo;
        notificationSettings.postNotificationSettings(mUserId, mDeviceId, settings);
    }

    @OnCheckedChanged(R.id.fragment_notifications_fridgecam_battery_low)
    protected void onBatteryLowClicked(boolean batteryLow) {
        if (!mAreSwitchesSet) return;

        settings.batteryLow = batteryLow;
        notificationSettings.postNotificationSettings(mUserId, mDeviceId, settings);
    }



    @OnCheckedChanged(R.id.fragment_notifications_coffee_switch_fridgecam_imp_updated)
    protected void onFirmwareUpdated(boolean imp_updated) {
        if (!mAreSwitchesSet) return;

        settings.imp_updated = imp_updated;
        notificationSettings.postNotificationSettings(mUserId, mDeviceId, settings);
    }


    private void updateUI() {
        // Cleared before setChecked because setChecked fires the bound checked-change handlers.
        // For example, if a stored batteryLow of false turned the switch off,
        // onBatteryLowClicked(false) would run and post the value straight back.
        mAreSwitchesSet = false;
        switchBatteryLow.setChecked(settings.batteryLow);
        switchReposition.setChecked(settings.wait_for_repo);
        switchImpUpdated.setChecked(settings.imp_updated);
        mAreSwitchesSet = true;

        setLoadingState(false);
    }

    /**
     * Switches between two mutually exclusive states. Loading shows the spinner container and
     * hides the switches, and not loading does the opposite.
     */
    private void setLoadingState(boolean isLoading) {
        rlForProgressBar.setVisibility(isLoading ? View.VISIBLE : View.GONE);
        if (isLoading) {
            avLoadingView.smoothToShow();
        } else {
            avLoadingView.smoothToHide();
        }
        llForSwitches.setVisibility(isLoading ? View.GONE : View.VISIBLE);
    }
}
