/*
 * Hosts the mounting-instruction step. onCreate reads the setup type from the launching intent,
 * captures the current network's device as a FridgeCameraDevice and shows
 * CalibrationMountingFragment. When the fragment reports that the user wants to proceed, it starts
 * CalibrationActivity with that setup type and device.
 */
package am.smarter.smarter3.ui.fridge_cam.calibration;

import am.smarter.smarter3.R;
import am.smarter.smarter3.base.Controller;
import am.smarter.smarter3.model.fridge_cam.FridgeCameraDevice;
import am.smarter.smarter3.ui.fridge_cam.activities.calibration.CameraSetupType;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.appcompat.app.AppCompatActivity;

/**
 * Activity for showing how to mount the camera.
 */
public class CalibrationMountingActivity extends AppCompatActivity implements CalibrationMountingFragment.Listener {

  private static final String EXTRA_SETUP_TYPE = "setupType";

  /**
   * Used whenever the launching intent has no setup-type extra.
   */
  private CameraSetupType setupType = CameraSetupType.FIRST;

  private FridgeCameraDevice device;

  /**
   * The setup type travels as its toString form and is read back with CameraSetupType.fromString.
   * NEW_TASK allows launching from a non-activity context, and CLEAR_TOP clears any activities
   * above an existing instance.
   */
  public static Intent getIntentFor(Context context, CameraSetupType setupType) {
    Intent intent = new Intent(context, CalibrationMountingActivity.class);
    intent.putExtra(EXTRA_SETUP_TYPE, setupType.toString());
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
    return intent;
  }

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_empty);

    Intent intent = getIntent();

    // Only an intent carrying the extra overrides the default of FIRST.
    if (intent.hasExtra(EXTRA_SETUP_TYPE)) {
      setupType = CameraSetupType.fromString(intent.getStringExtra(EXTRA_SETUP_TYPE));
    }
    // Read once at creation from the controller's current network. Later device changes are not
    // picked up.
    device = FridgeCameraDevice.getInstance(Controller.INSTANCE.getCurrentNetwork().getCurrentDevice());


    // Runs on every onCreate, so a recreated activity swaps in a new fragment.
    setFragment(CalibrationMountingFragment.createFragmentForFridgeMountingPosition());
  }

  @SuppressWarnings("ConstantConditions")
  private void setFragment(Fragment fragment) {
    FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
    // replace with no back-stack entry, so Back leaves the activity instead of popping the
    // fragment.
    transaction.replace(R.id.flMain, fragment, null);
    transaction.commit();
  }

  @Override
  public void onProceedFromMountingPositionStep() {
    // This activity stays on the stack under CalibrationActivity.
    startActivity(CalibrationActivity.getIntentForCameraCalibrationDuringSetup(this, setupType, device));
  }
}
