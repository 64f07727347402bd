/*
 * Shows and edits the notification preferences of the current network's fridge camera as six
 * switches. onViewCreated reads the device and user ids, then asks IDeviceNotificationsManager for
 * the stored settings. When the reply arrives, it fills the shared settings object and updateUI
 * copies it into the switches. From then on, each toggle changes one field of that same object and
 * posts the whole object back. The mAreSwitchesSet flag orders this: listeners do nothing until
 * updateUI has run, so no toggle touches the lateinit settings before it is assigned.
 */
package am.smarter.smarter3.ui.fridge_cam.settings

import am.smarter.smarter3.R
import am.smarter.smarter3.base.Controller
import am.smarter.smarter3.base.Dependencies
import am.smarter.smarter3.base.IDeviceNotificationsManager
import am.smarter.smarter3.model.fridge_cam.FridgeCameraCloudNotifications
import am.smarter.smarter3.util.NavigationUtils

import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SwitchCompat
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment

import com.wang.avi.AVLoadingIndicatorView

class NotificationFragment : Fragment() {
    private lateinit var mDeviceId: String
    private lateinit var mUserId: String
    private lateinit var settings: FridgeCameraCloudNotifications
    /**
     * Gate for all switch listeners. It is false until the first updateUI completes and again
     * while updateUI writes values, so only user toggles after loading reach settings and get
     * posted.
     */
    private var mAreSwitchesSet = false
    private lateinit var notificationSettings: IDeviceNotificationsManager

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(
            R.layout.fc_settings_notification_fragment,
            container,
            false
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setUpToolbarWithHomeAsUp(true)
        setHasOptionsMenu(true)

        val currentNetwork = Controller.INSTANCE.currentNetwork
        val currentDevice = currentNetwork.currentDevice

        // The non-null assertion throws if the network has no current device, so this screen must
        // only be opened with one selected.
        mDeviceId = currentDevice!!.id
        mUserId = Dependencies.INSTANCE.userManager.currentUserID

        notificationSettings = Dependencies.INSTANCE.deviceNotificationsManager

        // The reply comes through a listener, so the switches stay unset (and their listeners
        // inert) until onNotificationSettingsReceived runs.
        notificationSettings.fetchFridgeCamNotificationSettings(
            mUserId,
            mDeviceId,
            object :
                IDeviceNotificationsManager.Listener<FridgeCameraCloudNotifications?> {
                override fun onNotificationSettingsReceived(parameters: FridgeCameraCloudNotifications?) {
                    // A null reply is treated as no stored settings: a default with every flag
                    // true is built and posted back, so the next fetch returns a record.
                    if (parameters == null) {
                        settings = allEnabled()
                        notificationSettings.postNotificationSettings(mUserId, mDeviceId, settings)
                    } else {
                        settings = parameters
                    }
                    // The reply can arrive after the view is destroyed; updateUI calls
                    // requireView, which would throw then, so the UI is refreshed only while a
                    // view exists.
                    if (this@NotificationFragment.view != null) updateUI()
                }
            })

        // Each of the six listeners follows one pattern: return early while mAreSwitchesSet is
        // false, else copy the new checked state into one field and post the full settings. For
        // example, turning this switch off posts settings with wait_for_repo false and all other
        // fields unchanged.
        requireView().findViewById<SwitchCompat>(R.id.fragment_notifications_fridgecam_needs_reposition)
            .setOnCheckedChangeListener { _, wait_for_repo ->
                if (!mAreSwitchesSet) return@setOnCheckedChangeListener
                settings.wait_for_repo = wait_for_repo
                notificationSettings.postNotificationSettings(mUserId, mDeviceId, settings)
            }

        requireView().findViewById<SwitchCompat>(R.id.fragment_notifications_fridgecam_battery_critical)
            .setOnCheckedChangeListener { _, batteryCritical ->
                if (!mAreSwitchesSet) return@setOnCheckedChangeListener
                settings.batteryCritical = batteryCritical
                notificationSettings.postNotificationSettings(mUserId, mDeviceId, settings)
            }
        requireView().findViewById<SwitchCompat>(R.id.fragment_notifications_coffee_switch_fridgecam_imp_updated)
            .setOnCheckedChangeListener { _, impUpdated ->
                if (!mAreSwitchesSet) return@setOnCheckedChangeListener
                settings.imp_updated = impUpdated
                notificationSettings.postNotificationSettings(mUserId, mDeviceId, settings)
            }

        requireView().findViewById<SwitchCompat>(R.id.fragment_notifications_coffee_switch_fridgecam_no_activity)
            .setOnCheckedChangeListener { _, noActivity ->
                if (!mAreSwitchesSet) return@setOnCheckedChangeListener
                settings.noActivity = noActivity
                notificationSettings.postNotificationSettings(mUserId, mDeviceId, settings)
            }

        requireView().findViewById<SwitchCompat>(R.id.fragment_notifications_fridgecam_door_left_open)
            .setOnCheckedChangeListener { _, doorOpen ->
                if (!mAreSwitchesSet) return@setOnCheckedChangeListener
                settings.doorOpen = doorOpen
                notificationSettings.postNotificationSettings(mUserId, mDeviceId, settings)
            }
        requireView().findViewById<SwitchCompat>(R.id.fragment_notifications_fridgecam_smarterAssist_alert)
            .setOnCheckedChangeListener { _, farming_task_completed ->
                if (!mAreSwitchesSet) return@setOnCheckedChangeListener
                settings.farming_task_completed = farming_task_completed
                notificationSettings.postNotificationSettings(mUserId, mDeviceId, settings)
            }

    }

    private fun updateUI() {
        // Setting isChecked below fires the checked-change listeners, so the flag is cleared first
        // to keep these programmatic writes from posting the same values back.
        mAreSwitchesSet = false
        requireView().findViewById<SwitchCompat>(R.id.fragment_notifications_fridgecam_battery_critical)
            .isChecked = settings.batteryCritical
        requireView().findViewById<SwitchCompat>(R.id.fragment_notifications_fridgecam_needs_reposition)
            .isChecked = settings.wait_for_repo
        requireView().findViewById<SwitchCompat>(R.id.fragment_notifications_coffee_switch_fridgecam_imp_updated)
            .isChecked = settings.imp_updated
        requireView().findViewById<SwitchCompat>(R.id.fragment_notifications_coffee_switch_fridgecam_no_activity)
            .isChecked = settings.noActivity
        requireView().findViewById<SwitchCompat>(R.id.fragment_notifications_fridgecam_door_left_open)
            .isChecked = settings.doorOpen
        requireView().findViewById<SwitchCompat>(R.id.fragment_notifications_fridgecam_smarterAssist_alert)
            .isChecked = settings.farming_task_completed
        // Re-enabled only after all six switches hold the fetched values, so later changes come
        // from the user.
        mAreSwitchesSet = true
        // Swaps the loading indicator for the switches once values are in place.
        setLoadingState(false)
    }

    /**
     * Shows either the loading container with the animated indicator or the switches container,
     * never both: loading true shows the indicator and hides the switches, false does the reverse.
     */
    private fun setLoadingState(loading: Boolean) {
        requireView().findViewById<RelativeLayout>(R.id.fragment_notifications_fridgecam_loading_view_container).visibility =
            if (loading) View.VISIBLE else View.GONE
        if (loading) requireView().findViewById<AVLoadingIndicatorView>(R.id.fragment_notifications_fridgecam_loading_view).smoothToShow() else requireView().findViewById<AVLoadingIndicatorView>(
            R.id.fragment_notifications_fridgecam_loading_view
        ).smoothToHide()
        requireView().findViewById<LinearLayout>(R.id.fragment_notifications_fridgecam_switches_container).visibility =
            if (loading) View.GONE else View.VISIBLE
    }

    /**
     * Installs the layout's notification_toolbar as the activity's action bar when the fragment is
     * attached, then sets the up arrow from show and hides the title.
     */
    private fun setUpToolbarWithHomeAsUp(show: Boolean?) {
        //Check if fragment is attached to an Activity
        if (isAdded) {
            val baseActivity = activity as AppCompatActivity
            baseActivity.setSupportActionBar(
                requireView().findViewById<View>(R.id.notification_toolbar) as Toolbar
            )
        }
        val actionBar = (activity as AppCompatActivity).supportActionBar
        if (actionBar != null) {
            // show is a nullable Boolean and is asserted non-null here, so callers must pass a
            // value; the only call in this class passes true.
            actionBar.setDisplayHomeAsUpEnabled(show!!)
            actionBar.setDisplayShowTitleEnabled(false)
        }
    }

    /**
     * The toolbar's up arrow opens FcSettingsFragment through NavigationUtils instead of popping
     * the back stack, and the event is reported handled even when the fragment is no longer
     * attached.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            if (isAdded) {
                NavigationUtils.navigateTo(requireActivity(), FcSettingsFragment(), true, true)
            }
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    companion object {
        /**
         * Default used when no settings exist yet: every flag is true.
         */
        fun allEnabled(): FridgeCameraCloudNotifications {
            // Delegates to the model's own default, so this screen's fallback matches
            // FridgeCameraCloudNotifications.allEnabled.
            return FridgeCameraCloudNotifications.allEnabled()
        }
    }
}
