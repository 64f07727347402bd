/*
 * Shows a one-button dialog whose button tells the hosting context to continue setup through
 * FridgeNoCalibrationDialogListener. The host must implement that interface, or attaching fails. A
 * static flag set in show and cleared in onDismiss keeps a second copy from opening while one is
 * up.
 */
package am.smarter.smarter3.ui.fridge_cam.fridge;

import am.smarter.smarter3.R;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norbsoft.typefacehelper.TypefaceHelper;

public class FridgeNoCalibrationDialog extends DialogFragment {
  /**
   * Set in onAttach to the host context; noCalibration relies on it being non-null.
   */
  FridgeNoCalibrationDialogListener listener;

  /**
   * Static, so all instances share it: a dialog shown from any instance blocks show on every other
   * until it is dismissed.
   */
  static private boolean shown = false;

  public static FridgeNoCalibrationDialog newInstance() {
    return new FridgeNoCalibrationDialog();
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View v = inflater.inflate(R.layout.fc_fridge_no_calibration_dialog, container, false);

    bindAndSetUp(v);

    return v;
  }

  /**
   * Binds the button's click handler and applies typefaces to the inflated tree; protected, so a
   * subclass can change the setup.
   */
  protected void bindAndSetUp(View v) {
    ButterKnife.bind(this, v);
    TypefaceHelper.typeface(v);
  }

  @OnClick(R.id.fc_fridge_no_calibration_dialog_button)
  public void noCalibration() {
    listener.continueSetup();
  }

  @Override
  public void show(FragmentManager manager, String tag) {
    // Returns silently while a dialog from this class is showing; for example, two show calls in a
    // row open only the first.
    if (shown) return;
    super.show(manager, tag);
    shown = true;
  }

  @Override
  public void onDismiss(DialogInterface dialog) {
    // Resetting here lets the next show call open the dialog again once this one is gone.
    shown = false;
    super.onDismiss(dialog);
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    if (context instanceof FridgeNoCalibrationDialogListener) {
      listener = (FridgeNoCalibrationDialogListener) context;
    } else {
      // The mismatch is reported at attach time rather than on the first button tap.
      throw new RuntimeException(context.toString() + " must implement InteractionListener");
    }
  }

  interface FridgeNoCalibrationDialogListener {
    void continueSetup();
  }
}
