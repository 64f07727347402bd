/*
 * Drives a kettle dashboard through the KettleDevice singleton. It shows the water temperature,
 * lets the user pick a boil temperature on a circular dial and keep-warm minutes on a selector,
 * and sends start, stop and keep-warm commands. Local broadcasts, registered in onResume and
 * removed in onPause, feed device state in: status broadcasts update the boiling and keep-warm
 * flags, the button mode and the temperature display, while offline and wrong-network broadcasts
 * hide the controls. mFirstReadComplete blocks user actions until the first status broadcast
 * arrives. A cloud user listener keeps the temperature unit in step, and a bottom panel slides by
 * a height measured after the first layout.
 */
package am.smarter.smarter3.ui.dashboard;

import am.smarter.smarter3.R;
import am.smarter.smarter3.alarm_helpers.AlarmHelper;
import am.smarter.smarter3.base.BaseFragment;
import am.smarter.smarter3.base.CloudManager;
import am.smarter.smarter3.base.Dependencies;
import am.smarter.smarter3.model.DeviceType;
import am.smarter.smarter3.model.UserData;
import am.smarter.smarter3.model_old.ApplicationState;
import am.smarter.smarter3.model_old.KettleDevice;
import am.smarter.smarter3.model_old.KettleDeviceService;
import am.smarter.smarter3.model_old.OldController;
import am.smarter.smarter3.model_old.UserPreference;
import am.smarter.smarter3.model_old.UserSettings;
import am.smarter.smarter3.ui.settings.SettingsActivity;
import am.smarter.smarter3.util.NavigationUtils;
import am.smarter.smarter3.util.Utils;
import am.smarter.smarter3.util.Wifi;
import am.smarter.smarter3.views.CircleProgressView;
import am.smarter.smarter3.views.SelectorView;

import android.app.ActivityOptions;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;
import com.norbsoft.typefacehelper.TypefaceHelper;
import com.wang.avi.AVLoadingIndicatorView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

/**
 * The fragment is its own listener for the dial's boil-temperature and cool-to callbacks, and it
 * answers the bottom panel contract from mDeviceSettingsVisible.
 */
public class DashboardOldKettleFragment extends BaseFragment implements
        BottomDeviceControlPanel, CircleProgressView.OnCircleBoilTempChanged, CircleProgressView.OnCoolToTempChanged {

    // ------------------------------------------------
    // Constants
    // ------------------------------------------------

    public static final String TAG = DashboardOldKettleFragment.class.getSimpleName();

    /**
     * Default shared preferences key holding the epoch seconds of the last descaling reminder,
     * written by setLastNotificationDate and read by shouldRunDescale.
     */
    private static final String LAST_DESCALING_KETTLE = "lastDescalingKettle";

    // ------------------------------------------------
    // Fields
    // ------------------------------------------------

    private boolean blnChangingKeepWarmState;
    /**
     * Set in onCreate; used to build the linked device's preference name and to attach and remove
     * the cloud user listener.
     */
    private String currentUserID;

    /**
     * Local view of keep-warm. toggleKeepWarm flips it, turnOnKettle sets it when minutes were
     * chosen, and stop clears it. Status broadcasts overwrite it unless a toggle is still pending.
     */
    private boolean keepWarmModeOn;
    /**
     * Both are replaced from the extras of every status broadcast and read by stop, toggleKeepWarm
     * and showCurrentTempInDegrees.
     */
    private boolean mIsBoilingInProgress = false, mIsBabyCooling = false;
    /**
     * startSettings ignores a tap that comes within 1000 ms of this time.
     */
    protected long mLastClickTime = 0;
    /**
     * showDeviceControlPanel and hideDeviceControlPanel move by this same amount in opposite
     * directions, so both must see the same value.
     */
    private int mSettingsControlWrapperHeight = 0; // wrapper initial height is 0, until we get info in `onViewCreated` for proper value
    /**
     * show and hide each check and flip this flag, so a repeated call does not move the panel
     * twice.
     */
    private boolean mDeviceSettingsVisible = false;
    /**
     * A new receiver of each kind is created in every onResume and unregistered in onPause.
     */
    private ControlPanelBroadcastReceiver mControlPanelBroadcastReceiver;
    private KettleOfflineReceiver mKettleOfflineReceiver;
    private KettleWrongSsidReceiver mKettleWrongSsidReceiver;
    /**
     * Keep-warm minutes, set to the selector position times five when the user scrolls. It stays 0
     * until then, so turnOn is sent with no keep-warm.
     */
    private int selectedKeepWarmTime;
    /**
     * Target boil temperature sent to the kettle. It is loaded in onCreateView and replaced by
     * onBoilTempChanged only when writeToKettle is true.
     */
    private int selectedTemperature;

    /**
     * The status receiver changes the button mode only when this is null or at least 1000 ms old,
     * and then clears it.
     */
    private Date startTime;


    /**
     * Reset in onCreateView and set by the first status broadcast. guiIsSet, onCelsiusClick and
     * the cloud listener do nothing while it is false.
     */
    private boolean mFirstReadComplete; // Helper to tell us whether we had first read from device or not

    /**
     * Watches the current user's cloud record. When its temperature_unit differs from the local
     * UserData, it relabels the unit, converts the shown boil temperature and stores the new unit
     * locally.
     */
    private ValueEventListener mUserTempUnitListener = new ValueEventListener() {

        @Override
        public void onDataChange(DataSnapshot snapshot) {
            // A missing snapshot or value leaves the display unchanged.
            if (snapshot == null || snapshot.getValue() == null) {
                return;
            }

            // Unit changes that arrive before the first status broadcast are dropped.
            if (!mFirstReadComplete) {
                return;
            }

            HashMap<Object, Object> user = (HashMap<Object, Object>) snapshot.getValue();
            boolean isCelsius = true;
            // A missing or empty temperature_unit counts as 0, Celsius; any other value means
            // Fahrenheit, so "1" gives isCelsius false.
            int temperatureUnit = 0;

            if (user.get("temperature_unit") != null && !TextUtils.isEmpty(user.get("temperature_unit").toString())) {
                temperatureUnit = Integer.valueOf(user.get("temperature_unit").toString());
                isCelsius = temperatureUnit == 0;
            }

            UserData userData = getController().getUserData();

            // onCelsiusClick updates UserData before writing to the cloud. When that write echoes
            // back, the units match here, so the text is not converted a second time.
            if (userData.getTemperatureUnit() != temperatureUnit) {
                tvCelsius.setText(getString(isCelsius ? R.string.celsius : R.string.fahrenheit));
                // Removes every non-digit from the shown boil text, then converts that number
                // toward Fahrenheit when isCelsius is false and toward Celsius otherwise.
                tvBoilTemperature.setText(getString(R.string.temp_format_centered, Utils.swapTemperatureScale(Float.valueOf(tvBoilTemperature.getText().toString().replaceAll("\\D+","")), !isCelsius)));

                userData.setTemperatureUnit(temperatureUnit);
                getController().setUserData(userData);
            }

        }

        @Override
        public void onCancelled(DatabaseError databaseError) {

        }
    };

    /**
     * ButterKnife fills these fields in bindAndSetUp; they are null before onCreateView binds
     * them.
     */
    @BindView(R.id.circleProgressView) CircleProgressView circleProgressView;
    @BindView(R.id.avLoadingView) AVLoadingIndicatorView avLoadingView;
    @BindView(R.id.flLoadingViewWrapper) FrameLayout flLoadingViewWrapper;
    @BindView(R.id.tvCurrentTemp) TextView tvCurrentTemp;
    @BindView(R.id.tvBoilTemperature) TextView tvBoilTemperature;
    @BindView(R.id.tvCelsius) TextView tvCelsius;
    @BindView(R.id.tvStatus) TextView tvStatus;
    @BindView(R.id.btnStart) Button btnStart;
    @BindView(R.id.tvTop) TextView tvTop;
    @BindView(R.id.tvAlarm) TextView tvAlarm;
    @BindView(R.id.tvToolbarTitle) TextView tvToolbarTitle;
    @BindView(R.id.selectorView) SelectorView selectorView;
    @BindView(R.id.ivArrowIndicator) ImageView ivArrowIndicator;
    @BindView(R.id.rlSettingsControlWrapper) RelativeLayout rlSettingsControlWrapper;
    @BindView(R.id.llDeviceSettings) LinearLayout llDeviceSettings;
    @BindView(R.id.llMainContentWrapper) LinearLayout llMainContentWrapper;
    @BindView(R.id.llFormulaModeWrapper) View llFormulaModeWrapper;


    // ------------------------------------------------
    // Life Cycle
    // ------------------------------------------------

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_dashboard_kettle, container, false);

        // Binding has to happen first, because every view field below depends on it.
        bindAndSetUp(rootView);

        // The toolbar shows the current device's name and the top text shows the network's name.
        tvToolbarTitle.setText(getController().getCurrentNetwork().getCurrentDevice().getName());
        tvTop.setText(getController().getCurrentNetwork().getName());

        circleProgressView.setCircleTextFormat(getString(R.string.temp_format));
        // The dial spans 20 to 100; bindAndSetUp sets the same range.
        circleProgressView.setMaxValue(100);
        circleProgressView.setMinValue(20);
        circleProgressView.setMinAccptableValue(20);
        // The water reading stays at zero until a status broadcast supplies one.
        circleProgressView.setWaterTemperature(0, false);
        circleProgressView.setOnCircleBoilTempChanged(this);
        circleProgressView.setOnCoolToTempChanged(this);

        // The dial stays disabled until the status receiver has a first reading.
        setSelectorEnabled(false);
        // Cleared so that every new view waits for fresh device status before accepting actions.
        mFirstReadComplete = false;

        // The stored last temperature goes to the circle view as it is (the view works in
        // degrees), and that is also the value later sent to the kettle as selectedTemperature.
        selectedTemperature= UserSettings.getLastKettleTemp(getActivity());
        circleProgressView.setBoilTemperature(selectedTemperature, true);
        // Displayed in the user's unit; unit 0 means Celsius.
        tvBoilTemperature.setText(getString(R.string.temp_format_centered, Utils.getTemperatureToShow(selectedTemperature, getController().getUserData().getTemperatureUnit() == 0)));

        tvCelsius.setText(getString(getController().getUserData().getTemperatureUnit() == 0 ? R.string.celsius : R.string.fahrenheit));
        // Start mode also hides the loading view and clears the status text.
        setStartStopMode(StartStopMode.Start);

        return rootView;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        currentUserID = Dependencies.INSTANCE.getUserManager().getCurrentUserID();

        // Fetches the linked device stored under a per-user, per-device preference name and
        // installs it as the KettleDevice instance for this id. Later code checks getInstance()
        // for null before using it.
        String deviceId = getController().getCurrentNetwork().getCurrentDevice().getId();

        String spDeviceName = UserSettings.getDeviceSPName(currentUserID, deviceId);
        KettleDevice.setDevice(UserSettings.getLinkedDevice(getActivity(), spDeviceName), deviceId);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        /**
         * Get the height we need for the wrapper layout
         */
        llDeviceSettings.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The hidden offset is the panel's full height minus the strip that stays visible.
                // For example, a height of 600 px with a 100 px strip gives an offset of 500.
                mSettingsControlWrapperHeight = llDeviceSettings.getHeight() - getResources().getDimensionPixelSize(R.dimen.device_settings_layout_initial_height);
                rlSettingsControlWrapper.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                // The panel starts pushed down by the offset, so only its strip shows.
                llDeviceSettings.setTranslationY(mSettingsControlWrapperHeight);
            }
        });
    }

    @OnClick(R.id.rlSettingsControlWrapper)
    protected void onControlPanelClicked() {
        // Each tap on the wrapper toggles the panel.
        if (!mDeviceSettingsVisible)
            showDeviceControlPanel();
        else
            hideDeviceControlPanel();
    }

    @OnClick(R.id.btnStart)
    protected void onStartClick(final TextView startStopButton) {
        // Before the first read, this only shows the connecting toast.
        if (!guiIsSet()) return;
        showLoadingView(true);

        // The button label decides the action: the start label turns the kettle on, and any other
        // label, such as stop or connect, turns it off.
        boolean isStart = startStopButton.getText().toString().equalsIgnoreCase(getString(R.string.start_small));
        if (isStart) {
            turnOnKettle();
        } else {
            turnOffKettle();
        }
    }

    /**
     * Shared gate for user actions: returns whether the first read has happened, and shows a
     * connecting toast when it has not.
     */
    protected boolean guiIsSet() {
        if (!mFirstReadComplete) {
            Toast.makeText(getActivity(), R.string.connecting_to_device, Toast.LENGTH_LONG).show();
        }

        return mFirstReadComplete;
    }

    // ------------------------------------------------
    // Listeners
    // ------------------------------------------------

    protected SelectorView.OnScrollingListener getWarmListener() {
        return new SelectorView.OnScrollingListener() {
            @Override
            public void onScrolling() {
                // The selector has slides for 0 to 30 minutes in steps of 5, so position 3 gives
                // 15 minutes.
                selectedKeepWarmTime = selectorView.getCurrentPosition()*5;
            }
        };
    }

    @Override
    public void onBoilTempChanged(int temperature, boolean writeToKettle) {
        // The shown text is updated on every change, but the value is stored only when
        // writeToKettle is true.
        tvBoilTemperature.setText(getString(R.string.temp_format_centered, Utils.getTemperatureToShow(temperature, getController().getUserData().getTemperatureUnit() == 0)));

        if (writeToKettle) {
            selectedTemperature = temperature;
            // Persisting the value lets the next onCreateView restore it.
            UserSettings.setLastKettleTemp(getActivity(), selectedTemperature);
        }
    }

    /**
     * With the dial minimum at 20, an offset of 20 stores 40 as the formula cool-to temperature.
     */
    @Override
    public void onCoolToTempChanged(int temperature) {
        // The dial reports the cool-to as its offset from the dial's minimum.
        UserPreference.setFormulaCoolToTemperature(getContext(), temperature + circleProgressView.getMinValue());
    }

    // ------------------------------------------------
    // Utils
    // ------------------------------------------------

    public void setStartStopMode(StartStopMode mode) {
        // Start, Stop and Connect show an enabled button with their label, and only Start clears
        // the status. KettleOfTheBase and Hidden disable the button, and only Hidden shows the
        // loading view.
        switch (mode) {
            case Start:
                btnStart.setText(R.string.start_small);
                btnStart.setVisibility(View.VISIBLE);
                btnStart.setEnabled(true);
                tvStatus.setText("");
                showLoadingView(false);
                break;
            case Stop:
                btnStart.setText(R.string.stop_small);
                btnStart.setVisibility(View.VISIBLE);
                btnStart.setEnabled(true);
                showLoadingView(false);
                break;
            case Connect:
                btnStart.setText(R.string.connect_small);
                btnStart.setVisibility(View.VISIBLE);
                btnStart.setEnabled(true);
                showLoadingView(false);
                break;
            case KettleOfTheBase:
                btnStart.setEnabled(false);
                showLoadingView(false);
                break;
            case Hidden:
                btnStart.setEnabled(false);
                showLoadingView(true);
                break;
        }
    }

    /**
     * Returns false without sending anything when there has been no first read or no device;
     * otherwise it returns the result of the command it sends.
     */
    private boolean toggleKeepWarm() {
        boolean successful;
        if (!guiIsSet()) {
            return false;
        }
        if(KettleDevice.getInstance()==null) {
            return false;
        }

        // set current mode
        blnChangingKeepWarmState = true;

        // The pending flag set just above makes the status receiver keep this fragment's
        // keepWarmModeOn until a broadcast agrees with it.
        if (!keepWarmModeOn) {
            // mode will be `in progress` after this
            int position = selectorView.getCurrentPosition();
            // Position 0 means 0 minutes. It is raised to slot 1, 5 minutes, and the selector is
            // scrolled to match, so keep-warm is never started with no time.
            if (position == 0) {
                selectorView.scrollTo(1,true);
                position = 1;
            }
            // The minutes sent are position times five; for example, position 2 sends 10 minutes.
            successful = KettleDevice.getInstance().startKeepWarm(selectedTemperature, position*5);
        } else {
            // mode will be `not in progress` after this
            if(mIsBoilingInProgress) {
                // Leaving keep-warm while boiling switches the kettle off completely.
                successful = KettleDevice.getInstance().turnOff();
            } else {
                successful = KettleDevice.getInstance().stopKeepWarm();
            }
        }

        // The flag flips even if the command failed; callers rely on the returned value instead.
        keepWarmModeOn = !keepWarmModeOn;

        return successful;
    }

    /**
     * Disables the dial before sending. Here it is re-enabled only after a failed plain boil;
     * otherwise the next status broadcast re-enables it.
     */
    private void turnOnKettle() {
        setSelectorEnabled(false);
        // With no device, it shows offline feedback and hides the button instead of sending.
        if (KettleDevice.getInstance() == null) {
            showOfflineToast();
            showOfflineStatus();
            setStartStopMode(StartStopMode.Hidden);
            return;
        }
        // Formula mode sends only the stored cool-to temperature. Otherwise the boil temperature
        // and keep-warm minutes are sent.
        boolean startFormula = UserPreference.getStartFormula(getActivity());
        int formulaMin = UserPreference.getFormulaCoolToTemperature(getActivity());
        if(startFormula) {
            if(!KettleDevice.getInstance().turnOnFormula(formulaMin)) {
                setStartStopMode(StartStopMode.Start);
                showNoResponseToast();
            } else {
                setStartStopMode(StartStopMode.Stop);
            }
        } else {
            if(!KettleDevice.getInstance().turnOn(selectedTemperature, selectedKeepWarmTime)) {
                setStartStopMode(StartStopMode.Start);
                showNoResponseToast();
                setSelectorEnabled(true);
            } else {
                setStartStopMode(StartStopMode.Stop);
                // Keep-warm is marked on locally only when minutes were chosen; the next status
                // broadcast may overwrite it.
                if(selectedKeepWarmTime > 0) {
                    keepWarmModeOn = true;
                }
            }
        }
    }

    private void turnOffKettle() {
        if(KettleDevice.getInstance() == null) {
            showOfflineToast();
            showOfflineStatus();
            setStartStopMode(StartStopMode.Hidden);
            return;
        }
        // On failure the button stays on Stop so the user can retry. On success it is hidden
        // behind the loading view until a status broadcast sets the mode again.
        if(!stop()) {
            setStartStopMode(StartStopMode.Stop);
            showNoResponseToast();
        } else {
            setStartStopMode(StartStopMode.Hidden);
        }
    }

    private boolean stop() {
        // When boiling, or when keep-warm is already off, it sends a plain turn-off and clears the
        // keep-warm flag.
        if(mIsBoilingInProgress || !keepWarmModeOn) {
            keepWarmModeOn = false;
            return KettleDevice.getInstance().turnOff();
        } else {
            // When not boiling and keep-warm is on, toggleKeepWarm issues the stop. The flag is
            // then forced off whatever the toggle did.
            boolean value = this.toggleKeepWarm();
            keepWarmModeOn = false;
            return value;

        }
    }

    private void showNoResponseToast() {
        Toast.makeText(getActivity(), R.string.no_response_text,Toast.LENGTH_LONG).show();
    }

    private void showOfflineToast() {
        Toast.makeText(getActivity(), R.string.not_connect_text,Toast.LENGTH_LONG).show();
    }

    private void showOfflineStatus() {
        tvStatus.setText(R.string.not_connected);
    }

    /**
     * Readings below 127 update the status, the dial and the current-temperature text. A reading
     * of 127 or more shows the not-on-base text and clears the status.
     */
    private void showCurrentTempInDegrees(int temperature) {
        if(temperature<127) {
            boolean startFormula = UserPreference.getStartFormula(getActivity());
            int formulaMin = UserPreference.getFormulaCoolToTemperature(getActivity());
            int cachedFormulaMin = UserPreference.getTempFormulaCoolToTemperature(getActivity());

            int formulaMax = UserPreference.getFormulaHeatToTemperature(getActivity());
            int cachedFormulaMax = UserPreference.getTempFormulaHeatToTemperature(getActivity());
            boolean isCelsius = getController().getUserData().getTemperatureUnit() == 0;
            // Normal display is used only when formula start is off and there is no cached cool-to
            // value (-1). Otherwise the dial switches to formula mode.
            if (!startFormula && cachedFormulaMin == -1) {
                // The status changes only when keeping warm or boiling; otherwise the existing
                // text stays.
                if(keepWarmModeOn && !mIsBoilingInProgress) {
                    tvStatus.setText(R.string.keeping_warm);
                } else if(mIsBoilingInProgress) {
                    tvStatus.setText(R.string.boiling);
                }

                circleProgressView.setInFormulaMode(false);
                llFormulaModeWrapper.setVisibility(View.INVISIBLE);
            } else {
                if(mIsBoilingInProgress) {
                    // While boiling, a "stopping" status is left in place rather than replaced by
                    // "boiling".
                    if (tvStatus.getText().toString().compareTo(getString(R.string.stopping)) != 0)
                        tvStatus.setText(R.string.boiling);
                } else if(mIsBabyCooling) {
                    tvStatus.setText(R.string.cooling);
                }

                // A cached value wins unless it is -1. For example, a cached value of -1 with a
                // stored value of 40 gives a minimum of 40.
                circleProgressView.setBabyMin((cachedFormulaMin != -1) ? cachedFormulaMin : formulaMin, true);
                circleProgressView.setInFormulaMode(true);
                llFormulaModeWrapper.setVisibility(View.VISIBLE);
                circleProgressView.setBoilTemperature((cachedFormulaMax == -1) ? formulaMax : cachedFormulaMax, true);

                // The heat-to temperature uses the same rule, cached value first, and is shown in
                // the user's unit.
                int tempC = (cachedFormulaMax == -1) ? formulaMax : cachedFormulaMax;
                tvBoilTemperature.setText(getString(R.string.temp_format_centered, Utils.getTemperatureToShow(tempC, isCelsius)));
                circleProgressView.setWaterTemperature(temperature, true);
            }

            circleProgressView.setWaterTemperature(temperature, true);
            // Every valid reading re-enables the dial.
            setSelectorEnabled(true);
            tvCurrentTemp.setText(getString(R.string.current_temp_format, Utils.getTemperatureToShow(temperature, isCelsius)));
        } else {
            tvCurrentTemp.setText(R.string.kettle_not_on_base);
            tvStatus.setText("");
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Registering here and unregistering in onPause means broadcasts reach the fragment only
        // while it is resumed.
        mControlPanelBroadcastReceiver = new ControlPanelBroadcastReceiver();
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(mControlPanelBroadcastReceiver,
                new IntentFilter("am.smarter.smarterandroid.services.BROADCAST_KETTLE_DEVICE_STATUS_RECEIVED"));

        mKettleOfflineReceiver = new KettleOfflineReceiver();
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(mKettleOfflineReceiver, new IntentFilter(
                "am.smarter.smarterandroid.services.KETTLE_OFFLINE"));

        mKettleWrongSsidReceiver = new KettleWrongSsidReceiver();
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(mKettleWrongSsidReceiver, new IntentFilter(
                "am.smarter.smarterandroid.services.KETTLE_WRONG_SSID"));

        // Marks the app as live, starts the kettle service and resets the stop countdown that
        // onPause starts.
        OldController.INSTANCE.setApplicationState(ApplicationState.Live);
        OldController.INSTANCE.startKettleService();
        KettleDeviceService.resetCountdownToStop();

        // The cloud unit listener and the next-alarm label are refreshed on every resume.
        attachUserTempUnitListener();
        getClosestDeviceAlarm();
    }

    @Override
    public void onPause() {
        // Detaches the cloud listener attached in onResume.
        removeUserTempUnitListener();
        super.onPause();

        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mControlPanelBroadcastReceiver);
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mKettleOfflineReceiver);
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mKettleWrongSsidReceiver);

        OldController.INSTANCE.setApplicationState(ApplicationState.Background);
        // Starts the countdown that the next onResume resets.
        KettleDeviceService.countdownToStop(1);
    }

    protected void setSelectorEnabled(boolean enable) {
        // Only the dial is enabled or disabled; the keep-warm selector is left as it is.
        circleProgressView.setEnabled(enable);
    }



    @Override
    public void onStart() {
        super.onStart();

        // The descaling reminder is checked on every start.
        checkDescaling();
    }

    private void checkDescaling() {
        // Shows a reminder dialog only when a device is installed and shouldRunDescale returns
        // true.
        if ((KettleDevice.getInstance() != null) && shouldRunDescale()) {

            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.AppCompatAlertDialogStyle);
            builder.setMessage(getString(R.string.kettle_requires_decsaling));
            builder.setPositiveButton(getString(R.string.ok), null);
            builder.show();
        }
    }

    /**
     * On the first call, with no stored date, it records the current time and returns false. After
     * that it returns true once more than 30 days have passed and records the time again, so the
     * reminder repeats each month. For example, a stored time T with now at T+2,592,001 returns
     * true.
     */
    public boolean shouldRunDescale() {
        long lastNotificationDate = PreferenceManager
                .getDefaultSharedPreferences(getActivity())
                .getLong(LAST_DESCALING_KETTLE, 0);

        if (lastNotificationDate == 0) {
            setLastNotificationDate();
            return false;
        }

        // 60*60*24*30 = 2,592,000 seconds, in the same unit as the timestamp below.
        int month = 60 * 60 * 24 * 30;
        long timestamp = System.currentTimeMillis() / 1000;

        if (lastNotificationDate + month < timestamp) {
            setLastNotificationDate();
            return true;
        } else {
            return false;
        }
    }

    private void setLastNotificationDate() {

        // Stored in seconds to match the comparison in shouldRunDescale.
        long timestamp = System.currentTimeMillis() / 1000;

        PreferenceManager
                .getDefaultSharedPreferences(getActivity())
                .edit()
                .putLong(LAST_DESCALING_KETTLE, timestamp)
                .apply();
    }

    protected void bindAndSetUp(View view) {
        // Binding must come before any view or toolbar setup that follows.
        ButterKnife.bind(this, view);
        setUpToolbarWithHomeAsUp(view);
        // mToolbar is available after setUpToolbarWithHomeAsUp.
        mToolbar.setNavigationIcon(R.drawable.back);
        setHasOptionsMenu(true);
        // Every view starts outside formula mode; showCurrentTempInDegrees switches to formula
        // mode when the preferences call for it.
        circleProgressView.setInFormulaMode(false);
        llFormulaModeWrapper.setVisibility(View.INVISIBLE);
        circleProgressView.setMinValue(20);
        circleProgressView.setMaxValue(100);
        setUpKeepWarmView();
        TypefaceHelper.typeface(view);
    }

    private void setUpKeepWarmView() {
        ArrayList<String> slides = new ArrayList<>();
        // i takes the values 0, 5 ... 30, giving seven slides; multiplying the position by five
        // maps a slide back to its minutes.
        for (int i = 0; i <= 30; i = i + 5) {
            slides.add(getString(R.string.min_no_space, i));
        }

        SliderAdapter adapter = new SliderAdapter(slides, R.layout.slider_item_kettle);

        selectorView.setDataFromAdapter(adapter);
        selectorView.setOnScrollingByUserListener(getWarmListener());

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_dashboard_kettle, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {


        // Home goes back, the settings item opens settings, and any other item goes to the
        // superclass.
        switch (item.getItemId()) {
            case android.R.id.home:
                goBack();
                return true;

            case R.id.action_settings:
                startSettings();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    public void startSettings() {
        // A second tap within 1000 ms of the last accepted one is ignored, so only one settings
        // screen opens.
        if (System.currentTimeMillis() - mLastClickTime < 1000) {
            return;
        }
        mLastClickTime = System.currentTimeMillis();

        Bundle bndlAnimation = ActivityOptions.makeCustomAnimation(getActivity(),
                R.anim.push_left_in, R.anim.push_left_out).toBundle();

        Intent intent = new Intent(getActivity(), SettingsActivity.class);
        startActivity(intent, bndlAnimation);
    }

    @OnClick(R.id.btnWaterLevel)
    protected void onWaterLevel() {
        // Before the first read, this only shows the connecting toast.
        if (!guiIsSet()) return;

        NavigationUtils.navigateToWithAnimation(getActivity(), new WaterLevelFragment());
    }

    // ------------------------------------------------
    // BottomDeviceControlPanel Contract
    // ------------------------------------------------

    @Override
    public boolean isBottomDeviceControlPanelVisible() {
        return mDeviceSettingsVisible;
    }


    @Override
    public void showDeviceControlPanel() {
        // Moves both the panel and the main content up by the measured offset and turns the arrow
        // by 180 degrees.
        if (!mDeviceSettingsVisible) {

            llDeviceSettings.animate().translationYBy(-mSettingsControlWrapperHeight);
            llMainContentWrapper.animate().translationYBy(-mSettingsControlWrapperHeight);
            ivArrowIndicator.animate().rotationBy(180).start();

            mDeviceSettingsVisible = !mDeviceSettingsVisible;
        }
    }

    @Override
    public void hideDeviceControlPanel() {
        if (mDeviceSettingsVisible) {

            // Moves both views back down by the same offset and turns the arrow back.
            llDeviceSettings.animate().translationYBy(mSettingsControlWrapperHeight);
            llMainContentWrapper.animate().translationYBy(mSettingsControlWrapperHeight);
            ivArrowIndicator.animate().rotationBy(180).start();

            mDeviceSettingsVisible = !mDeviceSettingsVisible;
        }
    }

    private void showLoadingView(boolean show) {
        // INVISIBLE keeps the wrapper's layout space, so the screen does not shift.
        flLoadingViewWrapper.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
        if (show) {
            avLoadingView.smoothToShow();
        } else {
            avLoadingView.smoothToHide();
        }
    }

    @OnClick(R.id.tvCelsius)
    protected void onCelsiusClick() {
        // Ignored before the first read.
        if (!mFirstReadComplete) return;

        UserData userData = getController().getUserData();

        // Switches the unit between 0 (Celsius) and 1.
        int temperatureUnit = userData.getTemperatureUnit() == 0 ? 1 : 0;

        userData.setTemperatureUnit(temperatureUnit);
        getController().setUserData(userData);

        tvCelsius.setText(getString((temperatureUnit == 0) ? R.string.celsius : R.string.fahrenheit));
        // Converts the digits of the shown boil text toward Fahrenheit when the new unit is not 0.
        tvBoilTemperature.setText(getString(R.string.temp_format_centered, Utils.swapTemperatureScale(Float.valueOf(tvBoilTemperature.getText().toString().replaceAll("\\D+","")), temperatureUnit != 0)));

        // The cloud write comes back through mUserTempUnitListener, which finds the units equal
        // and skips converting again.
        CloudManager.setCurrentUserValue(temperatureUnit, null, "temperature_unit");
    }

    private void attachUserTempUnitListener() {
        CloudManager.addUserListener(currentUserID, mUserTempUnitListener);
    }

    private void removeUserTempUnitListener() {
        CloudManager.removeUserListener(currentUserID, mUserTempUnitListener);
    }

    private void getClosestDeviceAlarm() {
        // With no device, the alarm label is left as it is.
        if (KettleDevice.getInstance() == null)
            return;

        String deviceId = KettleDevice.getInstance().getDeviceId();
        long reTime = AlarmHelper.getClosestDeviceAlarmTime(getActivity(), deviceId, DeviceType.KETTLE);
        // A time of 0 means there is no alarm, so the label is hidden; otherwise the time is
        // formatted in the app's date format.
        if (reTime == 0) {
            tvAlarm.setVisibility(View.INVISIBLE);
        } else {
            SimpleDateFormat dateFormatter = new SimpleDateFormat(Utils.resolveDateFormat(getActivity()));
            tvAlarm.setText(dateFormatter.format(reTime));
            tvAlarm.setVisibility(View.VISIBLE);
        }
    }

    // ------------------------------------------------------------
    // StartStopMode
    // ------------------------------------------------------------

    private enum StartStopMode
    {
        /**
         * Label that onStartClick treats as a request to turn the kettle on.
         */
        Start,
        Stop,
        /**
         * Sets the connect label; onStartClick treats this label as a turn-off, as it does every
         * label other than start.
         */
        Connect,
        /**
         * Disables the button and shows the loading view until a later broadcast sets another
         * mode.
         */
        Hidden,
        /**
         * Chosen for a reading of 127; it disables the button but keeps its label.
         */
        KettleOfTheBase
    }

    // ------------------------------------------------------------
    // KettleOfflineReceiver
    // ------------------------------------------------------------

    private class KettleOfflineReceiver extends BroadcastReceiver
    {
        /**
         * The status text depends on whether Wi-Fi is enabled, and the controls are hidden in both
         * cases.
         */
        @Override
        public void onReceive(Context context, Intent intent)
        {
            if (Wifi.isWifiEnabled(context)) {
                tvStatus.setText(R.string.not_connected);
            } else {
                tvStatus.setText(R.string.wifi_disabled);
            }
            setStartStopMode(StartStopMode.Hidden);
        }
    }

    // ------------------------------------------------------------
    // KettleWrongSsidReceiver
    // ------------------------------------------------------------

    private class KettleWrongSsidReceiver extends BroadcastReceiver
    {
        /**
         * Reports a wrong network when Wi-Fi is on and disabled Wi-Fi otherwise, then hides the
         * controls.
         */
        @Override
        public void onReceive(Context context, Intent intent)
        {
            if (Wifi.isWifiEnabled(context)) {
                tvStatus.setText(R.string.wrong_network);
            } else {
                tvStatus.setText(R.string.wifi_disabled);
            }
            setStartStopMode(StartStopMode.Hidden);
        }
    }

    // ------------------------------------------------------
    // ControlPanelBroadcastReceiver Class
    // ------------------------------------------------------
    private class ControlPanelBroadcastReceiver extends BroadcastReceiver {

        /**
         * Handles every device status broadcast. It updates the flags, then the button mode, then
         * the temperature display, and finally unlocks actions after the first reading.
         */
        @Override
        public void onReceive(Context context, Intent intent) {

            mIsBoilingInProgress = intent.getBooleanExtra("IsBoilingInProgress", false);
            mIsBabyCooling = intent.getBooleanExtra("IsBabyCooling", false);
            boolean keepWarmModeOn = intent.getBooleanExtra("KeepWarmInProgress", false);
            // The broadcast value is adopted unless a toggle is pending and the broadcast
            // disagrees. For example, after a toggle to on, a broadcast of off is ignored, and a
            // later on is adopted and clears the pending flag.
            if(!blnChangingKeepWarmState || keepWarmModeOn == DashboardOldKettleFragment.this.keepWarmModeOn) {
                blnChangingKeepWarmState = false;
                DashboardOldKettleFragment.this.keepWarmModeOn = keepWarmModeOn;
            }

            // The button mode is updated unless startTime lies within the last second.
            if (startTime == null || ((new Date()).getTime() - startTime.getTime()) >= 1000) {
                startTime = null;
                if (mIsBoilingInProgress || DashboardOldKettleFragment.this.keepWarmModeOn) {
                    setSelectorEnabled(false);
                    setStartStopMode(StartStopMode.Stop);
                } else {
                    setStartStopMode(StartStopMode.Start);
                    setSelectorEnabled(true);
                }
            }

            // A missing temperature extra defaults to 20.
            int temperature  = intent.getIntExtra("Temperature", 20);

            // This comes after the mode update above, so a reading of 127 ends in KettleOfTheBase.
            if(temperature == 127) {
                setStartStopMode(StartStopMode.KettleOfTheBase);
            }

            showCurrentTempInDegrees(temperature);

            // The first broadcast enables the dial and opens the guiIsSet gate.
            if (!mFirstReadComplete) {
                setSelectorEnabled(true);
                mFirstReadComplete = true;
            }
        }
    }
}
