/*
 * Hosts FcSettingsFragment in the content container and builds its presenter from the current
 * network's device.
 */
package am.smarter.smarter3.ui.fridge_cam.settings

import am.smarter.smarter3.R
import am.smarter.smarter3.base.BaseActivity
import am.smarter.smarter3.base.Controller
import am.smarter.smarter3.base.Dependencies
import am.smarter.smarter3.model.DeviceType
import android.os.Bundle

class FcSettingsActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.fc_settings_activity)

        val fragment = FcSettingsFragment.newInstance()
        // commit is asynchronous, so the fragment may not yet be attached when the presenter is
        // built below.
        supportFragmentManager.beginTransaction().replace(contentResId, fragment).commit()

        val network = Controller.INSTANCE.currentNetwork
        val device = network.currentDevice
        // For example, a device of type FRIDGE_CAMERA_ELECTROLUX yields "eluxft1", and every other
        // type yields "unset".
        val type = if (device.type == DeviceType.FRIDGE_CAMERA_ELECTROLUX) "eluxft1" else "unset"

        FcSettingsPresenter(fragment as FcSettingsContract.View, type, device.id, Dependencies.INSTANCE.rewardsManager)
    }

    override fun getContentResId(): Int {
        return R.id.fc_settings_activity_container
    }
}
