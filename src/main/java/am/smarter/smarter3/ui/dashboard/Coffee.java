/*
 * Shows and controls a cloud-connected coffee machine. onResume binds the current device, resets
 * the controls, attaches cloud listeners for device status, occupancy, cups unit and alarms, and
 * onPause removes them. Each device status reaches mListener, which moves to the UI thread and
 * syncs the cup circle and four selectors with the device. A control is skipped if the user
 * changed it in about the last 8.5 seconds, tracked by the mCups and m*TimeSend timestamps. User
 * scrolling is debounced by one Handler per control, which sends only values that differ from the
 * device. Clicks are ignored until mFirstReadComplete becomes true, which happens on the first
 * status received while connected.
 */
package am.smarter.smarter3.ui.dashboard;

import am.smarter.smarter3.R;
import am.smarter.smarter3.alarm_helpers.AlarmHelper;
import am.smarter.smarter3.base.BaseFragment;
import am.smarter.smarter3.base.CloudManager;
import am.smarter.smarter3.base.Controller;
import am.smarter.smarter3.base.Dependencies;
import am.smarter.smarter3.model.CloudDevice;
import am.smarter.smarter3.model.CoffeeAlarm;
import am.smarter.smarter3.model.CoffeeCloudAlarm;
import am.smarter.smarter3.model.CoffeeCloudDevice;
import am.smarter.smarter3.model.CoffeeCloudState;
import am.smarter.smarter3.model.CoffeeCloudStatus;
import am.smarter.smarter3.model.DeviceType;
import am.smarter.smarter3.model.GenericAlarm;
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
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;
import com.norbsoft.typefacehelper.TypefaceHelper;
import com.wang.avi.AVLoadingIndicatorView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * The fragment receives cup changes from CircleProgressView through onBoilTempChanged. As a
 * BottomDeviceControlPanel it slides the settings panel open and closed, and
 * mDeviceSettingsVisible records which state it is in.
 */
public class Coffee extends BaseFragment implements CircleProgressView.OnCircleBoilTempChanged, BottomDeviceControlPanel {

    /**
     * One message code is shared by all debounce Handlers. removeMessages acts per Handler, so
     * cancelling on one control never drops another control's pending send.
     */
    private static final int MSG_IDLE = 12655;

    @BindView(R.id.avLoadingView)
    AVLoadingIndicatorView avLoadingView;
    @BindView(R.id.beansSelectorView)
    SelectorView beansSelectorView;
    @BindView(R.id.beansSlider)
    View beansSlider;
    @BindView(R.id.btnStart)
    Button btnStart;
    @BindView(R.id.btnWaterLevel)
    Button btnWaterLevel;
    @BindView(R.id.circleProgressView)
    CircleProgressView circleProgressView;
    @BindView(R.id.flArrowIndicatorWrapper)
    FrameLayout flArrowIndicatorWrapper;
    @BindView(R.id.flLoadingViewWrapper)
    FrameLayout flLoadingViewWrapper;
    @BindView(R.id.ivArrowIndicator)
    ImageView ivArrowIndicator;
    @BindView(R.id.ivOverlayBack)
    ImageView ivOverlayBack;
    @BindView(R.id.keepWarmSelectorView)
    SelectorView keepWarmSelectorView;
    @BindView(R.id.keepWarmSlider)
    View keepWarmSlider;
    @BindView(R.id.linearLayout)
    LinearLayout linearLayout;
    @BindView(R.id.llDeviceSettings)
    LinearLayout llDeviceSettings;
    @BindView(R.id.llMainContentWrapper)
    LinearLayout llMainContentWrapper;
    @BindView(R.id.preheatSelectorView)
    SelectorView preheatSelectorView;
    @BindView(R.id.preheatSlider)
    View preheatSlider;
    @BindView(R.id.rlOccupyingLayout)
    RelativeLayout rlOccupyingLayout;
    @BindView(R.id.rlSettingsControlWrapper)
    LinearLayout rlSettingsControlWrapper;
    @BindView(R.id.strengthSelectorView)
    SelectorView strengthSelectorView;
    @BindView(R.id.strengthSlider)
    View strengthSlider;
    @BindView(R.id.tvAlarm)
    TextView tvAlarm;
    @BindView(R.id.tvBeans)
    TextView tvBeans;
    @BindView(R.id.tvBoilTemperature)
    TextView tvBoilTemperature;
    @BindView(R.id.tvCelsius)
    TextView tvCelsius;
    @BindView(R.id.tvCurrentTemp)
    TextView tvCurrentTemp;
    @BindView(R.id.tvFormulaMode)
    TextView tvFormulaMode;
    @BindView(R.id.tvPreheat)
    TextView tvPreheat;
    @BindView(R.id.tvStatus)
    TextView tvStatus;
    @BindView(R.id.tvStrength)
    TextView tvStrength;
    @BindView(R.id.tvToolbarTitle)
    TextView tvToolbarTitle;
    @BindView(R.id.tvTop)
    TextView tvTop;
    @BindView(R.id.tvUserOccupying)
    TextView tvUserOccupying;
    @BindView(R.id.tvWarm)
    TextView tvWarm;

    /**
     * Time of the last accepted settings open; startSettings ignores clicks that come within 1000
     * ms of it.
     */
    private long mLastClickTime = 0;
    /**
     * Assigned in onResume and read by nearly every method and Handler, so none of them may run
     * before the first onResume.
     */
    private CoffeeCloudDevice mCoffeeCloudDevice;
    /**
     * Device-specific values for weak, medium and strong, copied from each status in
     * handleStrengthStatus. They stay 0 until a status has been handled while the strength
     * selector has a position.
     */
    private int strengthWeak;
    private int strengthMedium;
    private int strengthStrong;
    /**
     * Gates user actions and the first status handling. updateUI sets it back to false on every
     * resume, so the controls wait for a fresh status.
     */
    private boolean mFirstReadComplete;
    /**
     * Time of the last applied cup change by the user; handleNewStatus does not overwrite the
     * circle for 8.5 s after it. A value of 0 means no recent change.
     */
    private long mCups = 0;
    /**
     * Set when Start is clicked. setStatus then ignores non-nack statuses for 8 s, and any state
     * change resets it to 0.
     */
    private long mStatusTime = 0;
    /**
     * Display name of the locale's country, compared in setKeepWarmSelector to choose the
     * keep-warm range.
     */
    private String mCountry;
    /**
     * Time of the last user scroll on the preheat selector. It is cleared to 0 once the device
     * reports the same position.
     */
    private long mPreheatTimeSend = 0;
    private long mKeepWarmTimeSend = 0;
    private long mKeepWarmStateSend = 0;
    private long mGridTimeSend = 0;
    private long mStrengthTimeSend = 0;
    /**
     * State from the previous status, used to detect a state change that ends the Start-click
     * hold-back.
     */
    private CoffeeCloudState mLastState;

    /**
     * Filled from the device's user_info node; a non-zero mOccupyingTime means the device is
     * reserved ("exclusive_for").
     */
    private String mOccupyingUser = "";
    private String mOccupyingUserId = "";
    private int mOccupyingTime = 0;

    private String currentUserId;

    /**
     * Extra height in pixels of the settings panel beyond its collapsed height, measured once
     * after the first layout. Show and hide translate the panel by this amount.
     */
    private int mSettingsControlWrapperHeight = 0;
    private boolean mDeviceSettingsVisible = false;

    private FirebaseAnalytics mFirebaseAnalytics;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read once per fragment creation, so a locale change takes effect only when the fragment
        // is created again.
        mCountry = getContext().getResources().getConfiguration().locale.getDisplayCountry();
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(getContext());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_dashboard_coffee, container, false);
        // Views must be bound here, before onViewCreated and onResume use any @BindView field.
        ButterKnife.bind(this, root);
        setUpToolbarWithHomeAsUp(root);
        // setOccupyingLayoutEnabled later swaps this icon to null and back, depending on
        // occupancy.
        mToolbar.setNavigationIcon(R.drawable.back);
        setHasOptionsMenu(true);
        TypefaceHelper.typeface(root);
        return root;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        currentUserId = Dependencies.INSTANCE.getUserManager().getCurrentUserID();

        // The panel height is known only after layout, so measuring waits for the first global
        // layout pass.
        llDeviceSettings.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // For example, a 600 px panel with a 150 px initial height gives 450. Translating
                // by 450 then pushes the panel down so only the initial 150 px remain visible,
                // which is the collapsed state.
                mSettingsControlWrapperHeight = llDeviceSettings.getHeight() - getResources().getDimensionPixelSize(R.dimen.device_settings_layout_initial_height);
                // The listener removes itself so the panel is measured and shifted only once. A
                // second shift would push it further down.
                rlSettingsControlWrapper.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                llDeviceSettings.setTranslationY(mSettingsControlWrapperHeight);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // The device is looked up again on each resume, so switching devices elsewhere takes
        // effect here.
        mCoffeeCloudDevice = CoffeeCloudDevice.getInstance(getController().getCurrentNetwork().getCurrentDevice());
        // updateUI runs before the listeners start, so the selectors already have adapters when
        // the first status arrives.
        updateUI();
        attachUserStatusListener();
        attachUserCupsUnitListener();
        attachDeviceCloudAlarmsListener();
        mCoffeeCloudDevice.startListening(mListener);
    }

    /**
     * Resets every control to defaults, then applies the device's cached status. Any status
     * handled later overrides these values.
     */
    private void updateUI() {
        tvToolbarTitle.setText(getController().getCurrentNetwork().getCurrentDevice().getName());
        tvTop.setText(getController().getCurrentNetwork().getName());

        // circle progress
        circleProgressView.setInFormulaMode(false);
        circleProgressView.setDeviceMode(CircleProgressView.DeviceMode.NEW_DEVICE);
        // Utils.changeValueForDiagramValue maps a cup count onto the circle's 0–360 scale. The
        // minimum and the default selection are both 4 cups, and the water mark sits at 12.
        circleProgressView.setMinValue(Utils.changeValueForDiagramValue(4));
        circleProgressView.setMinAccptableValue(Utils.changeValueForDiagramValue(4));
        circleProgressView.setWaterTemperature(Utils.changeValueForDiagramValue(12), false);
        circleProgressView.setMaxValue(360);
        circleProgressView.setBoilTemperature(Utils.changeValueForDiagramValue(4), false);
        // This label matches the default of 4 cups set on the circle just above.
        tvBoilTemperature.setText("4");
        // The circle stays disabled until handleNewStatus enables it on the first status.
        circleProgressView.setEnabled(false);
        circleProgressView.setOnCircleBoilTempChanged(this);
        // Cups unit 3 means milliliters; any other value shows cups.
        tvCelsius.setText(getString(getController().getUserData().getCupsUnit() != 3 ? R.string.cups_text : R.string.milliters));
        setGridTypeSelector();
        setStrengthSelector();
        setKeepWarmSelector();
        setPreheatSelector();

        // Blocks clicks again until a status arrives after this resume.
        mFirstReadComplete = false;
        // The cached status may be null; each handle*Status method then returns without change.
        handleKeepWarmStatus(mCoffeeCloudDevice.getStatus());
        handlePreheatStatus(mCoffeeCloudDevice.getStatus());
        handleGridStatus(mCoffeeCloudDevice.getStatus());
        handleStrengthStatus(mCoffeeCloudDevice.getStatus());
    }

    @Override
    public void onPause() {
        // Removes exactly the listeners that onResume attached, so callbacks stop while the
        // fragment is paused.
        removeDeviceCloudAlarmsListener();
        removeUserStatusListener();
        removeUserCupsListener();
        mCoffeeCloudDevice.stopListening(mListener);
        super.onPause();
    }

    @OnClick(R.id.btnStart)
    protected void onStartClick() {
        if (!guiIsSet()) // gui is not initialized yet
            return;

        // The button is disabled while a start or keep-warm command waits for the next status,
        // which blocks double sends.
        if (!btnStart.isEnabled())
            return;

        // hold back incoming status texts for a while
        mStatusTime = System.currentTimeMillis();
        // Claims the device for the current user before any command, unless another user holds it
        // exclusively.
        callSetUserIfNotOccupied();

        // In idle-like states the button starts a brew, in running states it stops the brew, and
        // in KEEPING_WARM it only ends keep warm. In the remaining states it does nothing.
        switch (mCoffeeCloudDevice.getStatus().getState()) {
            case IDLE:
            case PAUSED:
            case STOPPING:
            case CANCELING:
                // Collects only settings that differ from the device status. If none differ a
                // plain brew is sent; otherwise one compound command carries the changed keys
                // together with the brew.
                HashMap<String, Object> values = new HashMap<>();
                checkDeviceCoffeeStrength(values);
                checkCoffeeCups(values);
                checkCoffeePreheatTime(values);
                checkCoffeeKeepWarmTime(values);
                checkCoffeeGrind(values);
                if (values.isEmpty()) {
                    mCoffeeCloudDevice.setBrew(true, mStartBrewListener);
                } else {
                    mCoffeeCloudDevice.setCompoundCommandBrew(values, mStartBrewListener);
                }
                // The spinner and disabled button stay until setStatus sees an idle or running
                // state and resets them.
                showLoadingView(true);
                btnStart.setEnabled(false);
                break;
            case STARTING:
            case GRINDING:
            case BREWING:
            case DRIPPING:
            case DESCALING:
            case PREHEATING:
            case FLUSHING:
                // The stop is sent without a progress listener, so mStartBrewListener's onFin
                // handling does not apply to it.
                mCoffeeCloudDevice.setBrew(false, null);
                showLoadingView(true);
                btnStart.setEnabled(true);
                break;
            case KEEPING_WARM:
                mCoffeeCloudDevice.setKeepWarm(false);
                showLoadingView(true);
                btnStart.setEnabled(false);
                break;
            case CLOSING_DOORS:
            case OPENING_DOORS:
            case DISPLAYING_MESSAGE:
            case FACTORY_RESET:
            case UNKNOWN:
            default:
                break;
        }
    }

    /**
     * Translates the strength selector position into the device value. For example, position 1
     * gives strengthMedium, and nothing is added if the device already has that strength. A
     * position of -1 means the selector has none yet.
     */
    private void checkDeviceCoffeeStrength(HashMap<String, Object> values) {
        int position = strengthSelectorView.getCurrentPosition();
        if (position == -1)
            return;
        int coffeeStrength = -1;
        if (position == 0) {
            coffeeStrength = strengthWeak;
        }
        if (position == 1) {
            coffeeStrength = strengthMedium;
        }
        if (position == 2) {
            coffeeStrength = strengthStrong;
        }
        if (coffeeStrength != mCoffeeCloudDevice.getStatus().getCoffeeStrengthSelected()) {
            values.put("coffee_strength", coffeeStrength);
        }
    }

    private void checkCoffeeCups(HashMap<String, Object> values) {
        // The circle's current value is compared with the device's cups and sent as number_of_cups
        // only if it differs.
        int cups = circleProgressView.getCurrentBoilTemp();
        if (mCoffeeCloudDevice.getStatus().getCups() != cups) {
            values.put("number_of_cups", cups);
        }
    }

    private void checkCoffeePreheatTime(HashMap<String, Object> values) {
        // Position n is sent as n*60, the inverse of handlePreheatStatus's division by 60. For
        // example, position 3 sends 180.
        int preheatMinutes = preheatSelectorView.getCurrentPosition() * 60;
        if (preheatMinutes != mCoffeeCloudDevice.getStatus().getPreheatTime()) {
            values.put("preheat_time", preheatMinutes);
        }
    }

    private void checkCoffeeKeepWarmTime(HashMap<String, Object> values) {
        // Each keep-warm step is 5, so position 4 sends 20, matching the "20 min" label built in
        // setKeepWarmSelector.
        int keepWarmMinutes = keepWarmSelectorView.getCurrentPosition() * 5;
        if (keepWarmMinutes != mCoffeeCloudDevice.getStatus().getKeepWarmTime()) {
            values.put("keep_warm_time", keepWarmMinutes);
        }
    }

    private void checkCoffeeGrind(HashMap<String, Object> values) {
        int gridPosition = beansSelectorView.getCurrentPosition();
        // Position 1 is the grinder entry, position 0 the filter entry.
        boolean gridEnabled = gridPosition == 1;
        if (gridEnabled != mCoffeeCloudDevice.getStatus().isGridEnabled()) {
            values.put("grind_enable", gridEnabled);
        }
    }

    /**
     * Returns whether a first status has arrived and, if not, tells the user the app is still
     * connecting.
     */
    private boolean guiIsSet() {
        if (!mFirstReadComplete)
            Toast.makeText(getActivity(), R.string.connecting_to_device, Toast.LENGTH_LONG).show();
        return mFirstReadComplete;
    }

    /**
     * Applies a status to the cup display and the status texts. Other controls are handled by the
     * other handle*Status methods.
     */
    private void handleNewStatus(final CoffeeCloudStatus status) {
        // While no status has been accepted and there is no connection, the method only shows the
        // offline text and the controls stay disabled. The first status received while connected
        // marks the screen ready.
        if (!mFirstReadComplete) {
            if (!getController().isConnected()) {
                setStatus(R.string.no_internet_connection);
                return;
            } else {
                mFirstReadComplete = true;
            }
        }
        if (!status.isNackReceived()) {
            // if cups button was not touched for some time
            if (System.currentTimeMillis() - mCups - 8000 - 500 > 0) {
                // apply cups change to UI
                circleProgressView.setBoilTemperature(Utils.changeValueForDiagramValue(status.getCups()), true);
                // The label is not overwritten while the user's finger is on the circle.
                if (!circleProgressView.isTouchIsInArea()) {
                    // Milliliters are 120 per cup, so 4 cups shows 480.
                    tvBoilTemperature.setText("" + (getController().getUserData().getCupsUnit() == 3 ? 120 * status.getCups() : status.getCups()));
                }
            }
            // A real state change ends the hold-back started by a Start click, so the new state's
            // text shows at once.
            if (mLastState != null && status.getState() != mLastState) {
                mStatusTime = 0;
            }
        }
        // Enabled on every status; setStatus below disables it again for running and message
        // states.
        circleProgressView.setEnabled(true);
        setStatus(status);
        mLastState = status.getState();
    }

    /**
     * Applies the status in passes: the state text, then the button and spinner, then overrides
     * for special states, and finally nack and timeout texts, which win because they run last.
     */
    private void setStatus(CoffeeCloudStatus status) {
        // allow to receive nack, if ack is received
        if (System.currentTimeMillis() - mStatusTime - 8000 < 0 && !status.isNackReceived())
            return;

        // DISPLAYING_MESSAGE has no case here, so its text stays unchanged. GRINDING and both door
        // states share the grinding text.
        switch (status.getState()) {
            case IDLE:
                setStatus("");
                break;
            case PAUSED:
                setStatus(R.string.paused);
                break;
            case STOPPING:
                setStatus(R.string.stopping);
                break;
            case CANCELING:
                setStatus(R.string.canceling);
                break;
            case STARTING:
                setStatus(R.string.starting);
                break;
            case GRINDING:
            case CLOSING_DOORS:
            case OPENING_DOORS:
                setStatus(R.string.grinding);
                break;
            case BREWING:
                setStatus(R.string.brewing);
                break;
            case DRIPPING:
                setStatus(R.string.dripping);
                break;
            case DESCALING:
                setStatus(R.string.descaling2);
                break;
            case FACTORY_RESET:
                setStatus(R.string.factory_reset);
                break;
            case PREHEATING:
                setStatus(R.string.preheating);
                break;
            case FLUSHING:
                setStatus(R.string.flushing);
                break;
            case KEEPING_WARM:
                setStatus(getString(R.string.keeping_warm_for, status.getKeepWarmTimeRemaining()));
                break;
            case SOAKING:
                setStatus(R.string.soaking);
                break;
            case UNKNOWN:
                setStatus(R.string.unknown);
                break;
        }

        // SOAKING and UNKNOWN have no case here, so the button keeps its previous label and
        // enabled state.
        switch (status.getState()) {
            case IDLE:
            case PAUSED:
            case STOPPING:
            case CANCELING:
                setStartButtonText(R.string.start_small);
                showLoadingView(false);
                btnStart.setEnabled(true);
                setCircleProgressEnabled(true);
                break;
            case STARTING:
            case GRINDING:
            case BREWING:
            case DRIPPING:
            case DESCALING:
            case PREHEATING:
            case FLUSHING:
            case KEEPING_WARM:
            case CLOSING_DOORS:
            case OPENING_DOORS:
                setStartButtonText(R.string.stop_small);
                showLoadingView(false);
                setCircleProgressEnabled(false);
                btnStart.setEnabled(true);
                break;
            case DISPLAYING_MESSAGE:
            case FACTORY_RESET:
                btnStart.setEnabled(false);
                break;
        }

        // if opening or closing doors - start button is enable, otherwise disable
        switch (status.getState()) {
            // These states show the spinner as an overlay and lock both the circle and the button.
            case DISPLAYING_MESSAGE:
            case FACTORY_RESET:
                setCircleProgressEnabled(false);
                showLoadingView(true);
                btnStart.setEnabled(false);
                break;
            // The door states override the disabled circle set in the second switch and enable it
            // again.
            case CLOSING_DOORS:
            case OPENING_DOORS:
                showLoadingView(false);
                btnStart.setEnabled(true);
                setCircleProgressEnabled(true);
                break;
        }

        // Replaces the state text set above. A timeout, checked next, replaces it in turn.
        if (status.isNackReceived()) { // got nack
            setStatus(R.string.device_nack);
        }

        if (status.isTimeoutReceived()) { // got timeout
            // A timeout while offline is reported as lost internet rather than as a device
            // timeout.
            if (getController().isConnected()) {
                setStatus(R.string.timeout);
            } else
                setStatus(R.string.no_internet_connection);
        }
    }

    /**
     * The view is touched only when the text changes; an empty text hides the view entirely.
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

    private void setStartButtonText(int string) {
        btnStart.setText(getString(string));
    }

    private void setCircleProgressEnabled(boolean enabled) {
        circleProgressView.setEnabled(enabled);
    }

    private void setPreheatSelector() {
        ArrayList<String> preheat = new ArrayList<>();

        // Six entries, 0 to 5, so a selector position equals the number shown.
        // checkCoffeePreheatTime and mHandlerPreheat send that position times 60.
        for (int i = 0; i <= 300; i += 60) {
            preheat.add(getString(R.string.min, (i / 60)));
        }

        SliderAdapter adapter = new SliderAdapter(preheat);
        preheatSelectorView.setDataFromAdapter(adapter);

        preheatSelectorView.setOnScrollingByUserListener(getPreheatListener());
    }

    private void setKeepWarmSelector() {
        // Outside this country there are nine entries (0–40 in steps of 5). Inside it there are 25
        // entries (0–120). In both cases a position times 5 equals the minutes shown.
        if (!mCountry.equals("United States")) {
            ArrayList<String> keep = new ArrayList<>();
            for (int i = 0; i <= 40; i += 5) {
                keep.add(getString(R.string.min, (i)));
            }

            SliderAdapter adapter = new SliderAdapter(keep);
            keepWarmSelectorView.setDataFromAdapter(adapter);
            keepWarmSelectorView.setOnScrollingByUserListener(getWarmListener());
        } else {
            ArrayList<String> keep = new ArrayList<>();
            for (int i = 0; i <= 120; i += 5) {
                keep.add(getString(R.string.min, (i)));
            }

            SliderAdapter adapter = new SliderAdapter(keep);
            keepWarmSelectorView.setDataFromAdapter(adapter);
            keepWarmSelectorView.setOnScrollingByUserListener(getWarmListener());
        }
    }

    private void setStrengthSelector() {
        // This order fixes the position mapping 0 = weak, 1 = medium, 2 = strong, used by
        // checkDeviceCoffeeStrength, handleStrengthStatus and mHandlerStrength.
        ArrayList<String> strength = new ArrayList<>();
        strength.add(getString(R.string.weak));
        strength.add(getString(R.string.medium));
        strength.add(getString(R.string.strong));

        SliderAdapter adapter = new SliderAdapter(strength);
        strengthSelectorView.setDataFromAdapter(adapter);
        strengthSelectorView.setOnScrollingByUserListener(getStrengthListener());
    }

    private void setGridTypeSelector() {
        // This order fixes position 0 = filter and 1 = grinder; the grinder means grid enabled.
        ArrayList<String> gridType = new ArrayList<>();
        gridType.add(getString(R.string.filter));
        gridType.add(getString(R.string.grinder));

        SliderAdapter adapter = new SliderAdapter(gridType);
        beansSelectorView.setDataFromAdapter(adapter);
        beansSelectorView.setOnScrollingByUserListener(getGridListener());
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_dashboard, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case R.id.action_settings:
                startSettings();
                return true;
            case android.R.id.home: {
                goBack();
                return true;
            }
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    public void startSettings() {
        // Opening settings twice within a second is ignored, so repeated taps start the activity
        // only once.
        if (System.currentTimeMillis() - mLastClickTime < 1000) {
            return;
        }
        mLastClickTime = System.currentTimeMillis();
        Bundle bundle = ActivityOptions.makeCustomAnimation(getActivity(), R.anim.push_left_in, R.anim.push_left_out).toBundle();
        startActivity(new Intent(getActivity(), SettingsActivity.class), bundle);
    }

    @OnClick(R.id.btnWaterLevel)
    protected void onWaterLevel() {
        if (!guiIsSet()) // gui is not initialized yet
            return;

        NavigationUtils.navigateToWithAnimation(getActivity(), new WaterLevelFragment());
    }

    @OnClick(R.id.tvCurrentTemp)
    protected void onCupsViewClicked() {
        // Does nothing until the first status has arrived.
        if (!mFirstReadComplete)
            return;
        UserData userData = getController().getUserData();
        int cupsUnit = userData.getCupsUnit();
        boolean isCups = cupsUnit != 3;
        tvCelsius.setText(getString(isCups ? R.string.milliters : R.string.cups_text));
        // The old unit is read before setCupsUnit changes it. Switching to milliliters multiplies
        // by 120 (4 becomes 480), and switching back divides (480 becomes 4).
        tvBoilTemperature.setText("" + (getController().getUserData().getCupsUnit() != 3 ? 120 * Integer.valueOf(tvBoilTemperature.getText().toString()) : Integer.valueOf(tvBoilTemperature.getText().toString()) / 120));
        // Updates the local user data first, so mUserCupsUnitListener finds the same unit when the
        // cloud echoes this write and skips its own conversion.
        userData.setCupsUnit(isCups ? 3 : 2);
        getController().setUserData(userData);
        // Saves the new unit in the current user's cloud record under "cups_unit".
        CloudManager.setCurrentUserValue(isCups ? 3 : 2, null, "cups_unit");
    }

    @OnClick(R.id.flArrowIndicatorWrapper)
    protected void onControlPanelClicked() {
        if (!mDeviceSettingsVisible) {
            showDeviceControlPanel();
        } else {
            hideDeviceControlPanel();
        }
    }

    /**
     * Moves the keep-warm selector to the device's value unless the user scrolled it recently. It
     * returns early on a null status or while the selector has no position.
     */
    private void handleKeepWarmStatus(CoffeeCloudStatus status) {
        if (status == null)
            return;
        if (keepWarmSelectorView.getCurrentPosition() == -1) {
            return;
        }
        // The device value divided by 5 gives the position; for example, 15 becomes position 3.
        int nKeepWarm = status.getKeepWarmTime() / 5;
        // Once the device confirms the user's choice, the pending timestamp is cleared so later
        // device changes apply immediately.
        if (nKeepWarm == keepWarmSelectorView.getCurrentPosition()) {
            mKeepWarmTimeSend = 0;
        }
        if (nKeepWarm != keepWarmSelectorView.getCurrentPosition()) {
            // A difference is applied only 8.5 s after the user's last scroll, so the device's old
            // value does not snap the selector back before the send arrives.
            if (System.currentTimeMillis() - mKeepWarmTimeSend - 8000 - 500 > 0) {
                keepWarmSelectorView.scrollTo(nKeepWarm);
            }
        }
        // Shows the keeping-warm text while the device is in KEEPING_WARM. Otherwise the text is
        // cleared, but only if it is the one currently shown.
        if (System.currentTimeMillis() - mKeepWarmStateSend - 8000 > 0) {
            showKeepWarmIcon(status.getState() == CoffeeCloudState.KEEPING_WARM);
        }
    }

    /**
     * Same sync as handleKeepWarmStatus, for preheat in steps of 60; for example, a device value
     * of 120 becomes position 2.
     */
    private void handlePreheatStatus(CoffeeCloudStatus status) {
        if (status == null)
            return;
        if (preheatSelectorView.getCurrentPosition() == -1)
            return;
        int nPreheat = status.getPreheatTime() / 60;
        if (nPreheat == preheatSelectorView.getCurrentPosition()) {
            mPreheatTimeSend = 0;
        }
        if (nPreheat != preheatSelectorView.getCurrentPosition()) {
            if (System.currentTimeMillis() - mPreheatTimeSend - 8000 - 500 > 0) {
                preheatSelectorView.scrollTo(nPreheat);
            }
        }
    }

    /**
     * Each scroll event restarts a 500 ms timer, so mHandlerPreheat sends once scrolling stops.
     * The timestamp blocks handlePreheatStatus from moving the selector for 8.5 s.
     */
    private SelectorView.OnScrollingListener getPreheatListener() {
        return new SelectorView.OnScrollingListener() {
            @Override
            public void onScrolling() {
                mHandlerPreheat.removeMessages(MSG_IDLE);
                mHandlerPreheat.sendEmptyMessageDelayed(MSG_IDLE, 500);
                mPreheatTimeSend = System.currentTimeMillis();
            }
        };
    }

    /**
     * Same debounce as the preheat listener, for the keep-warm selector and mHandlerKeepWarm.
     */
    private SelectorView.OnScrollingListener getWarmListener() {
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
     * Same sync pattern for the grinder toggle; a device with grid enabled maps to position 1.
     */
    private void handleGridStatus(CoffeeCloudStatus status) {
        if (status == null)
            return;
        if (beansSelectorView.getCurrentPosition() == -1)
            return;
        int gridPosition = status.isGridEnabled() ? 1 : 0;
        if (gridPosition == beansSelectorView.getCurrentPosition()) {
            mGridTimeSend = 0;
        }
        if (gridPosition != beansSelectorView.getCurrentPosition()) {
            if (System.currentTimeMillis() - mGridTimeSend - 8000 - 500 > 0) {
                beansSelectorView.scrollTo(gridPosition);
            }
        }
    }

    /**
     * Same debounce as the preheat listener, for the beans selector and mHandlerGrid.
     */
    private SelectorView.OnScrollingListener getGridListener() {
        return new SelectorView.OnScrollingListener() {
            @Override
            public void onScrolling() {
                mHandlerGrid.removeMessages(MSG_IDLE);
                mHandlerGrid.sendEmptyMessageDelayed(MSG_IDLE, 500);
                mGridTimeSend = System.currentTimeMillis();
            }
        };
    }

    /**
     * The device supplies its own numbers for weak, medium and strong, which are saved for
     * mapping. For example, with 3, 5 and 7 and a selected strength of 5, the position is 1.
     */
    private void handleStrengthStatus(CoffeeCloudStatus status) {
        if (status == null)
            return;
        if (strengthSelectorView.getCurrentPosition() == -1)
            return;
        int nStrength = status.getCoffeeStrengthSelected();
        strengthWeak = status.getCoffeeWeak();
        strengthMedium = status.getCoffeeMedium();
        strengthStrong = status.getCoffeeStrong();
        int position = -1;
        if (nStrength == strengthWeak)
            position = 0;
        else if (nStrength == strengthMedium)
            position = 1;
        else if (nStrength == strengthStrong)
            position = 2;
        if (position == -1) {
            // handle a situation. The strength in the Device is a value (not weak/medium/strong).
            // Just set the device strength to the weakest
            if (System.currentTimeMillis() - mStrengthTimeSend - 8000 - 500 > 0 && !status.isNackReceived()) {
                callSetUserIfNotOccupied();
                mCoffeeCloudDevice.setCoffeeStrength(status.getCoffeeWeak());
                mStrengthTimeSend = System.currentTimeMillis();
            }
        } else {
            if (position == strengthSelectorView.getCurrentPosition()) {
                mStrengthTimeSend = 0;
            }
            if (position != strengthSelectorView.getCurrentPosition()) {
                if (System.currentTimeMillis() - mStrengthTimeSend - 8000 - 500 > 0) {
                    strengthSelectorView.scrollTo(position);
                }
            }
        }
    }

    /**
     * Same debounce as the preheat listener, for the strength selector and mHandlerStrength.
     */
    private SelectorView.OnScrollingListener getStrengthListener() {
        return new SelectorView.OnScrollingListener() {
            @Override
            public void onScrolling() {
                mHandlerStrength.removeMessages(MSG_IDLE);
                mHandlerStrength.sendEmptyMessageDelayed(MSG_IDLE, 500);
                mStrengthTimeSend = System.currentTimeMillis();
            }
        };
    }

    private void showKeepWarmIcon(boolean show) {
        if (show) {
            setStatus(R.string.keeping_warm);
        } else if (tvStatus.getText().toString().equals(getString(R.string.keeping_warm))) {
            setStatus("");
        }
    }

    // Listeners

    private CoffeeCloudDevice.OnNewStatusListener mListener = new CoffeeCloudDevice.OnNewStatusListener() {
        @Override
        public void onReceived(final CoffeeCloudStatus status) {
            // Statuses can arrive after the fragment is detached. Work moves to the UI thread
            // because every handler touches views.
            if (getActivity() == null)
                return;
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // handleNewStatus runs first so mFirstReadComplete and the status texts are
                    // set before the selector handlers run. showKeepWarmIcon can then replace the
                    // text.
                    handleNewStatus(status);
                    handleKeepWarmStatus(status);
                    handlePreheatStatus(status);
                    handleGridStatus(status);
                    handleStrengthStatus(status);
                }
            });
        }
    };

    /**
     * Runs 500 ms after the last applied circle change and converts the circle value back to a cup
     * count. It sends only when that count differs from the device.
     */
    private Handler mHandlerCups = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            int newCups = Utils.changeValueForRepresentativeValue(circleProgressView.getAdditionalCoffeeTemp());
            if (mCoffeeCloudDevice.getStatus().getCups() != newCups) {
                callSetUserIfNotOccupied();
                mCoffeeCloudDevice.setCups(newCups);
            }
        }
    };

    /**
     * Sends the preheat position times 60 when it differs from the device, claiming the device
     * first if no one holds it.
     */
    private Handler mHandlerPreheat = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            int preheat = preheatSelectorView.getCurrentPosition() * 60;
            if (preheat != mCoffeeCloudDevice.getStatus().getPreheatTime()) {
                callSetUserIfNotOccupied();
                mCoffeeCloudDevice.setPreheatTime(preheat);
            }
        }
    };

    /**
     * Sends the keep-warm position times 5 when it differs from the device.
     */
    private Handler mHandlerKeepWarm = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            int keepwarm = keepWarmSelectorView.getCurrentPosition() * 5;
            if (keepwarm != mCoffeeCloudDevice.getStatus().getKeepWarmTime()) {
                callSetUserIfNotOccupied();
                mCoffeeCloudDevice.setKeepWarmTime(keepwarm);
            }
        }
    };

    private Handler mHandlerGrid = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            int grid = beansSelectorView.getCurrentPosition();
            // Position 1 (grinder) turns grid on, position 0 (filter) turns it off.
            boolean gridIsSmall = grid == 1;
            if (gridIsSmall != mCoffeeCloudDevice.getStatus().isGridEnabled()) {
                callSetUserIfNotOccupied();
                mCoffeeCloudDevice.setGrid(gridIsSmall);
            }
        }
    };

    /**
     * Maps the position to the device's strength values captured in handleStrengthStatus and sends
     * it if changed. Without a position nothing is sent.
     */
    private Handler mHandlerStrength = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            int position = strengthSelectorView.getCurrentPosition();
            if (position == -1)
                return;
            int strength = -1;
            if (position == 0)
                strength = strengthWeak;
            if (position == 1)
                strength = strengthMedium;
            if (position == 2)
                strength = strengthStrong;
            if (strength != mCoffeeCloudDevice.getStatus().getCoffeeStrengthSelected()) {
                callSetUserIfNotOccupied();
                mCoffeeCloudDevice.setCoffeeStrength(strength);
            }
        }
    };

    private ValueEventListener mUserStatusListener = new ValueEventListener() {
        @Override
        public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
            // Reads the device's user_info map; "exclusive_for" is parsed as an integer, and a
            // missing name or id becomes an empty string.
            if (dataSnapshot != null && dataSnapshot.getValue() != null) {
                HashMap<Object, Object> hm = (HashMap<Object, Object>) dataSnapshot.getValue();
                mOccupyingTime = Integer.valueOf(hm.get("exclusive_for").toString());
                mOccupyingUser = hm.get("userName") != null ? hm.get("userName").toString() : "";
                mOccupyingUserId = hm.get("userId") != null ? hm.get("userId").toString() : "";
                setOccupyingLayoutEnabled();
            }
        }

        @Override
        public void onCancelled(@NonNull DatabaseError databaseError) {

        }
    };

    private void attachUserStatusListener() {
        // Listens under this device's "status"/"user_info" path; removeUserStatusListener detaches
        // it with the same path.
        CloudManager.addDeviceListener(mCoffeeCloudDevice.getId(), mUserStatusListener, "status", "user_info");
    }

    private void removeUserStatusListener() {
        CloudManager.removeDeviceListener(mCoffeeCloudDevice.getId(), mUserStatusListener, "status", "user_info");
    }

    /**
     * Background Cloud Callbacks
     */

    private ValueEventListener mUserCupsUnitListener = new ValueEventListener() {
        @Override
        public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
            // Reads the current user's record. A missing or empty cups_unit counts as 2, which is
            // cups.
            if (dataSnapshot != null && dataSnapshot.getValue() != null) {
                HashMap<Object, Object> hm = (HashMap<Object, Object>) dataSnapshot.getValue();
                int cups = 2;
                boolean isCups = true;
                if (hm.get("cups_unit") != null && !TextUtils.isEmpty(hm.get("cups_unit").toString())) {
                    cups = Integer.valueOf(hm.get("cups_unit").toString());
                    isCups = cups != 3;
                }
                UserData userData = getController().getUserData();
                // Acts only when the cloud unit differs from the local one, so echoes of this
                // fragment's own writes are ignored.
                if (userData.getCupsUnit() != cups) {
                    tvCelsius.setText(getString(isCups ? R.string.cups_text : R.string.milliters));
                    int boilTemp = Integer.valueOf(tvBoilTemperature.getText().toString());
                    // The range checks stop a second conversion. For cups, only a value above 12
                    // is divided (480 becomes 4); for milliliters, only a value below 120 is
                    // multiplied (4 becomes 480).
                    if (isCups) {
                        if (boilTemp > 12) {
                            tvBoilTemperature.setText("" + boilTemp / 120);
                        }
                    } else {
                        if (boilTemp < 120) {
                            tvBoilTemperature.setText("" + boilTemp * 120);
                        }
                    }
                    userData.setCupsUnit(cups);
                    getController().setUserData(userData);
                }
            }
        }

        @Override
        public void onCancelled(@NonNull DatabaseError databaseError) {
        }
    };

    private void attachUserCupsUnitListener() {
        CloudManager.addUserListener(currentUserId, mUserCupsUnitListener);
    }

    private void removeUserCupsListener() {
        CloudManager.removeUserListener(currentUserId, mUserCupsUnitListener);
    }

    private void callSetUserIfNotOccupied() {
        // Claims the device as the current user only when no exclusive time is set. Every command
        // path calls this before sending.
        if (mOccupyingTime == 0) {
            //setting user mode
            UserData userData = Controller.INSTANCE.getUserData();
            mCoffeeCloudDevice.setUser(userData);
        }
    }

    @OnClick(R.id.ivOverlayBack)
    protected void onOverlayBackClick() {
        goBack();
    }

    private void setOccupyingLayoutEnabled() {
        // The device counts as occupied only with a non-zero exclusive time and a non-empty user
        // id that belongs to another user.
        boolean occupied = !(mOccupyingTime == 0) && !TextUtils.isEmpty(mOccupyingUserId) && !mOccupyingUserId.equals(Dependencies.INSTANCE.getUserManager().getCurrentUserID());
        rlOccupyingLayout.setVisibility(occupied ? View.VISIBLE : View.GONE);
        // The overlay's back button is hidden while the settings panel is open. The toolbar back
        // icon is removed while the overlay shows.
        ivOverlayBack.setVisibility(occupied && !mDeviceSettingsVisible ? View.VISIBLE : View.GONE);
        tvUserOccupying.setText(occupied ? getString(R.string.user_is_currently_using_coffee_machine, mOccupyingUser) : "");
        mToolbar.setNavigationIcon(occupied ? null : ContextCompat.getDrawable(getContext(), R.drawable.back));
    }

    private void showLoadingView(boolean show) {
        // INVISIBLE rather than GONE keeps the wrapper's space in the layout, so hiding the
        // spinner does not shift other views.
        flLoadingViewWrapper.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
        if (show) {
            avLoadingView.smoothToShow();
        } else {
            avLoadingView.smoothToHide();
        }
    }

    // Boil temperature change listener

    @Override
    public void onBoilTempChanged(int boilTemp, boolean applied) {
        // Callbacks after detachment are ignored. The label follows every move, but only an
        // applied change records mCups and restarts the 500 ms debounce for mHandlerCups.
        if (!isAdded())
            return;
        tvBoilTemperature.setText("" + (getController().getUserData().getCupsUnit() == 3 ? 120 * boilTemp : boilTemp));
        if (applied) {
            mCups = System.currentTimeMillis();
            mHandlerCups.removeMessages(MSG_IDLE);
            mHandlerCups.sendEmptyMessageDelayed(MSG_IDLE, 500);
        }
    }

    // Listener for status changes on start click

    private CloudDevice.OnCommandSendProgressListener mStartBrewListener = new CloudDevice.OnCommandSendProgressListener() {

        @Override
        public void onAcknowledged() {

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

        @Override
        public void onFin(int result) {
            // Result 1 means no carafe and result 2 not enough water; both stop the brew. Result
            // 3, low water, only warns and sends the brew again. Other results change nothing.
            if (result == 1) {
                setStatus(R.string.no_carafe_detected);
                mCoffeeCloudDevice.setBrew(false, null);
            } else if (result == 2) {
                setStatus(R.string.not_enough_water);
                mCoffeeCloudDevice.setBrew(false, null);
            } else if (result == 3) {
                setStatus(R.string.low_water_level);
                mCoffeeCloudDevice.setBrew(true, null);
            }
        }
    };

    /**
     * Collapsed controlPanel
     */

    @Override
    public boolean isBottomDeviceControlPanelVisible() {
        return mDeviceSettingsVisible;
    }

    @Override
    public void showDeviceControlPanel() {
        // translationYBy is relative, so the flag check stops repeated calls from moving the panel
        // past its open position. For example, a height of 450 moves both views up by 450.
        if (!mDeviceSettingsVisible) {
            llDeviceSettings.animate().translationYBy(-mSettingsControlWrapperHeight);
            llMainContentWrapper.animate().translationYBy(-mSettingsControlWrapperHeight);
            ivArrowIndicator.animate().rotationBy(180).start();
            mDeviceSettingsVisible = !mDeviceSettingsVisible;

        }
    }

    @Override
    public void hideDeviceControlPanel() {
        // Reverses showDeviceControlPanel by the same amount and rotates the arrow back by another
        // 180 degrees.
        if (mDeviceSettingsVisible) {
            llDeviceSettings.animate().translationYBy(mSettingsControlWrapperHeight);
            llMainContentWrapper.animate().translationYBy(mSettingsControlWrapperHeight);
            ivArrowIndicator.animate().rotationBy(180).start();
            mDeviceSettingsVisible = !mDeviceSettingsVisible;
        }
    }

    /**
     * WakeUp mode listeners
     */

    private ValueEventListener mAlarmsListener = new ValueEventListener() {
        @Override
        public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
            // Alarms are keyed by name under the device's "alarms" node. Only entries that parse
            // and belong to the current user are kept, sorted by AlarmComparator, then stored and
            // scheduled.
            ArrayList<GenericAlarm> alarms = new ArrayList<>();
            HashMap<String, Object> mapAlarms = (HashMap<String, Object>) dataSnapshot.getValue();
            Log.e("WakeUpModeFragment", "AlarmsReceived");
            if (mapAlarms != null) {
                for (Map.Entry<String, Object> entry : mapAlarms.entrySet()) {
                    if (entry.getValue() != null) {
                        CoffeeCloudAlarm cloudAlarm = CoffeeCloudAlarm.constructAlarmWithHashMap(entry.getValue());
                        if (cloudAlarm != null) {
                            // The map key is stored in the alarm before conversion to the local
                            // form.
                            cloudAlarm.setAlarm(entry.getKey());
                            CoffeeAlarm alarm = cloudAlarm.toLocalCoffeeAlarm();
                            if (alarm != null && alarm.getUserId().equalsIgnoreCase(getController().getUserData().getId())) {
                                alarm.setId(getActivity());
                                alarms.add(alarm);
                            }
                        }
                    }
                }
            }
            Collections.sort(alarms, new AlarmComparator());
            saveAndSetAlarms(alarms);
        }

        @Override
        public void onCancelled(@NonNull DatabaseError databaseError) {

        }
    };

    private void attachDeviceCloudAlarmsListener() {
        // Listens under this device's "status"/"alarms" path; removeDeviceCloudAlarmsListener
        // detaches it with the same path.
        CloudManager.addDeviceListener(mCoffeeCloudDevice.getId(), mAlarmsListener, "status", "alarms");
    }

    private void removeDeviceCloudAlarmsListener() {
        CloudManager.removeDeviceListener(mCoffeeCloudDevice.getId(), mAlarmsListener, "status", "alarms");
    }

    public void saveAndSetAlarms(ArrayList<GenericAlarm> alarms) {
        // Saves the alarms for this device, then asks AlarmHelper for the closest alarm time; a
        // result of 0 means there is none and the label is hidden.
        AlarmHelper.saveAndSetDeviceAlarms(getActivity(), alarms, DeviceType.COFFEE_CLOUD, mCoffeeCloudDevice.getId());
        long time = AlarmHelper.getClosestDeviceAlarmTime(getActivity(), mCoffeeCloudDevice.getId(), DeviceType.COFFEE_CLOUD);
        if (time == 0) {
            tvAlarm.setVisibility(View.INVISIBLE);
        } else {
            // The time is formatted with the pattern from Utils.resolveDateFormat for the current
            // activity.
            SimpleDateFormat format = new SimpleDateFormat(Utils.resolveDateFormat(getActivity()));
            String s = format.format(time);
            tvAlarm.setText(s);
            tvAlarm.setVisibility(View.VISIBLE);
        }
    }
}
