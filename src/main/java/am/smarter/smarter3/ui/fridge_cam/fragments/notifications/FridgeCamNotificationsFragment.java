/*
 * Shows five notification toggles for the current device and user, and keeps them in step with
 * settings stored through the device notifications manager. onCreateView hides the switches behind
 * a loading indicator and requests the settings. When the listener answers, a null answer is
 * replaced by all-enabled defaults, which are posted back. updateUI then copies each flag onto its
 * switch and shows the switches. After that, each toggle handler changes one flag on the shared
 * settings object and posts the whole object again.
 */
package am.smarter.smarter3.ui.fridge_cam.fragments.notifications;

import am.smarter.smarter3.R;
import am.smarter.smarter3.base.BaseFragment;
import am.smarter.smarter3.base.Dependencies;
import am.smarter.smarter3.base.IDeviceNotificationsManager;
import am.smarter.smarter3.model.fridge_cam.FridgeCameraCloudNotifications;

import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;

import com.norbsoft.typefacehelper.TypefaceHelper;
import com.wang.avi.AVLoadingIndicatorView;

public class FridgeCamNotificationsFragment extends BaseFragment {

    @BindView(R.id.fragment_notifications_fridgecam_battery_critical)
    SwitchCompat switchBatteryCritical;
    @BindView(R.id.fragment_notifications_fridgecam_needs_reposition)
    SwitchCompat switchReposition;
    @BindView(R.id.fragment_notifications_coffee_switch_fridgecam_imp_updated)
    SwitchCompat switchImpUpdated;
    @BindView(R.id.fragment_notifications_fridgecam_door_left_open)
    SwitchCompat switchDoorLeftOpen;
    @BindView(R.id.fragment_notifications_coffee_switch_fridgecam_no_activity)
    SwitchCompat switchNoActivity;
    @BindView(R.id.fragment_notifications_fridgecam_scrollview)
    ScrollView scrollView;
    @BindView(R.id.fragment_notifications_fridgecam_loading_view_container)
    RelativeLayout rlForProgressBar;
    @BindView(R.id.fragment_notifications_fridgecam_switches_container)
    LinearLayout llForSwitches;
    @BindView(R.id.fragment_notifications_fridgecam_loading_view)
    AVLoadingIndicatorView avLoadingView;

    /**
     * Null until the first fetch callback runs. All handlers mutate this one instance in place, so
     * each post carries every flag, not only the one just changed.
     */
    private FridgeCameraCloudNotifications settings;

    private String mDeviceId, mUserId;

    private IDeviceNotificationsManager notificationSettings;

    /**
     * False before the first load and while updateUI sets switches in code. The toggle handlers
     * read it to tell user taps from programmatic changes.
     */
    private boolean mAreSwitchesSet;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_fridge_cam_notifications, container, false);
        // Binding must come first, because the toolbar setup and setLoadingState below use the
        // bound views.
        ButterKnife.bind(FridgeCamNotificationsFragment.this, view);
        setUpToolbarWithHomeAsUp(view);
        mToolbar.setNavigationIcon(R.drawable.back);
        TypefaceHelper.typeface(view);

        // Switches stay hidden until real settings arrive, so the user cannot toggle a value that
        // has not been loaded.
        setLoadingState(true);

        mDeviceId = getController().getCurrentNetwork().getCurrentDevice().getId();
        mUserId = Dependencies.INSTANCE.getUserManager().getCurrentUserID();

        notificationSettings = Dependencies.INSTANCE.getDeviceNotificationsManager();
        // The answer comes back through the listener, possibly after this method has returned.
        // Until then settings is null, and the handlers are guarded by mAreSwitchesSet.
        notificationSettings.fetchFridgeCamNotificationSettings(mUserId, mDeviceId, new IDeviceNotificationsManager.Listener<FridgeCameraCloudNotifications>() {
            @Override
            public void onNotificationSettingsReceived(FridgeCameraCloudNotifications coffeeCloudNotifications) {
                // A null answer is taken to mean no stored settings. Defaults with every flag on
                // are used instead.
                if (coffeeCloudNotifications == null) {
                    settings = FridgeCameraCloudNotifications.allEnabled();

                    // Posting the defaults makes the stored settings match what the switches are
                    // about to show.
                    notificationSettings.postNotificationSettings(mUserId, mDeviceId, settings);
                } else {
                    settings = coffeeCloudNotifications;
                }

                updateUI();
            }
        });

        return view;
    }

    @SuppressWarnings("unused")
    @OnCheckedChanged(R.id.fragment_notifications_fridgecam_needs_reposition)
    protected void onRepositionClicked(boolean state) {
        // Skips calls made by setChecked inside updateUI, and any before the first load, when
        // settings may still be null.
        if (!mAreSwitchesSet) return;

        settings.wait_for_repo = state;

        // Sends the full settings object, so earlier changes to other flags are posted again with
        // this one.
        notificationSettings.postNotificationSettings(mUserId, mDeviceId, settings);
    }

    @SuppressWarnings("unused")
    @OnCheckedChanged(R.id.fragment_notifications_fridgecam_battery_critical)
    protected void onBatteryLowClicked(boolean state) {
        if (!mAreSwitchesSet) return;

        settings.batteryCritical = state;

        notificationSettings.postNotificationSettings(mUserId, mDeviceId, settings);
    }

    @SuppressWarnings("unused")
    @OnCheckedChanged(R.id.fragment_notifications_coffee_switch_fridgecam_imp_updated)
    protected void onFirmwareUpdated(boolean state) {
        if (!mAreSwitchesSet) return;

        settings.imp_updated = state;

        notificationSettings.postNotificationSettings(mUserId, mDeviceId, settings);
    }

    @SuppressWarnings("unused")
    @OnCheckedChanged(R.id.fragment_notifications_coffee_switch_fridgecam_no_activity)
    protected void onNoActivityUpdated(boolean state) {
        if (!mAreSwitchesSet) return;

        settings.noActivity = state;

        notificationSettings.postNotificationSettings(mUserId, mDeviceId, settings);
    }

    @SuppressWarnings("unused")
    @OnCheckedChanged(R.id.fragment_notifications_fridgecam_door_left_open)
    protected void onDoorOpenUpdated(boolean state) {
        if (!mAreSwitchesSet) return;

        settings.doorOpen = state;

        notificationSettings.postNotificationSettings(mUserId, mDeviceId, settings);
    }

    private void updateUI() {
        // setChecked triggers the checked-change listeners when the state changes. Clearing the
        // flag stops those calls from posting the values that were just loaded.
        mAreSwitchesSet = false;

        switchBatteryCritical.setChecked(settings.batteryCritical);
        switchReposition.setChecked(settings.wait_for_repo);
        switchImpUpdated.setChecked(settings.imp_updated);
        switchNoActivity.setChecked(settings.noActivity);
        switchDoorLeftOpen.setChecked(settings.doorOpen);

        // From here on, each toggle counts as a user change and is posted.
        mAreSwitchesSet = true;

        setLoadingState(false);
    }
    /**
     * The loading container and the switch list always get opposite visibility. The indicator is
     * animated in or out with the container.
     */
    private void setLoadingState(boolean isLoading) {
        rlForProgressBar.setVisibility(isLoading ? View.VISIBLE : View.GONE);
        if(isLoading) {
            avLoadingView.smoothToShow();
        }
        else {
            avLoadingView.smoothToHide();
        }
        llForSwitches.setVisibility(!isLoading ? View.VISIBLE : View.GONE);
    }
}
