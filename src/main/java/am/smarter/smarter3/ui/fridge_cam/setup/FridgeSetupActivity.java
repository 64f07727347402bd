/*
 * Runs the fridge camera setup wizard as a sequence of screens hosted in one activity, then hands
 * off to BlinkUp to send the Wi-Fi details to the camera. currentSetupIndex is the 1-based
 * position of the shown screen in FridgeSetupScreens. nextScreen and previousScreen move that
 * index and call setPage, which picks the fragment and slides forward or back by comparing the
 * index with lastIndex. Device name, SSID and password live in static fields, filled from the
 * launch extras or through the setters, and are copied into the completion intent when SCREEN_9
 * starts BlinkUp. The static fridgeSetupAct reference lets the completion activity close this
 * wizard.
 */
package am.smarter.smarter3.ui.fridge_cam.setup;

import am.smarter.smarter3.R;
import am.smarter.smarter3.base.BaseActivity;
import am.smarter.smarter3.base.BaseFragment;
import am.smarter.smarter3.ui.devices.product.AddNewProductFragment;
import am.smarter.smarter3.ui.devices.product.WifiDialog;
import am.smarter.smarter3.ui.fridge_cam.activities.calibration.CameraSetupType;
import am.smarter.smarter3.ui.fridge_cam.setup.newdesign.SetupBatteryFragment;
import am.smarter.smarter3.ui.fridge_cam.setup.newdesign.SetupWifiCompatibilityFragment;
import am.smarter.smarter3.ui.fridge_cam.setup.newdesign.SetupWifiRouterFragment;
import am.smarter.smarter3.ui.fridge_cam.setup.newdesign.blinkup.BlinkUpPhotoEpilepsyFragment;
import am.smarter.smarter3.ui.fridge_cam.setup.newdesign.blinkup.BlinkUpPinPressFragment;
import am.smarter.smarter3.ui.fridge_cam.setup.newdesign.blinkup.EnterNetworkWiFiFragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.util.Log;
import android.view.MenuItem;
import android.widget.Toast;

import com.electricimp.blinkup.BlinkupController;
import com.electricimp.blinkup.ServerErrorHandler;

/**
 * Acts as the listener for InstructionFragment, so that fragment can advance the wizard, and for
 * WifiDialog, so it can pass a chosen network name to the network screen.
 */
public class FridgeSetupActivity extends BaseActivity implements InstructionFragment.Listener, WifiDialog.ReceiverListener {

    private static final String TAG = "FridgeSetupActivity";
    public static final String EXTRA_SETUP_TYPE = "setupType";
    public static final String EXTRA_DEVICE_NAME = "deviceName";
    public static final String EXTRA_WIFI_SSID = "wifiSSID";
    public static final String EXTRA_WIFI_PASSWORD = "wifiPassword";
    /**
     * Static so the completion activity can read them after this activity is gone. A fresh onCreate
     * overwrites them from the extras, leaving null when an extra is absent; a recreation keeps
     * them.
     */
    public static String mDeviceName;
    public static String mWifiSSID;
    public static String mWifiPassword;
    /**
     * Refreshed from the BLINKUP_ERROR extra on every onCreate, including a recreation, and set to
     * null when that extra is absent.
     */
    public static String lastErrorMsg;

    /**
     * Defaults to a first camera, and only the EXTRA_SETUP_TYPE extra or setSetupType changes it.
     * It decides whether SCREEN_1 is shown, and it is passed on to the completion activity.
     */
    private CameraSetupType mSetupType = CameraSetupType.FIRST;
    public static final String EXTRA_CLEAR = "clearIndex";
    public static final String EXTRA_DEVICE_ID = "impee_id";
    public static final String EXTRA_AGENT_URL = "agent_url";

    /**
     * Set to the newest instance before super.onCreate runs; FridgeSetupBlinkupCompleteActivity
     * finishes it when it starts.
     */
    public static Activity fridgeSetupAct;
    public static boolean epilepsyWarningShown = false;

    private String mDeviceID;
    private String mDeviceURL;
    /**
     * Index of the screen shown last. On a fresh start it is -1, so the first page always counts
     * as a forward move.
     */
    private int lastIndex = -1;
    private static final String STATE_SETUP_INDEX = "stateSetupIndex";
    private static final String STATE_LAST_INDEX = "stateLastIndex";
    private boolean clearIndex = false;

    /**
     * Holds 0 before anything is shown. An incoming value of n makes the first nextScreen show the
     * screen at position n + 1.
     */
    private int currentSetupIndex = 0;
    private int backCounter = 0;

    @Override
    public void onProceedToNextInstruction() {
        nextScreen();
    }

    @Override
    public void updateWifiName(String name) {
        // Goes to the instance that setPage shows for SCREEN_6. After a recreation, onCreate swaps
        // in the restored instance so the update reaches the visible fragment.
        enterNetworkFragment.updateWifiName(name);
    }

    /**
     * Declaration order is the wizard order: an index i in currentSetupIndex shows values()[i -
     * 1]. setPage has cases for SCREEN_1 to SCREEN_9.
     */
    public enum FridgeSetupScreens {
        SCREEN_1,SCREEN_2,SCREEN_3,SCREEN_4,SCREEN_5,SCREEN_6,SCREEN_7,
        SCREEN_8,SCREEN_9,SCREEN_10,SCREEN_11,SCREEN_12,SCREEN_13,SCREEN_14
    }

    /**
     * Builds the launch intent for a first camera, which skips SCREEN_1.
     */
    public static Intent setupNewFridgeCam(Context context) {
        Intent setupIntent = new Intent(context, FridgeSetupActivity.class);
        setupIntent.putExtra(EXTRA_SETUP_TYPE, CameraSetupType.FIRST.toString());
        return setupIntent;
    }

    /**
     * Builds the launch intent for an additional door camera; because the type is not FIRST, the
     * wizard opens on the type selection screen.
     */
    public static Intent setupAdditionalFridgeCamOnDoor(Context context) {
        Intent setupIntent = new Intent(context, FridgeSetupActivity.class);
        setupIntent.putExtra(EXTRA_SETUP_TYPE, CameraSetupType.ADDITIONAL_DOOR.toString());
        return setupIntent;
    }

    private EnterNetworkWiFiFragment enterNetworkFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        enterNetworkFragment = EnterNetworkWiFiFragment.Companion.newInstance();
        fridgeSetupAct = this;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fc_setup_activity);

        Intent intent = getIntent();
        if (savedInstanceState == null) {
            mDeviceName = intent.getStringExtra("deviceName");
            mWifiSSID = intent.getStringExtra("wifiSSID");
            mWifiPassword = intent.getStringExtra("wifiPassword");
        }
        lastErrorMsg = intent.getStringExtra("BLINKUP_ERROR");
        // The completion activity sends 1 on retry and 2 on back. Those values make the first
        // nextScreen show SCREEN_2 and SCREEN_3.
        currentSetupIndex = intent.getIntExtra("EXTRA_SETUP_STATE_INDEX", 0);

        if (intent.hasExtra(EXTRA_SETUP_TYPE)) {
            mSetupType = CameraSetupType.fromString(intent.getStringExtra(EXTRA_SETUP_TYPE));
        }

        // EXTRA_CLEAR overrides any start index from the intent so the wizard starts from the
        // beginning, but a saved state still takes precedence below.
        clearIndex = intent.getBooleanExtra(EXTRA_CLEAR, false);
        mDeviceID = intent.getStringExtra(EXTRA_DEVICE_ID);
        mDeviceURL = intent.getStringExtra(EXTRA_AGENT_URL);

        if (clearIndex) {
            currentSetupIndex = 0;
        }

        // A recreated wizard keeps its restored screen and position.
        if (savedInstanceState != null) {
            currentSetupIndex = savedInstanceState.getInt(STATE_SETUP_INDEX, currentSetupIndex);
            lastIndex = savedInstanceState.getInt(STATE_LAST_INDEX, lastIndex);
            // The fragment manager has already re-added the shown fragment, so it is looked up
            // rather than created again. The early return skips nextScreen, which would add a
            // second page and advance the index.
            Fragment shown = getSupportFragmentManager().findFragmentById(getContentResId());
            if (shown instanceof EnterNetworkWiFiFragment) {
                enterNetworkFragment = (EnterNetworkWiFiFragment) shown;
            }
            return;
        }

        // A fresh start shows the screen at position currentSetupIndex + 1.
        nextScreen();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(STATE_SETUP_INDEX, currentSetupIndex);
        outState.putInt(STATE_LAST_INDEX, lastIndex);
    }

    /**
     * Post-increments the index, then shows the screen at the old index, so from 0 it shows
     * SCREEN_1 and leaves the index at 1. Once the index reaches 14, each call still increments it
     * but sets no page.
     */
    public void nextScreen() {
        FridgeSetupScreens[] screens = FridgeSetupScreens.values();
        if (currentSetupIndex++ < screens.length) {
            setPage(screens[currentSetupIndex - 1]);
        }
    }

    /**
     * Pre-decrements the index, then shows values()[index - 1] only while that position is above
     * 0. Example: from SCREEN_3 (index 3) the index becomes 2 and SCREEN_2 slides in backwards.
     * From SCREEN_2 the index becomes 1, 1 - 1 is 0, and the activity finishes. So going back
     * never reaches SCREEN_1, and an additional camera on SCREEN_1 also finishes.
     */
    public void previousScreen() {
        FridgeSetupScreens[] screens = FridgeSetupScreens.values();
        if (--currentSetupIndex - 1 < screens.length && currentSetupIndex - 1 > 0) {
            setPage(screens[currentSetupIndex - 1]);
        } else if(currentSetupIndex - 1 <= 0) {
            finish();
        }
    }

    public void setDeviceName(String name) {
        mDeviceName = name;
    }

    /**
     * Stores into the static fields, so the values outlive this activity and are the ones BlinkUp
     * uses.
     */
    public void setWifiDetails(String ssid, String password) {
        mWifiSSID = ssid;
        mWifiPassword = password;
    }

    public void setSetupType(CameraSetupType setupType) {
        mSetupType = setupType;
    }

    public void setPage(FridgeSetupScreens wizardScreen) {
        Log.i(TAG, "setPage: " + wizardScreen.toString());
        BaseFragment fragment = null;
        backCounter = 0;
        switch (wizardScreen) {
            // A first camera has nothing to show here, so it advances again. The return keeps
            // lastIndex as set by that nested call. Another camera chooses its type here.
            case SCREEN_1:
                if (mSetupType == CameraSetupType.FIRST) {
                    nextScreen();
                    return;
                }
                fragment = new CamSetupTypeSelectFragment();
                break;
            case SCREEN_2:
                fragment = SetupBatteryFragment.Companion.newInstance();
                break;
            case SCREEN_3:
                fragment = SetupWifiRouterFragment.Companion.newInstance();
                break;
            case SCREEN_4:
                fragment = SetupWifiCompatibilityFragment.Companion.newInstance();
                break;
            case SCREEN_5:
                fragment = AddNewProductFragment.Companion.newInstance("FridgeCam");
                break;
            case SCREEN_6:
                // Reuses the single held instance, so updateWifiName always targets the fragment
                // this screen shows.
                fragment = enterNetworkFragment;
                break;
            case SCREEN_7:
                fragment = new BlinkUpPinPressFragment();
                break;
            case SCREEN_8:
                fragment = new BlinkUpPhotoEpilepsyFragment();
                break;
            case SCREEN_9:
                // BlinkUp runs in its own activity, so no fragment is set here. Stepping the index
                // back and matching lastIndex leaves the wizard on SCREEN_8: index 9 becomes 8, a
                // later back press shows SCREEN_7, and a later nextScreen starts BlinkUp again.
                startBlinkupActivityForResult();
                lastIndex = currentSetupIndex -= 1;
                return;
        }

        // A higher index than the one shown last slides forward; an equal or lower index slides
        // back.
        if (currentSetupIndex > lastIndex) {
            transition(fragment);
        } else {
            transitionBack(fragment);
        }

        lastIndex = currentSetupIndex;
    }

    /*
     * Triggers the BlinkUp activity.
     */
    public void startBlinkupActivityForResult() {

        // *** 1 - Setup
        BlinkupController blinkup = BlinkupController.getInstance();

        // configure the Intent opened once BlinkUp completes
        Intent completionIntent = new Intent(this, FridgeSetupBlinkupCompleteActivity.class);

        // (1) pass the setup details on
        completionIntent.putExtra(FridgeSetupBlinkupCompleteActivity.EXTRA_DEVICE_NAME, mDeviceName);
        completionIntent.putExtra(FridgeSetupBlinkupCompleteActivity.EXTRA_WIFI_SSID, mWifiSSID);
        completionIntent.putExtra(FridgeSetupBlinkupCompleteActivity.EXTRA_DEVICEID, mDeviceID);
        completionIntent.putExtra(FridgeSetupBlinkupCompleteActivity.EXTRA_SETUP_TYPE, mSetupType.toString());
        // (2) start in a new task, clearing the activities above it
        completionIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // The controller opens this intent when BlinkUp finishes, and the completion activity
        // reads the name, SSID, device id and setup type from it.
        blinkup.intentBlinkupComplete = completionIntent;
        // Reads the static SSID and password, so the earlier screens or the launch extras must
        // have set them before SCREEN_9. A server error is only logged and shown in a long toast,
        // and the wizard stays on SCREEN_8.
        blinkup.setupDevice(this, mWifiSSID, mWifiPassword, "YOUR_BLINKUP_PLAN_ID",
                new ServerErrorHandler() {
                    @Override
                    public void onError(final String errorMessage) {
                        Log.e(TAG, "onError " + errorMessage);
                        Toast.makeText(FridgeSetupActivity.this, "test device id " + mDeviceID, Toast.LENGTH_LONG).show();
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // IMPORTANT: Always forward onActivityResult() onto the Blinkup controller
        BlinkupController.getInstance().handleActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar up arrow acts like the back key and steps back one screen.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Never calls super, so the back key always goes through previousScreen, which finishes
        // the activity only from the first reachable screen.
        previousScreen();
    }

    @Override
    public int getContentResId() {
        return R.id.flMain;
    }
}
