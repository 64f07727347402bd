/*
 * Registers a device in the cloud after BlinkUp and chooses the screen to show next. start asks
 * BlinkupController for the token status with a 60000 ms timeout. A successful reply fills
 * deviceId and agentURL, then starts three cloud writes in a chain: each completion listener
 * starts the next write. A failed write, a blank name or network, or a timeout shows the
 * troubleshooting page, except a failed first write, which shows device problems. sendRegion needs
 * deviceId, so it can only run after onSuccess.
 */
package am.smarter.smarter3.ui.devices.setup

import am.smarter.smarter3.base.CloudManager
import am.smarter.smarter3.base.Controller
import am.smarter.smarter3.base.INewDevicesManager
import am.smarter.smarter3.model.DeviceType
import android.util.Log
import com.electricimp.blinkup.BlinkupController
import com.electricimp.blinkup.TokenStatusCallback
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.DatabaseReference
import cz.msebera.android.httpclient.util.TextUtils
import org.json.JSONObject

class TroubleshootingPresenter(var view: TroubleshootingContract.View,
                               var deviceName:String,
                               var networkName:String,
                               var deviceType: DeviceType,
                               var newDevicesManager: INewDevicesManager){

    /**
     * Set only in mCallback.onSuccess. The listeners and sendRegion read it, and reading it
     * earlier throws UninitializedPropertyAccessException.
     */
    lateinit var deviceId:String
    lateinit var agentURL: String

    fun start(){
        BlinkupController.getInstance().getTokenStatus(mCallback, 60000)
    }

    /**
     * The listener properties below are read only when a callback fires, and by then construction
     * has finished, so declaring them later in the class does no harm.
     */
    private val mCallback = object : TokenStatusCallback {
        override fun onSuccess(json: JSONObject) {
            try {
                val impeeId = json.getString("impee_id")
                agentURL = json.getString("agent_url")
                // The trim drops leading and trailing characters up to and including space, so "
                // abc\n" becomes "abc" before it is used as a cloud key.
                deviceId = impeeId.trim { it <= ' ' }

                // First write: stores the current network id under the device's settings/network.
                // Its result goes to mDeviceNetworkListener.
                CloudManager.setDeviceValue(deviceId, Controller.INSTANCE.currentNetwork.getId(),
                        mDeviceNetworkListener, "settings", "network")

            } catch (e: Exception) {
                e.printStackTrace()
                // Calls this callback's own onError, so a missing JSON field ends on the
                // troubleshooting page.
                onError(e.message!!)
            }

        }

        override fun onError(errorMsg: String) {try {
            view.showTroubleshootingPage() }catch (e: Exception) { e.printStackTrace() }
        }

        override fun onTimeout() { try {
            view.showTroubleshootingPage() }catch (e: Exception) { e.printStackTrace() }
        }
    }

    private val mDeviceNetworkListener: DatabaseReference.CompletionListener = object:DatabaseReference.CompletionListener {
        override fun onComplete(error: DatabaseError?, firebase: DatabaseReference) {
            if(error != null){
                view.showDeviceProblems(deviceId)
            }
            else{
                // The write succeeded. A blank deviceName stops the chain here, and the second
                // write goes under the current network's associated_devices.
                if(TextUtils.isEmpty(deviceName)){
                    view.showTroubleshootingPage()
                }else{
                    CloudManager.setCurrentNetworkValue(deviceName, mAssociatedDevicesListener,
                            "associated_devices", deviceId)
                }
            }
        }
    }

    private val mAssociatedDevicesListener: DatabaseReference.CompletionListener = object:DatabaseReference.CompletionListener {
        override fun onComplete(error: DatabaseError?, firebase: DatabaseReference) {
            if(error != null){
                view.showTroubleshootingPage()
            }
            else{
                // A blank networkName stops the chain. Otherwise the third write stores the Wi-Fi
                // name as the device's settings/network_ssid.
                if(TextUtils.isEmpty(networkName)){
                    view.showTroubleshootingPage()
                }else{
                    CloudManager.setDeviceValue(deviceId, networkName,
                            mDevicesWiFiNameListener, "settings", "network_ssid")
                }
            }
        }
    }

    private val mDevicesWiFiNameListener: DatabaseReference.CompletionListener = object:DatabaseReference.CompletionListener {
        override fun onComplete(error: DatabaseError?, firebase: DatabaseReference) {
            if(error != null){
                view.showTroubleshootingPage()
            }
            else{
                successful(deviceId, agentURL)
            }
        }
    }

    /**
     * Only the two cloud kettle types get their own screens. Every other type goes to the generic
     * connected callback.
     */
    fun successful(deviceId: String, agentURL: String){
        when(deviceType){
            DeviceType.KETTLE_CLOUD_GOLD -> view.showConnectedCloudGold(deviceId, agentURL)
            DeviceType.KETTLE_CLOUD -> view.showConnectedCloud(deviceId, agentURL)
            else -> {
                view.onDeviceSuccessfullyConnected(deviceId, agentURL)
            }
        }
    }

    fun sendRegion(region: Int){
        Log.e("holaamigo", "sendRegion:" + region)
        // Accepts only 1, 2 or 3 inclusive. For example, 0 or 4 shows the prompt to pick a region.
        if(1 <= region && 3>= region){
            Log.e("holaamigo", "afterIf:" + region)
            newDevicesManager.sendRegion(deviceId, region, object : INewDevicesManager.RegionListener{
                override fun successful() {
                    Log.e("holaamigo", "successful:" + region)
                    // After a region is sent, this always goes to the generic connected screen,
                    // whatever the deviceType.
                    view.onDeviceSuccessfullyConnected(deviceId, agentURL)
                }

                override fun error(error: String) {
                    view.errorMessage()
                }
            })
        }
        else {
            view.selectRegionMessage()
        }
    }
}
