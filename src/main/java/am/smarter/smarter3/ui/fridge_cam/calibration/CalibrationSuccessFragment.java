/*
 * Shows the screen that ends a successful fridge camera calibration. Each time its view is built
 * it writes true to the device's "app_settings" / "CalibrationFirstTime" value through
 * CloudManager, without waiting for a result. The Done button, wired up by ButterKnife.bind,
 * closes the hosting activity.
 */
package am.smarter.smarter3.ui.fridge_cam.calibration;

import am.smarter.smarter3.R;
import am.smarter.smarter3.base.CloudManager;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;
import butterknife.OnClick;

public class CalibrationSuccessFragment extends Fragment {

    public static CalibrationSuccessFragment createFragmentForCalibrationSuccess() {
        return new CalibrationSuccessFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fc_fragment_setup_calibration_success, container, false);

        ButterKnife.bind(this, contentView);

        // This runs on every view creation, so a recreated view writes the same value again.
        calibrationFirstTimeTrue();

        return contentView;
    }

    @OnClick(R.id.fridge_cam_setup_calibration_success_button_done)
    public void onDoneClick() {
        // This finishes the whole host activity, not just this fragment, so the calibration flow
        // ends here.
        getActivity().finish();
    }

    public void calibrationFirstTimeTrue(){
        CloudManager.setDeviceValueWhioutListener(true,"app_settings", "CalibrationFirstTime");
    }

}
