/*
 * Wraps CloudManager reads, writes and listeners on a device's Firebase tree to drive a fridge
 * camera: reading status values, sending commands, following calibration, and setting region,
 * settings and removal. Each command sender takes a key from CloudManager.push, writes {"value":
 * payload} to commands/stats_update/<key>, and once that write completes, listens to that key's
 * "state" so it can delete the entry when the value reads "FIN". Status reads are either
 * single-use or persistent. A persistent listener stays attached until the matching remove method
 * is called with the same listener instance; setPosition is the one case that detaches itself.
 * Results reach callers only through the listener interfaces passed in, and several cancellation
 * paths report nothing at all.
 */
package am.smarter.smarter3.base

import am.smarter.smarter3.model.CloudDevice
import am.smarter.smarter3.model.fridge_cam.CalibrationStateValue
import am.smarter.smarter3.model.fridge_cam.OnlineStateValue
import am.smarter.smarter3.model.fridge_cam.RssiStateValue
import am.smarter.smarter3.model.fridge_cam.electrolux.ImageCommand
import am.smarter.smarter3.model.fridge_cam.electrolux.Number
import am.smarter.smarter3.model.fridge_cam.electrolux.Update
import android.util.Log
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.ValueEventListener

/**
 * Has no fields, so every call depends only on its arguments, the CloudManager paths it touches
 * and Controller's current network.
 */
class NewDevicesManager : INewDevicesManager {
    /**
     * Reads the camera's last update time stamp once.
     *
     */
    override fun getTimeStamp(cameraID: String, listener: INewDevicesManager.GetTimeStamp) {
        CloudManager.addDeviceListener_singleUse(cameraID, object : ValueEventListener {
            override fun onCancelled(firebaseError: DatabaseError) {
                listener.errorTimeStamp()

            }

            override fun onDataChange(snapshot: DataSnapshot) {

                // A missing node comes back as null and is reported as an error; a non-String
                // value fails the cast and throws instead of reaching either callback.
                val timeStamp = snapshot.value as String?
                if (timeStamp == null) listener.errorTimeStamp() else listener.successfulTimeStamp(timeStamp)
            }
        }, "status", "last_update")
    }
    /**
     * Reads status/variant once. A missing variant is still reported as a success, passed as an
     * empty string, so callers must treat "" as unset; a cancelled read goes to errorTimeStamp.
     */
    override fun checkVariant(cameraID: String, listener: INewDevicesManager.VariantListener) {

        CloudManager.addDeviceListener_singleUse(cameraID, object: ValueEventListener{
            override fun onCancelled(firebaseError: DatabaseError) {
                listener.errorTimeStamp();
            }

            override fun onDataChange(snapshot: DataSnapshot) {
                if (snapshot.value != null){
                    listener.successfulVariant(snapshot.value as String)
                } else {

                    listener.successfulVariant("")
                }

            }
        }, "status", "variant")

    }

    /**
     * Pushes and writes like sendCommandNotification, but hands the wait for "FIN" to
     * removeNotificationNew_user, which also checks the state for null.
     */
    override fun sendCommandNotificationNew_user(deviceID: String, update: Update) {

        // The payload is wrapped under a single "value" key, so the device reads
        // commands/stats_update/<key>/value.
        val hashmap2 = HashMap<String, Any>()
        hashmap2["value"] = update
        // The key from push is only used as the child name under commands/stats_update; the same
        // key later identifies the entry to delete.
        val fcKey = CloudManager.push("devices", deviceID, "commands")
        CloudManager.setDeviceValue(deviceID, hashmap2, object : DatabaseReference.CompletionListener {
            override fun onComplete(databaseError: DatabaseError?, databaseReference: DatabaseReference) {
                // The completion's databaseError is not checked, so the watch for "FIN" is
                // attached even when the write failed.
                removeNotificationNew_user(deviceID, fcKey)

            }
        }, "commands", "stats_update", fcKey)
    }

    /**
     * Sends an Update command and removes it after the device reports it finished.
     */
    override fun sendCommandNotification(deviceID: String, update: Update) {

        val hashmap2 = HashMap<String, Any>()
        hashmap2["value"] = update
        val fcKey = CloudManager.push("devices", deviceID, "commands")
        CloudManager.setDeviceValue(deviceID, hashmap2, object : DatabaseReference.CompletionListener {
            override fun onComplete(databaseError: DatabaseError?, databaseReference: DatabaseReference) {

                // once the device marks the command "FIN", delete it
                CloudManager.addCurrentDeviceListener(object : ValueEventListener {
                    override fun onCancelled(p0: DatabaseError) {

                    }

                    override fun onDataChange(p0: DataSnapshot) {
                        // value is Any?, so only a String equal to "FIN" matches; any other state,
                        // or a missing one, leaves the command entry in place.
                        if (p0.value == "FIN") {

                            removeNotification(deviceID, fcKey)
                        }
                    }
                }, "commands", "stats_update", fcKey, "state")

            }
        }, "commands", "stats_update", fcKey)
    }

    /**
     * Same flow as sendCommandNotification with an ImageCommand payload; the written reference is
     * logged before the watch on the state starts.
     */
    override fun sendCommandNotificationImage(deviceID: String, imageCommand: ImageCommand) {

        val hashmap2 = HashMap<String, Any>()
        hashmap2["value"] = imageCommand
        val fcKey = CloudManager.push("devices", deviceID, "commands")
        CloudManager.setDeviceValue(deviceID, hashmap2, object : DatabaseReference.CompletionListener {
            override fun onComplete(databaseError: DatabaseError?, databaseReference: DatabaseReference) {

                // once the device marks the command "FIN", delete it
                Log.d("TAG", databaseReference.toString())
                CloudManager.addCurrentDeviceListener(object : ValueEventListener {
                    override fun onCancelled(p0: DatabaseError) {

                    }

                    override fun onDataChange(p0: DataSnapshot) {
                        if (p0.value == "FIN") {

                            removeNotification(deviceID, fcKey)
                        }
                    }
                }, "commands", "stats_update", fcKey, "state")

            }
        }, "commands", "stats_update", fcKey)
    }

    /**
     * Attaches a persistent listener on the current device's
     * commands/stats_update/<commandKey>/state and deletes the command once that value equals
     * "FIN".
     */
    fun removeNotificationNew_user(deviceID: String, commandKey: String) {
        CloudManager.addCurrentDeviceListener(object : ValueEventListener {
            override fun onCancelled(p0: DatabaseError) {

            }

            override fun onDataChange(p0: DataSnapshot) {
                if (p0.value != null && p0.value == "FIN") {
                    removeNotification(deviceID, commandKey)
                }
            }
        }, "commands", "stats_update", commandKey, "state")

    }

    /**
     * Deletes commands/stats_update/<commandKey> under deviceID; the completion is empty, so a
     * failed delete goes unnoticed.
     */
    fun removeNotification(deviceID: String, commandKey: String) {


        CloudManager.removeDeviceValue(deviceID, object : DatabaseReference.CompletionListener {
            override fun onComplete(databaseError: DatabaseError?, databaseReference: DatabaseReference) {


            }
        }, "commands", "stats_update", commandKey)
    }

    /**
     * Same push, write and "FIN" cleanup as sendCommandNotification, carrying a Number payload.
     */
    override fun sendCommandNotificationNumber(deviceID: String, number: Number) {

        val hashmap2 = HashMap<String, Any>()
        hashmap2["value"] = number
        val fcKey = CloudManager.push("devices", deviceID, "commands")
        CloudManager.setDeviceValue(deviceID, hashmap2, object : DatabaseReference.CompletionListener {
            override fun onComplete(databaseError: DatabaseError?, databaseReference: DatabaseReference) {

                // once the device marks the command "FIN", delete it
                CloudManager.addCurrentDeviceListener(object : ValueEventListener {
                    override fun onCancelled(p0: DatabaseError) {

                    }

                    override fun onDataChange(p0: DataSnapshot) {
                        if (p0.value == "FIN") {

                            removeNotification(deviceID, fcKey)
                        }
                    }
                }, "commands", "stats_update", fcKey, "state")

            }
        }, "commands", "stats_update", fcKey)
    }

    /**
     * The write and the delete use deviceID, but the "FIN" watch is attached through networkId
     * with addWithNetworkCurrentDeviceListener.
     */
    override fun sendCommandNotificationNumberWithNetwork(deviceID: String, number: Number, networkId: String) {

        val hashmap2 = HashMap<String, Any>()
        hashmap2["value"] = number
        val fcKey = CloudManager.push("devices", deviceID, "commands")
        CloudManager.setDeviceValue(deviceID, hashmap2, object : DatabaseReference.CompletionListener {
            override fun onComplete(databaseError: DatabaseError?, databaseReference: DatabaseReference) {

                // once the device marks the command "FIN", delete it
                CloudManager.addWithNetworkCurrentDeviceListener(networkId, object : ValueEventListener {
                    override fun onCancelled(p0: DatabaseError) {

                    }

                    override fun onDataChange(p0: DataSnapshot) {
                        if (p0.value == "FIN") {

                            removeNotification(deviceID, fcKey)
                        }
                    }
                }, "commands", "stats_update", fcKey, "state")

            }
        }, "commands", "stats_update", fcKey)
    }

    override fun torch(deviceId: String, listener: INewDevicesManager.TorchListener){
        CloudManager.addDeviceListener_singleUse(deviceId, object : ValueEventListener {
            override fun onCancelled(firebaseError: DatabaseError) {

                // A cancelled read reports 0. A non-Long value reports nothing.
                listener.torch(0)

            }

            override fun onDataChange(snapshot: DataSnapshot) {

                // Firebase returns whole numbers as Long. toInt keeps only the low 32 bits, so
                // values beyond Int range wrap.
                if (snapshot.value is Long){
                    listener.torch((snapshot.value as Long).toInt())

                }
            }
        }, "status", "torch")
    }

    override fun setPosition(deviceId: String, listener: INewDevicesManager.PositionSetListener) {

        // A persistent listener that detaches itself after the first value it reports;
        // "calibration_started" and "calibration_finished" keep it waiting.
        CloudManager.addDeviceListener(deviceId, object : ValueEventListener {
            override fun onDataChange(snapshot: DataSnapshot) {
                // A null (missing) value falls through every comparison, because "x".equals(null,
                // true) is false, and is reported as calibration failed.
                val str = snapshot.value as String?
                if ("streaming_finished".equals(str, ignoreCase = true)) {
                    listener.onPositionSetNew()
                } else if ("calibration_finished".equals(
                        str,
                        ignoreCase = true
                    )
                ) {
                    // nothing to report yet
                } else if ("calibration_failed".equals(
                        str,
                        ignoreCase = true
                    )
                ) {
                    // "calibration_failed" and any unrecognised string both map to
                    // ERROR_REASON_CALIBRATION_FAILED; only the angle and timeout cases carry
                    // their own codes.
                    val errorReason = ERROR_REASON_CALIBRATION_FAILED
                    listener.onPositionSetFailed(errorReason)

                } else if ("calibration_timeout".equals(
                        str,
                        ignoreCase = true
                    )
                ) {

                    val errorReason = ERROR_REASON_CALIBRATION_TIMEOUT

                    // A timeout goes to onCameraTimeout rather than onPositionSetFailed, so
                    // callers can treat it differently.
                    listener.onCameraTimeout(errorReason)
                } else if ("calibration_started".equals(str, ignoreCase = true)) {
                    // nothing to report yet
                } else if ("angle_outside_of_range".equals(
                        str,
                        ignoreCase = true
                    )
                ) {
                    // Offset angle is too big
                    val errorReason = ERROR_REASON_ANGLE_OUTSIDE_RANGE
                    listener.onPositionSetFailed(errorReason)

                } else {
                    // For example, "streaming_started" or "" lands here and reports code 5 before
                    // the listener detaches.
                    val errorReason = ERROR_REASON_CALIBRATION_FAILED
                    listener.onPositionSetFailed(errorReason)
                }
                // For example, "calibration_started" reports nothing and keeps the listener
                // attached, while "streaming_finished" calls onPositionSetNew and then detaches.
                // Removal passes this, the same object that was registered, on the same
                // status/calibration_state path.
                if (!"calibration_started".equals(str, ignoreCase = true) &&
                    !"calibration_finished".equals(str, ignoreCase = true)) {
                    CloudManager.removeDeviceListener(deviceId, this, "status", "calibration_state")
                }

            }

            // A cancelled listener also reports failure and detaches, so the caller gets exactly
            // one outcome from this path.
            override fun onCancelled(databaseError: DatabaseError) {
                val errorReason = ERROR_REASON_CALIBRATION_FAILED
                listener.onPositionSetFailed(errorReason)


                CloudManager.removeDeviceListener(deviceId, this, "status", "calibration_state")


            }
        }, "status", "calibration_state")

    }


    /**
     * Persistent listener on the whole status node. It is never removed here, so it keeps firing
     * on every status change until the caller removes it, for example through removeStatus.
     */
    override fun getAutoKey(deviceId: String, listener: INewDevicesManager.AutoKeyListener){
        CloudManager.addDeviceListener(deviceId, object : ValueEventListener {
            override fun onCancelled(firebaseError: DatabaseError) {
                listener.onUnableToStartStream(ERROR_REASON_NO_AUTH_KEY)
            }
            override fun onDataChange(snapshot: DataSnapshot) {
                // Unchecked cast: a missing status node (null) throws here, because the target
                // type is not nullable.
                val status = snapshot.value as Map<String, Any>
                val rssiStateValue = RssiStateValue.from(status["rssi_state"])
                val calibrationState = CalibrationStateValue.from(status["calibration_state"])
                val onlineStateValue = OnlineStateValue.from(status["online_state"])
                // The checks are ordered. If RSSI is low and calibration has also timed out, only
                // ERROR_REASON_POOR_RSSI is reported; when no check matches, no callback fires.
                if (rssiStateValue.isLow) {

                    listener.onUnableToStartStream(ERROR_REASON_POOR_RSSI)

                } else if (calibrationState.hasTimedOut()) {

                    listener.onUnableToStartStream(ERROR_REASON_CALIBRATION_TIMEOUT)

                } else if (calibrationState.cancelCalibration()) {

                    listener.onCancelfeedtest()


                }
            }

        }, "status")
    }


    /**
     * Persistent listener on status/calibration_state that forwards only String values; other
     * types and cancellations are dropped silently.
     */
    override fun getCalibrationStatus(deviceId: String, listener: INewDevicesManager.CalibrationStatusListener) {
        CloudManager.addDeviceListener(deviceId, object : ValueEventListener {
            override fun onCancelled(p0: DatabaseError) {
            }
            override fun onDataChange(p0: DataSnapshot) {
                if (p0.value is String) {
                    listener.getStatus(p0.value as String)
                }
            }
        }, "status", "calibration_state");
    }

    /**
     * Attaches the caller's listener to status/photo_status. The caller must detach it with
     * removeStatusListener(deviceId, listener, "photo_status").
     */
    override fun checkPhotoStatus(deviceId: String, listener: ValueEventListener) {
        CloudManager.addDeviceListener(deviceId, listener, "status", "photo_status");

    }
    /**
     * Pass-through to status/rssi_state; detach with removeStatusListener and the element
     * "rssi_state".
     */
    override fun checkRSSI(deviceId: String, listener: ValueEventListener) {
        CloudManager.addDeviceListener(deviceId, listener, "status", "rssi_state");

    }
    /**
     * Pass-through to status/online_state; detach with removeStatusListener and the element
     * "online_state".
     */
    override fun checkCameraOffLine(deviceId: String, listener: ValueEventListener) {
        CloudManager.addDeviceListener(deviceId, listener, "status", "online_state");
    }
    /**
     * element must name the same child under "status" that the listener was attached to, or the
     * removal targets a different path.
     */
    override fun removeStatusListener(deviceId: String, listener: ValueEventListener, element: String) {
        CloudManager.removeDeviceListener(deviceId, listener, "status", element)
    }
    /**
     * Registers a single-use listener at status/calibration_state/<state> whose callbacks do
     * nothing, so the caller receives no result.
     */
    override fun sendCalibrationState(deviceId: String, state: String) {

        CloudManager.addDeviceListener_singleUse(deviceId, object : ValueEventListener {
            override fun onCancelled(firebaseError: DatabaseError) {


            }

            override fun onDataChange(snapshot: DataSnapshot) {


            }
        }, "status", "calibration_state", state)

    }
    /**
     * Marks a cloud device as removed.
     *
     * @param device - the device, identified by its cloud id
     * @param listener - called back on success or failure of the removal
     **/
    override fun removeDeviceFromNetwork(device: CloudDevice, listener: INewDevicesManager.OnDeviceRemovedListener) {
        // A null error means the write succeeded, and the same device object is handed back;
        // otherwise the error's text is passed on.
        val completionListener = object : DatabaseReference.CompletionListener {
            override fun onComplete(error: DatabaseError?, ref: DatabaseReference) {
                if (error == null) {
                    listener.remove(device)
                } else {
                    listener.error(error.toString())
                }
            }
        }
        // Writes true to the device's "removed" child and leaves the rest of the device node
        // untouched.
        CloudManager.setDeviceValue(device.id, true, completionListener, "removed")
    }

    /**
     * Persistent listener on the whole status node, paired with removeStatus using the same
     * instance.
     */
    override fun getStatus(deviceId: String, listener: ValueEventListener) {
        CloudManager.addDeviceListener(deviceId, listener, "status")
    }

    /**
     * Must receive the instance given to getStatus; a different object leaves the original
     * attached.
     */
    override fun removeStatus(deviceId: String, listener: ValueEventListener) {
        CloudManager.removeDeviceListener(deviceId, listener, "status")
    }

    /**
     * Targets the current device at call time; stopOnlineFCListener needs the same instance to
     * detach it.
     */
    override fun startOnlineFCListener(onlineValueEventListener: ValueEventListener) {

        CloudManager.addCurrentDeviceListener(onlineValueEventListener, "status", "online_state")
    }

    /**
     * Detaches the listener from the current device's status/online_state, paired with
     * startOnlineFCListener.
     */
    override fun stopOnlineFCListener(onlineValueEventListener: ValueEventListener) {
        CloudManager.removeCurrentDeviceListener(onlineValueEventListener, "status", "online_state")
    }

    /**
     * Writes the selected region to the device's status.
     */
    override fun sendRegion(id: String, region: Int, listener: INewDevicesManager.RegionListener) {
        val mCompletionListener: DatabaseReference.CompletionListener = object : DatabaseReference.CompletionListener {
            override fun onComplete(databaseError: DatabaseError?, databaseReference: DatabaseReference) {
                if (databaseError == null) {
                    listener.successful()
                } else {
                    listener.error(databaseError.toString())
                }
            }
        }
        // The region is stored as a Long, which matches the Long? cast in getRegion.
        CloudManager.setDeviceValue(id, region.toLong(), mCompletionListener, "status", "region")
    }

    /**
     * Uses the current network's current device; the !! throws when no device is selected, before
     * anything is written.
     */
    override fun sendRegion(region: Int, listener: INewDevicesManager.RegionListener) {
        val mCompletionListener: DatabaseReference.CompletionListener = object : DatabaseReference.CompletionListener {
            override fun onComplete(databaseError: DatabaseError?, databaseReference: DatabaseReference) {
                if (databaseError == null) {
                    listener.successful()
                } else {
                    listener.error(databaseError.toString())
                }
            }
        }
        CloudManager.setDeviceValue(
            Controller.INSTANCE.currentNetwork.currentDevice!!.id,
            region.toLong(),
            mCompletionListener,
            "status",
            "region"
        )
    }

    override fun getRegion(listener: INewDevicesManager.GetRegionListener) {
        CloudManager.addCurrentDeviceListener_singleUse(object : ValueEventListener {
            override fun onCancelled(databaseError: DatabaseError) {
                listener.error(databaseError.toString())
            }

            override fun onDataChange(dataSnapshot: DataSnapshot) {
                dataSnapshot.value
                // For example, a stored 3 arrives as Long 3 and becomes Int 3. A missing node
                // gives null and is reported as "region not set"; a non-Long value fails the cast.
                val region = (dataSnapshot.value as Long?)?.toInt()
                if (region == null) {
                    listener.error("region not set")
                    return
                }
                listener.successful(region)
            }
        }, "status", "region")
    }

    /**
     * Reads the current device's "settings" node once: any value, even an empty string, counts as
     * present; only a missing node calls empty().
     */
    override fun checkSettings(listener: INewDevicesManager.CheckNetwork) {
        CloudManager.addCurrentDeviceListener_singleUse(object : ValueEventListener {
            override fun onCancelled(databaseError: DatabaseError) {
                listener.error(databaseError.toString())
            }

            override fun onDataChange(dataSnapshot: DataSnapshot) {
                if (dataSnapshot.value == null) {
                    listener.empty()
                } else {
                    listener.successful()
                }
            }
        }, "settings")
    }
    /**
     * Only success is reported; a failed delete calls nothing, so the caller may wait with no
     * result.
     */
    override fun removeSettings(deviceId: String, listener: INewDevicesManager.RemoveSettings) {
        val completionListener = DatabaseReference.CompletionListener { databaseError, ref ->
            if (databaseError == null) {
                listener.hasBeenRemoved()
            }
        }
        CloudManager.removeDeviceValue(deviceId, completionListener, "settings")
    }

    /**
     * Reason codes passed to the listeners' error callbacks; each has a distinct value from 0 to
     * 8, so callers can branch on them.
     */
    companion object {
        const val ERROR_REASON_POOR_RSSI: Int = 0
        const val ERROR_REASON_NO_AUTH_KEY: Int = 1
        const val ERROR_REASON_COULD_NOT_START_FEED = 2
        const val ERROR_REASON_COULD_NO_FEED_IMAGES = 3
        const val ERROR_REASON_CAMERA_OFFLINE = 4
        const val ERROR_REASON_CALIBRATION_FAILED = 5
        const val ERROR_REASON_CALIBRATION_TIMEOUT = 6
        const val ERROR_REASON_ANGLE_OUTSIDE_RANGE = 7
        const val ERROR_REASON_STATUS_LISTENER_FAILED = 8

    }




}
