/*
 * Drives the fridge camera screen by passing events from several database observers and an
 * online-state listener to the view, and by sending camera commands and queuing vision work on
 * request. onResume builds three observers and starts them along with the online listener, and
 * onPause stops those same instances, so onPause must follow onResume. The picture counter
 * numberPictures is set by updateNumberCamPictures and read by checkMorePictures,
 * countOneMorePicsStatus and the bright-popup timer. callToCV first asks the camera for a new
 * image, then queues the vision service with the last stored update time.
 */
package am.smarter.smarter3.ui.fridge_cam.fridge

import am.smarter.smarter3.base.CloudManager
import am.smarter.smarter3.base.INewDevicesManager
import am.smarter.smarter3.model.fridge_cam.OnlineStateValue
import am.smarter.smarter3.model.fridge_cam.ProductInfo
import am.smarter.smarter3.model.fridge_cam.SharedPreferences
import am.smarter.smarter3.model.fridge_cam.electrolux.ImageCommand
import am.smarter.smarter3.model.fridge_cam.electrolux.Update
import am.smarter.smarter3.ui.fridge_cam.inventory.InventoryItem
import am.smarter.smarter3.vision.cloudvision.CallingCVService
import android.content.Context
import android.os.CountDownTimer
import androidx.core.app.JobIntentService
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.ValueEventListener

class FridgePresenter(
    public var view: FridgeContract.View,
    public var activity: Context,
    public var fridgeId: String,
    public var cameraId: String,
    public var devicesManager: INewDevicesManager,
) : FridgeTooQuicklyObserver.TooQuicklyListener,
    FridgeSetupNotCompletedObserver.OnNotCompletedUpdatedListener,
    FridgeProductUpdatedObserver.OnInventoryUpdatedListener,
    FridgeCountCamPicturesObserver.FridgeCountCamPicturesUpdate, FridgeContract.Presenter {
    private lateinit var fridgeTooQuicklyObserver: FridgeTooQuicklyObserver
    private lateinit var inventoryListUpdatedObserver: FridgeProductUpdatedObserver
    private lateinit var fridgeSetupNotCompletedObserver: FridgeSetupNotCompletedObserver
    private var numberPictures: Int = 0
    /**
     * Delay in milliseconds, the unit CountDownTimer takes.
     */
    private val AFTER_3_SECONDS: Int = 3000
    private var inventoryItem: List<InventoryItem> = mutableListOf()

    override fun doorClosedTooQuickly() {
        view.doorClosedTooQuickly()
    }

    override fun onNotCompletedUpdatedUpdated(show: Boolean) {
        // A true flag removes the no-calibration popup and a false one shows it.
        if (show) {
            view.removeNoCalibrationPopup()
        } else {
            view.showNoCalibrationPopup()
        }
    }

    override fun onInventoryUpdated(inventory: java.util.ArrayList<ProductInfo>) {
        view.updateInventory(inventory)
    }

    override fun updateNumberCamPictures(number: Int) {
        // Stored before the timer check, since waitTreeSecondsToShowBright reads this value.
        numberPictures = number
        waitTreeSecondsToShowBright()
    }

    override fun onResume() {
        // New observers are built on every resume, so each resume and pause pair starts and stops
        // its own instances.
        fridgeTooQuicklyObserver = FridgeTooQuicklyObserver(
            cameraId,
            this
        )
        fridgeTooQuicklyObserver.startListening()
        inventoryListUpdatedObserver = FridgeProductUpdatedObserver(
            fridgeId,
            cameraId,
            this
        )
        inventoryListUpdatedObserver.startListening()
        fridgeSetupNotCompletedObserver = FridgeSetupNotCompletedObserver(
            cameraId,
            this
        )
        fridgeSetupNotCompletedObserver.startListening()
        startListeningOnlineFC()
    }

    override fun onPause() {
        // Relies on onResume having run first, as the lateinit observers are only assigned there.
        fridgeTooQuicklyObserver.stopListening()
        inventoryListUpdatedObserver.stopListening()
        fridgeSetupNotCompletedObserver.stopListening()
        stopListeningOnlineFC()
    }

    override fun checkMorePictures(firstTime: Boolean) {
        // A zero count always bumps the counter; any other count bumps it only when firstTime is
        // false, e.g. count 2 with firstTime true writes nothing, while with false it writes 3.
        if (numberPictures == 0) {
            countOneMorePicsStatus()
        } else if (!firstTime) {
            countOneMorePicsStatus()
        }
    }

    override fun waitTreeSecondsToShowBright() {
        // Only an exact count of 3 starts the timer; because the interval equals the total
        // duration, onTick does nothing and onFinish shows the popup after 3000 ms.
        if (numberPictures == 3) {
            object : CountDownTimer(
                AFTER_3_SECONDS.toLong(),
                AFTER_3_SECONDS.toLong(),
            ) {
                override fun onTick(millisUntilFinished: Long) {
                }

                override fun onFinish() {
                    view.showBrightPopup()
                }
            }.start()
        }
    }

    /**
     * Writes numberPictures plus one to app_settings/CountFridgeCamPictures without waiting for a
     * result.
     */
    override fun countOneMorePicsStatus() {
        CloudManager.setDeviceValueWhioutListener(
            numberPictures + 1,
            "app_settings",
            "CountFridgeCamPictures"
        )
    }

    /**
     * Turns a percentage of a screen dimension into pixels, rounded to nearest: screen 1080 and
     * data 25.5 gives 27540 / 100 = 275.4, returned as 275.
     */
    override fun revertPercentage(screen: Int, data: Float): Int {
        return Math.round(screen * data / 100)
    }

    override fun callToCV() {
        // The refresh command is sent before the service is queued.
        sendCommandRefreshImage(activity)
        val preferences = activity.getSharedPreferences(
            "imageAndCVdata-" + cameraId,
            Context.MODE_PRIVATE
        )
        // The per-camera preferences must already hold lastUpdate, or the !! throws.
        val fridgeScreenLastImageUpdate = preferences.getString(
            "lastUpdate", null
        )!! //check on crash!
        val serviceIntent =
            CallingCVService.getCallingCVServiceIntent(
                activity,
                fridgeId,
                cameraId,
                fridgeScreenLastImageUpdate
            )
        // 1000 is the job id; JobIntentService expects the same id for a given service class
        // across calls.
        JobIntentService.enqueueWork(
            activity,
            CallingCVService::class.java,
            1000,
            serviceIntent
        )
    }

    override fun sendCommand() {
        // The first field is the current time in seconds.
        devicesManager.sendCommandNotification(cameraId, Update(
            System.currentTimeMillis() / 1000,
            8, true, 1, "fridge_screen"
        ))
    }

    override fun sendCommandRefreshImage(activity: Context) {
        val imageURI = SharedPreferences.getImageURI(
            activity,
            "imageURI-" + cameraId
        ) //check on crash!
        devicesManager.sendCommandNotificationImage(cameraId, ImageCommand(
            imageURI, 3, true, 1, "fridgeImage_capture"
        ))
    }

    /**
     * Kept as a field so the same instance passed to startOnlineFCListener can later be removed by
     * stopOnlineFCListener.
     */
    var onlineValueEventListener: ValueEventListener = object : ValueEventListener {
        override fun onDataChange(dataSnapshot: DataSnapshot) {
            val online = OnlineStateValue.from(dataSnapshot.value)
            if (online.isOnline) {
                view.online()
            } else if (online.isOffline || online.isUninit) {
                view.offline()
            }
        }
        override fun onCancelled(databaseError: DatabaseError) {}
    }

    override fun startListeningOnlineFC() {
        devicesManager.startOnlineFCListener(onlineValueEventListener)
    }

    override fun stopListeningOnlineFC() {
        devicesManager.stopOnlineFCListener(onlineValueEventListener)
    }
}
