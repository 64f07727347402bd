/*
 * Lets the user turn three coffee-machine notification types on or off for the current user and
 * device. On creation the switches are hidden behind a progress view while the stored settings are
 * fetched. A null result means nothing is stored yet, so all-enabled defaults are created and
 * posted back. Once settings exist, updateUI copies them into the switches and reveals them. After
 * that, each switch change writes one field of the shared settings object and posts the whole
 * object again.
 */
package am.smarter.smarter3.ui.settings.notifications;

import am.smarter.smarter3.R;
import am.smarter.smarter3.base.BaseFragment;
import am.smarter.smarter3.base.Dependencies;
import am.smarter.smarter3.base.IDeviceNotificationsManager;
import am.smarter.smarter3.model.CoffeeCloudNotifications;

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

public class NotificationsCoffeeFragment extends BaseFragment {

    @BindView(R.id.fragment_notifications_coffee_switch_brew_finished)
    SwitchCompat switchBrewReady;
    @BindView(R.id.fragment_notifications_coffee_switch_keep_warm)
    SwitchCompat switchBrewedKeepWarm;
    @BindView(R.id.fragment_notifications_coffee_switch_keep_warm_finished)
    SwitchCompat switchKeepWarmFinished;
    @BindView(R.id.fragment_notifications_coffee_scrollview)
    ScrollView scrollView;
    @BindView(R.id.fragment_notifications_coffee_loading_view_container)
    RelativeLayout rlForProgressBar;
    @BindView(R.id.fragment_notifications_coffee_switches_container)
    ConstraintLayout llForSwitches;
    @BindView(R.id.fragment_notifications_coffee_loading_view)
    ProgressBar avLoadingView;

    /**
     * Both ids are captured once in onCreateView and reused for the fetch and for every later
     * post.
     */
    private String mUserId;
    private String mDeviceId;

    private IDeviceNotificationsManager notificationSettings;
    /**
     * Stays null until the fetch callback runs; the switch handlers rely on mAreSwitchesSet to
     * avoid touching it before then.
     */
    private CoffeeCloudNotifications settings;
    /**
     * False before the first load and while updateUI sets the switches in code, so handlers ignore
     * those changes.
     */
    private boolean mAreSwitchesSet;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.c_notification_fragment, container, false);

        ButterKnife.bind(this, v);

        setUpToolbarWithHomeAsUp(v);
        mToolbar.setNavigationIcon(R.drawable.ic_arrow_back);

        // The switch container is hidden before the fetch, so the user cannot toggle anything
        // while settings is still null.
        setLoadingState(true);
        mDeviceId = getController().getCurrentNetwork().getCurrentDevice().getId();
        mUserId = Dependencies.INSTANCE.getUserManager().getCurrentUserID();

        notificationSettings = Dependencies.INSTANCE.getDeviceNotificationsManager();
        notificationSettings.fetchCoffeeNotificationSettings(mUserId, mDeviceId, new IDeviceNotificationsManager.Listener<CoffeeCloudNotifications>() {
            @Override
            public void onNotificationSettingsReceived(@Nullable CoffeeCloudNotifications settings) {
                // With no stored settings, every notification starts enabled and that choice is
                // posted, so the stored record matches the switches shown.
                if (settings == null) {
                    // The qualified name is needed because the callback parameter shadows the
                    // settings field.
                    NotificationsCoffeeFragment.this.settings = CoffeeCloudNotifications.allEnabled();
                    notificationSettings.postNotificationSettings(mUserId, mDeviceId, NotificationsCoffeeFragment.this.settings);
                } else {
                    NotificationsCoffeeFragment.this.settings = settings;
                }

                updateUI();
            }
        });

        return v;
    }

    @OnCheckedChanged(R.id.fragment_notifications_coffee_switch_brew_finished)
    protected void onBrewReadyClick(boolean checked) {
        // Ignores check changes made by updateUI, or any made before settings has loaded.
        if (!mAreSwitchesSet) {
            return;
        }
        // Only this one field changes, but the whole settings object is posted, so the other two
        // values are sent as they currently are.
        settings.brewingFinished = checked;
        notificationSettings.postNotificationSettings(mUserId, mDeviceId, settings);
    }

    @OnCheckedChanged(R.id.fragment_notifications_coffee_switch_keep_warm)
    protected void onKeepWarmClick(boolean checked) {
        if (!mAreSwitchesSet) {
            return;
        }
        settings.brewedKeepingWarm = checked;
        notificationSettings.postNotificationSettings(mUserId, mDeviceId, settings);
    }

    @OnCheckedChanged(R.id.fragment_notifications_coffee_switch_keep_warm_finished)
    protected void onKeepWarmFinishedClick(boolean checked) {
        if (!mAreSwitchesSet) {
            return;
        }
        settings.keepWarmFinished = checked;
        notificationSettings.postNotificationSettings(mUserId, mDeviceId, settings);
    }

    private void updateUI() {
        // Cleared while the switches are set in code, because setChecked fires the check-change
        // listeners. Without this, loading would post back the values just received.
        mAreSwitchesSet = false;
        switchBrewReady.setChecked(settings.brewingFinished);
        switchBrewedKeepWarm.setChecked(settings.brewedKeepingWarm);
        switchKeepWarmFinished.setChecked(settings.keepWarmFinished);
        mAreSwitchesSet = true;
        // The loading view is hidden only after every switch holds a loaded value.
        setLoadingState(false);
    }

    private void setLoadingState(boolean isLoading){
        // The progress container and the spinner are shown together, and the switch container
        // always takes the opposite state.
        rlForProgressBar.setVisibility(isLoading ? View.VISIBLE : View.GONE);
        avLoadingView.setVisibility(isLoading ? View.VISIBLE : View.GONE);
        llForSwitches.setVisibility(isLoading ? View.GONE : View.VISIBLE);
    }
}
