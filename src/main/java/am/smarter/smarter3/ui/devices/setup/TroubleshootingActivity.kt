/*
 * Hosts TroubleshootingFragment for a cloud device and routes the fragment's listener callbacks.
 * The device type, device name and network name arrive as intent extras. Only COFFEE_CLOUD and the
 * two KETTLE_CLOUD types get the fragment; any other type only shows a toast. A successful
 * connection returns to MainActivity, and a retry or back press finishes this screen. Support
 * first asks the new-user manager, which answers through one of two callbacks, each opening a
 * different support screen.
 */
package am.smarter.smarter3.ui.devices.setup

import am.smarter.smarter3.R
import am.smarter.smarter3.base.BaseActivity
import am.smarter.smarter3.base.Dependencies
import am.smarter.smarter3.base.INewUserManager
import am.smarter.smarter3.model.DeviceType
import am.smarter.smarter3.ui.MainActivity
import am.smarter.smarter3.ui.SmarterSupportActivity
import am.smarter.smarter3.ui.support.SmarterSupportListActivity
import am.smarter.smarter3.util.Utils
import android.content.Intent
import android.os.Bundle
import android.widget.Toast

class TroubleshootingActivity : BaseActivity(), TroubleshootingFragment.TroubleshootingListener, INewUserManager.ElectroluxUser {

    lateinit var fragment: TroubleshootingFragment
    lateinit var deviceType: DeviceType

    override fun onCallUs() {
    }

    override fun onSendEmailLiveChat() {

    }

    override fun error() {

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_empty)
        // Throws if the extra is missing or is not a DeviceType, so callers must set
        // EXTRA_DEVICE_TYPE.
        deviceType = intent.getSerializableExtra(EXTRA_DEVICE_TYPE) as DeviceType
        val deviceName = intent.getStringExtra(EXTRA_DEVICE_NAME)
        val networkName = intent.getStringExtra(EXTRA_NETWORK_NAME)
        // On recreation the fragment manager restores the fragment, so the fragment is added only
        // on a fresh start.
        if (savedInstanceState == null) {
            when (deviceType) {
                DeviceType.COFFEE_CLOUD,
                DeviceType.KETTLE_CLOUD,
                DeviceType.KETTLE_CLOUD_GOLD -> {

                }
                else -> {
                    Toast.makeText(mContext, "Unknown device type", Toast.LENGTH_SHORT).show()
                    // Returns before adding any fragment, which leaves the empty layout on screen
                    // while the activity stays open.
                    return
                }
            }
            Utils.addFragmentToActivity(supportFragmentManager, TroubleshootingFragment.newInstance(deviceName, networkName, deviceType), getContentResId())
        }
    }

    override fun onDeviceSuccessfullyConnected(impeeId: String, agentURL: String) {
        val intent = Intent(this, MainActivity::class.java)
        // Together these flags bring an existing MainActivity forward and close the activities
        // above it, and MainActivity receives the intent in onNewIntent instead of being
        // recreated.
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
        startActivity(intent)
    }

    override fun onRetryConnectingDevice() {
        finish()
    }

    override fun onSupport() {
        Dependencies.INSTANCE.getNewUserManager().getElectroluxUser(this)
    }

    override fun electroluxUser() {
        startActivity(Intent(this@TroubleshootingActivity, SmarterSupportListActivity::class.java))
    }

    override fun noElectroluxUser() {
        startActivity((Intent(this@TroubleshootingActivity, SmarterSupportActivity::class.java)))
    }

    override fun getContentResId(): Int {
        return R.id.flMain
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // This runs after the default back handling, so the activity still finishes even if super
        // only popped a fragment.
        onRetryConnectingDevice()
    }

    companion object {
        const val EXTRA_DEVICE_TYPE = "EXTRA_DEVICE_TYPE"
        const val EXTRA_DEVICE_NAME = "EXTRA_DEVICE_NAME"
        const val EXTRA_NETWORK_NAME = "EXTRA_NETWORK_NAME"
        const val EXTRA_SETUP_MODE = "EXTRA_SETUP_MODE"
        const val EXTRA_NETWORK_PASSWORD = "EXTRA_NETWORK_PASSWORD"
        const val BLINKUP_TOKEN_STATUS_TIMEOUT = 1 * 60 * 1000
    }
}
