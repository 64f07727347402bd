/*
 * Declares the calibration view's operations: switching the torch, checking Wi-Fi, showing
 * poor-Wi-Fi and PIN dialogs, and setting a success fragment.
 */
package am.smarter.smarter3.ui.fridge_cam.calibration.oldstreaming;

import am.smarter.smarter3.ui.fridge_cam.calibration.CalibrationSuccessFragment;

public class CalibrationContract {

  interface View {
    void showPoorWifiDialog();

    void torchOff();

    void torchOn();

    void checkWifiStatus();

    void setFragment(CalibrationSuccessFragment fragment);

    void showPinDialog();
  }

}
