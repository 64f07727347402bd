/*
 * Shown when BlinkUp completes, this activity closes the setup wizard and hosts the
 * troubleshooting screen, which reports whether the camera came online. On success it stores the
 * new camera as the network's current device, links it to a fridge id and swaps in the success
 * screen, whose next button leads to calibration. Retry, and back before success, reopen the
 * wizard at a fixed position. The support actions branch on electro, which a user-manager callback
 * sets to 1 or 2; while it is still 0, each action only repeats that request.
 */
package am.smarter.smarter3.ui.fridge_cam.setup;

import am.smarter.smarter3.R;
import am.smarter.smarter3.base.Controller;
import am.smarter.smarter3.base.Dependencies;
import am.smarter.smarter3.base.INewUserManager;
import am.smarter.smarter3.model.CloudDevice;
import am.smarter.smarter3.model.DeviceType;
import am.smarter.smarter3.model.Network;
import am.smarter.smarter3.model.fridge_cam.FridgeCameraDevice;
import am.smarter.smarter3.ui.SmarterSupportActivity;
import am.smarter.smarter3.ui.devices.setup.TroubleshootingFragment;
import am.smarter.smarter3.ui.fridge_cam.activities.calibration.CameraSetupType;
import am.smarter.smarter3.ui.fridge_cam.calibration.CalibrationActivity;
import am.smarter.smarter3.ui.support.SmarterSupportListActivity;
import am.smarter.smarter3.util.Navigator;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import butterknife.ButterKnife;

import com.zendesk.sdk.feedback.BaseZendeskFeedbackConfiguration;
import com.zendesk.sdk.requests.RequestActivity;
import com.zopim.android.sdk.prechat.ZopimChatActivity;

import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.UUID;

public class FridgeSetupBlinkupCompleteActivity extends AppCompatActivity implements 
        TroubleshootingFragment.TroubleshootingListener,
        InstructionFragment.Listener, INewUserManager.ElectroluxUser {

    /**
     * These match the values electro takes in electroluxUser and noElectroluxUser.
     */
    public static final int ELECTRO_FC = 1;
    public static final int NO_ELECTRO_FC = 2;
    public static final String EXTRA_DEVICE_NAME = "deviceName";
    public static final String EXTRA_WIFI_SSID = "wifiSSID";
    public static final String EXTRA_DEVICEID = "deviceID";
    public static final String EXTRA_SETUP_STATE_INDEX = "0";
    public static final java.lang.String EXTRA_SETUP_TYPE = "setupType";
    /**
     * Defaults to a first camera when the extra is absent. createFridgeCameraDevice uses it to
     * decide whether to make a new fridge id.
     */
    private CameraSetupType setupType = CameraSetupType.FIRST;
    private String deviceName;
    private String wifiName;
    public String deviceID;
    /**
     * Set once a connection is reported; from then on, back no longer returns to the wizard.
     */
    private boolean isSucessful = false;
    Navigator navigator = new Navigator(this);
    /**
     * Activity Lifecycle
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Finishes the wizard that started BlinkUp, through the static reference it keeps, so the
        // wizard is not left under this screen.
        if (am.smarter.smarter3.ui.fridge_cam.setup.FridgeSetupActivity.fridgeSetupAct != null) am.smarter.smarter3.ui.fridge_cam.setup.FridgeSetupActivity.fridgeSetupAct.finish();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_empty);

        Intent intent = getIntent();
        deviceName = intent.getStringExtra(EXTRA_DEVICE_NAME);
        wifiName = intent.getStringExtra(EXTRA_WIFI_SSID);
        deviceID = intent.getStringExtra(EXTRA_DEVICEID);
        if (intent.hasExtra(EXTRA_SETUP_TYPE)) {
            setupType = CameraSetupType.fromString(intent.getStringExtra(EXTRA_SETUP_TYPE));
        }
        // The troubleshooting fragment reports back through the TroubleshootingListener methods
        // below.
        Fragment fragment = TroubleshootingFragment.Companion.newInstance(deviceName, wifiName, DeviceType.FRIDGE_CAMERA);
        transitionTo(fragment);
        // The user's kind is known before any support button is offered.
        Dependencies.INSTANCE.getNewUserManager().getElectroluxUser(this);

        ButterKnife.bind(this);
    }

    @Override
    public void onDeviceSuccessfullyConnected(String deviceId, String agentUrl) {
        // The isFinishing check stops a late report from storing the device or committing a
        // fragment while the activity is closing.
        if(!isFinishing()) {
            isSucessful = true;
            createFridgeCameraDevice(deviceId, agentUrl, deviceName);
            // Kept in a field so onBackPressed can ask whether its 20 second wait has passed.
            fragmentForSuccess = InstructionFragment.createFragmentForSuccess(deviceId);
            transitionTo(fragmentForSuccess);
        }
    }

    private InstructionFragment fragmentForSuccess;

    @Override
    public void onRetryConnectingDevice() {
        // Restarts the wizard with only the device name, taken from the wizard's static field.
        // Index 1 opens it on SCREEN_2. No setup type extra is sent, so the new wizard treats this
        // as a first camera, and its fresh onCreate sets the static SSID and password to null.
        Intent intent = new Intent(this, am.smarter.smarter3.ui.fridge_cam.setup.FridgeSetupActivity.class);
        intent.putExtra(am.smarter.smarter3.ui.fridge_cam.setup.FridgeSetupActivity.EXTRA_DEVICE_NAME, am.smarter.smarter3.ui.fridge_cam.setup.FridgeSetupActivity.mDeviceName);
        intent.putExtra("EXTRA_SETUP_STATE_INDEX", 1);
        startActivity(intent);
        finish();
    }

    @Override
    public void onBackPressed() {
        // Before success, back reopens the wizard with index 2, which shows SCREEN_3.
        if(!isSucessful) {
            Intent intent = new Intent(this, am.smarter.smarter3.ui.fridge_cam.setup.FridgeSetupActivity.class);
            intent.putExtra(am.smarter.smarter3.ui.fridge_cam.setup.FridgeSetupActivity.EXTRA_DEVICE_NAME, am.smarter.smarter3.ui.fridge_cam.setup.FridgeSetupActivity.mDeviceName);
            intent.putExtra("EXTRA_SETUP_STATE_INDEX", 2);
            startActivity(intent);
            finish();
        } else {
            // After success, back does nothing until the success screen's wait is over. Then it
            // sends the new-user command, as the next button also does, and closes without opening
            // calibration.
            if(fragmentForSuccess != null) {
                if(fragmentForSuccess.checkCounterFinish()) {
                    fragmentForSuccess.sendCommandNewUser();
                    finish();
                }
            } else {
                finish();
            }
        }
    }

    @Override
    public void onProceedToNextInstruction() {
        // Every setup type, including any not listed, opens calibration in a new task with the
        // activities above it cleared; this activity is not finished here.
        switch (setupType) {
            case FIRST:
            case ADDITIONAL_INSIDE:
            case ADDITIONAL_DOOR:
            default:
                Intent setupIntent = CalibrationActivity.Companion.getIntentFor(this);
                setupIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(setupIntent);
                break;
        }
    }

    /*
     * Transitions the `current` fragment with a new fragment
     */
    private void transitionTo(Fragment fragment) {
        // Replaces whatever is in flMain without adding to the back stack, so the back key is
        // handled entirely by onBackPressed.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.flMain, fragment, null);
        transaction.commit();
    }

    /**
     * Stores the Fridge Camera in the Repository.
     * @param deviceId The Fridge Camera device id.
     * @param deviceURL The Fridge Camera device url.
     * @param name The Fridge Camera device name.
     */
    private void createFridgeCameraDevice(String deviceId, String deviceURL, String name) {
        Network network = Controller.INSTANCE.getCurrentNetwork();
        String fridgeId;
        // For an additional camera, the parent fridge id is read from the network's current device
        // before that device is replaced below; doing it afterwards would read the new camera
        // instead. A first camera gets a fresh random id.
        if(CameraSetupType.FIRST.equals(setupType)) {
            fridgeId = UUID.randomUUID().toString();
        } else {
            FridgeCameraDevice curdevice = FridgeCameraDevice.getInstance(network.getCurrentDevice());
            fridgeId = curdevice.fridgeID;
        }
        // The new cloud device becomes the network's current device and is then wrapped as a
        // FridgeCameraDevice to record its agent URL and parent fridge.
        CloudDevice cloudDevice = new CloudDevice(deviceId, name);
        cloudDevice.setModel("SMFRI00");
        network.setCurrentDevice(cloudDevice);
        FridgeCameraDevice fridgeCameraDevice = FridgeCameraDevice.getInstance(network.getCurrentDevice());
        fridgeCameraDevice.setDeviceURL(deviceURL);
        fridgeCameraDevice.setParentFridgeID(fridgeId);

        // Saved events for this camera id are then updated to the fridge id.
        refreshFridgeIdInrtEvent(fridgeCameraDevice.getId(), fridgeId);
    }

    /**
     * Refresh fridge id in saved events.
     * @param fcId FC device id.
     * @param fridgeId Fridge device id.
     */
    private void refreshFridgeIdInrtEvent(String fcId, String fridgeId) {
        Dependencies.INSTANCE.getEventManager().refreshFridgeId(fcId, fridgeId);
    }

    @Override
    public void error() {

    }

    @Override
    public void electroluxUser() {
        electro = 1;
    }

    @Override
    public void noElectroluxUser() {
        electro = 2;
    }

    void callUsNoElectr() {
        navigator.openPhoneDialer(getString(R.string.support_phone_number));
    }

    void callUsElectr(){
        navigator.openPhoneDialer(getString(R.string.electrolux_support_phone_number));
    }

    void sendEmailNoElectro(){
        navigator.openNewSupportTicket();
    }

    void sendEmailElectro(){
        RequestActivity.startActivity(this, new BaseZendeskFeedbackConfiguration() {

            @Override
            public List<String> getTags() {
                return Arrays.asList("");
            }

            @Override
            public String getRequestSubject() {
                return "electrolux_products";
            }
        });
    }

    void liveChatElectro() {
        //Need to use an Intent to transition to the ZopimChatActivity
        startActivity(new Intent(this, ZopimChatActivity.class));
    }

    void liveChatNoElectro(){
        navigator.toLiveChat();
    }

    /**
     * Stays 0 until the user-manager callback answers: 1 from electroluxUser, 2 from
     * noElectroluxUser.
     */
    private int electro = 0;
    @Override
    public void onSupport() {
        // Value 1 opens the support list screen and value 2 the general support screen. With 0 the
        // tap only asks for the user kind again and opens nothing.
        switch(electro){
            case 0:
                Dependencies.INSTANCE.getNewUserManager().getElectroluxUser(this);
                break;
            case 1:
                startActivity(new Intent(this, SmarterSupportListActivity.class));
                break;
            case 2:
                startActivity(new Intent(this, SmarterSupportActivity.class));
                break;
        }
    }

    /**
     * Dials the support number that matches the user kind.
     */
    @Override
    public void onCallUs() {
        switch(electro){
            case 0:
                Dependencies.INSTANCE.getNewUserManager().getElectroluxUser(this);
                break;
            case 1:
                callUsElectr();
                break;
            case 2:
                callUsNoElectr();
            default:
                break;
        }
    }

    @Override
    public void onSendEmailLiveChat() {
        // Inside the hour window live chat opens; outside it an email request starts instead.
        switch(electro){
            case 0:
                Dependencies.INSTANCE.getNewUserManager().getElectroluxUser(this);
                break;
            case 1:
                if(checkHour()){
                    liveChatElectro();
                } else {
                    sendEmailElectro();
                }
                break;
            case 2:
                if(checkHour()){
                    liveChatNoElectro();
                } else {
                    sendEmailNoElectro();
                }
                break;
        }
    }

    /**
     * Read once when the activity is constructed, in the device's default time zone, so the hour
     * does not advance while the screen stays open.
     */
    Calendar rightNow = Calendar.getInstance();
    int currentHourIn24Format = rightNow.get(Calendar.HOUR_OF_DAY);

    private boolean checkHour(){
        // Both ends are inclusive by hour: 18:59 gives 18 and counts, 19:00 gives 19 and does not,
        // and 9:59 gives 9 and does not.
        return 10 <= currentHourIn24Format && currentHourIn24Format <= 18;
    }

}
