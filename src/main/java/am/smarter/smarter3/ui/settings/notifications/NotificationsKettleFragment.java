/*
 * Lets the user turn four kettle notification types on or off for the current user and device. The
 * switches stay hidden behind a progress view until the stored settings arrive. If none are
 * stored, all-enabled defaults are created and posted back. updateUI then copies the settings into
 * the switches, with listener reactions suppressed, and shows them. From then on each switch
 * change updates one field of the shared settings object and posts the whole object.
 */
package am.smarter.smarter3.ui.settings.notifications;

import am.smarter.smarter3.R;
import am.smarter.smarter3.base.BaseFragment;
import am.smarter.smarter3.base.Dependencies;
import am.smarter.smarter3.base.IDeviceNotificationsManager;
import am.smarter.smarter3.model.DeviceType;
import am.smarter.smarter3.model.KettleCloudNotifications;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;

/**
 * Provides configuration options for push notifications.
 */

public class NotificationsKettleFragment extends BaseFragment {

    @BindView(R.id.fragment_notifications_kettle_scrollView)
    ScrollView scrollView;
    @BindView(R.id.fragment_notifications_kettle_switch_boil_finished)
    SwitchCompat switchBoilFinished;
    @BindView(R.id.fragment_notifications_kettle_switch_keep_warm_started)
    SwitchCompat switchKeepWarmStarted;
    @BindView(R.id.fragment_notifications_kettle_switch_keep_warm)
    SwitchCompat switchKeepWarm;
    @BindView(R.id.fragment_notifications_kettle_cooling_finished)
    SwitchCompat switchCoolingFinished;
    @BindView(R.id.fragment_notifications_kettle_loading_view)
    ProgressBar avLoadingView;
    @BindView(R.id.fragment_notifications_kettle_loading_view_container)
    RelativeLayout rlForProgressBar;
    @BindView(R.id.fragment_notifications_kettle_switches_container)
    ConstraintLayout llForSwitches;

    /**
     * Both ids are read once in onCreateView and used for the fetch and for every later post.
     */
    private String mUserId;
    private String mDeviceId;
    private DeviceType mType;

    private IDeviceNotificationsManager notificationSettings;
    /**
     * Null until the fetch callback runs; every handler returns early until then, because
     * mAreSwitchesSet is still false.
     */
    private KettleCloudNotifications settings;
    /**
     * Guards the handlers. It is false before the first load and while updateUI calls setChecked,
     * so neither case triggers a post.
     */
    private boolean mAreSwitchesSet;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.k_notifications_fragment, container, false);

        ButterKnife.bind(this, v);

        setUpToolbarWithHomeAsUp(v);
        mToolbar.setNavigationIcon(R.drawable.ic_arrow_back);

        // The switches are hidden before the fetch starts, so no toggle can reach a handler while
        // settings is null.
        setLoadingState(true);
        mDeviceId = getController().getCurrentNetwork().getCurrentDevice().getId();
        mUserId = Dependencies.INSTANCE.getUserManager().getCurrentUserID();
        mType = getController().getCurrentNetwork().getCurrentDevice().getType();

        notificationSettings = Dependencies.INSTANCE.getDeviceNotificationsManager();
        notificationSettings.fetchKettleNotificationSettings(mUserId, mDeviceId, new IDeviceNotificationsManager.Listener<KettleCloudNotifications>() {
            @Override
            public void onNotificationSettingsReceived(@Nullable KettleCloudNotifications preloadedSettings) {
                // A null result means no stored settings, so every notification is enabled and
                // that state is posted, keeping the stored record in line with the switches shown.
                if (preloadedSettings == null) {
                    settings = KettleCloudNotifications.allEnabled();
                    notificationSettings.postNotificationSettings(mUserId, mDeviceId, settings);
                } else {
                    // The parameter name differs from the field, so no qualification is needed
                    // here.
                    settings = preloadedSettings;
                }

                updateUI();
            }
        });

        return v;
    }

    @OnCheckedChanged(R.id.fragment_notifications_kettle_switch_boil_finished)
    protected void onBoilFinishedClicked(boolean checked) {
        // Skips changes made in code by updateUI, and any made before settings is loaded.
        if (!mAreSwitchesSet) {
            return;
        }

        // Posts the whole object, so the other three fields are sent with their current values
        // each time.
        settings.boilingFinished = checked;
        notificationSettings.postNotificationSettings(mUserId, mDeviceId, settings);
    }

    @OnCheckedChanged(R.id.fragment_notifications_kettle_switch_keep_warm_started)
    protected void onKeepWarmStartedClick(boolean checked) {
        if (!mAreSwitchesSet) {
            return;
        }
        // The keep-warm-started switch maps to boiledKeepingWarm.
        settings.boiledKeepingWarm = checked;
        notificationSettings.postNotificationSettings(mUserId, mDeviceId, settings);
    }

    @OnCheckedChanged(R.id.fragment_notifications_kettle_switch_keep_warm)
    protected void onKeepWarmFinishedClick(boolean checked) {
        if (!mAreSwitchesSet) {
            return;
        }
        // The switchKeepWarm view drives keepWarmFinished, matching what updateUI reads into it.
        settings.keepWarmFinished = checked;
        notificationSettings.postNotificationSettings(mUserId, mDeviceId, settings);
    }

    @OnCheckedChanged(R.id.fragment_notifications_kettle_cooling_finished)
    protected void onCoolingFinishedClick(boolean checked) {
        if (!mAreSwitchesSet) {
            return;
        }
        // Same pattern: change one field, then post all four.
        settings.coolingFinished = checked;
        notificationSettings.postNotificationSettings(mUserId, mDeviceId, settings);
    }

    private void updateUI() {
        // setChecked fires the check-change handlers when a switch's state changes. Clearing the
        // flag first stops them from posting back the values being loaded.
        mAreSwitchesSet = false;

        switchBoilFinished.setChecked(settings.boilingFinished);
        switchKeepWarmStarted.setChecked(settings.boiledKeepingWarm);
        switchKeepWarm.setChecked(settings.keepWarmFinished);
        // The switch-to-field mapping here must stay the same as in the handlers above, or a
        // loaded value would be saved under a different field.
        switchCoolingFinished.setChecked(settings.coolingFinished);

        mAreSwitchesSet = true;
        // The switches become visible only after all four hold loaded values.
        setLoadingState(false);
    }

    private void setLoadingState(boolean isLoading){
        // The progress container and spinner are always shown or hidden together, and the switch
        // container takes the opposite state.
        rlForProgressBar.setVisibility(isLoading ? View.VISIBLE : View.GONE);
        avLoadingView.setVisibility(isLoading ? View.VISIBLE : View.GONE);
        llForSwitches.setVisibility(isLoading ? View.GONE : View.VISIBLE);
    }
}
