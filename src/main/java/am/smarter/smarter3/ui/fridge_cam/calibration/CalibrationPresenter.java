/*
 * Drives the fridge camera calibration flow for one device id: it reads device state from Firebase
 * through CloudManager and swaps fragments in the host activity. The constructor registers itself
 * with the view, so the view can call back as soon as construction ends. The torch switch is set
 * from a read of status/torch. Completing calibration first shows the success fragment, then
 * attaches a listener at status/calibration_state/calibration_completed that only logs.
 */
package am.smarter.smarter3.ui.fridge_cam.calibration;

import am.smarter.smarter3.base.CloudManager;
import am.smarter.smarter3.model.fridge_cam.Caster;
import am.smarter.smarter3.ui.fridge_cam.calibration.oldstreaming.CalibrationStreamLoader;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import android.util.Log;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;

/**
 * Implements calibration activity contract
 */

public class CalibrationPresenter implements CalibrationContract.Presenter
{
    /**
     * Log lines appear under the CalibrationStreamLoader class name, not this class's.
     */
    private static final String TAG = CalibrationStreamLoader.class.getCanonicalName();

    // Dependencies
    String deviceId;

    // View
    CalibrationContract.View view;
    CalibrationActivity activity;

    public CalibrationPresenter(CalibrationActivity activity, CalibrationContract.View view, String deviceId)
    {
        this.activity = activity;
        this.view = view;
        this.deviceId = deviceId;

        this.view.setPresenter(this);
    }
    

    @Override
    public void initialiseFlashSwitchFromTorchStatusValue()
    {
        // Listens once, by its name, at the path built from the trailing keys, status then torch.
        CloudManager.addDeviceListener_singleUse(deviceId, new ValueEventListener()
        {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot)
            {
                int value = Caster.castInt(dataSnapshot.getValue());

                // Only the value 1 turns the torch on; any other value, such as 0, shows it off.
                if (value == 1)
                {
                    view.torchOn();
                }
                else
                {
                    view.torchOff();
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError)
            {
                // A failed or denied read is shown as torch off, so the switch always ends in a
                // state.
                view.torchOff();
            }
        }, "status", "torch");
    }

    @Override
    public void onCalibrationComplete()
    {
        // The success screen appears at once; the Firebase listener attached next does not gate
        // it.
        setFragment(CalibrationSuccessFragment.createFragmentForCalibrationSuccess());
        completedCalibration();
    }

    @Override
    public void completedCalibration()
    {
        // Unlike the single-use torch read, this listener stays attached, and each change at the
        // path only logs.
        CloudManager.addDeviceListener(deviceId, new ValueEventListener()
        {
            @Override
            public void onDataChange(DataSnapshot alarm)
            {
                Log.d(TAG, "calibration_state:calibration_finished");
            }
            @Override
            public void onCancelled(@NonNull DatabaseError databaseError)
            {
                Log.d(TAG, "calibration_state:onCancelled");
            }
        }, "status","calibration_state","calibration_completed");
    }



    //
    // Utils
    //

    protected void setFragment(Fragment fragmentToAdd)
    {
        FragmentTransaction fragmentTransaction = activity.getSupportFragmentManager().beginTransaction();
        // Replace removes whatever fragment currently fills the activity's content container.
        fragmentTransaction.replace(activity.getContentResId(), fragmentToAdd, null);
        // Allowing state loss lets a late Firebase callback swap fragments after the activity
        // saved its state, at the cost of the change being lost if the activity is restored.
        fragmentTransaction.commitAllowingStateLoss();
    }
}
