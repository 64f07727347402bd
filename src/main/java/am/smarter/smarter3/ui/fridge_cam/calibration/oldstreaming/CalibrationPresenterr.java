/*
 * Drives the cloud side of the calibration screen. It reads the device's torch status once to set
 * the flash switch, and swaps in the success screen when calibration ends. It then attaches a
 * listener on the calibration-completed status, and it runs a 30-second timer that prompts the
 * view to recheck Wi-Fi. Results go back through the CalibrationContract.View given to the
 * constructor, and each database path is scoped to the deviceId given there.
 */
package am.smarter.smarter3.ui.fridge_cam.calibration.oldstreaming;

import am.smarter.smarter3.base.CloudManager;
import am.smarter.smarter3.model.fridge_cam.Caster;
import am.smarter.smarter3.ui.fridge_cam.calibration.CalibrationSuccessFragment;

import android.os.CountDownTimer;
import android.util.Log;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;

public class CalibrationPresenterr {

    ////////////////////////////////////////////////////////////////////////////////
    // CONSTANTS
    ////////////////////////////////////////////////////////////////////////////////

    private static final String TAG = CalibrationStreamLoader.class.getCanonicalName();

    ////////////////////////////////////////////////////////////////////////////////
    // OBJECTS
    ////////////////////////////////////////////////////////////////////////////////

    CalibrationContract.View view;
    /**
     * Holds the timer from the latest startTimer call, and finishTimer can cancel only that one.
     */
    CountDownTimer pinCountDownTimer;
    boolean isWifiRunning = false;
    String deviceId;

    ////////////////////////////////////////////////////////////////////////////////
    // METHODS
    ////////////////////////////////////////////////////////////////////////////////

    public CalibrationPresenterr(CalibrationContract.View view, String deviceId) {
        this.view = view;
        this.deviceId = deviceId;
    }

    /**
     * Get the current status of the flash from the cloud to initialise the flash switch on the
     * <p>
     * calibration fragment.
     */
    public void initialiseFlashSwitchFromTorchStatusValue() {
        CloudManager.addDeviceListener_singleUse(deviceId, new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        // Casts the stored value to int: 1 means lit, and any other value, for
                        // example 0, shows the torch off.
                        if (Caster.castInt(dataSnapshot.getValue()) == 1)
                            view.torchOn();
                        else view.torchOff();
                    }

                    @Override
                    public void onCancelled(DatabaseError databaseError) {
                        // If the read is cancelled, the switch falls back to off.
                        view.torchOff();
                    }
                }, "status", "torch"
        );
    }

    /**
     * Set the fragment to the success state and then mark the calibration as completed.
     */
    public void onCalibrationComplete() {
        // The success screen is shown before the listener is attached, so the UI does not wait on
        // the database.
        CalibrationSuccessFragment fragment = CalibrationSuccessFragment.createFragmentForCalibrationSuccess();
        view.setFragment(fragment);
        completedCalibration();
    }

    /*
    Listens to the calibration completed status in the database and logs its changes
     */
    public void completedCalibration() {
        // The callback ignores the snapshot's value and only logs, so it reports an update
        // whatever calibration_completed under status/calibration_state holds.
        CloudManager.addDeviceListener(deviceId, new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                Log.d(TAG, "calibration_state:calibration_finished");
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                Log.d(TAG, "calibration_state:onCancelled");
            }
        }, "status", "calibration_state", "calibration_completed");
    }

    void startTimer() {
        // Total and interval are both 30000 ms, so no periodic work is done: onTick is empty, and
        // onFinish fires after 30 seconds to ask the view to check Wi-Fi.
        pinCountDownTimer = new CountDownTimer(30000,30000) {

            @Override
            public void onTick(long l) {
            }

            @Override
            public void onFinish() {
                view.checkWifiStatus();
            }
        }.start();
    }

    void finishTimer() {
        // The null check lets this run before any timer has been started.
        if(pinCountDownTimer != null) {
            pinCountDownTimer.cancel();
        }
    }
}
