/*
 * Shows one kettle's live state on a dashboard screen and turns the user's edits into commands for
 * it. On resume it takes the cloud device wrapper for the current device, registers a status
 * listener and three database listeners (device occupancy, the user's temperature unit, device
 * alarms), and removes them all again on pause. Each status report is passed on the UI thread to
 * handleNewStatus and handleKeepWarmStatus, which refresh the dial, text and selector. Dial and
 * selector edits are debounced through handlers before being sent. Time stamps of the last local
 * edit stop incoming reports from overwriting a value for about 8.5 seconds.
 */
package am.smarter.smarter3.ui.dashboard;

import am.smarter.smarter3.R;
import am.smarter.smarter3.alarm_helpers.AlarmHelper;
import am.smarter.smarter3.base.BaseFragment;
import am.smarter.smarter3.base.CloudManager;
import am.smarter.smarter3.base.Controller;
import am.smarter.smarter3.base.Dependencies;
import am.smarter.smarter3.model.CloudDevice;
import am.smarter.smarter3.model.GenericAlarm;
import am.smarter.smarter3.model.KettleAlarm;
import am.smarter.smarter3.model.KettleCloudAlarm;
import am.smarter.smarter3.model.KettleCloudDevice;
import am.smarter.smarter3.model.KettleCloudState;
import am.smarter.smarter3.model.KettleCloudStatus;
import am.smarter.smarter3.model.UserData;
import am.smarter.smarter3.ui.settings.SettingsActivity;
import am.smarter.smarter3.util.AlarmComparator;
import am.smarter.smarter3.util.NavigationUtils;
import am.smarter.smarter3.util.Utils;
import am.smarter.smarter3.views.CircleProgressView;
import am.smarter.smarter3.views.SelectorView;

import android.app.ActivityOptions;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.birbit.android.jobqueue.WrongThreadException;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;
import com.norbsoft.typefacehelper.TypefaceHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * A fragment that listens for two dial callbacks (boil temperature and cool-to temperature) and
 * exposes a bottom settings panel that slides up and down over the main content.
 */
public class Kettle extends BaseFragment implements CircleProgressView.OnCircleBoilTempChanged, CircleProgressView.OnCoolToTempChanged,
        BottomDeviceControlPanel {

    /**
     * The what code shared by all three debounce handlers. Each handler removes and reposts only
     * this code, so at most one send is pending per handler.
     */
    private static final int MSG_IDLE = 12655;
    @BindView(R.id.tvBoilTemperature)
    TextView tvBoilTemperature;
    @BindView(R.id.tvCurrentTemp)
    TextView tvCurrentTemp;
    @BindView(R.id.ivArrowIndicator)
    ImageView ivArrowIndicator;
    @BindView(R.id.btnStart)
    AppCompatButton btnStart;
    @BindView(R.id.tvStatus)
    TextView tvStatus;
    @BindView(R.id.circleProgressView)
    CircleProgressView circleProgressView;
    @BindView(R.id.slider)
    LinearLayout slider;
    @BindView(R.id.selectorView)
    SelectorView selectorView;
    @BindView(R.id.flLoadingViewWrapper)
    FrameLayout flLoadingViewWrapper;
    @BindView(R.id.kettleProgressCircle)
    ProgressBar kettleProgressBar;
    @BindView(R.id.llMainContentWrapper)
    LinearLayout llMainContentWrapper;
    @BindView(R.id.tvToolbarTitle)
    TextView tvToolbarTitle;
    @BindView(R.id.tvCelsius)
    TextView tvCelsius;
    @BindView(R.id.tvTop)
    TextView tvTop;
    @BindView(R.id.tvAlarm)
    TextView tvAlarm;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.llDeviceSettings)
    LinearLayout llDeviceSettings;
    @BindView(R.id.rlSettingsControlWrapper)
    RelativeLayout rlSettingsControlWrapper;
    @BindView(R.id.rlOccupyingLayout)
    RelativeLayout rlOccupyingLayout;
    @BindView(R.id.tvUserOccupying)
    TextView tvUserOccupying;
    @BindView(R.id.llFormulaModeWrapper)
    View llFormulaModeWrapper;

    @BindView(R.id.ivOverlayBack)
    ImageView ivOverlayBack;
    /**
     * Whether the bottom settings panel is slid up. It is flipped only by showDeviceControlPanel
     * and hideDeviceControlPanel.
     */
    private boolean mDeviceSettingsVisible = false;
    private long mLastClickTime = 0;
    /**
     * Millisecond time stamps of the last local boil or formula temperature edit and of the last
     * start/stop press. Incoming reports are compared against them to hold back stale device
     * values.
     */
    private long mTemperatureTime = 0, mStatusTime = 0;
    /**
     * Time stamp of the last keep-warm scroll or send. It is cleared to 0 once the device reports
     * the same position the selector shows.
     */
    private long mKeepWarmTimeSend = 0;
    /**
     * State from the previous status report, null until one arrives. Changes are detected by
     * comparing against it.
     */
    private KettleCloudState mLastState;
    private KettleCloudDevice mKettleCloudDevice;
    /**
     * False until the first usable status is applied after each resume. Start, water level and
     * unit toggles are refused while it is false.
     */
    private boolean mFirstReadComplete;
    private String mOccupyingUser = "", mOccupyingUserId = "";
    /**
     * Minutes of exclusive use read from the device's user_info. Zero means the kettle is free,
     * and only then is the current user sent with commands.
     */
    private int mOccupyingTime = 0;
    private String currentUserId;
    /**
     * Distance in pixels the settings panel moves. It is the panel's full height minus its initial
     * visible strip.
     */
    private int mSettingsControlWrapperHeight = 0;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The layout is inflated without attaching to the container, and views are bound before it
        // is returned, so every bound field is usable from onViewCreated onward.
        final View v = inflater.inflate(R.layout.fragment_dashboard_kettle, container, false);
        bindAndSetUp(v);

        return v;
    }

    @Override
    public void onViewCreated(View v, Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);
        // The user id is read once here. The same value must be passed when adding and when
        // removing the user listener.
        currentUserId = Dependencies.INSTANCE.getUserManager().getCurrentUserID();
        // The panel height is only known after layout, so the slide distance is measured in the
        // first global layout pass. The panel is then pushed down so only its initial strip stays
        // visible.
        llDeviceSettings.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                mSettingsControlWrapperHeight = llDeviceSettings.getHeight() - getResources().getDimensionPixelSize(R.dimen.device_settings_layout_initial_height);
                rlSettingsControlWrapper.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                llDeviceSettings.setTranslationY(mSettingsControlWrapperHeight);
            }
        });
    }


    @Override
    public void onResume() {
        super.onResume();
        // The wrapper is fetched again on every resume, so a change of current device while paused
        // is picked up.
        mKettleCloudDevice = KettleCloudDevice.getInstance(getController().getCurrentNetwork().getCurrentDevice());
        // updateUI clears mFirstReadComplete, so controls stay blocked until a fresh status has
        // been applied.
        updateUI();
        attachUserStatusListener();
        attachUserTempUnitListener();
        attachDeviceCloudAlarmsListener();
        mKettleCloudDevice.startListening(mListener);
        // Any status the wrapper already holds is applied at once instead of waiting for the next
        // report.
        if (mKettleCloudDevice.getStatus() != null) {
            handleNewStatus(mKettleCloudDevice.getStatus());
        }

    }

    /**
     * Resets the dial to a disabled state with a floor of 20 degrees. It also re-attaches this
     * fragment as the boil listener, so the dial accepts edits again once a status enables it.
     */
    private void updateUI() {
        tvToolbarTitle.setText(getController().getCurrentNetwork().getCurrentDevice().getName());
        tvTop.setText(getController().getCurrentNetwork().getName());
        circleProgressView.setEnabled(false);
        circleProgressView.setCircleTextFormat(getString(R.string.temp_format));
        circleProgressView.setOnCircleBoilTempChanged(this);
        circleProgressView.setMinValue(20);
        circleProgressView.setMinAccptableValue(20);
        mFirstReadComplete = false;
        handleKeepWarmStatus(mKettleCloudDevice.getStatus());
    }

    @Override
    public void onPause() {
        // Removal mirrors the attach order in onResume, so no listener keeps calling into a paused
        // fragment.
        removeUserStatusListener();
        removeUserTempUnitListener();
        removeDeviceCloudAlarmsListener();
        mKettleCloudDevice.stopListening(mListener);
        super.onPause();
    }

    @OnClick(R.id.rlSettingsControlWrapper)
    protected void onControlPanelClicked() {
        if (!mDeviceSettingsVisible) {
            showDeviceControlPanel();
        } else {
            hideDeviceControlPanel();
        }
    }

    @OnClick(R.id.btnStart)
    protected void onStartClick() {
        // Nothing is sent until a status has been applied, because the switch below reads the
        // device's current state.
        if (!guiIsSet()) return;
        callSetUserIfNotOccupied();
        // Stamping mStatusTime holds back the status text and button reset for 8 seconds, so the
        // loading view is not cleared by a report from before the command. A state change resets
        // it early.
        mStatusTime = System.currentTimeMillis();
        switch (mKettleCloudDevice.getStatus().getState()) {
            case IDLE:
                // When idle, dial and selector values that differ from the device are gathered
                // into one map and sent as a single compound boil command with the formula-mode
                // settings.
                HashMap<String, Object> map = new HashMap<>();
                checkDeviceTemperature(map);
                map.put("formula_mode_enable", mKettleCloudDevice.getStatus().isFormulaModeEnabled());
                if (mKettleCloudDevice.getStatus().isFormulaModeEnabled()) {
                    map.put("formula_mode_temperature", mKettleCloudDevice.getStatus().getFormulaModeTemperature());
                }
                checkDeviceKeepWarmTime(map);
                if (map.isEmpty()) {
                    mKettleCloudDevice.setBoil(true, mStartBoilListener);
                } else {
                    mKettleCloudDevice.setCompoundCommandBoil(map, mStartBoilListener);
                }
                showLoadingView(true);
                btnStart.setEnabled(false);
                break;

            // In any running state the button acts as stop. It sends boil off without a progress
            // listener, so no fin reason is shown for it.
            case KEEPING_WARM:
            case BOILING:
            case COOLING:
                mKettleCloudDevice.setBoil(false, null);
                showLoadingView(true);
                btnStart.setEnabled(false);
                break;

            default:
                break;
        }
    }

    /**
     * The dial's value is only added when it differs from the device's boil temperature. An
     * unchanged setting is not sent again.
     */
    private void checkDeviceTemperature(HashMap<String, Object> map) {
        final float temperature = circleProgressView.getCurrentBoilTemp();
        if (temperature != mKettleCloudDevice.getStatus().getBoilTemperature()) {
            map.put("boil_temperature", temperature);
        }
    }

    private void checkDeviceKeepWarmTime(HashMap<String, Object> map) {
        // Selector positions are 5-minute steps. For example, position 3 gives 15 minutes, which
        // is sent only if the device reports a different keep-warm time.
        final int keepWarmTime = selectorView.getCurrentPosition() * 5;
        if (keepWarmTime != mKettleCloudDevice.getStatus().getKeepWarmTime()) {
            map.put("keep_warm_time", keepWarmTime);
        }
    }

    /**
     * Shows a connecting toast when blocked, so callers can simply return on false.
     */
    protected boolean guiIsSet() {
        if (!mFirstReadComplete) {
            Toast.makeText(getActivity(), R.string.connecting_to_device, Toast.LENGTH_LONG).show();
        }
        return mFirstReadComplete;
    }

    /**
     * Time allowed for the device to act on a sent value before its reports are trusted again.
     * Most guards below add a further 500 ms.
     */
    private static final int TEMPERATURE_CYCLE_IN_MILLIS = 8 * 1000;

    private void handleNewStatus(KettleCloudStatus status) {
        try {
            // Before the first read, a lost connection shows the no-internet text and returns
            // without setting mFirstReadComplete, so the next report tries again.
            if (!mFirstReadComplete) {
                if (!getController().isConnected()) {
                    setStatus(R.string.no_internet_connection);
                    return;
                } else {

                    circleProgressView.setEnabled(true);
                }
            }

            // A nack report skips every dial update and only reaches setBoilingStatus, which shows
            // the nack text.
            if (!status.isNackReceived()) {
                // The cool-to callback is detached while the values below are set in code. It is
                // attached again at the end of this block.
                circleProgressView.setOnCoolToTempChanged(null);


                circleProgressView.setOnCoolToTempChanged(null);
                // The dial shows the formula range both in formula mode and while cooling.
                circleProgressView.setInFormulaMode(status.isFormulaModeEnabled() || (status.getState() == KettleCloudState.COOLING));
                boolean isCelsius = (getController().getUserData().getTemperatureUnit() == 0);
                tvCelsius.setText(getString(isCelsius ? R.string.celsius : R.string.fahrenheit));

                if (status.isFormulaModeEnabled()) {
                    llFormulaModeWrapper.setVisibility(View.VISIBLE);
                    // When formula mode is on but the boil target is below the formula
                    // temperature, the formula temperature is sent as the boil temperature. It is
                    // sent only if no local edit happened in the last 8.5 seconds. setTemperature
                    // restamps mTemperatureTime, so this send repeats at most once per 8.5
                    // seconds.
                    if (status.getBoilTemperature() < status.getFormulaModeTemperature()) {
                        final long deviceRemainingTime = (System.currentTimeMillis() - mTemperatureTime) - TEMPERATURE_CYCLE_IN_MILLIS - 500;
                        if (deviceRemainingTime > 0) {
                            setTemperature(status.getFormulaModeTemperature());
                        }
                    }

                    // The centred text is left alone while the user's finger is on the dial.
                    if (!circleProgressView.isTouchIsInArea())
                        tvBoilTemperature.setText(getString(R.string.temp_format_centered, Utils.getTemperatureToShow(status.getFormulaModeTemperature(), getController().getUserData().getTemperatureUnit() == 0)));

                    int tempMin = Utils.getTemperatureToShow(status.getFormulaModeTemperature());
                    int boilTemp = Utils.getTemperatureToShow(status.getBoilTemperature());

                    // Both values are clamped to 0..100 before reaching the dial. For example, 105
                    // becomes 100 and -3 becomes 0.
                    if (tempMin > 100) tempMin = 100;
                    if (tempMin < 0) tempMin = 0;

                    if (boilTemp > 100) boilTemp = 100;
                    if (boilTemp < 0) boilTemp = 0;

                    circleProgressView.setBabyMin(tempMin, true);
                    circleProgressView.setBoilTemperature(boilTemp, true);
                } else {
                    llFormulaModeWrapper.setVisibility(View.INVISIBLE);
                }

                // The device's boil value is copied to the dial only if more than 8.5 seconds have
                // passed since the last local edit. For example, an edit at t=0 followed by a
                // report at t=6000 gives 6000-8500 < 0, so the dial keeps the user's value.
                final long deviceRemainingTime = (System.currentTimeMillis() - mTemperatureTime) - TEMPERATURE_CYCLE_IN_MILLIS - 500;
                if (deviceRemainingTime > 0) {
                    int currentTemp = Utils.getTemperatureToShow(status.getBoilTemperature());
                    // While cooling outside formula mode, the dial shows the cool-to target
                    // instead of the boil temperature.
                    if (status.getState() == KettleCloudState.COOLING && !status.isFormulaModeEnabled()) {
                        currentTemp = Utils.getTemperatureToShow(status.getTargetTemperature());
                    }
                    if (currentTemp > 100) currentTemp = 100;
                    if (currentTemp < 0) currentTemp = 0;

                    if (circleProgressView.getCurrentBoilTemp() != currentTemp) {
                        if (!circleProgressView.isTouchIsInArea())
                            tvBoilTemperature.setText(getString(R.string.temp_format_centered, Utils.getTemperatureToShow(currentTemp, getController().getUserData().getTemperatureUnit() == 0)));
                        circleProgressView.setBoilTemperature(currentTemp, true);
                    }
                }

                int waterTemperature = Utils.getTemperatureToShow(status.getWaterTemperature());
                // A negative water temperature is shown as off-base text with the water arc at 0.
                if (waterTemperature < 0) {
                    circleProgressView.setWaterTemperature(0, true);
                    tvCurrentTemp.setText(getString(R.string.kettle_not_on_base));
                } else {
                    circleProgressView.setWaterTemperature(waterTemperature, true);
                    tvCurrentTemp.setText(getString(R.string.current_temp_format, Utils.getTemperatureToShow(waterTemperature, isCelsius)));
                }

                // A state change clears mStatusTime, so setBoilingStatus shows the new state at
                // once instead of waiting out the 8-second hold.
                if (mLastState != null && status.getState() != mLastState) {
                    mStatusTime = 0;
                }

                // Outside formula mode, the range, water and boil markers are refreshed only when
                // the state changes. Because mLastState starts null, the first report after resume
                // always counts as a change.
                if (!status.isFormulaModeEnabled() && mLastState != status.getState()) {
                    int tempMin = Utils.getTemperatureToShow(status.getTargetTemperature());
                    int boilTemp = Utils.getTemperatureToShow(status.getBoilTemperature());

                    if (tempMin > 100) tempMin = 100;
                    if (tempMin < 0) tempMin = 0;

                    if (boilTemp > 100) boilTemp = 100;
                    if (boilTemp < 0) boilTemp = 0;

                    circleProgressView.setBabyMin(tempMin, true);
                    circleProgressView.setWaterTemperature(Utils.getTemperatureToShow(status.getWaterTemperature()), true);
                    circleProgressView.setBoilTemperature(boilTemp, true);
                }

                // While cooling, the boil callback is detached so dial moves do not send a boil
                // temperature. The cool-to callback is attached in every state.
                if (status.getState() == KettleCloudState.COOLING)
                    circleProgressView.setOnCircleBoilTempChanged(null);
                else
                    circleProgressView.setOnCircleBoilTempChanged(this);
                circleProgressView.setOnCoolToTempChanged(this);

            }

            // Runs for nack reports too, and is recorded before enabling the dial so the next
            // report compares against this state.
            setBoilingStatus(status);
            mLastState = status.getState();
            circleProgressView.setEnabled(true);

            // On the first good report the centred text is written once, showing the formula
            // temperature if formula mode is on and otherwise the boil temperature. Later reports
            // are then accepted as normal.
            if (!mFirstReadComplete && !status.isNackReceived()) {
                if (!circleProgressView.isTouchIsInArea()) {
                    int currentTemp = Utils.getTemperatureToShow(status.isFormulaModeEnabled() ? status.getFormulaModeTemperature() : status.getBoilTemperature());
                    if (currentTemp > 100) currentTemp = 100;
                    if (currentTemp < 0) currentTemp = 0;
                    tvBoilTemperature.setText(getString(R.string.temp_format_centered, Utils.getTemperatureToShow(currentTemp, getController().getUserData().getTemperatureUnit() == 0)));
                }
                mFirstReadComplete = true;
            }
        } catch (WrongThreadException e) {
        }
    }

    /**
     * Only the fin callback acts. For reasons 1 and 2 it shows the matching text and sends boil
     * off, so the kettle does not stay in a start request. Other reasons are ignored.
     */
    private CloudDevice.OnCommandSendProgressListener mStartBoilListener = new CloudDevice.OnCommandSendProgressListener() {
        @Override
        public void onAcknowledged() {
        }

        @Override
        public void onFin(int finReason) {
            if (finReason == 1) {
                setStatus(R.string.kettle_off_base);
                mKettleCloudDevice.setBoil(false, null);
            } else if (finReason == 2) {
                setStatus(R.string.not_enough_water);
                mKettleCloudDevice.setBoil(false, null);
            }
        }

        @Override
        public void onNotAcknowledged() {
        }

        @Override
        public void onReceived() {

        }

        @Override
        public void onTimeout() {
        }
    };

    /**
     * Restamping mTemperatureTime starts the 8.5-second window in which device reports do not
     * overwrite the dial.
     */
    private void setTemperature(final float celsius) {
        callSetUserIfNotOccupied();
        mKettleCloudDevice.setBoilTemperature(celsius, null);
        mTemperatureTime = System.currentTimeMillis();
    }

    private void setFormulaModeTemperature(final float celsius) {
        // The dial holds Celsius in either unit, so the value is sent as it is.
        float comingCelsius = celsius;
        callSetUserIfNotOccupied();
        mKettleCloudDevice.setFormulaModeTemperature(comingCelsius, null);
        mTemperatureTime = System.currentTimeMillis();
    }

    /**
     * mKeepWarmTimeSend is stamped the same way for the keep-warm selector, so
     * handleKeepWarmStatus holds off scrolling for 8.5 seconds.
     */
    private void setKeepWarmTime(final int value) {
        callSetUserIfNotOccupied();
        mKettleCloudDevice.setKeepWarmTime(value, null);
        mKeepWarmTimeSend = System.currentTimeMillis();
    }

    private void handleKeepWarmStatus(KettleCloudStatus status) {
        // Does nothing without a status or before the selector has a position (-1).
        if (status == null) return;
        if (selectorView.getCurrentPosition() == -1) return;

        final int currentTimeInMinutes = status.getKeepWarmTime();
        // Integer division maps minutes to a selector position. For example, 20 minutes gives 4,
        // and 22 also gives 4.
        final int progress = currentTimeInMinutes / 5;


        // Once the device matches the selector, the send stamp is cleared so later device changes
        // scroll the selector without delay.
        if (progress == selectorView.getCurrentPosition()) {
            mKeepWarmTimeSend = 0;
        }
        final long deviceRemainingTime = (System.currentTimeMillis() - mKeepWarmTimeSend) - TEMPERATURE_CYCLE_IN_MILLIS - 500;

        // The selector is moved to the device's value only when they differ and more than 8.5
        // seconds have passed since the user last scrolled or sent.
        if (progress != selectorView.getCurrentPosition() && deviceRemainingTime > 0) {
            selectorView.scrollTo(progress);
        }
    }

    private void setBoilingStatus(KettleCloudStatus status) {
        // Unlike the other guards, this one has no extra 500 ms. For example, a press at t=0 lets
        // status text update from t=8000. A nack bypasses the hold.
        final long deviceRemainingTime = (System.currentTimeMillis() - mStatusTime) - TEMPERATURE_CYCLE_IN_MILLIS;
        if (deviceRemainingTime >= 0 || status.isNackReceived()) {
            switch (status.getState()) {
                case IDLE:
                    setStatus("");
                    setStartButtonText(R.string.start_small);
                    break;

                case FACTORY_RESET:
                    setStatus(R.string.factory_reset);
                    setStartButtonText(R.string.start_small);
                    break;

                case BOILING:
                    setStatus(R.string.boiling);
                    setStartButtonText(R.string.stop_small);
                    break;

                case KEEPING_WARM:
                    setStatus(getString(R.string.keeping_warm_for, status.getKeepWarmTimeRemaining()));
                    setStartButtonText(R.string.stop_small);
                    break;

                case COOLING:
                    setStatus(R.string.cooling);
                    setStartButtonText(R.string.stop_small);
                    break;

                case UNKNOWN:
                    setStatus(R.string.unknown);
                    break;
            }
            // Clears the loading view and re-enables the start button, which onStartClick
            // disabled.
            showLoadingView(false);
            btnStart.setEnabled(true);
            // Nack and timeout texts are applied after the state text and override it. A timeout
            // shows the no-internet text when the controller reports no connection.
            if (status.isNackReceived()) {
                setStatus(R.string.device_nack);
            }
            if (status.isTimeoutReceived()) {
                if (getController().isConnected()) {
                    setStatus(R.string.timeout);
                } else {
                    setStatus(R.string.no_internet_connection);
                }
            }
        }
    }

    /**
     * The text is only touched when it changes. An empty string hides the view entirely.
     */
    private void setStatus(String status) {
        if (tvStatus.getText().toString().compareTo(status) != 0) {
            tvStatus.setVisibility(TextUtils.isEmpty(status) ? View.GONE : View.VISIBLE);
            tvStatus.setText(status);
        }
    }

    private void setStatus(int status) {
        setStatus(getString(status));
    }

    private void setStartButtonText(int status) {
        btnStart.setText(getString(status));
    }

    private void showLoadingView(boolean show) {
        flLoadingViewWrapper.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
        if (show) {
            kettleProgressBar.setVisibility(View.VISIBLE);
        } else {
            kettleProgressBar.setVisibility(View.GONE);
        }
    }


    /**
     * Reports can arrive off the UI thread, so both handlers run through runOnUiThread. They are
     * skipped when the fragment has no activity.
     */
    private KettleCloudDevice.OnNewStatusListener mListener = new KettleCloudDevice.OnNewStatusListener() {

        @Override
        public void onReceived(final KettleCloudStatus status, boolean wasNack) {
            if (getActivity() != null) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        handleNewStatus(status);
                        handleKeepWarmStatus(status);
                    }
                });
            }
        }
    };

    /**
     * Sends the selected keep warm time once the selector has stopped scrolling.
     */
    private Handler mHandlerKeepWarm = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Sends the selector's current position as minutes (position × 5) once scrolling has
            // been idle for 500 ms.
            int currentProgress = selectorView.getCurrentPosition();
            int value = currentProgress * 5;
            setKeepWarmTime(value);
        }
    };
    /**
     * After a 500 ms pause in dial drags, the dial is disabled and the boil value is sent. The
     * boil callback stays detached until a status report attaches it again.
     */
    private Handler mHandlerTemperature = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            circleProgressView.setEnabled(false);
            setTemperature(circleProgressView.getCurrentBoilTemp());
            circleProgressView.setOnCircleBoilTempChanged(null);
        }
    };
    /**
     * The same pattern for the formula (cool-to) value. Its callback is attached again by the next
     * non-nack status.
     */
    private Handler mHandlerCoolToTemperature = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            circleProgressView.setEnabled(false);
            setFormulaModeTemperature(circleProgressView.getCurrentBabyMin());
            circleProgressView.setOnCoolToTempChanged(null);
        }
    };

    /**
     * Called from onCreateView. ButterKnife binding must come first, because every later step uses
     * bound views.
     */
    protected void bindAndSetUp(View view) {
        ButterKnife.bind(this, view);
        setUpToolbarWithHomeAsUp(view);
        setHasOptionsMenu(true);
        circleProgressView.setInFormulaMode(false);
        setUpKeepWarmView();
        TypefaceHelper.typeface(view);
    }

    private void setUpKeepWarmView() {
        ArrayList<String> arrayList = new ArrayList<>();
        // Nine entries, 0 to 40 minutes in steps of 5. The position index times 5 therefore gives
        // the minutes used everywhere else.
        for (int i = 0; i <= 40; i += 5) {
            arrayList.add(getString(R.string.min_no_space, i));
        }

        SliderAdapter adapter = new SliderAdapter(arrayList, R.layout.slider_item_kettle);
        selectorView.setDataFromAdapter(adapter);
        selectorView.setOnScrollingByUserListener(getWarmListener());
    }

    @Override
    public void onBoilTempChanged(int boilTemp, boolean wasInteraction) {
        // Skipped when the fragment is detached, because the formatting below needs resources and
        // the controller.
        if (isAdded()) {
            // Clamped to 20..100, matching the dial floor set in updateUI.
            if (boilTemp > 100) boilTemp = 100;
            if (boilTemp < 20) boilTemp = 20;
            tvBoilTemperature.setText(getString(R.string.temp_format_centered, Utils.getTemperatureToShow(boilTemp, getController().getUserData().getTemperatureUnit() == 0)));
            // Only user drags are sent. Each drag restarts the 500 ms timer, so drags at 0, 200
            // and 400 ms send once at about 900 ms.
            if (wasInteraction) {
                mTemperatureTime = System.currentTimeMillis();
                mHandlerTemperature.removeMessages(MSG_IDLE);
                mHandlerTemperature.sendEmptyMessageDelayed(MSG_IDLE, 500);
            }
        }
    }

    @Override
    public void onCoolToTempChanged(int boilTemp) {
        tvBoilTemperature.setText(getString(R.string.temp_format_centered,
                Utils.getTemperatureToShow(boilTemp, getController().getUserData().getTemperatureUnit() == 0)));
        // Stamping here blocks device reports from resetting the dial while the cool-to value is
        // being chosen.
        mTemperatureTime = System.currentTimeMillis();
        mHandlerCoolToTemperature.removeMessages(MSG_IDLE);
        mHandlerCoolToTemperature.sendEmptyMessageDelayed(MSG_IDLE, 500);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_dashboard_kettle, menu);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_settings:
                startSettings();
                return true;
            case android.R.id.home:
                goBack();
                return true;

        }
        return super.onOptionsItemSelected(item);
    }


    public void startSettings() {
        // Ignores a second tap within one second, so a double tap opens only one settings screen.
        if (System.currentTimeMillis() - mLastClickTime < 1000) {
            return;
        }
        mLastClickTime = System.currentTimeMillis();
        Bundle options = ActivityOptions.makeCustomAnimation(getActivity(), R.anim.push_left_in,
                R.anim.push_left_out).toBundle();
        Intent intent = new Intent(getActivity(), SettingsActivity.class);
        startActivity(intent, options);

    }

    @OnClick(R.id.llWaterLevel)
    protected void onWaterLevel() {
        if (!guiIsSet()) return;
        NavigationUtils.navigateToWithAnimation(getActivity(), new WaterLevelFragment());
    }

    @OnClick(R.id.tvCelsius)
    protected void onCelsiusClick() {
        // Unit changes are refused until the first status has filled in the boil text.
        if (!mFirstReadComplete) return;
        UserData user = getController().getUserData();
        // Units are 0 for Celsius and 1 for Fahrenheit, and a tap flips between them.
        int unit = (user.getTemperatureUnit() == 0) ? 1 : 0;
        user.setTemperatureUnit(unit);
        getController().setUserData(user);
        tvCelsius.setText(getString(unit == 0 ? R.string.celsius : R.string.fahrenheit));
        // Only the digits of the displayed text are kept before conversion. For example, "95°C"
        // yields 95, which is converted to the newly chosen scale.
        float value = Float.valueOf((tvBoilTemperature.getText().toString()).replaceAll("\\D+", "")).floatValue();
        tvBoilTemperature.setText(getString(R.string.temp_format_centered, Utils.swapTemperatureScale(value, unit != 0)));
        // The new unit is also written to the cloud. This change then reaches
        // mUserTempUnitListener, which sees that the local unit already matches and does nothing.
        CloudManager.setCurrentUserValue(unit, null, "temperature_unit");
    }

    protected SelectorView.OnScrollingListener getWarmListener() {
        return new SelectorView.OnScrollingListener() {
            @Override
            public void onScrolling() {
                mHandlerKeepWarm.removeMessages(MSG_IDLE);
                mHandlerKeepWarm.sendEmptyMessageDelayed(MSG_IDLE, 500);
                mKeepWarmTimeSend = System.currentTimeMillis();
            }
        };
    }

    /**
     * Reads who holds the device exclusively and for how long, then updates the occupancy overlay.
     * Snapshots with no value are ignored.
     */
    @SuppressWarnings("FieldCanBeLocal")
    private ValueEventListener mUserStatusListener = new ValueEventListener() {
        @Override
        public void onDataChange(DataSnapshot dataSnapshot) {
            if (dataSnapshot != null && dataSnapshot.getValue() != null) {
                HashMap<String, Object> map = (HashMap<String, Object>) dataSnapshot.getValue();
                mOccupyingTime = Integer.valueOf(map.get("exclusive_for").toString());
                mOccupyingUser = map.get("userName") != null ? map.get("userName").toString() : "";
                mOccupyingUserId = map.get("userId") != null ? map.get("userId").toString() : "";
                setOccupyingLayoutEnabled();
            }
        }

        @Override
        public void onCancelled(DatabaseError databaseError) {
        }
    };


    @SuppressWarnings("FieldCanBeLocal")
    private ValueEventListener mUserTempUnitListener = new ValueEventListener() {
        @Override
        public void onDataChange(DataSnapshot dataSnapshot) {
            // Ignored until the first status has been applied, because it rewrites the boil text.
            // A missing or empty temperature_unit counts as 0 (Celsius).
            if (dataSnapshot != null && dataSnapshot.getValue() != null && mFirstReadComplete) {
                HashMap<String, Object> map = (HashMap<String, Object>) dataSnapshot.getValue();
                int unit = 0;
                boolean isCelsius = true;
                if (map.get("temperature_unit") != null && !TextUtils.isEmpty(map.get("temperature_unit").toString())) {
                    unit = Integer.valueOf(map.get("temperature_unit").toString());
                    isCelsius = unit == 0;
                }

                UserData user = getController().getUserData();
                // The display is converted only when the cloud unit differs from the local one. A
                // change made on this screen is therefore not converted twice.
                if (user.getTemperatureUnit() != unit) {
                    tvCelsius.setText(getString(isCelsius ? R.string.celsius : R.string.fahrenheit));
                    float value = Float.valueOf((tvBoilTemperature.getText().toString()).replaceAll("\\D+", "")).floatValue();
                    tvBoilTemperature.setText(getString(R.string.temp_format_centered, Utils.swapTemperatureScale(value, !isCelsius)));
                    user.setTemperatureUnit(unit);
                    getController().setUserData(user);
                }
            }
        }

        @Override
        public void onCancelled(DatabaseError databaseError) {
        }
    };

    /**
     * Listens at the device's status/user_info path. Removal must use the same path or the
     * listener stays registered.
     */
    private void attachUserStatusListener() {
        CloudManager.addCurrentDeviceListener(mUserStatusListener, "status", "user_info");
    }

    private void attachUserTempUnitListener() {
        CloudManager.addUserListener(currentUserId, mUserTempUnitListener);
    }

    private void removeUserStatusListener() {
        CloudManager.removeCurrentDeviceListener(mUserStatusListener, "status", "user_info");
    }

    private void removeUserTempUnitListener() {
        CloudManager.removeUserListener(currentUserId, mUserTempUnitListener);
    }

    /**
     * The current user is attached to commands only while no exclusive time is set. While the
     * device is held, commands go out without claiming it.
     */
    private void callSetUserIfNotOccupied() {
        if (mOccupyingTime == 0) {
            UserData userData = Controller.INSTANCE.getUserData();
            mKettleCloudDevice.setUser(userData);
        }
    }

    @OnClick(R.id.ivOverlayBack)
    protected void onOverlayBackClick() {
        goBack();
    }

    private void setOccupyingLayoutEnabled() {
        // The overlay is shown only when there is exclusive time, a holder id is set, and that
        // holder is not the signed-in user. The back arrow in the toolbar is then hidden and
        // replaced by the overlay's own back image, unless the settings panel is up.
        boolean enabled = mOccupyingTime != 0 && !TextUtils.isEmpty(mOccupyingUserId) &&
                !mOccupyingUserId.equals(Dependencies.INSTANCE.getUserManager().getCurrentUserID());
        rlOccupyingLayout.setVisibility(enabled ? View.VISIBLE : View.GONE);
        ivOverlayBack.setVisibility(enabled && !mDeviceSettingsVisible ? View.VISIBLE : View.GONE);
        tvUserOccupying.setText(enabled ? getString(R.string.user_is_currently_using_ikettle, mOccupyingUser) : "");
        mToolbar.setNavigationIcon(enabled ? null : ContextCompat.getDrawable(getContext(), R.drawable.back));
    }

    @Override
    public boolean isBottomDeviceControlPanelVisible() {
        return mDeviceSettingsVisible;
    }

    @Override
    public void showDeviceControlPanel() {
        // The guard makes repeated calls harmless. Each call moves panel and content by exactly
        // the measured distance, so show and hide cancel out.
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
            llDeviceSettings.animate().translationYBy(mSettingsControlWrapperHeight);
            llMainContentWrapper.animate().translationYBy(mSettingsControlWrapperHeight);
            ivArrowIndicator.animate().rotationBy(180).start();
            mDeviceSettingsVisible = !mDeviceSettingsVisible;
        }
    }

    private ValueEventListener mAlarmsListener = new ValueEventListener() {
        @Override
        public void onDataChange(DataSnapshot dataSnapshot) {

            // Builds a list of the signed-in user's alarms for this device from the cloud map. It
            // skips null entries, entries that cannot be parsed and alarms of other users.
            ArrayList<GenericAlarm> alarms = new ArrayList<>();
            HashMap<String, Object> alarmsMap = (HashMap<String, Object>) dataSnapshot.getValue();
            Log.e("WakeUpModeFragment", "AlarmsReceived");
            if (alarmsMap != null) {
                for (Map.Entry<String, Object> entry : alarmsMap.entrySet()) {
                    if (entry.getValue() != null) {
                        KettleCloudAlarm cloudAlarm = KettleCloudAlarm.constructAlarmWithHashMap(entry.getValue());
                        if (cloudAlarm != null) {
                            // The map key is copied into the alarm before it is converted to a
                            // local alarm.
                            cloudAlarm.setAlarm(entry.getKey());
                            KettleAlarm alarm = cloudAlarm.toLocalKettleAlarm();
                            if (alarm != null && alarm.getUserId().equalsIgnoreCase(getController().getUserData().getId())) {
                                alarm.setId(getActivity());
                                alarms.add(alarm);
                            }
                        }
                    }
                }
            }
            // Sorted with AlarmComparator before saving, so AlarmHelper receives an ordered list.
            // An empty or missing map still saves an empty list.
            Collections.sort(alarms, new AlarmComparator());
            saveAndSetAlarms(alarms);
        }

        @Override
        public void onCancelled(DatabaseError databaseError) {

        }
    };

    private void attachDeviceCloudAlarmsListener() {
        CloudManager.addCurrentDeviceListener(mAlarmsListener, "status", "alarms");
    }

    private void removeDeviceCloudAlarmsListener() {
        CloudManager.removeCurrentDeviceListener(mAlarmsListener, "status", "alarms");
    }

    /**
     * Saves and schedules the alarms, then shows the nearest alarm time. A closest value of 0
     * hides the label.
     */
    public void saveAndSetAlarms(ArrayList<GenericAlarm> alarms) {
        AlarmHelper.saveAndSetDeviceAlarms(getActivity(), alarms, mKettleCloudDevice.getType(), mKettleCloudDevice.getId());
        final long closest = AlarmHelper.getClosestDeviceAlarmTime(getActivity(), mKettleCloudDevice.getId(), mKettleCloudDevice.getType());
        if (closest == 0) {
            tvAlarm.setVisibility(View.INVISIBLE);
        } else {
            // The nearest alarm is formatted with the device's date pattern from
            // Utils.resolveDateFormat.
            SimpleDateFormat sdf = new SimpleDateFormat(Utils.resolveDateFormat(getActivity()));
            tvAlarm.setText(sdf.format(closest));
            tvAlarm.setVisibility(View.VISIBLE);
        }
    }

}
