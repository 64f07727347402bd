/*
 * Runs the phone-side steps of fridge camera setup as a numbered sequence of fragment screens,
 * then hands off to the BlinkUp library. A 1-based counter, currentSetupIndex, picks the screen.
 * nextScreen and previousScreen move the counter, and setPage maps it to a fragment, comparing it
 * with lastIndex to choose a forward or backward transition. The name and Wi-Fi details passed to
 * the public setters are kept in static fields so the next activity can still read them. At the
 * sixth screen BlinkUp starts with those details and a completion intent for
 * FridgeSetupBlinkupCompleteActivity, which then finishes this activity through its static
 * reference.
 */
package am.smarter.smarter3.ui.fridge_cam.activities.setup;

import am.smarter.smarter3.R;
import am.smarter.smarter3.base.BaseActivity;
import am.smarter.smarter3.base.BaseFragment;
import am.smarter.smarter3.ui.fridge_cam.activities.calibration.CameraSetupType;
import am.smarter.smarter3.ui.fridge_cam.fragments.setup.CamSetupFridgeSelectFragment;
import am.smarter.smarter3.ui.fridge_cam.fragments.setup.CamSetupInstructionFragment;
import am.smarter.smarter3.ui.fridge_cam.fragments.setup.CamSetupNameFragment;
import am.smarter.smarter3.ui.fridge_cam.fragments.setup.CamSetupPinResetFragment;
import am.smarter.smarter3.ui.fridge_cam.fragments.setup.CamSetupPlacePhoneOnCam;
import am.smarter.smarter3.ui.fridge_cam.fragments.setup.CamSetupTypeSelectFragment;
import am.smarter.smarter3.ui.fridge_cam.fragments.setup.CamSetupWifiFragment;
import am.smarter.smarter3.ui.fridge_cam.fragments.setup.FridgeType;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.Nullable;
import android.util.Log;
import android.view.MenuItem;
import android.widget.Toast;

import com.electricimp.blinkup.BlinkupController;
import com.electricimp.blinkup.ServerErrorHandler;

/**
 * Activity that setups a fridge cam
 */
public class FridgeSetupActivity extends BaseActivity implements CamSetupFridgeSelectFragment.Listener, CamSetupInstructionFragment.Listener {

    private static final String TAG = "FridgeSetupActivity";

    /**
     * Intent extra keys; the name, SSID and setup type keys use the same strings that
     * FridgeSetupBlinkupCompleteActivity reads.
     */
    public static final String EXTRA_SETUP_TYPE = "setupType";
    public static final String EXTRA_CLEAR = "clearIndex";
    public static final String EXTRA_DEVICE_ID = "impee_id";
    public static final String EXTRA_AGENT_URL = "agent_url";

    public static final String EXTRA_DEVICE_NAME = "deviceName";
    public static final String EXTRA_WIFI_SSID = "wifiSSID";
    public static final String EXTRA_WIFI_PASSWORD = "wifiPassword";

    /**
     * Bundle keys that keep the screen counter and last shown index across recreation, so onCreate
     * can resume without showing a screen again.
     */
    private static final String STATE_SETUP_INDEX = "stateSetupIndex";
    private static final String STATE_LAST_INDEX = "stateLastIndex";

    /**
     * Static so the values carry over to FridgeSetupBlinkupCompleteActivity. A fresh onCreate
     * overwrites them from the launching intent, so a missing extra resets its field to null.
     */
    public static String mDeviceName;
    public static String mWifiSSID;
    public static String mWifiPassword;

    /**
     * Set on every onCreate from the BLINKUP_ERROR extra, so it becomes null whenever the
     * launching intent lacks that extra.
     */
    public static String lastErrorMsg;
    /**
     * Holds the most recently created instance; FridgeSetupBlinkupCompleteActivity finishes it
     * once BlinkUp completes.
     */
    public static Activity fridgeSetupAct;

    public static boolean epilepsyWarningShown = false;

    private String mDeviceID;

    private String mDeviceURL;

    private FridgeType mFridgeType;
    /**
     * Defaults to FIRST, which skips the type-selection screen; it is replaced when the intent
     * carries EXTRA_SETUP_TYPE.
     */
    private CameraSetupType mSetupType = CameraSetupType.FIRST;

    /**
     * lastIndex starts at -1, so the first page shown always counts as a forward move.
     */
    private int lastIndex = -1, backCounter;
    /**
     * 1-based position: a value of n means screens[n - 1] is showing, and 0 means nothing has been
     * shown yet.
     */
    private int currentSetupIndex = 0;

    private boolean clearIndex = false;

    /**
     * Ordered setup steps; only SCREEN_1 to SCREEN_6 have cases in setPage, and ordinal + 1 equals
     * currentSetupIndex while a screen is showing.
     */
    public enum FridgeSetupScreens {
        SCREEN_1,
        SCREEN_2,
        SCREEN_3,
        SCREEN_4,
        SCREEN_5,
        SCREEN_6,
        SCREEN_7,
        SCREEN_8,
        SCREEN_9,
        SCREEN_10,
        SCREEN_11,
        SCREEN_12,
        SCREEN_13,
        SCREEN_14
    }

    /**
     * Creates an intent that starts the setup of a new fridge cam.
     */
    public static Intent setupNewFridgeCam(Context context) {
        Intent intent = new Intent(context, FridgeSetupActivity.class);
        intent.putExtra(EXTRA_SETUP_TYPE, CameraSetupType.FIRST.toString());
        return intent;
    }

    /**
     * Creates an intent that starts the setup of an additional fridge cam on the door.
     */
    public static Intent setupAdditionalFridgeCamOnDoor(Context context) {
        Intent intent = new Intent(context, FridgeSetupActivity.class);
        intent.putExtra(EXTRA_SETUP_TYPE, CameraSetupType.ADDITIONAL_DOOR.toString());
        return intent;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        fridgeSetupAct = this;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_empty);


        Intent intent = getIntent();
        // Only a fresh start takes the static fields from the intent; after recreation they keep
        // their current values.
        if (savedInstanceState == null) {
            FridgeSetupActivity.mDeviceName = intent.getStringExtra(EXTRA_DEVICE_NAME);
            FridgeSetupActivity.mWifiSSID = intent.getStringExtra(EXTRA_WIFI_SSID);
            FridgeSetupActivity.mWifiPassword = intent.getStringExtra(EXTRA_WIFI_PASSWORD);
        }
        FridgeSetupActivity.lastErrorMsg = intent.getStringExtra("BLINKUP_ERROR");
        // The literal key matches the one FridgeSetupBlinkupCompleteActivity sets on retry; a
        // value of 2 there makes the nextScreen call below open SCREEN_3.
        currentSetupIndex = intent.getIntExtra("EXTRA_SETUP_STATE_INDEX", 0);

        if (intent.hasExtra(EXTRA_SETUP_TYPE)) {
            mSetupType = CameraSetupType.fromString(intent.getStringExtra(EXTRA_SETUP_TYPE));
        }

        clearIndex = intent.getBooleanExtra(EXTRA_CLEAR, false);
        mDeviceID = intent.getStringExtra(EXTRA_DEVICE_ID);
        mDeviceURL = intent.getStringExtra(EXTRA_AGENT_URL);

        // EXTRA_CLEAR overrides any index extra and restarts from the first screen.
        if (clearIndex) {
            currentSetupIndex = 0;
        }

        // On recreation the saved counters win and nextScreen is skipped, so no screen is pushed a
        // second time.
        if (savedInstanceState != null) {
            currentSetupIndex = savedInstanceState.getInt(STATE_SETUP_INDEX, currentSetupIndex);
            lastIndex = savedInstanceState.getInt(STATE_LAST_INDEX, lastIndex);
            return;
        }

        // Advances from the starting index: with 0 it shows SCREEN_1, which for a FIRST setup
        // passes straight on to SCREEN_2.
        nextScreen();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(STATE_SETUP_INDEX, currentSetupIndex);
        outState.putInt(STATE_LAST_INDEX, lastIndex);
    }

    @Override
    public void onProceedToNextInstruction() {
        nextScreen();
    }

    @Override
    public void onFridgeTypeSelected(FridgeType mFridgeType) {
        selectFridge(mFridgeType);
    }

    /**
     * Increments first, then shows screens[currentSetupIndex - 1]; once the counter passes the
     * enum length it keeps counting, but no screen is shown.
     */
    public void nextScreen() {
        FridgeSetupScreens[] screens = FridgeSetupScreens.values();
        currentSetupIndex++;

        if (currentSetupIndex - 1 < screens.length)
            setPage(screens[currentSetupIndex - 1]);
    }

    /**
     * Decrements, then shows a screen only while currentSetupIndex - 1 is above 0. For example,
     * going back from index 4 lands on 3 and shows SCREEN_3, but going back from index 2 lands on
     * 1 and finishes the activity instead of showing SCREEN_1.
     */
    public void previousScreen() {
        FridgeSetupScreens[] screens = FridgeSetupScreens.values();
        currentSetupIndex--;

        if (currentSetupIndex - 1 < screens.length && currentSetupIndex - 1 > 0)
            setPage(screens[currentSetupIndex - 1]);
        else if (currentSetupIndex - 1 <= 0)
            finish();
    }

    public void selectFridge(FridgeType mFridgeType) {
        this.mFridgeType = mFridgeType;
    }

    public void setDeviceName(String mDeviceName) {
        FridgeSetupActivity.mDeviceName = mDeviceName;
    }

    public void setWifiDetails(String mWifiSSID, String mWifiPassword) {
        FridgeSetupActivity.mWifiSSID = mWifiSSID;
        FridgeSetupActivity.mWifiPassword = mWifiPassword;
    }


    public void setSetupType(CameraSetupType mSetupType) {
        this.mSetupType = mSetupType;
    }

    /**
     * Maps a screen to its fragment and animates by direction: an index above lastIndex gives a
     * forward transition, anything else a backward one, and lastIndex is then set to the current
     * index.
     */
    public void setPage(FridgeSetupScreens screen) {
        Log.i(TAG, "setPage: " + screen.toString());
        BaseFragment transitionFragment = null;

        backCounter = 0;

        switch (screen) {

            case SCREEN_1:
                // A FIRST setup has no type to choose, so this advances again to SCREEN_2 and
                // returns early; the nested call performs the transition and the lastIndex update.
                if (mSetupType == CameraSetupType.FIRST) {
                    nextScreen();
                    return;
                }
                transitionFragment = new CamSetupTypeSelectFragment();
                break;
            case SCREEN_2:
                transitionFragment = new CamSetupNameFragment();
                break;
            case SCREEN_3:
                transitionFragment = new CamSetupWifiFragment();
                break;
            case SCREEN_4:
                transitionFragment = new CamSetupPinResetFragment();
                break;
            case SCREEN_5:
                transitionFragment = new CamSetupPlacePhoneOnCam();
                break;
            case SCREEN_6:
                // SCREEN_6 launches BlinkUp instead of a fragment; moving the counter back to 5
                // keeps SCREEN_5 as the current step, so a later back press goes to index 4,
                // SCREEN_4, with a backward transition.
                startBlinkupActivityForResult();
                currentSetupIndex--;
                lastIndex = currentSetupIndex;
                return;
        }

        if (currentSetupIndex > lastIndex) {
            transition(transitionFragment);
        } else {
            transitionBack(transitionFragment);
        }

        lastIndex = currentSetupIndex;
    }

    /**
     * Configures the singleton BlinkUp controller: first the intent it opens on completion, then
     * setupDevice with the static SSID and password.
     */
    public void startBlinkupActivityForResult() {
        BlinkupController blinkupController = BlinkupController.getInstance();

        blinkupController.intentBlinkupComplete = new Intent(this, FridgeSetupBlinkupCompleteActivity.class);

        // The password is not copied into the completion intent; only the name, SSID, device ID
        // and setup type travel with it.
        blinkupController.intentBlinkupComplete.putExtra(EXTRA_DEVICE_NAME, mDeviceName);
        blinkupController.intentBlinkupComplete.putExtra(EXTRA_WIFI_SSID, mWifiSSID);
        blinkupController.intentBlinkupComplete.putExtra(FridgeSetupBlinkupCompleteActivity.EXTRA_DEVICEID, mDeviceID);
        blinkupController.intentBlinkupComplete.putExtra(EXTRA_SETUP_TYPE, mSetupType.toString());
        // NEW_TASK allows the start from the controller, and CLEAR_TOP closes any activities above
        // an existing instance of the completion activity.
        blinkupController.intentBlinkupComplete.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        String apiKey = "YOUR_BLINKUP_API_KEY";

        // Errors from the BlinkUp server call arrive here; they are logged and shown in a toast,
        // and the screen counter is left unchanged.
        blinkupController.setupDevice(this, mWifiSSID, mWifiPassword, apiKey, new ServerErrorHandler() {
            @Override
            public void onError(String description) {
                Log.e(TAG, "onError " + description);
                Toast.makeText(FridgeSetupActivity.this, "test device id " + mDeviceID, Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Every result goes to the BlinkUp controller, without calling super, so the controller can
     * continue its flow from the result.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        BlinkupController blinkupController = BlinkupController.getInstance();
        blinkupController.handleActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    public int getContentResId() {
        // Names the flMain frame of activity_empty as this activity's content container; the
        // completion activity places its fragments in the same id.
        return R.id.flMain;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle home action bar button (aka. back button)
        int id = item.getItemId();
        // The toolbar Up button is handled exactly like a system back press.
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Back never reaches super, so it always steps through previousScreen, which finishes the
        // activity only when the counter drops to 1 or below.
        previousScreen();
    }
}
