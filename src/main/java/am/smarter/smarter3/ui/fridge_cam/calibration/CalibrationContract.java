/*
 * Pairs a calibration view that switches the torch on or off with a presenter that reports
 * calibration completion and initialises the flash switch from torch status.
 */
package am.smarter.smarter3.ui.fridge_cam.calibration;

import am.smarter.smarter3.base.BaseView;

public class CalibrationContract {

    interface View extends BaseView<Presenter> {

        void torchOff();

        void torchOn();
    }

    interface Presenter {


        void completedCalibration();

        void onCalibrationComplete();

        void initialiseFlashSwitchFromTorchStatusValue();


    }
}
