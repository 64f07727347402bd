/*
 * Takes over once BlinkUp finishes, reading the name, SSID, device ID and setup type from its
 * intent. It first finishes the setup activity, then shows a troubleshooting fragment whose
 * outcome (success, retry or a support request) arrives through the listener callbacks. On success
 * it registers a new fridge camera as the current network's current device and switches to a
 * success instruction fragment. Proceeding from that fragment starts calibration and mounting for
 * the setup type. A retry, or a back press before success, relaunches FridgeSetupActivity at its
 * Wi-Fi screen.
 */
package am.smarter.smarter3.ui.fridge_cam.activities.setup;

import am.smarter.smarter3.R;
import am.smarter.smarter3.base.Controller;
import am.smarter.smarter3.model.CloudDevice;
import am.smarter.smarter3.model.Network;
import am.smarter.smarter3.model.fridge_cam.FridgeCameraDevice;
import am.smarter.smarter3.ui.devices.AddDeviceActivity;
import am.smarter.smarter3.ui.devices.setup.TroubleshootingCloudFragment;
import am.smarter.smarter3.ui.fridge_cam.activities.calibration.CameraSetupType;
import am.smarter.smarter3.ui.fridge_cam.calibration.CalibrationActivity;
import am.smarter.smarter3.ui.fridge_cam.calibration.CalibrationMountingActivity;
import am.smarter.smarter3.ui.fridge_cam.fragments.setup.CamSetupInstructionFragment;
import am.smarter.smarter3.util.Navigator;

import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;

import java.util.UUID;

/**
 * Shows some final messages after blinkup process, together with possible troubleshooting-processes
 */
public class FridgeSetupBlinkupCompleteActivity extends AppCompatActivity implements
        TroubleshootingCloudFragment.Listener,
        CamSetupInstructionFragment.Listener {

    public static final String EXTRA_DEVICE_NAME = "deviceName";
    public static final String EXTRA_WIFI_SSID = "wifiSSID";
    public static final String EXTRA_DEVICEID = "deviceID";
    public static final String EXTRA_SETUP_STATE_INDEX = "0";
    public static final String EXTRA_SETUP_TYPE = "setupType";

    private String deviceName, wifiName, deviceID;
    /**
     * Set once the device connects; after that a back press only closes this activity instead of
     * returning to setup.
     */
    private boolean isSucessful = false;

    private CameraSetupType setupType = CameraSetupType.FIRST;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Closes the setup activity that BlinkUp was launched from, so back does not return to it.
        if (FridgeSetupActivity.fridgeSetupAct != null) {
            FridgeSetupActivity.fridgeSetupAct.finish();
        }

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_empty);

        Intent intent = getIntent();
        deviceName = intent.getStringExtra(EXTRA_DEVICE_NAME);
        wifiName = intent.getStringExtra(EXTRA_WIFI_SSID);
        deviceID = intent.getStringExtra(EXTRA_DEVICEID);

        if (intent.hasExtra(EXTRA_SETUP_TYPE)) {
            setupType = CameraSetupType.fromString(intent.getStringExtra(EXTRA_SETUP_TYPE));
        }

        // Starts with the troubleshooting screen; its result comes back through the Listener
        // methods below.
        transitionTo(TroubleshootingCloudFragment.getInstanceFor(deviceName, wifiName));

        ButterKnife.bind(this);
    }

    @Override
    public void onDeviceSuccessfullyConnected(String deviceID, String deviceURL) {
        this.isSucessful = true;

        // Also closes the device-adding screen when its static reference is set.
        if(AddDeviceActivity.addDeviceAct != null) {
            AddDeviceActivity.addDeviceAct.finish();
        }

        // The record is created before the success screen, so later steps find the camera as the
        // network's current device.
        createFridgeCameraDevice(deviceID, deviceURL, deviceName);
        transitionTo(CamSetupInstructionFragment.createFragmentForSuccess());
    }

    @Override
    public void onRetryConnectingDevice() {
        // An index of 2 makes FridgeSetupActivity advance once to SCREEN_3, the Wi-Fi screen. Only
        // the name is passed, and a fresh onCreate there sets the static SSID and password from
        // the intent, so both become null.
        Intent i = new Intent(this, FridgeSetupActivity.class);

        i.putExtra(FridgeSetupActivity.EXTRA_DEVICE_NAME, FridgeSetupActivity.mDeviceName);
        i.putExtra("EXTRA_SETUP_STATE_INDEX", 2);

        startActivity(i);
        finish();
    }

    @Override
    public void onBackPressed() {
        // Before success, back returns to the setup Wi-Fi screen in the same way as a retry; after
        // success it only finishes.
        if(!isSucessful) {
            Intent i = new Intent(this, FridgeSetupActivity.class);
            i.putExtra(FridgeSetupActivity.EXTRA_DEVICE_NAME, FridgeSetupActivity.mDeviceName);
            i.putExtra("EXTRA_SETUP_STATE_INDEX", 2);

            startActivity(i);
        }

        finish();
    }

    @Override
    public void onCallSupportClick() {
        String phoneNumber = getString(R.string.support_phone_number);

        new Navigator(this).openPhoneDialer(phoneNumber);
    }

    @Override
    public void onEmailSupportClick() {
        String emailSubject = getString(R.string.blinkup_troubleshooting_email_subject);
        String emailTo = getString(R.string.support_email);

        new Navigator(this).sendEmail(emailTo, emailSubject);
    }

    @Override
    public void onHelpCenterClick() {
        new Navigator(this).toSmarterSupport();
    }

    @Override
    public void onProceedToNextInstruction() {
        // ADDITIONAL_INSIDE first starts calibration for the current camera, and mounting is then
        // started as well, so two activities launch and mounting ends up on top; every other type
        // goes straight to mounting.
        switch (setupType) {
            case FIRST:
                break;
            case ADDITIONAL_INSIDE:
                FridgeCameraDevice currentCamera = FridgeCameraDevice.getInstance(Controller.INSTANCE.getCurrentNetwork().getCurrentDevice());
                startActivity(CalibrationActivity.getIntentForCameraCalibrationDuringSetup(this, setupType, currentCamera));

        }

        startActivity(CalibrationMountingActivity.getIntentFor(this, setupType));
    }

    private void transitionTo(Fragment fragment) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();

        // replace removes whatever fragment is in flMain, so the success screen takes the
        // troubleshooting screen's place.
        transaction.replace(R.id.flMain, fragment, null);
        transaction.commit();
    }

    private void createFridgeCameraDevice(String deviceID, String deviceURL, String deviceName) {
        Network network = Controller.INSTANCE.getCurrentNetwork();

        // The parent fridge ID must be read before setCurrentDevice below replaces the current
        // device. A first camera gets a random UUID as a new fridge, while an additional camera
        // reuses the fridge ID of the current camera.
        String fridgeId = CameraSetupType.FIRST.equals(setupType)
                ? UUID.randomUUID().toString()
                : FridgeCameraDevice.getInstance(network.getCurrentDevice())
                        .fridgeID;

        CloudDevice cloudDevice = new CloudDevice(deviceID, deviceName);
        cloudDevice.setModel("SMFRI00");

        // The new cloud device becomes current, and the camera wrapper obtained from it then
        // receives the agent URL and the parent fridge ID.
        network.setCurrentDevice(cloudDevice);

        FridgeCameraDevice fridgeCameraDevice = FridgeCameraDevice.getInstance(network.getCurrentDevice());

        fridgeCameraDevice.setDeviceURL(deviceURL);
        fridgeCameraDevice.setParentFridgeID(fridgeId);
    }
}
