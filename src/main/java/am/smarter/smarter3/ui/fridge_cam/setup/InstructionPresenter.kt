/*
 * Sends setup notifications for one device and resets a few cloud app settings. sendCommandNewUser
 * starts a variant lookup that picks which user setter gets the time. It then sends a new_user
 * update with the same time without waiting for that lookup. Finally it asks for the member and
 * pending-user count, which is sent on as a total_setups number. Errors from either callback are
 * ignored. The three status methods each write a fixed value under app_settings through
 * CloudManager.
 */
package am.smarter.smarter3.ui.fridge_cam.setup

import am.smarter.smarter3.base.CloudManager
import am.smarter.smarter3.base.INewDevicesManager
import am.smarter.smarter3.base.INewNetworkManager
import am.smarter.smarter3.base.INewUserManager
import am.smarter.smarter3.model.fridge_cam.electrolux.Number
import am.smarter.smarter3.model.fridge_cam.electrolux.Update

class InstructionPresenter(
        var deviceId:String,
        var newUserManager: INewUserManager,
        var newDevicesManager: INewDevicesManager,
        var newNetworkManager: INewNetworkManager) {

    fun sendCommandNewUser(time:Long){
        newDevicesManager.checkVariant(deviceId,object :
            INewDevicesManager.VariantListener {
            override fun successfulVariant(result: String) {
                // Only the exact variant string eluxft1 selects the Electrolux user; any other
                // result uses setUnSetUser.
                if (result=="eluxft1"){
                    newUserManager.setElectroluxUser(time)
                }else{
                    newUserManager.setUnSetUser(time)
                }
            }

            override fun errorTimeStamp() {

            }
        })
        newDevicesManager.sendCommandNotificationNew_user(deviceId,Update(time, 4,true,1,
            "new_user"))
        checkPendingUserAndMember()
    }


    private fun sentTotalSetupsCommand(number: Int){
        // The timestamp is in whole seconds: 1700000000999 ms divided by 1000 truncates to
        // 1700000000.
        newDevicesManager.sendCommandNotificationNumber(deviceId,Number(System.currentTimeMillis()/1000, 4,true,number.toFloat(),
        "total_setups"))
    }
    private fun checkPendingUserAndMember(){
        newNetworkManager.getNumberOfMemberAndPendingUser(object :
            INewNetworkManager.GetNumberMemberAndPending {
            override fun getNumber(number: Int) {
                sentTotalSetupsCommand(number)
            }

            override fun error() {

            }
        })
    }
    fun calibrationStatus() {
        CloudManager.setDeviceValueWhioutListener(false, "app_settings", "CalibrationFirstTime")
    }

    fun factoryResetStatus() {
        CloudManager.setDeviceValueWhioutListener("false", "app_settings", "factoryReset")

    }

    fun countPicsStatus() {
        CloudManager.setDeviceValueWhioutListener(0, "app_settings", "CountFridgeCamPictures")
    }
}
