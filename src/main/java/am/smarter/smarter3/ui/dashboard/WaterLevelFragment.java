/*
 * Shows the current device's water level as a fill height and a text label, for cloud and older
 * kettles and coffee machines. onCreate picks the device and the saved unit preference, onStart
 * subscribes to the matching source (a cloud status listener, or local broadcasts plus a started
 * device service), and onStop undoes that same subscription. Every update path turns a raw reading
 * into a level, stores it in mCurrentWaterLevel and hands a fraction plus a label to
 * setWaterLevel, so the unit button can relabel without a fresh reading. Labels come from
 * getBasicUnit or cups text, chosen by mIsInBasic.
 */
package am.smarter.smarter3.ui.dashboard;

import am.smarter.smarter3.R;
import am.smarter.smarter3.base.BaseFragment;
import am.smarter.smarter3.model.CloudDevice;
import am.smarter.smarter3.model.CoffeeCloudDevice;
import am.smarter.smarter3.model.CoffeeCloudStatus;
import am.smarter.smarter3.model.DeviceType;
import am.smarter.smarter3.model.KettleCloudDevice;
import am.smarter.smarter3.model.KettleCloudStatus;
import am.smarter.smarter3.model_old.ApplicationState;
import am.smarter.smarter3.model_old.CoffeeDeviceService;
import am.smarter.smarter3.model_old.KettleDeviceService;
import am.smarter.smarter3.model_old.OldController;
import am.smarter.smarter3.model_old.UserSettings;
import am.smarter.smarter3.util.Utils;
import am.smarter.smarter3.util.Wifi;
import am.smarter.smarter3.views.WaterLevelView;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norbsoft.typefacehelper.TypefaceHelper;

public class WaterLevelFragment extends BaseFragment {

    @BindView(R.id.waterLevelView)
    WaterLevelView waterLevelView;

    @BindView(R.id.btnCalibrate)
    Button btnCalibrate;

    @BindView(R.id.btnUnit)
    Button btnUnit;

    @BindView(R.id.tvTop)
    TextView tvTop;

    @BindView(R.id.rlBackground)
    RelativeLayout rlBackground;

    @BindView(R.id.tvToolbarTitle)
    TextView tvToolbarTitle;

    /**
     * Resolved once in onCreate from the controller's current device. mType decides every branch
     * below; only the cloud kettle types set mKettle and only COFFEE_CLOUD sets mCoffee, so each
     * stays null for the other types.
     */
    private CloudDevice mDevice;
    private DeviceType mType;
    private KettleCloudDevice mKettle;
    private CoffeeCloudDevice mCoffee;

    // true shows basic units, false shows cups
    private boolean mIsInBasic;

    /**
     * Last level in the units that getBasicUnit and getCupsUnit take: for kettles -1 to 9 from the
     * cloud mapping or the old receiver's cup count, for coffee a cup count. onUnitClick reuses it
     * to relabel without waiting for a new reading.
     */
    private int mCurrentWaterLevel;

    /**
     * Created and registered in onStart only for the old KETTLE or COFFEE types, and unregistered
     * in onStop for those same types.
     */
    private OldKettleBroadcastReceiver mOldKettleBroadcastReceiver;
    private OldCoffeeBroadcastReceiver mOldCoffeeBroadcastReceiver;
    private OfflineReceiver mOfflineReceiver;
    private WrongSsidReceiver mWrongSsidReceiver;
    /**
     * Callbacks from the cloud devices; any exception from the update is caught and printed, so it
     * ends inside the callback. onStart passes this instance to startListening and onStop passes
     * the same instance to stopListening, so it must not be replaced in between.
     */
    private KettleCloudDevice.OnNewStatusListener mKettleListener = new KettleCloudDevice.OnNewStatusListener() {
        @Override
        public void onReceived(KettleCloudStatus status, boolean isCalibrating) {
            try {
                setWaterLevelKettleCloud(status);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
    private CoffeeCloudDevice.OnNewStatusListener mCoffeeListener = new CoffeeCloudDevice.OnNewStatusListener() {
        @Override
        public void onReceived(CoffeeCloudStatus status) {
            try {
                setWaterLevelCoffeeCloud(status);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
    /**
     * Weight offset subtracted from the old kettle's raw reading; refreshed by
     * setCalibrationWaterLevel on every status broadcast, so a new calibration takes effect on the
     * next reading.
     */
    private int mCalibrationWaterLevel;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mDevice = getController().getCurrentNetwork().getCurrentDevice();
        mType = mDevice.getType();
        // A stored unit of 0 means basic labels; onUnitClick writes 1 for cups.
        mIsInBasic = UserSettings.getWaterLevelUnit(getActivity()) == 0;
        // Only the cloud types get a device wrapper; old KETTLE and COFFEE devices are driven by
        // broadcasts registered in onStart instead.
        if (mType == DeviceType.KETTLE_CLOUD || mType == DeviceType.KETTLE_CLOUD_GOLD) mKettle = KettleCloudDevice.getInstance(mDevice);
        else if (mType == DeviceType.COFFEE_CLOUD) mCoffee = CoffeeCloudDevice.getInstance(mDevice);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_water_level, container, false);

        ButterKnife.bind(this, view);
        setUpToolbarWithHomeAsUp(view);
        Utils.setToolbarMargin(getActivity(), mToolbar);
        // Calibration applies only to kettles; for coffee types the button keeps the visibility
        // set in the layout.
        if (mType == DeviceType.KETTLE_CLOUD || mType == DeviceType.KETTLE ||  mType == DeviceType.KETTLE_CLOUD_GOLD)
            btnCalibrate.setVisibility(View.VISIBLE);
        tvToolbarTitle.setText(getResources().getString(R.string.water_level));
        mToolbar.setNavigationIcon(R.drawable.back);
        setHasOptionsMenu(true);

        tvTop.setText(getController().getCurrentNetwork().getCurrentDevice().getName());
        // The button names the other unit, the one a tap switches to.
        btnUnit.setText(getString(mIsInBasic ? R.string.cups_text : R.string.basic_unit));

        TypefaceHelper.typeface(view);

        return view;
    }

    @OnClick(R.id.btnUnit)
    protected void onUnitClick() {
        // the button offers the unit that is not currently shown:
        // "cups" while in basic, "basic" while in cups
        btnUnit.setText(getString((mIsInBasic = !mIsInBasic) ? R.string.cups_text : R.string.basic_unit));

        // Relabels from the stored level without changing the fill height, which stays as it is
        // until the next reading arrives.
        waterLevelView.setWaterLevelDescription(mIsInBasic ? getBasicUnit(mType, mCurrentWaterLevel) : getCupsUnit(mType, mCurrentWaterLevel));

        // Persist the choice so onCreate restores it next time: 0 for basic, 1 for cups.
        UserSettings.setWaterLevelUnit(getActivity(), !mIsInBasic ? 1 : 0);
    }

    @OnClick(R.id.btnCalibrate)
    protected void onCalibrateClick() {
        new CalibrateKettleDialog().show(getFragmentManager(), "");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int i = item.getItemId();
        if (i == android.R.id.home) {
            goBack();
            return true;
        }

        return super.onOptionsItemSelected(item);

    }

    private void setWaterLevelKettleCloud(KettleCloudStatus status) {
        int waterLevel = status.getWaterLevel();
        // Buckets a 0-100 reading into a cup count: below 1 gives -1 (empty), 1-20 gives 1, then
        // steps of about eleven up to 88-100 giving 8, and anything above 100 gives 9, which both
        // label helpers show as overfilled. For example 50 falls in 43-53 and gives 4, labelled
        // half in basic or as 4 cups.
        int waterLevelFromLiter = Integer.valueOf(waterLevel < 1 ? String.valueOf(-1)
                : waterLevel < 21 ? String.valueOf(1)
                : waterLevel < 32 ? String.valueOf(2)
                : waterLevel < 43 ? String.valueOf(3)
                : waterLevel < 54 ? String.valueOf(4)
                : waterLevel < 65 ? String.valueOf(5)
                : waterLevel < 76 ? String.valueOf(6)
                : waterLevel < 88 ? String.valueOf(7)
                : waterLevel <= 100 ? String.valueOf(8)
                : String.valueOf(9));

        mCurrentWaterLevel = waterLevelFromLiter;
        // The fill uses the raw reading as a fraction while the label uses the bucket, so 50 gives
        // a fraction of 0.5 before setWaterLevel's scaling.
        setWaterLevel((float) waterLevel / 100f, mIsInBasic ? getBasicUnit(mType, mCurrentWaterLevel) : getCupsUnit(mType, mCurrentWaterLevel));
    }

    /**
     * Kettle levels below 0 read as empty and 9 as overfilled, anything else as that many cups;
     * coffee levels always show as a cup count, even 0, and other types get an empty string.
     */
    private String getCupsUnit(DeviceType type, int waterLevel) {
        switch (type) {
            //Get kettle text by cups
            case KETTLE:
            case KETTLE_CLOUD:
            case KETTLE_CLOUD_GOLD:
                if (waterLevel < 0) {
                    return getString(R.string.empty);
                } else if (waterLevel == 9) {
                    return getString(R.string.overfilled);
                } else {
                    return getString(R.string.cups_uppercase, String.valueOf(waterLevel));
                }
            //Get coffee text by cups
            case COFFEE:
            case COFFEE_CLOUD:
                return getString(R.string.cups_uppercase, String.valueOf(waterLevel));

            default:
                return "";
        }
    }

    /* Scale percentage from 10% to 96 % - range 0.0 to 1.0 */
    private void setWaterLevel(float percentage, String description) {
        // Maps 0..1 onto 0.1..0.96 so the drawn water never vanishes or fills the view completely:
        // 0 gives 0.1, 0.5 gives 0.53, 1 gives 0.96.
        waterLevelView.setPercentageWater(percentage * 0.86f + 0.1f);
        waterLevelView.setWaterLevelDescription(description);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Cloud devices: subscribe first, then draw the cached status at once if there is one, so
        // the screen does not wait for the next push.
        if (mType == DeviceType.KETTLE_CLOUD || mType == DeviceType.KETTLE_CLOUD_GOLD) {
            mKettle.startListening(mKettleListener);
            KettleCloudStatus status = mKettle.getStatus();
            if (status != null) setWaterLevelKettleCloud(status);
        } else if (mType == DeviceType.COFFEE_CLOUD) {
            mCoffee.startListening(mCoffeeListener);
            CoffeeCloudStatus status = mCoffee.getStatus();
            if (status != null) setWaterLevelCoffeeCloud(status);
        } else if (mType == DeviceType.KETTLE) {
            mOldKettleBroadcastReceiver = new OldKettleBroadcastReceiver();
            LocalBroadcastManager.getInstance(getActivity()).registerReceiver(mOldKettleBroadcastReceiver,
                    new IntentFilter("am.smarter.smarterandroid.services.BROADCAST_KETTLE_DEVICE_STATUS_RECEIVED"));

            mOfflineReceiver = new OfflineReceiver();
            LocalBroadcastManager.getInstance(getActivity()).registerReceiver(mOfflineReceiver,
                    new IntentFilter("am.smarter.smarterandroid.services.KETTLE_OFFLINE"));

            mWrongSsidReceiver = new WrongSsidReceiver();
            LocalBroadcastManager.getInstance(getActivity()).registerReceiver(mWrongSsidReceiver,
                    new IntentFilter("am.smarter.smarterandroid.services.KETTLE_WRONG_SSID"));

            OldController.INSTANCE.setApplicationState(ApplicationState.Live);
            OldController.INSTANCE.startKettleService();
            KettleDeviceService.resetCountdownToStop();
        } else if (mType == DeviceType.COFFEE) {
            mOldCoffeeBroadcastReceiver = new OldCoffeeBroadcastReceiver();
            LocalBroadcastManager.getInstance(getActivity()).registerReceiver(mOldCoffeeBroadcastReceiver,
                    new IntentFilter("am.smarter.smarterandroid.services.BROADCAST_COFFEE_DEVICE_STATUS_RECEIVED"));

            mOfflineReceiver = new OfflineReceiver();
            LocalBroadcastManager.getInstance(getActivity()).registerReceiver(mOfflineReceiver,
                    new IntentFilter("am.smarter.smarterandroid.services.COFFEE_MACHINE_OFFLINE"));

            mWrongSsidReceiver = new WrongSsidReceiver();
            LocalBroadcastManager.getInstance(getActivity()).registerReceiver(mWrongSsidReceiver,
                    new IntentFilter("am.smarter.smarterandroid.services.COFFEE_MACHINE_WRONG_SSID"));

            OldController.INSTANCE.setApplicationState(ApplicationState.Live);
            OldController.INSTANCE.startCoffeeMachineService();
            CoffeeDeviceService.resetCountdownToStop();
        }
    }

    @Override
    public void onStop() {
        // Mirrors onStart per type: cloud devices drop their listener, while old devices
        // unregister their status receiver, mark the app as background and start the service's
        // stop countdown.
        if (mType == DeviceType.KETTLE_CLOUD || mType == DeviceType.KETTLE_CLOUD_GOLD) {
            mKettle.stopListening(mKettleListener);
        } else if (mType == DeviceType.COFFEE_CLOUD) {
            mCoffee.stopListening(mCoffeeListener);
        } else if (mType == DeviceType.KETTLE) {
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mOldKettleBroadcastReceiver);

            OldController.INSTANCE.setApplicationState(ApplicationState.Background);
            KettleDeviceService.countdownToStop(1);
        } else if (mType == DeviceType.COFFEE) {
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mOldCoffeeBroadcastReceiver);

            OldController.INSTANCE.setApplicationState(ApplicationState.Background);
            CoffeeDeviceService.countdownToStop(1);
        }

        // The offline and wrong-network receivers exist for both old types, so they are
        // unregistered once here rather than in each branch.
        if (mType == DeviceType.KETTLE || mType == DeviceType.COFFEE) {
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mOfflineReceiver);
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mWrongSsidReceiver);
        }

        super.onStop();
    }

    private void setWaterLevelCoffeeCloud(CoffeeCloudStatus status) {
        // The coffee cloud level is already a cup count; it is drawn as a fraction of 12 cups, so
        // 6 gives 0.5.
        mCurrentWaterLevel = status.getWaterLevel();
        String description = mIsInBasic ? getBasicUnit(DeviceType.COFFEE_CLOUD, status.getWaterLevel())
                : getString(R.string.cups_uppercase, String.valueOf(status.getWaterLevel()));
        setWaterLevel((float) status.getWaterLevel() / 12f, description);
    }

    private void setCalibrationWaterLevel() {
        // Falls back to 2000 when the setting cannot be read or holds -1.
        try {
            mCalibrationWaterLevel = UserSettings.getNoKettleWeight(getActivity());
        } catch (Exception e) {
            e.printStackTrace();
            mCalibrationWaterLevel = 2000;
        }
        if (mCalibrationWaterLevel == -1) mCalibrationWaterLevel = 2000;
    }


    /**
     * Converts an old coffee weight to cups; 0 draws empty, more than 12 draws a full fill
     * labelled overfilled, and 1 to 12 draws that fraction of 12 with the chosen unit label.
     */
    private void setWaterLevelInfoCoffee(int weight) {
        int waterLevelCoffee = getWaterLevelCoffee(weight);
        mCurrentWaterLevel = waterLevelCoffee;
        String description = mIsInBasic ? getBasicUnit(DeviceType.COFFEE, waterLevelCoffee)
                : getString(R.string.cups_uppercase, String.valueOf(waterLevelCoffee));

        if (waterLevelCoffee == 0) setWaterLevel(0, getString(R.string.empty));
        else if (waterLevelCoffee > 12) setWaterLevel(1f, getString(R.string.overfilled));
        else setWaterLevel((float) waterLevelCoffee / 12f, description);
    }

    private String getBasicUnit(DeviceType deviceMode, int waterLevel) {
        Log.d("Water level value", waterLevel + "");
        // Kettle cup counts: 1-3 low, 4-6 half, 7-8 full, 0 or below empty, 9 and up overfilled.
        // Coffee cup counts: 1-5 low, 6-10 half, 11-12 full, 0 or below empty, 13 and up
        // overfilled.
        switch (deviceMode) {
            case KETTLE:
            case KETTLE_CLOUD:
            case KETTLE_CLOUD_GOLD:
                if (waterLevel > 0 && waterLevel < 4) return getString(R.string.low);
                else if (waterLevel >= 4 && waterLevel < 7) return getString(R.string.half);
                else if (waterLevel >= 7 && waterLevel < 9) return getString(R.string.full);
                else if (waterLevel <= 0) return getString(R.string.empty);
                else return getString(R.string.overfilled);
            case COFFEE:
            case COFFEE_CLOUD:
                if (waterLevel > 0 && waterLevel < 6) return getString(R.string.low);
                else if (waterLevel >= 6 && waterLevel < 11) return getString(R.string.half);
                else if (waterLevel >= 11 && waterLevel < 13) return getString(R.string.full);
                else if (waterLevel <= 0) return getString(R.string.empty);
                else return getString(R.string.overfilled);
            default:
                return "";
        }
    }

    //Gives a rough estimation of number of cups left.
    private int getWaterLevelCoffee(int weight) {
        // Adds 0.2 to any nonzero weight before scaling by 12 and rounds up, so 0 stays 0 cups,
        // and 2 gives (0.4 + 0.2) * 12 = 7.2, rounded up to 8.
        return (int) Math.ceil(((double) weight * 0.2f + (weight != 0 ? 0.2 : 0)) * 12);
    }

    private class OldKettleBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            int weight;
            weight = intent.getIntExtra("WaterLevel", 0);
            setCalibrationWaterLevel();
            // Subtracts the calibration offset, divides into steps of 20, rounds a positive
            // partial step up, then subtracts 5. With an offset of 2000, a reading of 2150 gives
            // 150 / 20 = 7, minus 5 is 2, plus 1 for the remainder of 10, so 3 cups.
            weight = (weight - mCalibrationWaterLevel) / 20 - 5 + (((weight - mCalibrationWaterLevel) % 20 > 0) ? 1 : 0);

            mCurrentWaterLevel = weight;

            // Above 8 cups the view shows a full fill labelled overfilled; below 1 it shows empty;
            // otherwise the fill is the count as a fraction of 8.
            if (weight > 8) {
                setWaterLevel(1f, getString(R.string.overfilled));
            } else if (weight < 1) {
                setWaterLevel(0, getString(R.string.empty));
            } else {
                setWaterLevel((float) weight / 8f, mIsInBasic ? getBasicUnit(DeviceType.KETTLE, weight)
                        : getString(R.string.cups_uppercase, String.valueOf(weight)));
            }

            // A fresh reading re-enables calibration, which the offline and wrong-network
            // receivers disable.
            btnCalibrate.setEnabled(true);
        }
    }

    /**
     * Broadcast receiver to update the coffee machine water level
     */
    private class OldCoffeeBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // A broadcast without this extra is treated as weight 2, which getWaterLevelCoffee
            // turns into 8 cups.
            int weight = intent.getIntExtra("WaterLevelCoffee", 2);
            setWaterLevelInfoCoffee(weight);
        }
    }

    private class OfflineReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Empties the fill and tells a switched-off Wi-Fi apart from an unreachable device;
            // calibration stays disabled until the old kettle receiver gets another status
            // broadcast.
            if (Wifi.isWifiEnabled(context))
                setWaterLevel(0, getString(R.string.not_connected));
            else
                setWaterLevel(0, getString(R.string.wifi_disabled));

            btnCalibrate.setEnabled(false);
        }
    }
    private class WrongSsidReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Same handling as OfflineReceiver, but the message reports that the phone is on the
            // wrong network.
            if (Wifi.isWifiEnabled(context))
                setWaterLevel(0, getString(R.string.wrong_network));
            else
                setWaterLevel(0, getString(R.string.wifi_disabled));

            btnCalibrate.setEnabled(false);
        }
    }
}
