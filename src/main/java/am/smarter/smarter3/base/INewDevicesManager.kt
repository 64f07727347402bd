/*
 * Contract for camera device operations, keyed mostly by device id, with results reported through
 * callbacks rather than return values. Several calls take a raw Firebase ValueEventListener, and
 * for those the caller decides when to detach it. Others take small purpose-built listener
 * interfaces that split success from failure. The sendCommandNotification family pushes Update,
 * Number or ImageCommand payloads to a device.
 */
package am.smarter.smarter3.base

import am.smarter.smarter3.model.CloudDevice
import am.smarter.smarter3.model.fridge_cam.electrolux.ImageCommand
import am.smarter.smarter3.model.fridge_cam.electrolux.Number
import am.smarter.smarter3.model.fridge_cam.electrolux.Update
import com.google.firebase.database.ValueEventListener

interface INewDevicesManager {

    /**
     * Delivers the torch value as an Int.
     */
    interface TorchListener {
        fun torch(value: Int)
    }

    /**
     * Add a listener to camera status
     */
    fun torch(deviceId: String, listener: TorchListener)

    fun getStatus(deviceId: String, listener: ValueEventListener)

    /**
     * Unlike removeStatus, also takes an element string alongside the listener.
     */
    fun removeStatusListener(deviceId: String, listener: ValueEventListener, element: String)

    /**
     * Add a listener to camera status
     */
    fun getAutoKey(deviceId: String, listener: AutoKeyListener)

    fun removeStatus(deviceId: String, listener: ValueEventListener)

    fun checkCameraOffLine(deviceId: String, listener: ValueEventListener)

    interface CalibrationStatusListener {
        fun getStatus(status: String)
    }

    fun getCalibrationStatus(deviceId: String, listener: CalibrationStatusListener)

    fun checkPhotoStatus(deviceId: String, listener: ValueEventListener)

    fun checkRSSI(deviceId: String, listener: ValueEventListener)

    /**
     * Besides the key itself, reports a failed stream start with an Int reason, or a cancelled
     * feed test.
     */
    interface AutoKeyListener {
        fun getKey(authKey: String)
        fun onUnableToStartStream(reason: Int)
        fun onCancelfeedtest()
    }

    fun setPosition(deviceId: String, listener: PositionSetListener)

    /**
     * Failure and timeout both carry an Int reason, while onPositionSetNew takes none.
     */
    interface PositionSetListener {
        fun onPositionSetFailed(reason: Int)
        fun onCameraTimeout(reason: Int)
        fun onPositionSetNew()
    }

    interface RegionListener {
        fun successful()
        fun error(error: String)
    }

    interface GetRegionListener {
        fun successful(region: Int)
        fun error(error: String)
    }

    interface RemoveSettings {
        fun hasBeenRemoved()
    }

    fun sendRegion(deviceID: String, region: Int, listener: RegionListener)

    /**
     * Overload with no deviceID; which device it targets is decided by the implementation.
     */
    fun sendRegion(region: Int, listener: RegionListener)

    fun removeSettings(deviceId: String, listener: RemoveSettings)

    fun getRegion(listener: GetRegionListener)

    fun sendCalibrationState(deviceId: String, state: String)

    fun checkSettings(listener: CheckNetwork)

    /**
     * Separates an empty result from an error, and only the error carries a message.
     */
    interface CheckNetwork {
        fun successful()
        fun empty()
        fun error(error: String)
    }

    /**
     * Start and stop take the same listener parameter, so the stop call should get the object
     * passed to start.
     */
    fun startOnlineFCListener(onlineValueEventListener: ValueEventListener)

    fun stopOnlineFCListener(onlineValueEventListener: ValueEventListener)

    interface OnDeviceRemovedListener {
        fun remove(device: CloudDevice)
        fun error(error: String)
    }

    fun removeDeviceFromNetwork(device: CloudDevice, listener: OnDeviceRemovedListener)

    interface GetTimeStamp {
        fun successfulTimeStamp(timeStamp: String)
        fun errorTimeStamp()
    }

    fun getTimeStamp(cameraID: String, listener: GetTimeStamp)

    /**
     * Its failure callback is named errorTimeStamp, the same name as in GetTimeStamp.
     */
    interface VariantListener {
        fun successfulVariant(result: String)
        fun errorTimeStamp()
    }

    fun checkVariant(cameraID: String, listener: VariantListener)

    fun sendCommandNotificationNew_user(deviceID: String, update: Update)

    fun sendCommandNotification(deviceID: String, update: Update)

    fun sendCommandNotificationNumber(deviceID: String, pending: Number)

    /**
     * Same as sendCommandNotificationNumber, with an explicit networkID added.
     */
    fun sendCommandNotificationNumberWithNetwork(deviceID: String, number: Number, networkID: String)

    fun sendCommandNotificationImage(deviceID: String, imageCommand: ImageCommand)

}
