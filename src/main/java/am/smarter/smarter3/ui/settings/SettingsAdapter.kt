/*
 * Shows the settings rows for one device type and routes taps on them to the matching screen. The
 * row list is built once, when the adapter is created, from SettingItemsFactory. Each bound row
 * gets a click listener that switches on the row's feature type. Most branches push a fragment
 * through NavigationUtils, which requires the adapter's context to be a FragmentActivity, or the
 * cast throws ClassCastException. One branch starts an activity, and another opens a dialog that
 * links a secondary fridge camera through MulticamConfigurer.
 */
package am.smarter.smarter3.ui.settings

import am.smarter.smarter3.R
import am.smarter.smarter3.base.Controller
import am.smarter.smarter3.model.CloudDevice
import am.smarter.smarter3.model.DeviceType
import am.smarter.smarter3.model.FeatureType.*
import am.smarter.smarter3.model.Network
import am.smarter.smarter3.model.Setting
import am.smarter.smarter3.model.fridge_cam.FridgeCameraDevice
import am.smarter.smarter3.ui.fridge_cam.settings.IntegrationFragment
import am.smarter.smarter3.ui.fridge_cam.settings.MultiCamCommingSoonFragment
import am.smarter.smarter3.ui.fridge_cam.settings.NotificationFragment
import am.smarter.smarter3.ui.fridge_cam.settings.register.RegisterFragment
import am.smarter.smarter3.ui.fridge_cam.settings.settings.FridgeCameraSettingsActivity
import am.smarter.smarter3.ui.multi_cam.MulticamConfigurer
import am.smarter.smarter3.ui.settings.about.AboutFragment
import am.smarter.smarter3.ui.settings.carafe_detect.CarafeDetectFragment
import am.smarter.smarter3.ui.settings.defaults.SettingsCoffeeFragment
import am.smarter.smarter3.ui.settings.defaults.SettingsKettleFragment
import am.smarter.smarter3.ui.settings.descaling.DescalingFragment
import am.smarter.smarter3.ui.settings.formula.FormulaModeFragment
import am.smarter.smarter3.ui.settings.home_mode.HomeModeCoffeeFragment
import am.smarter.smarter3.ui.settings.home_mode.HomeModeKettleFragment
import am.smarter.smarter3.ui.settings.nest.NestCamFragment
import am.smarter.smarter3.ui.settings.nest.NestProtectFragment
import am.smarter.smarter3.ui.settings.nest.NestThermostateFragment
import am.smarter.smarter3.ui.settings.notifications.NotificationsCoffeeFragment
import am.smarter.smarter3.ui.settings.notifications.NotificationsKettleFragment
import am.smarter.smarter3.ui.settings.one_cup.OneCupFragment
import am.smarter.smarter3.ui.settings.wake_up.WakeUpModeFragment
import am.smarter.smarter3.util.NavigationUtils

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView

import com.afollestad.materialdialogs.MaterialDialog

/**
 * The context is used for inflating dialogs, toasts and navigation, and `type` picks both the rows
 * shown and which notifications screen a tap opens.
 */
class SettingsAdapter(var context: Context, var type: DeviceType) :
    RecyclerView.Adapter<SettingViewHolder>() {

    /**
     * Filled only during construction, so reassigning `type` afterwards leaves these rows
     * unchanged, while the notifications branch below reads the new value.
     */
    private var settingsList: ArrayList<Setting> = SettingItemsFactory(context).getItemsFor(type)

    /**
     * An empty list from the factory yields a list with no rows and no clicks.
     */
    override fun getItemCount(): Int {
        return settingsList.size
    }

    /**
     * Every bind replaces the holder's click listener, so a recycled view always acts on the item
     * now bound to it rather than its previous one.
     */
    override fun onBindViewHolder(holder: SettingViewHolder, position: Int) {
        holder.bind(settingsList[position])
        // Captured here so the lambda refers to this row's Setting object and not to a position
        // index that could shift later.
        val feature = settingsList[position]
        holder.itemView.setOnClickListener { v: View? ->
            when (feature.featureType) {
                FEATURE_FORMULA -> {
                    NavigationUtils.navigateToWithAnimation(
                        context as FragmentActivity,
                        FormulaModeFragment()
                    )
                }
                FEATURE_DEFAULTS_KETTLE -> {
                    NavigationUtils.navigateToWithAnimation(
                        context as FragmentActivity,
                        SettingsKettleFragment()
                    )
                }
                FEATURE_DEFAULTS_COFFEE -> {
                    NavigationUtils.navigateToWithAnimation(
                        context as FragmentActivity,
                        SettingsCoffeeFragment()
                    )
                }
                FEATURE_ABOUT -> {
                    NavigationUtils.navigateToWithAnimation(
                        context as FragmentActivity,
                        AboutFragment()
                    )
                }
                FEATURE_HOME_MODE_KETTLE -> {
                    NavigationUtils.navigateToWithAnimation(
                        context as FragmentActivity,
                        HomeModeKettleFragment()
                    )
                }
                FEATURE_HOME_MODE_COFFEE -> {
                    NavigationUtils.navigateToWithAnimation(
                        context as FragmentActivity,
                        HomeModeCoffeeFragment()
                    )
                }
                FEATURE_WAKE_UP_MODE -> {
                    NavigationUtils.navigateToWithAnimation(
                        context as FragmentActivity,
                        WakeUpModeFragment()
                    )
                }
                // One feature type leads to three different screens, chosen by device family with
                // kettle checked first, then coffee machine, then fridge camera.
                FEATURE_NOTIFICATIONS -> {
                    // When `type` matches none of the three families, the fragment stays null and
                    // that null is passed on to NavigationUtils.
                    var fragment: Fragment? = null
                    if (DeviceType.isKettle(type)) {
                        fragment = NotificationsKettleFragment()
                    } else if (DeviceType.isCoffeeMachine(type)) {
                        fragment = NotificationsCoffeeFragment()
                    } else if (DeviceType.isFridgeCam(type)) {
                        fragment = NotificationFragment()
                    }
                    NavigationUtils.navigateToWithAnimation(context as FragmentActivity, fragment)
                }
                FEATURE_DESCALING -> {
                    NavigationUtils.navigateToWithAnimation(
                        context as FragmentActivity,
                        DescalingFragment()
                    )
                }
                FEATURE_DETECT_CARAFE -> {
                    NavigationUtils.navigateToWithAnimation(
                        context as FragmentActivity,
                        CarafeDetectFragment()
                    )
                }
                FEATURE_ONE_CUP -> {
                    NavigationUtils.navigateToWithAnimation(
                        context as FragmentActivity,
                        OneCupFragment()
                    )
                }
                FEATURE_NEST_CAMERA -> {
                    NavigationUtils.navigateToWithAnimation(
                        context as FragmentActivity,
                        NestCamFragment()
                    )
                }
                FEATURE_NEST_PROTECT -> {
                    NavigationUtils.navigateToWithAnimation(
                        context as FragmentActivity,
                        NestProtectFragment()
                    )
                }
                FEATURE_NEST_THERMOSTAT -> {
                    NavigationUtils.navigateToWithAnimation(
                        context as FragmentActivity,
                        NestThermostateFragment()
                    )
                }
                // This opens the same NotificationFragment that FEATURE_NOTIFICATIONS opens for
                // fridge cameras.
                FEATURE_FRIDGE_CAMERA_NOTIFICATION -> {
                    NavigationUtils.navigateToWithAnimation(
                        context as FragmentActivity,
                        NotificationFragment()
                    )
                }
                // This is the only branch that starts an activity instead of pushing a fragment,
                // and it passes the context without casting it to FragmentActivity.
                FEATURE_FRIDGE_CAMERA_SETTINGS -> {
                    context.startActivity(FridgeCameraSettingsActivity.getCameraSettingsIntent(context))
                }
                // The fridge camera about row reuses the general AboutFragment.
                FEATURE_FRIDGE_CAMERA_ABOUT -> {
                    NavigationUtils.navigateToWithAnimation(
                        context as FragmentActivity,
                        AboutFragment()
                    )
                }
                // No navigation happens here. A picker dialog opens on the current screen instead.
                FEATURE_FRIDGE_CAMERA_ADD_ADDITIONAL_CAMERA -> {
                    onSetAsSecondaryCameraClick()
                }
                FEATURE_FRIDGE_CAMERA_MULTICAM -> {
                    NavigationUtils.navigateToWithAnimation(
                        context as FragmentActivity,
                        MultiCamCommingSoonFragment()
                    )
                }
                FEATURE_FRIDGE_CAMERA_ALEXIFTT -> {
                    NavigationUtils.navigateToWithAnimation(
                        context as FragmentActivity,
                        IntegrationFragment()
                    )
                }
                FEATURE_SUPPORT_REGISTER_YOUR_ELECTROLUX -> {
                    NavigationUtils.navigateToWithAnimation(
                        context as FragmentActivity,
                        RegisterFragment()
                    )
                }
                else -> Toast.makeText(context, "Feature coming soon...", Toast.LENGTH_LONG).show()
            }
        }
    }

    /**
     * Inflating with attachToRoot false leaves attaching the row view to RecyclerView, while the
     * parent still supplies layout params.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SettingViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.setting_item, parent, false)
        return SettingViewHolder(view)
    }

    /**
     * Acts on the network's current device, not on the adapter's `type`. The `!!` throws if the
     * network has no current device. If that device is not a fridge camera, the method returns
     * without showing anything.
     */
    private fun onSetAsSecondaryCameraClick() {
        val currentNetwork: Network = Controller.INSTANCE.currentNetwork
        val currentDevice: CloudDevice = currentNetwork.getCurrentDevice()!!
        if (DeviceType.isFridgeCam(currentDevice.type)) {
            // The primary camera whose id and URL are handed to the configurer.
            val instance: FridgeCameraDevice = FridgeCameraDevice.getInstance(currentDevice)

            //filtered list of fridge cameras
            val list: ArrayList<String?> = ArrayList()
            // Collects the id of every fridge camera on the current network. Since no id is
            // excluded, the current camera itself also appears in the picker.
            for (i in Controller.INSTANCE.currentNetwork.getDevices()) {
                if (DeviceType.isFridgeCam(i.getType())) list.add(i.getId())
            }

            // The list is cast to the collection type that `items` accepts. The text of the tapped
            // row is a device id, and it is passed to addSecondaryCamera for the primary camera
            // captured above.
            MaterialDialog.Builder(context).title("Add secondary device").items(list as MutableCollection<Any?>)
                .itemsCallback { dialog: MaterialDialog?, itemView: View?, position: Int, text: CharSequence ->
                    MulticamConfigurer.createWith(
                        instance.id, instance.deviceURL,
                        object : MulticamConfigurer.Listener {
                            // Reports success to the user with a short toast. The list and the
                            // dialog are not refreshed.
                            override fun onSecondaryDeviceAdded() {
                                Toast.makeText(
                                    context,
                                    "Secondary device added",
                                    Toast.LENGTH_SHORT
                                ).show()
                            }

                            // Reports the failure with a short toast. No retry is attempted.
                            override fun onUnableToAddSecondCamera() {
                                Toast.makeText(
                                    context,
                                    "Unable to add secondary device",
                                    Toast.LENGTH_SHORT
                                ).show()
                            }
                        }
                    )
                        .addSecondaryCamera(text.toString())
                }
                .show()
        }
    }
}
