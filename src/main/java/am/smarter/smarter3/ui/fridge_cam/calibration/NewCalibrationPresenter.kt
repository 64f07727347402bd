/*
 * Runs the fridge camera calibration screen. start() asks the devices manager for the device
 * status. The first status snapshot whose agent URL is long enough supplies the stream keys,
 * starts streaming and starts the view's controller. Stream commands go through the shared
 * StreamManager with those keys, and each one also flips the shared FrameManager's render flag.
 * Frames reach the view through an Rx subscription on the main thread. Calibration, position and
 * torch callbacks from the devices manager are passed on to the view, and the success screen only
 * appears once the user has confirmed the door is closed.
 */
package am.smarter.smarter3.ui.fridge_cam.calibration

import am.smarter.smarter3.base.INewDevicesManager
import am.smarter.smarter3.base.INewDevicesManager.CalibrationStatusListener
import am.smarter.smarter3.base.INewDevicesManager.PositionSetListener
import am.smarter.smarter3.base.INewDevicesManager.TorchListener
import am.smarter.smarter3.ui.fridge_cam.calibration.newstreaming.FrameManager
import am.smarter.smarter3.ui.fridge_cam.calibration.newstreaming.MessageListener
import am.smarter.smarter3.ui.fridge_cam.calibration.newstreaming.StreamManager

import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.ValueEventListener

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

class NewCalibrationPresenter(
    var view: NewCalibrationContract.View,
    var deviceId: String,
    var newDevicesManager: INewDevicesManager
) : NewCalibrationContract.Presenter, CalibrationStatusListener,
    PositionSetListener, TorchListener {

    /**
     * Set only by getAutoKey, like keyURL. Calling cancel, confirm or stop before a valid status
     * arrives throws UninitializedPropertyAccessException.
     */
    private lateinit var feedKey: String

    private lateinit var keyURL: String
    private val streamManager: StreamManager
    private val frameManager: FrameManager

    private val disposable = CompositeDisposable()

    /**
     * Makes only the first frame ever call view.feeding(). It is never reset, so a later getBitmap
     * subscription will not call it again.
     */
    private var firstTime = true
    /**
     * start() sets this back to true so the next snapshot restarts streaming. getAutoKey clears
     * it, so later snapshots only refresh the keys.
     */
    private var onlyOneStart = true

    private var confirmCloseDoor = false

    lateinit var feedListener: ValueEventListener

    init {
        view.presenter = this
        streamManager = StreamManager.instance
        frameManager = FrameManager.instance

        feedListener = object : ValueEventListener {
            override fun onDataChange(dataSnapshot: DataSnapshot) {
               val data = dataSnapshot.value
                // Throws ClassCastException if the snapshot value is null or not a map. A missing
                // key becomes the text "null" through toString.
                val ff = (dataSnapshot.value as HashMap<*, *>)
                val feed = ff["feed"].toString()
                val url = ff["agent_url"].toString()
                getAutoKey(feed, url)
            }

            override fun onCancelled(databaseError: DatabaseError) {

            }
        }
    }

    override fun start() {
        newDevicesManager.getStatus(deviceId, feedListener)
        onlyOneStart = true
    }

    override fun getAutoKey(
        feed: String,
        deviceURL: String
    ) {

        // URLs of 30 characters or fewer are ignored. Otherwise keyURL is everything after the
        // first 30 characters, so a 42-character URL gives a 12-character key.
        if (deviceURL.length > 30) {
            keyURL = deviceURL.substring(30)
            feedKey = feed

            // The keys are assigned above before this runs, because startStreaming reads them.
            if (onlyOneStart) {
                startStreaming()
                view.startController(deviceURL)
                onlyOneStart = false
            }
        }
    }



    override fun initialiseFlashSwitchFromTorchStatusValue() {
        newDevicesManager.torch(deviceId, this)
    }

    override fun onCalibrationComplete() {
        val fragment = CalibrationSuccessFragment.createFragmentForCalibrationSuccess()
        view.setFragment(fragment)
    }

    override fun completedCalibration() {
        newDevicesManager.sendCalibrationState(deviceId, "calibration_completed")
    }

    override fun cancelCalibration() {
        newDevicesManager.sendCalibrationState(deviceId, "calibration_cancelled")
    }

    override fun setPosition() {
        newDevicesManager.setPosition(deviceId, this)
    }

    override fun getCalibrationStatus(deviceId: String) {
        newDevicesManager.getCalibrationStatus(deviceId, this)
    }

    override fun cancelStreaming() {
        streamManager.cancel(keyURL, feedKey)
        frameManager.renderImage = false
    }

    override fun confirm() {
        streamManager.confirmDoorClosed(keyURL, feedKey)
        frameManager.renderImage = false
    }

    override fun stopStreaming() {
        streamManager.stop(keyURL, feedKey)
        frameManager.renderImage = false
        // Detaching the status listener stops later snapshots from rekeying or restarting the
        // stream.
        newDevicesManager.removeStatus(deviceId, feedListener)
    }


    override fun startStreaming() {
        frameManager.renderImage = true
        streamManager.start(keyURL, feedKey)
    }


    override fun onPause() {
        disposable.clear()
    }

    override fun getBitmap() {
        // Each call adds one more subscription, and onPause clears all of them at once.
        disposable.add(
            frameManager.getImages().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { frame ->
                        if (firstTime){
                            view.feeding()
                            firstTime = false
                        }
                           view.showImage(frame.image)
                    },
                    { it.printStackTrace() })
        )
    }

    override fun getResponse() {
        // Replaces any listener already set on the shared StreamManager.
        streamManager.messageListener =
            object : MessageListener {
                override fun stopFailMessage() {
                    view.showTryAgainPopup()
                }

                override fun postMessage(message: String) {
                    view.showMessage(message)
                }
            }
    }

    override fun closeDoorConfirmClick() {
        confirmCloseDoor = true
    }

    override fun getStatus(status: String) {

        if (status == "calibration_started") {
            view.removeMainLoading()

        }
        // A finished status that arrives before closeDoorConfirmClick does nothing, and nothing
        // replays it later.
        if (status == "calibration_finished") {
            if (confirmCloseDoor){
                onCalibrationComplete()
            }
        }

    }

    override fun onPositionSetNew() {
        view.onPositionSetNew()
    }

    override fun onPositionSetFailed(reason: Int) {
        view.onPositionSetFailed(reason)
    }

    override fun onCameraTimeout(reason: Int) {
        view.onCameraTimeout(reason)
    }

    override fun torch(value: Int) {
        // Only 1 turns the torch on; any other value turns it off.
        if (value == 1){
            view.torchOn()
        }else{
            view.torchOff()
        }
    }
}
